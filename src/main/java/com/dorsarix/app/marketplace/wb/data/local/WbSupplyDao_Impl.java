/*
 * Implements WbSupplyDao over Room for the wb_supplies table, whose rows carry an id, a name, a
 * done flag, a syncedAt timestamp, and order and assembled counts. Writes use two objects built
 * once in the constructor: an insertion adapter that replaces any row whose key conflicts, and a
 * shared DELETE statement. Both writes run inside a transaction. The four reads each acquire a
 * pooled query, run it through CoroutinesRoom.execute with a cancellation signal, and map cursor
 * columns into WbSupplyEntity objects the same way. Every method takes a Continuation and returns
 * Object, so Kotlin callers use them as suspend functions.
 */
package com.dorsarix.app.marketplace.wb.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class WbSupplyDao_Impl implements WbSupplyDao {
  // The database that every statement and query here runs against; the insertion adapter and the
  // DELETE statement below are both bound to it.
  private final RoomDatabase __db;

  // Created once and reused by every upsertAll call, so the insert statement is not rebuilt per
  // batch.
  private final EntityInsertionAdapter<WbSupplyEntity> __insertionAdapterOfWbSupplyEntity;

  // SharedSQLiteStatement hands out one cached compiled statement, so clearAll must release
  // whatever it acquires.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public WbSupplyDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWbSupplyEntity = new EntityInsertionAdapter<WbSupplyEntity>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes this an upsert: a conflicting row is removed and the new one
        // written, so all six columns are overwritten, including both counts. The six placeholders
        // are filled by bind() in the order of this column list.
        return "INSERT OR REPLACE INTO `wb_supplies` (`id`,`name`,`done`,`syncedAt`,`ordersCount`,`assembledCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final WbSupplyEntity entity) {
        // Positions 1 to 6 must match the column order in createQuery; moving a column there
        // requires moving its bind call here.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        // SQLite has no boolean type, so done is stored as 1 for true and 0 for false. The reads
        // below filter on done = 0 and map any nonzero value back to true.
        final int _tmp = entity.getDone() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // syncedAt is stored as a long, and the reads order by it descending so the most recent
        // sync comes first.
        statement.bindLong(4, entity.getSyncedAt());
        statement.bindLong(5, entity.getOrdersCount());
        statement.bindLong(6, entity.getAssembledCount());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wb_supplies";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<WbSupplyEntity> supplies,
      final Continuation<? super Unit> $completion) {
    // The true argument tells CoroutinesRoom that the callable performs a write inside a
    // transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction. If insert throws partway through,
        // setTransactionSuccessful is never reached and every row of the batch is rolled back. An
        // empty list commits without changing anything.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWbSupplyEntity.insert(supplies);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike; it commits only when setTransactionSuccessful
          // was called first, and otherwise rolls back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction and released in the outer finally, so
        // the shared statement is returned even if the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row of wb_supplies and discards the affected-row count.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<WbSupplyEntity>> $completion) {
    // Newest syncedAt first; SQLite does not fix the order among rows with equal syncedAt.
    final String _sql = "SELECT * FROM wb_supplies ORDER BY syncedAt DESC";
    // Takes zero bind arguments. The pooled query object goes back to Room's pool in the finally
    // block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets Room cancel the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbSupplyEntity>>() {
      @Override
      public List<WbSupplyEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once before the loop. A missing column throws
          // IllegalArgumentException instead of reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final int _cursorIndexOfOrdersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ordersCount");
          final int _cursorIndexOfAssembledCount = CursorUtil.getColumnIndexOrThrow(_cursor, "assembledCount");
          // The list is sized to the row count. With no rows the result is an empty list, never
          // null.
          final List<WbSupplyEntity> _result = new ArrayList<WbSupplyEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbSupplyEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDone);
            // Any nonzero stored value reads as done; for example, both 1 and 2 give true.
            _tmpDone = _tmp != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            final int _tmpOrdersCount;
            _tmpOrdersCount = _cursor.getInt(_cursorIndexOfOrdersCount);
            final int _tmpAssembledCount;
            _tmpAssembledCount = _cursor.getInt(_cursorIndexOfAssembledCount);
            _item = new WbSupplyEntity(_tmpId,_tmpName,_tmpDone,_tmpSyncedAt,_tmpOrdersCount,_tmpAssembledCount);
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
  public Object getOpenSupplies(final Continuation<? super List<WbSupplyEntity>> $completion) {
    // Open supplies are the rows stored with done = 0, newest sync first; the row mapping is
    // identical to getAll.
    final String _sql = "SELECT * FROM wb_supplies WHERE done = 0 ORDER BY syncedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbSupplyEntity>>() {
      @Override
      public List<WbSupplyEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final int _cursorIndexOfOrdersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ordersCount");
          final int _cursorIndexOfAssembledCount = CursorUtil.getColumnIndexOrThrow(_cursor, "assembledCount");
          final List<WbSupplyEntity> _result = new ArrayList<WbSupplyEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbSupplyEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDone);
            _tmpDone = _tmp != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            final int _tmpOrdersCount;
            _tmpOrdersCount = _cursor.getInt(_cursorIndexOfOrdersCount);
            final int _tmpAssembledCount;
            _tmpAssembledCount = _cursor.getInt(_cursorIndexOfAssembledCount);
            _item = new WbSupplyEntity(_tmpId,_tmpName,_tmpDone,_tmpSyncedAt,_tmpOrdersCount,_tmpAssembledCount);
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
  public Object getById(final String supplyId,
      final Continuation<? super WbSupplyEntity> $completion) {
    // The id filter with LIMIT 1 yields at most one row.
    final String _sql = "SELECT * FROM wb_supplies WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // supplyId fills the single placeholder, which is at index 1 because SQLite bind positions
    // start at 1.
    _statement.bindString(_argIndex, supplyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WbSupplyEntity>() {
      @Override
      public WbSupplyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final int _cursorIndexOfOrdersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ordersCount");
          final int _cursorIndexOfAssembledCount = CursorUtil.getColumnIndexOrThrow(_cursor, "assembledCount");
          final WbSupplyEntity _result;
          // moveToFirst returns false on an empty cursor, so an unknown id yields null instead of
          // an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDone);
            _tmpDone = _tmp != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            final int _tmpOrdersCount;
            _tmpOrdersCount = _cursor.getInt(_cursorIndexOfOrdersCount);
            final int _tmpAssembledCount;
            _tmpAssembledCount = _cursor.getInt(_cursorIndexOfAssembledCount);
            _result = new WbSupplyEntity(_tmpId,_tmpName,_tmpDone,_tmpSyncedAt,_tmpOrdersCount,_tmpAssembledCount);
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

  @Override
  public Object getActiveSupply(final Continuation<? super WbSupplyEntity> $completion) {
    // Picks the single open supply with the largest syncedAt. For example, open rows synced at 100
    // and 250 return the one at 250. If every row has done = 1, or the table is empty, the result
    // is null.
    final String _sql = "SELECT * FROM wb_supplies WHERE done = 0 ORDER BY syncedAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WbSupplyEntity>() {
      @Override
      public WbSupplyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final int _cursorIndexOfOrdersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ordersCount");
          final int _cursorIndexOfAssembledCount = CursorUtil.getColumnIndexOrThrow(_cursor, "assembledCount");
          final WbSupplyEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDone);
            _tmpDone = _tmp != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            final int _tmpOrdersCount;
            _tmpOrdersCount = _cursor.getInt(_cursorIndexOfOrdersCount);
            final int _tmpAssembledCount;
            _tmpAssembledCount = _cursor.getInt(_cursorIndexOfAssembledCount);
            _result = new WbSupplyEntity(_tmpId,_tmpName,_tmpDone,_tmpSyncedAt,_tmpOrdersCount,_tmpAssembledCount);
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

  // No type converters are needed because each column maps directly to a String, boolean, long or
  // int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
