/*
 * Implements WbOutboxDao over the wb_outbox table as three suspend operations, each run through
 * CoroutinesRoom.execute. insert binds an entity into a compiled INSERT and returns the new row
 * id. delete binds an id into a shared DELETE statement. peek reads up to a given number of rows
 * into new entities. The two write operations run inside a transaction, while peek reads without
 * one and can be cancelled. The insertion adapter and the delete statement are built once in the
 * constructor and reused on every call.
 */
package com.dorsarix.app.marketplace.wb.data.local;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the wb_outbox queue. Rows are read oldest first and removed one at a time by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WbOutboxDao_Impl implements WbOutboxDao {
  // Every statement and transaction in this class goes through this database.
  private final RoomDatabase __db;

  // Compiles its INSERT once and reuses it for each insert call.
  private final EntityInsertionAdapter<WbOutboxEntity> __insertionAdapterOfWbOutboxEntity;

  // A single DELETE statement is shared between calls, and acquire and release control who may use
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public WbOutboxDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWbOutboxEntity = new EntityInsertionAdapter<WbOutboxEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The eight placeholders follow the column list in order, which matches bind indexes 1 to
        // 8.
        return "INSERT OR ABORT INTO `wb_outbox` (`id`,`type`,`orderId`,`supplyId`,`payloadJson`,`createdAt`,`attempts`,`lastError`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WbOutboxEntity entity) {
        // A nonzero id is inserted as given, so an id that already exists makes INSERT OR ABORT
        // throw.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getType());
        // Nullable columns get an explicit NULL, because bindLong and bindString accept only
        // non-null values.
        if (entity.getOrderId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getOrderId());
        }
        if (entity.getSupplyId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSupplyId());
        }
        statement.bindString(5, entity.getPayloadJson());
        statement.bindLong(6, entity.getCreatedAt());
        // attempts is an Int and is widened to a long for binding.
        statement.bindLong(7, entity.getAttempts());
        if (entity.getLastError() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastError());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM wb_outbox WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final WbOutboxEntity item, final Continuation<? super Long> $completion) {
    // A plain insert aborts on a key clash. An id of 0 is bound as NULL through nullif, so SQLite
    // assigns the next rowid, which comes back as the result.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned rowid is the new id. Because of AUTOINCREMENT it is larger than any id
          // used before, including ids of deleted rows.
          final Long _result = __insertionAdapterOfWbOutboxEntity.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire returns the shared statement or, if another call is using it, a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is ignored, so deleting an id that is not there changes
            // nothing and does not throw.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The statement is released in the outer finally, so it goes back even if the
          // transaction throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object peek(final int limit,
      final Continuation<? super List<WbOutboxEntity>> $completion) {
    // Reading leaves the rows in place; only delete removes one.
    final String _sql = "SELECT * FROM wb_outbox ORDER BY createdAt ASC LIMIT ?";
    // Rows with the same createdAt come back in an order the query does not fix.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A limit of 0 returns an empty list. In SQLite a negative LIMIT means no limit.
    _statement.bindLong(_argIndex, limit);
    // The signal lets cancelling the calling coroutine cancel the running read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read does not run inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbOutboxEntity>>() {
      @Override
      @NonNull
      public List<WbOutboxEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name before the loop, and a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfSupplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyId");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payloadJson");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
          // The list is sized to the cursor's row count, so it does not grow while filling.
          final List<WbOutboxEntity> _result = new ArrayList<WbOutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbOutboxEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Long _tmpOrderId;
            // isNull is checked first, so a NULL orderId stays null instead of reading as 0.
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            final String _tmpSupplyId;
            if (_cursor.isNull(_cursorIndexOfSupplyId)) {
              _tmpSupplyId = null;
            } else {
              _tmpSupplyId = _cursor.getString(_cursorIndexOfSupplyId);
            }
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            // The constructor arguments follow the entity's field order, not the cursor's column
            // order.
            _item = new WbOutboxEntity(_tmpId,_tmpType,_tmpOrderId,_tmpSupplyId,_tmpPayloadJson,_tmpCreatedAt,_tmpAttempts,_tmpLastError);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps directly to a number or a string.
    return Collections.emptyList();
  }
}
