/*
 * Backs each suspend DAO function with CoroutinesRoom.execute, which runs the work off the caller
 * and resumes the continuation with the result. Every write passes true for its transaction flag
 * and wraps its statement in its own begin, mark-successful and end sequence, so a thrown
 * exception rolls that write back. Reads pass false, take a CancellationSignal so coroutine
 * cancellation can stop the query, and release their pooled query object when done. Outbox rows
 * get rising ids and are read back oldest first by peekOutbox. They are then removed one by one,
 * by type, or all but one type, or they have their attempt count raised on failure. A session row
 * is written whole and replaced whole for its supplyOrderId.
 */
package com.dorsarix.app.marketplace.ozon.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the Ozon assembly session cache and its outbox, both keyed by supplyOrderId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OzonAssemblyDao_Impl implements OzonAssemblyDao {
  // Connection owner for every statement, query and transaction below; the shared statements are
  // compiled against it.
  private final RoomDatabase __db;

  // Outbox insert adapter; with INSERT OR ABORT an entity carrying a nonzero id that already
  // exists fails with a constraint error instead of overwriting the row.
  private final EntityInsertionAdapter<OzonAssemblyOutboxEntity> __insertionAdapterOfOzonAssemblyOutboxEntity;

  // Session insert adapter; INSERT OR REPLACE makes a second write for the same supplyOrderId
  // replace detailJson and updatedAt, which is what gives upsertSession its upsert behaviour.
  private final EntityInsertionAdapter<OzonAssemblySessionEntity> __insertionAdapterOfOzonAssemblySessionEntity;

  // Shared statements are compiled once and lent out by acquire; each use must hand the statement
  // back with release, or later callers compile a fresh copy.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOutbox;

  private final SharedSQLiteStatement __preparedStmtOfFailOutbox;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOutboxExcept;

  public OzonAssemblyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOzonAssemblyOutboxEntity = new EntityInsertionAdapter<OzonAssemblyOutboxEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `ozon_assembly_outbox` (`id`,`supplyOrderId`,`type`,`payloadJson`,`createdAt`,`attempts`,`lastError`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OzonAssemblyOutboxEntity entity) {
        // Binding positions follow the column list in createQuery one to one, so adding or
        // reordering a column means changing both together.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSupplyOrderId());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getPayloadJson());
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getAttempts());
        // lastError is the only nullable column; bindString does not accept null, so a missing
        // error is bound as SQL NULL here.
        if (entity.getLastError() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastError());
        }
      }
    };
    this.__insertionAdapterOfOzonAssemblySessionEntity = new EntityInsertionAdapter<OzonAssemblySessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ozon_assembly_session` (`supplyOrderId`,`detailJson`,`updatedAt`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OzonAssemblySessionEntity entity) {
        statement.bindLong(1, entity.getSupplyOrderId());
        // detailJson goes into a NOT NULL column and is bound without a null check.
        statement.bindString(2, entity.getDetailJson());
        statement.bindLong(3, entity.getUpdatedAt());
      }
    };
    this.__preparedStmtOfDeleteOutbox = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ozon_assembly_outbox WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfFailOutbox = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The increment is done in SQL, so there is no read-modify-write race: a row at attempts 2
        // becomes 3 and its lastError is overwritten. An unknown id changes no rows.
        final String _query = "UPDATE ozon_assembly_outbox SET attempts = attempts + 1, lastError = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOutboxExcept = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows of the given order whose type differs from the kept one are removed. Rows of
        // other orders and rows of the kept type stay. type is NOT NULL, so the <> comparison
        // never meets NULL.
        final String _query = "DELETE FROM ozon_assembly_outbox WHERE supplyOrderId = ? AND type <> ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertOutbox(final OzonAssemblyOutboxEntity item,
      final Continuation<? super Long> $completion) {
    // An id of 0 is bound as NULL through nullif, so SQLite assigns the next id and it is returned.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned value is the new rowid; because the id column is AUTOINCREMENT, ids are
          // not reused. If ids 1 to 5 were ever issued, the next insert returns 6 even after 5 was
          // deleted.
          final Long _result = __insertionAdapterOfOzonAssemblyOutboxEntity.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertSession(final OzonAssemblySessionEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOzonAssemblySessionEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOutbox(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the try, and the outer finally returns it to the shared
        // pool even when the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutbox.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // A delete that matches no row affects zero rows and is not treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOutbox.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object failOutbox(final long id, final String error,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfFailOutbox.acquire();
        int _argIndex = 1;
        // The error text fills placeholder 1 and the id fills placeholder 2, matching the order in
        // the UPDATE. error is bound with bindString, so it has to be non-null.
        _stmt.bindString(_argIndex, error);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfFailOutbox.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOutboxExcept(final long supplyOrderId, final String keepType,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutboxExcept.acquire();
        int _argIndex = 1;
        // The order id takes placeholder 1 and keepType takes placeholder 2, which is also bound
        // with bindString and so must be non-null.
        _stmt.bindLong(_argIndex, supplyOrderId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, keepType);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOutboxExcept.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object peekOutbox(final long supplyOrderId,
      final Continuation<? super List<OzonAssemblyOutboxEntity>> $completion) {
    // Sorting by the autoincrement id returns rows in insertion order, so the oldest queued item
    // for the order comes first.
    final String _sql = "SELECT * FROM ozon_assembly_outbox WHERE supplyOrderId = ? ORDER BY id ASC";
    // Pooled query object holding one bound argument; it goes back to the pool in the finally
    // below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, supplyOrderId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OzonAssemblyOutboxEntity>>() {
      @Override
      @NonNull
      public List<OzonAssemblyOutboxEntity> call() throws Exception {
        // The query runs outside a transaction because false was passed to execute, and the
        // cancellation signal lets a cancelled coroutine stop it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so the column order of
          // SELECT * does not matter. A missing column throws instead of returning wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSupplyOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyOrderId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payloadJson");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
          // With no matching rows the loop never runs and an empty list is returned, never null.
          final List<OzonAssemblyOutboxEntity> _result = new ArrayList<OzonAssemblyOutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OzonAssemblyOutboxEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSupplyOrderId;
            _tmpSupplyOrderId = _cursor.getLong(_cursorIndexOfSupplyOrderId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            // lastError is checked for NULL before reading; the other columns are NOT NULL and are
            // read directly.
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            _item = new OzonAssemblyOutboxEntity(_tmpId,_tmpSupplyOrderId,_tmpType,_tmpPayloadJson,_tmpCreatedAt,_tmpAttempts,_tmpLastError);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object outboxCount(final long supplyOrderId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM ozon_assembly_outbox WHERE supplyOrderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, supplyOrderId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one row, so the fallback of 0 only covers a cursor that
          // unexpectedly has none.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOutboxByTypes(final long supplyOrderId, final List<String> types,
      final Continuation<? super Unit> $completion) {
    // The order id takes the first placeholder and the types fill the rest, so an empty list
    // deletes nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built on each call because the number of IN placeholders depends on the list.
        // For types ["a","b"] it reads "... supplyOrderId = ? AND type IN (?,?)", with the order
        // id at 1, "a" at 2 and "b" at 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ozon_assembly_outbox WHERE supplyOrderId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND type IN (");
        final int _inputSize = types.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh for each call rather than taken from a shared pool,
        // since its text changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, supplyOrderId);
        _argIndex = 2;
        for (String _item : types) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getSession(final long supplyOrderId,
      final Continuation<? super OzonAssemblySessionEntity> $completion) {
    final String _sql = "SELECT * FROM ozon_assembly_session WHERE supplyOrderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, supplyOrderId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OzonAssemblySessionEntity>() {
      @Override
      @NonNull
      public OzonAssemblySessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSupplyOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyOrderId");
          final int _cursorIndexOfDetailJson = CursorUtil.getColumnIndexOrThrow(_cursor, "detailJson");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final OzonAssemblySessionEntity _result;
          // supplyOrderId is the table's primary key, so at most one row matches; when there is
          // none the result is null.
          if (_cursor.moveToFirst()) {
            final long _tmpSupplyOrderId;
            _tmpSupplyOrderId = _cursor.getLong(_cursorIndexOfSupplyOrderId);
            final String _tmpDetailJson;
            _tmpDetailJson = _cursor.getString(_cursorIndexOfDetailJson);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new OzonAssemblySessionEntity(_tmpSupplyOrderId,_tmpDetailJson,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every entity field maps directly to a long, int or
    // String column.
    return Collections.emptyList();
  }
}
