/*
 * Stores and reads posting rows for a Room database and exposes each operation as a suspend call
 * through CoroutinesRoom.execute. Writes pass true to that call and also open an explicit
 * transaction: a batch insert-or-replace, a full clear, a prune that keeps only listed posting
 * numbers, and an update that sets one row's locallyShipped flag and status together. Reads pass
 * false and a cancellation signal, and they map the sixteen columns back into entities in one
 * fixed order, with booleans stored as 1 or 0. The insertion adapter and the two shared statements
 * are built once in the constructor and reused by every call. Shared statements are acquired and
 * released around each use, and read queries release their pooled RoomSQLiteQuery in a finally
 * block after closing the cursor.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class OzonFbsDao_Impl implements OzonFbsDao {
  // Database that every statement is compiled against and every query runs on; the write paths
  // begin, mark and end their transactions on it.
  private final RoomDatabase __db;

  // Reused by each upsertAll call; it binds one entity to the sixteen placeholders of its insert
  // statement for every element of the list.
  private final EntityInsertionAdapter<OzonFbsPostingEntity> __insertionAdapterOfOzonFbsPostingEntity;

  // SharedSQLiteStatement hands out one cached statement at a time, so each acquire must be paired
  // with a release, as clearAll does in its outer finally.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Same acquire and release rule as the clear statement; it has three placeholders, bound by
  // updateLocalShipped.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalShipped;

  // Only supplies SQL text and binding logic to the adapter and shared statements; nothing touches
  // the database until an operation runs.
  public OzonFbsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOzonFbsPostingEntity = new EntityInsertionAdapter<OzonFbsPostingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a conflict with any unique constraint, SQLite deletes the stored row and inserts this
        // one, so every column, locallyShipped included, takes the entity's value instead of
        // merging with what was stored.
        return "INSERT OR REPLACE INTO `ozon_fbs_postings` (`postingNumber`,`orderNumber`,`status`,`statusLabel`,`canShip`,`canPrintLabel`,`productTitle`,`productsSummary`,`requiresMarking`,`markingFilled`,`markingTotal`,`markingComplete`,`scanBarcodesJson`,`productsJson`,`locallyShipped`,`syncedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OzonFbsPostingEntity entity) {
        // Placeholder indexes must follow the column list above: 1 is postingNumber, 4 is
        // statusLabel, 16 is syncedAt. Reordering either side silently puts values in the wrong
        // columns.
        statement.bindString(1, entity.getPostingNumber());
        statement.bindString(2, entity.getOrderNumber());
        statement.bindString(3, entity.getStatus());
        statement.bindString(4, entity.getStatusLabel());
        // Booleans are written as 1 or 0, which is what the hub and pending queries compare
        // against with canShip = 1 and locallyShipped = 0.
        final int _tmp = entity.getCanShip() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.getCanPrintLabel() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindString(7, entity.getProductTitle());
        statement.bindString(8, entity.getProductsSummary());
        final int _tmp_2 = entity.getRequiresMarking() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        // The two marking counts are stored as integers and read back with getInt.
        statement.bindLong(10, entity.getMarkingFilled());
        statement.bindLong(11, entity.getMarkingTotal());
        final int _tmp_3 = entity.getMarkingComplete() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        statement.bindString(13, entity.getScanBarcodesJson());
        statement.bindString(14, entity.getProductsJson());
        final int _tmp_4 = entity.getLocallyShipped() ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        // syncedAt is stored as a long; every list query sorts by it descending, so a larger value
        // comes first.
        statement.bindLong(16, entity.getSyncedAt());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "DELETE FROM ozon_fbs_postings";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalShipped = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder order is locallyShipped, then status, then postingNumber; updateLocalShipped
        // binds them in exactly that order. If no row has the given number, nothing changes and no
        // error is raised.
        final String _query = "UPDATE ozon_fbs_postings SET locallyShipped = ?, status = ? WHERE postingNumber = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction: if any row throws, setTransactionSuccessful is
  // never reached and endTransaction rolls back every row already inserted in this call. An empty
  // list commits a transaction that changes nothing.
  @Override
  public Object upsertAll(final List<OzonFbsPostingEntity> postings,
      final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom.execute that the callable runs in a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // begin, mark successful, end in finally is the pattern every write here follows; only a
        // call that reaches setTransactionSuccessful is committed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOzonFbsPostingEntity.insert(postings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the outer try so the outer finally always returns it to the shared slot,
        // even when the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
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
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateLocalShipped(final String postingNumber, final boolean shipped,
      final String status, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalShipped.acquire();
        int _argIndex = 1;
        // The flag is stored as 1 or 0, matching the encoding used by the insertion adapter.
        final int _tmp = shipped ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, status);
        _argIndex = 3;
        _stmt.bindString(_argIndex, postingNumber);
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
          // Releasing returns the shared statement so the next call can reuse it instead of
          // compiling again.
          __preparedStmtOfUpdateLocalShipped.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<OzonFbsPostingEntity>> $completion) {
    final String _sql = "SELECT * FROM ozon_fbs_postings ORDER BY syncedAt DESC";
    // Pooled query object with zero bind arguments; it must be released once, which the finally
    // block in the callable does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to CoroutinesRoom.execute, which cancels the signal when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OzonFbsPostingEntity>>() {
      @Override
      @NonNull
      public List<OzonFbsPostingEntity> call() throws Exception {
        // Opens the cursor directly on the database, without copying its rows into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop, so rows are read by
          // index. getColumnIndexOrThrow fails at once if the table lacks any of these columns.
          final int _cursorIndexOfPostingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "postingNumber");
          final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "statusLabel");
          final int _cursorIndexOfCanShip = CursorUtil.getColumnIndexOrThrow(_cursor, "canShip");
          final int _cursorIndexOfCanPrintLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "canPrintLabel");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfProductsSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "productsSummary");
          final int _cursorIndexOfRequiresMarking = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresMarking");
          final int _cursorIndexOfMarkingFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "markingFilled");
          final int _cursorIndexOfMarkingTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "markingTotal");
          final int _cursorIndexOfMarkingComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "markingComplete");
          final int _cursorIndexOfScanBarcodesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "scanBarcodesJson");
          final int _cursorIndexOfProductsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "productsJson");
          final int _cursorIndexOfLocallyShipped = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyShipped");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          // Sized to the cursor's row count so the list does not grow while rows are added.
          final List<OzonFbsPostingEntity> _result = new ArrayList<OzonFbsPostingEntity>(_cursor.getCount());
          // The cursor starts before the first row, so the loop visits each row once and is
          // skipped on an empty result.
          while (_cursor.moveToNext()) {
            final OzonFbsPostingEntity _item;
            final String _tmpPostingNumber;
            _tmpPostingNumber = _cursor.getString(_cursorIndexOfPostingNumber);
            final String _tmpOrderNumber;
            _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpStatusLabel;
            _tmpStatusLabel = _cursor.getString(_cursorIndexOfStatusLabel);
            final boolean _tmpCanShip;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanShip);
            // Any non-zero integer reads as true, so the 1 written by the adapter round-trips to
            // true and 0 to false.
            _tmpCanShip = _tmp != 0;
            final boolean _tmpCanPrintLabel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanPrintLabel);
            _tmpCanPrintLabel = _tmp_1 != 0;
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpProductsSummary;
            _tmpProductsSummary = _cursor.getString(_cursorIndexOfProductsSummary);
            final boolean _tmpRequiresMarking;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRequiresMarking);
            _tmpRequiresMarking = _tmp_2 != 0;
            final int _tmpMarkingFilled;
            _tmpMarkingFilled = _cursor.getInt(_cursorIndexOfMarkingFilled);
            final int _tmpMarkingTotal;
            _tmpMarkingTotal = _cursor.getInt(_cursorIndexOfMarkingTotal);
            final boolean _tmpMarkingComplete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMarkingComplete);
            _tmpMarkingComplete = _tmp_3 != 0;
            final String _tmpScanBarcodesJson;
            _tmpScanBarcodesJson = _cursor.getString(_cursorIndexOfScanBarcodesJson);
            final String _tmpProductsJson;
            _tmpProductsJson = _cursor.getString(_cursorIndexOfProductsJson);
            final boolean _tmpLocallyShipped;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocallyShipped);
            _tmpLocallyShipped = _tmp_4 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            // Constructor arguments follow the same sixteen-column order as the insert statement.
            _item = new OzonFbsPostingEntity(_tmpPostingNumber,_tmpOrderNumber,_tmpStatus,_tmpStatusLabel,_tmpCanShip,_tmpCanPrintLabel,_tmpProductTitle,_tmpProductsSummary,_tmpRequiresMarking,_tmpMarkingFilled,_tmpMarkingTotal,_tmpMarkingComplete,_tmpScanBarcodesJson,_tmpProductsJson,_tmpLocallyShipped,_tmpSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on error: the cursor is closed first, then the pooled query is
          // released.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getHubPostings(final Continuation<? super List<OzonFbsPostingEntity>> $completion) {
    // Rank 0 is awaiting_packaging with canShip 1 and locallyShipped 0, rank 1 is registration or
    // approve waits not shipped locally, and rank 2 is awaiting_deliver or any row shipped
    // locally. Tracing: awaiting_packaging with canShip 0 and locallyShipped 0 matches no branch
    // and gets 3; awaiting_approve with locallyShipped 1 gets 2; awaiting_deliver with
    // locallyShipped 0 gets 2. Rows with any other status never appear.
    final String _sql = "\n"
            + "        SELECT * FROM ozon_fbs_postings\n"
            + "        WHERE status IN ('awaiting_packaging', 'awaiting_registration', 'awaiting_approve', 'awaiting_deliver')\n"
            + "        ORDER BY\n"
            + "          CASE\n"
            + "            WHEN status = 'awaiting_packaging' AND canShip = 1 AND locallyShipped = 0 THEN 0\n"
            + "            WHEN status IN ('awaiting_registration', 'awaiting_approve') AND locallyShipped = 0 THEN 1\n"
            + "            WHEN status = 'awaiting_deliver' OR locallyShipped = 1 THEN 2\n"
            + "            ELSE 3\n"
            + "          END,\n"
            + "          syncedAt DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same cancellation handling as getAll.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OzonFbsPostingEntity>>() {
      @Override
      @NonNull
      public List<OzonFbsPostingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "postingNumber");
          final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "statusLabel");
          final int _cursorIndexOfCanShip = CursorUtil.getColumnIndexOrThrow(_cursor, "canShip");
          final int _cursorIndexOfCanPrintLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "canPrintLabel");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfProductsSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "productsSummary");
          final int _cursorIndexOfRequiresMarking = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresMarking");
          final int _cursorIndexOfMarkingFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "markingFilled");
          final int _cursorIndexOfMarkingTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "markingTotal");
          final int _cursorIndexOfMarkingComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "markingComplete");
          final int _cursorIndexOfScanBarcodesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "scanBarcodesJson");
          final int _cursorIndexOfProductsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "productsJson");
          final int _cursorIndexOfLocallyShipped = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyShipped");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final List<OzonFbsPostingEntity> _result = new ArrayList<OzonFbsPostingEntity>(_cursor.getCount());
          // Each row is mapped exactly as in getAll; only the SQL filter and order differ.
          while (_cursor.moveToNext()) {
            final OzonFbsPostingEntity _item;
            final String _tmpPostingNumber;
            _tmpPostingNumber = _cursor.getString(_cursorIndexOfPostingNumber);
            final String _tmpOrderNumber;
            _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpStatusLabel;
            _tmpStatusLabel = _cursor.getString(_cursorIndexOfStatusLabel);
            final boolean _tmpCanShip;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanShip);
            _tmpCanShip = _tmp != 0;
            final boolean _tmpCanPrintLabel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanPrintLabel);
            _tmpCanPrintLabel = _tmp_1 != 0;
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpProductsSummary;
            _tmpProductsSummary = _cursor.getString(_cursorIndexOfProductsSummary);
            final boolean _tmpRequiresMarking;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRequiresMarking);
            _tmpRequiresMarking = _tmp_2 != 0;
            final int _tmpMarkingFilled;
            _tmpMarkingFilled = _cursor.getInt(_cursorIndexOfMarkingFilled);
            final int _tmpMarkingTotal;
            _tmpMarkingTotal = _cursor.getInt(_cursorIndexOfMarkingTotal);
            final boolean _tmpMarkingComplete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMarkingComplete);
            _tmpMarkingComplete = _tmp_3 != 0;
            final String _tmpScanBarcodesJson;
            _tmpScanBarcodesJson = _cursor.getString(_cursorIndexOfScanBarcodesJson);
            final String _tmpProductsJson;
            _tmpProductsJson = _cursor.getString(_cursorIndexOfProductsJson);
            final boolean _tmpLocallyShipped;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocallyShipped);
            _tmpLocallyShipped = _tmp_4 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            _item = new OzonFbsPostingEntity(_tmpPostingNumber,_tmpOrderNumber,_tmpStatus,_tmpStatusLabel,_tmpCanShip,_tmpCanPrintLabel,_tmpProductTitle,_tmpProductsSummary,_tmpRequiresMarking,_tmpMarkingFilled,_tmpMarkingTotal,_tmpMarkingComplete,_tmpScanBarcodesJson,_tmpProductsJson,_tmpLocallyShipped,_tmpSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing here returns the pooled query whether the mapping finished or threw.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPendingQueue(final Continuation<? super List<OzonFbsPostingEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM ozon_fbs_postings\n"
            + "        WHERE status IN ('awaiting_packaging', 'awaiting_registration', 'awaiting_approve')\n"
            + "          AND locallyShipped = 0\n"
            + "          AND canShip = 1\n"
            + "        ORDER BY syncedAt DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OzonFbsPostingEntity>>() {
      @Override
      @NonNull
      public List<OzonFbsPostingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "postingNumber");
          final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "statusLabel");
          final int _cursorIndexOfCanShip = CursorUtil.getColumnIndexOrThrow(_cursor, "canShip");
          final int _cursorIndexOfCanPrintLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "canPrintLabel");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfProductsSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "productsSummary");
          final int _cursorIndexOfRequiresMarking = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresMarking");
          final int _cursorIndexOfMarkingFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "markingFilled");
          final int _cursorIndexOfMarkingTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "markingTotal");
          final int _cursorIndexOfMarkingComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "markingComplete");
          final int _cursorIndexOfScanBarcodesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "scanBarcodesJson");
          final int _cursorIndexOfProductsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "productsJson");
          final int _cursorIndexOfLocallyShipped = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyShipped");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final List<OzonFbsPostingEntity> _result = new ArrayList<OzonFbsPostingEntity>(_cursor.getCount());
          // Same per-row mapping as the other list queries; filtering happened entirely in SQL.
          while (_cursor.moveToNext()) {
            final OzonFbsPostingEntity _item;
            final String _tmpPostingNumber;
            _tmpPostingNumber = _cursor.getString(_cursorIndexOfPostingNumber);
            final String _tmpOrderNumber;
            _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpStatusLabel;
            _tmpStatusLabel = _cursor.getString(_cursorIndexOfStatusLabel);
            final boolean _tmpCanShip;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanShip);
            _tmpCanShip = _tmp != 0;
            final boolean _tmpCanPrintLabel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanPrintLabel);
            _tmpCanPrintLabel = _tmp_1 != 0;
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpProductsSummary;
            _tmpProductsSummary = _cursor.getString(_cursorIndexOfProductsSummary);
            final boolean _tmpRequiresMarking;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRequiresMarking);
            _tmpRequiresMarking = _tmp_2 != 0;
            final int _tmpMarkingFilled;
            _tmpMarkingFilled = _cursor.getInt(_cursorIndexOfMarkingFilled);
            final int _tmpMarkingTotal;
            _tmpMarkingTotal = _cursor.getInt(_cursorIndexOfMarkingTotal);
            final boolean _tmpMarkingComplete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMarkingComplete);
            _tmpMarkingComplete = _tmp_3 != 0;
            final String _tmpScanBarcodesJson;
            _tmpScanBarcodesJson = _cursor.getString(_cursorIndexOfScanBarcodesJson);
            final String _tmpProductsJson;
            _tmpProductsJson = _cursor.getString(_cursorIndexOfProductsJson);
            final boolean _tmpLocallyShipped;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocallyShipped);
            _tmpLocallyShipped = _tmp_4 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            _item = new OzonFbsPostingEntity(_tmpPostingNumber,_tmpOrderNumber,_tmpStatus,_tmpStatusLabel,_tmpCanShip,_tmpCanPrintLabel,_tmpProductTitle,_tmpProductsSummary,_tmpRequiresMarking,_tmpMarkingFilled,_tmpMarkingTotal,_tmpMarkingComplete,_tmpScanBarcodesJson,_tmpProductsJson,_tmpLocallyShipped,_tmpSyncedAt);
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
  public Object countHub(final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM ozon_fbs_postings\n"
            + "        WHERE status IN ('awaiting_packaging', 'awaiting_registration', 'awaiting_approve', 'awaiting_deliver')\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // If the cursor has no row, the count falls back to 0.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the only column, the COUNT(*) value.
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
  public Object getByNumber(final String postingNumber,
      final Continuation<? super OzonFbsPostingEntity> $completion) {
    final String _sql = "SELECT * FROM ozon_fbs_postings WHERE postingNumber = ? LIMIT 1";
    // One bind slot for the posting number; LIMIT 1 means at most the first matching row is
    // mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, postingNumber);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OzonFbsPostingEntity>() {
      @Override
      @Nullable
      public OzonFbsPostingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "postingNumber");
          final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "statusLabel");
          final int _cursorIndexOfCanShip = CursorUtil.getColumnIndexOrThrow(_cursor, "canShip");
          final int _cursorIndexOfCanPrintLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "canPrintLabel");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfProductsSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "productsSummary");
          final int _cursorIndexOfRequiresMarking = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresMarking");
          final int _cursorIndexOfMarkingFilled = CursorUtil.getColumnIndexOrThrow(_cursor, "markingFilled");
          final int _cursorIndexOfMarkingTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "markingTotal");
          final int _cursorIndexOfMarkingComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "markingComplete");
          final int _cursorIndexOfScanBarcodesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "scanBarcodesJson");
          final int _cursorIndexOfProductsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "productsJson");
          final int _cursorIndexOfLocallyShipped = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyShipped");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final OzonFbsPostingEntity _result;
          // moveToFirst is false on an empty result, which leads to the null branch.
          if (_cursor.moveToFirst()) {
            final String _tmpPostingNumber;
            _tmpPostingNumber = _cursor.getString(_cursorIndexOfPostingNumber);
            final String _tmpOrderNumber;
            _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpStatusLabel;
            _tmpStatusLabel = _cursor.getString(_cursorIndexOfStatusLabel);
            final boolean _tmpCanShip;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanShip);
            _tmpCanShip = _tmp != 0;
            final boolean _tmpCanPrintLabel;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanPrintLabel);
            _tmpCanPrintLabel = _tmp_1 != 0;
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpProductsSummary;
            _tmpProductsSummary = _cursor.getString(_cursorIndexOfProductsSummary);
            final boolean _tmpRequiresMarking;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRequiresMarking);
            _tmpRequiresMarking = _tmp_2 != 0;
            final int _tmpMarkingFilled;
            _tmpMarkingFilled = _cursor.getInt(_cursorIndexOfMarkingFilled);
            final int _tmpMarkingTotal;
            _tmpMarkingTotal = _cursor.getInt(_cursorIndexOfMarkingTotal);
            final boolean _tmpMarkingComplete;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMarkingComplete);
            _tmpMarkingComplete = _tmp_3 != 0;
            final String _tmpScanBarcodesJson;
            _tmpScanBarcodesJson = _cursor.getString(_cursorIndexOfScanBarcodesJson);
            final String _tmpProductsJson;
            _tmpProductsJson = _cursor.getString(_cursorIndexOfProductsJson);
            final boolean _tmpLocallyShipped;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocallyShipped);
            _tmpLocallyShipped = _tmp_4 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            _result = new OzonFbsPostingEntity(_tmpPostingNumber,_tmpOrderNumber,_tmpStatus,_tmpStatusLabel,_tmpCanShip,_tmpCanPrintLabel,_tmpProductTitle,_tmpProductsSummary,_tmpRequiresMarking,_tmpMarkingFilled,_tmpMarkingTotal,_tmpMarkingComplete,_tmpScanBarcodesJson,_tmpProductsJson,_tmpLocallyShipped,_tmpSyncedAt);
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
  public Object deleteWhereNumberNotIn(final List<String> numbers,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement text is built per call because the number of placeholders equals the list
        // size. For ["A","B"] the SQL ends in NOT IN (?,?), with A bound to 1 and B to 2, and
        // every other row is deleted. An empty list yields NOT IN (), which SQLite treats as true
        // for every row, so the whole table is cleared.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ozon_fbs_postings WHERE postingNumber NOT IN (");
        final int _inputSize = numbers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than shared, since its text changes with the list
        // size; SQLite limits the number of bound parameters per statement, so a very long list
        // can make this compile fail.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Numbers are bound in list iteration order; a duplicate only repeats a value in the NOT
        // IN set and changes nothing.
        for (String _item : numbers) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The delete runs in its own transaction, committed only when executeUpdateDelete returns
        // normally.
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
