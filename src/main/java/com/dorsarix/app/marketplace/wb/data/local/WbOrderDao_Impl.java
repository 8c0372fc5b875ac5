/*
 * Stores and reads order rows in the wb_orders SQLite table through Room, implementing WbOrderDao
 * with suspend-style methods that each hand a Callable and a Continuation to
 * CoroutinesRoom.execute. Writes go through one INSERT OR REPLACE adapter and five shared UPDATE
 * or DELETE statements set up in the constructor, bound per call, run inside a database
 * transaction and then released; deleteWhereIdNotIn instead compiles SQL sized to its id list.
 * Reads bind a pooled RoomSQLiteQuery, turn each cursor row into a WbOrderEntity column by column,
 * and close the cursor and release the query in finally.
 */
package com.dorsarix.app.marketplace.wb.data.local;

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
public final class WbOrderDao_Impl implements WbOrderDao {
  // The database every method uses: the statement holders below compile against it, each write
  // begins and ends its transaction on it, and each read queries it directly.
  private final RoomDatabase __db;

  // Writes whole WbOrderEntity rows for upsertAll. Its SQL lists all 22 columns and its bind
  // method fills the 22 placeholders in that same order, so adding a column to the entity means
  // changing the column list, the placeholder count and bind together.
  private final EntityInsertionAdapter<WbOrderEntity> __insertionAdapterOfWbOrderEntity;

  // Holder for the UPDATE used by updateStatus; it changes only supplierStatus and sgtinAttached,
  // leaving supplyId, the marking columns and the assembly flag as they were.
  private final SharedSQLiteStatement __updateStatusStatement;

  // Holder for the UPDATE used by updateStatusAndSupply; like the status update, but it also
  // overwrites supplyId, which may be set to NULL.
  private final SharedSQLiteStatement __updateStatusAndSupplyStatement;

  // Holder for the unconditional DELETE used by clearAll.
  private final SharedSQLiteStatement __clearAllStatement;

  // Holder for the UPDATE used by updateMarkingState; it writes the three marking text columns and
  // sgtinAttached together for one id.
  private final SharedSQLiteStatement __updateMarkingStateStatement;

  // Holder for the UPDATE used by updateLocalAssembly; it sets locallyAssembled and supplierStatus
  // in one statement, so the two are never written apart.
  private final SharedSQLiteStatement __updateLocalAssemblyStatement;

  // Only builds the holders. Each createQuery below runs when its statement is first acquired, not
  // here, so an error in one of the SQL strings shows up on the first call of that method rather
  // than at construction.
  public WbOrderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWbOrderEntity = new EntityInsertionAdapter<WbOrderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes this an upsert: when a new row clashes with an existing one on a unique
        // or primary key, SQLite deletes the old row and inserts the new one. Every column,
        // including locallyAssembled and the scanned marking fields, then takes the incoming
        // entity's value rather than keeping the stored one.
        return "INSERT OR REPLACE INTO `wb_orders` (`id`,`article`,`productTitle`,`photoUrl`,`colorCode`,`productSize`,`nmId`,`chrtId`,`orderUid`,`supplierStatus`,`requiredMetaJson`,`optionalMetaJson`,`supplyId`,`isB2B`,`sgtinAttached`,`scannedMarkingRaw`,`markingMetaStatus`,`markingValidationDetail`,`stickerNumber`,`stickerBarcode`,`locallyAssembled`,`syncedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds by position in the column order of the INSERT: id goes to 1, supplyId to 13,
      // syncedAt to 22. Every text field except supplyId is bound with bindString and no null
      // branch, so those getters must return non-null values.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WbOrderEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getArticle());
        statement.bindString(3, entity.getProductTitle());
        statement.bindString(4, entity.getPhotoUrl());
        statement.bindString(5, entity.getColorCode());
        statement.bindString(6, entity.getProductSize());
        statement.bindLong(7, entity.getNmId());
        statement.bindLong(8, entity.getChrtId());
        statement.bindString(9, entity.getOrderUid());
        statement.bindString(10, entity.getSupplierStatus());
        statement.bindString(11, entity.getRequiredMetaJson());
        statement.bindString(12, entity.getOptionalMetaJson());
        // supplyId is the only nullable column on this path; a null is stored as SQL NULL, which
        // the read methods detect with isNull and turn back into null.
        if (entity.getSupplyId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSupplyId());
        }
        // Booleans are stored as integers, true as 1 and false as 0, and the readers treat any
        // non-zero value as true. The same mapping is used for sgtinAttached and locallyAssembled
        // just below.
        final int _tmp = entity.isB2B() ? 1 : 0;
        statement.bindLong(14, _tmp);
        final int _tmp_1 = entity.getSgtinAttached() ? 1 : 0;
        statement.bindLong(15, _tmp_1);
        statement.bindString(16, entity.getScannedMarkingRaw());
        statement.bindString(17, entity.getMarkingMetaStatus());
        statement.bindString(18, entity.getMarkingValidationDetail());
        statement.bindString(19, entity.getStickerNumber());
        statement.bindString(20, entity.getStickerBarcode());
        final int _tmp_2 = entity.getLocallyAssembled() ? 1 : 0;
        statement.bindLong(21, _tmp_2);
        // syncedAt is stored unchanged; the read queries that order results sort on it with the
        // largest value first.
        statement.bindLong(22, entity.getSyncedAt());
      }
    };
    this.__updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter order is status, then the sgtinAttached flag, then the row id; updateStatus
        // binds indices 1 to 3 to match.
        final String _query = "UPDATE wb_orders SET supplierStatus = ?, sgtinAttached = ? WHERE id = ?";
        return _query;
      }
    };
    this.__updateStatusAndSupplyStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Four parameters: status, supplyId, the sgtinAttached flag and the row id. Index 2 must
        // accept NULL because supplyId is nullable.
        final String _query = "UPDATE wb_orders SET supplierStatus = ?, supplyId = ?, sgtinAttached = ? WHERE id = ?";
        return _query;
      }
    };
    this.__clearAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row in wb_orders is removed.
        final String _query = "DELETE FROM wb_orders";
        return _query;
      }
    };
    this.__updateMarkingStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The leading and trailing newlines and spaces are ignored by SQLite. Parameters run raw
        // scan text, meta status, validation detail, sgtinAttached flag, id, for indices 1 to 5.
        final String _query = "\n"
                + "        UPDATE wb_orders SET\n"
                + "            scannedMarkingRaw = ?,\n"
                + "            markingMetaStatus = ?,\n"
                + "            markingValidationDetail = ?,\n"
                + "            sgtinAttached = ?\n"
                + "        WHERE id = ?\n"
                + "        ";
        return _query;
      }
    };
    this.__updateLocalAssemblyStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameters are the locallyAssembled flag, the status and the id, bound at 1, 2 and 3 in
        // updateLocalAssembly.
        final String _query = "\n"
                + "        UPDATE wb_orders SET\n"
                + "            locallyAssembled = ?,\n"
                + "            supplierStatus = ?\n"
                + "        WHERE id = ?\n"
                + "        ";
        return _query;
      }
    };
  }

  // Upserts a batch in one transaction: either every row in the list is written or, if any insert
  // throws, none is, because endTransaction rolls back when setTransactionSuccessful has not run.
  // An empty list runs no inserts and commits an empty transaction.
  @Override
  public Object upsertAll(final List<WbOrderEntity> orders,
      final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable on its transaction dispatcher, since the body
    // opens a transaction on this database.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter acquires its compiled INSERT once, binds and executes it for each entity
          // in turn, and releases it after the whole list, so a long batch does not recompile the
          // statement per row.
          __insertionAdapterOfWbOrderEntity.insert(orders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike; a transaction left open here would stay open on
          // the connection for later calls.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Sets status and the sgtinAttached flag for one order id. An id with no row matches nothing, so
  // the call completes normally and changes nothing; the affected-row count from
  // executeUpdateDelete is not returned.
  @Override
  public Object updateStatus(final long orderId, @NonNull final String status,
      final boolean sgtinAttached, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the cached compiled statement when no other call holds it, otherwise a
        // fresh one; the outer finally must release it so the cached one becomes available again.
        final SupportSQLiteStatement _stmt = __updateStatusStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        // false is written as 0 and true as 1, matching how the read methods decode the column.
        final int _tmp = sgtinAttached ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, orderId);
        try {
          // The transaction sits inside the try that releases the statement, so the statement is
          // released even when beginTransaction or the update throws.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marking success before endTransaction is what turns the end into a commit; an
            // exception from executeUpdateDelete skips this line and the update is rolled back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateStatusStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same as updateStatus but also replaces supplyId. Passing null stores NULL, which removes the
  // order from every getBySupplyId result because that query skips NULL supply ids.
  @Override
  public Object updateStatusAndSupply(final long orderId, @NonNull final String status,
      @Nullable final String supplyId, final boolean sgtinAttached,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateStatusAndSupplyStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        // Nullable bind: a null supplyId becomes SQL NULL rather than text.
        if (supplyId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, supplyId);
        }
        _argIndex = 3;
        final int _tmp = sgtinAttached ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 4;
        // The id is bound last, at index 4, because it belongs to the WHERE clause after the three
        // SET parameters.
        _stmt.bindLong(_argIndex, orderId);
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
          __updateStatusAndSupplyStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every order row inside a transaction; on an empty table it succeeds and deletes
  // nothing.
  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __clearAllStatement.acquire();
        try {
          __db.beginTransaction();
          try {
            // Runs the parameterless DELETE; the number of removed rows is dropped.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __clearAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores the result of a marking scan for one order: the raw scanned text, meta status and
  // validation detail replace the stored values, and sgtinAttached is set in the same UPDATE, so
  // the flag and the scan text always change together. supplierStatus and the other columns are
  // left alone.
  @Override
  public Object updateMarkingState(final long orderId, @NonNull final String raw,
      @NonNull final String metaStatus, @NonNull final String detail, final boolean sgtinAttached,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateMarkingStateStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, raw);
        _argIndex = 2;
        _stmt.bindString(_argIndex, metaStatus);
        _argIndex = 3;
        _stmt.bindString(_argIndex, detail);
        _argIndex = 4;
        final int _tmp = sgtinAttached ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        // The id goes last, at index 5, after the four SET values.
        _stmt.bindLong(_argIndex, orderId);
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
          __updateMarkingStateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Records local assembly for one order by setting locallyAssembled and supplierStatus together;
  // the status string is stored exactly as the caller passes it.
  @Override
  public Object updateLocalAssembly(final long orderId, final boolean assembled,
      @NonNull final String status, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateLocalAssemblyStatement.acquire();
        int _argIndex = 1;
        // assembled is written as 1 or 0 into the first placeholder.
        final int _tmp = assembled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, orderId);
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
          __updateLocalAssemblyStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns orders whose supplierStatus equals the given text with a plain = comparison, largest
  // syncedAt first. Unlike getBySupplyId no trimming or lowercasing is applied, so the argument
  // must match the stored text exactly. No match gives an empty list, not null; rows with equal
  // syncedAt come back in no defined order.
  @Override
  public Object getByStatus(@NonNull final String status,
      final Continuation<? super List<WbOrderEntity>> $completion) {
    final String _sql = "SELECT * FROM wb_orders WHERE supplierStatus = ? ORDER BY syncedAt DESC";
    // A pooled query object sized for one argument; it is bound here on the calling thread and
    // released inside the callable's finally, after which it must not be used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    // The signal is handed to CoroutinesRoom.execute so Room can cancel it when the calling
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs outside a transaction, on Room's query dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbOrderEntity>>() {
      @Override
      @NonNull
      public List<WbOrderEntity> call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory first, so rows are
        // read straight from the live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name once, before the loop, and throw if a column is
          // missing; SELECT * therefore works whatever the table's physical column order is, and a
          // schema mismatch fails before any row is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
          final int _cursorIndexOfProductSize = CursorUtil.getColumnIndexOrThrow(_cursor, "productSize");
          final int _cursorIndexOfNmId = CursorUtil.getColumnIndexOrThrow(_cursor, "nmId");
          final int _cursorIndexOfChrtId = CursorUtil.getColumnIndexOrThrow(_cursor, "chrtId");
          final int _cursorIndexOfOrderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUid");
          final int _cursorIndexOfSupplierStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierStatus");
          final int _cursorIndexOfRequiredMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMetaJson");
          final int _cursorIndexOfOptionalMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalMetaJson");
          final int _cursorIndexOfSupplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyId");
          final int _cursorIndexOfIsB2B = CursorUtil.getColumnIndexOrThrow(_cursor, "isB2B");
          final int _cursorIndexOfSgtinAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "sgtinAttached");
          final int _cursorIndexOfScannedMarkingRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedMarkingRaw");
          final int _cursorIndexOfMarkingMetaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "markingMetaStatus");
          final int _cursorIndexOfMarkingValidationDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "markingValidationDetail");
          final int _cursorIndexOfStickerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerNumber");
          final int _cursorIndexOfStickerBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerBarcode");
          final int _cursorIndexOfLocallyAssembled = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyAssembled");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          // Sized from the row count so the list does not grow while filling; zero rows yields an
          // empty list.
          final List<WbOrderEntity> _result = new ArrayList<WbOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbOrderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArticle;
            _tmpArticle = _cursor.getString(_cursorIndexOfArticle);
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final String _tmpColorCode;
            _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
            final String _tmpProductSize;
            _tmpProductSize = _cursor.getString(_cursorIndexOfProductSize);
            final long _tmpNmId;
            _tmpNmId = _cursor.getLong(_cursorIndexOfNmId);
            final long _tmpChrtId;
            _tmpChrtId = _cursor.getLong(_cursorIndexOfChrtId);
            final String _tmpOrderUid;
            _tmpOrderUid = _cursor.getString(_cursorIndexOfOrderUid);
            final String _tmpSupplierStatus;
            _tmpSupplierStatus = _cursor.getString(_cursorIndexOfSupplierStatus);
            final String _tmpRequiredMetaJson;
            _tmpRequiredMetaJson = _cursor.getString(_cursorIndexOfRequiredMetaJson);
            final String _tmpOptionalMetaJson;
            _tmpOptionalMetaJson = _cursor.getString(_cursorIndexOfOptionalMetaJson);
            final String _tmpSupplyId;
            // supplyId is the one column checked for NULL; a NULL becomes a null field, any other
            // value is read as text.
            if (_cursor.isNull(_cursorIndexOfSupplyId)) {
              _tmpSupplyId = null;
            } else {
              _tmpSupplyId = _cursor.getString(_cursorIndexOfSupplyId);
            }
            final boolean _tmpIsB2B;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsB2B);
            // Any non-zero integer counts as true, so 1 and 2 both read as true and only 0 reads
            // as false.
            _tmpIsB2B = _tmp != 0;
            final boolean _tmpSgtinAttached;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSgtinAttached);
            _tmpSgtinAttached = _tmp_1 != 0;
            final String _tmpScannedMarkingRaw;
            _tmpScannedMarkingRaw = _cursor.getString(_cursorIndexOfScannedMarkingRaw);
            final String _tmpMarkingMetaStatus;
            _tmpMarkingMetaStatus = _cursor.getString(_cursorIndexOfMarkingMetaStatus);
            final String _tmpMarkingValidationDetail;
            _tmpMarkingValidationDetail = _cursor.getString(_cursorIndexOfMarkingValidationDetail);
            final String _tmpStickerNumber;
            _tmpStickerNumber = _cursor.getString(_cursorIndexOfStickerNumber);
            final String _tmpStickerBarcode;
            _tmpStickerBarcode = _cursor.getString(_cursorIndexOfStickerBarcode);
            final boolean _tmpLocallyAssembled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocallyAssembled);
            _tmpLocallyAssembled = _tmp_2 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            // Arguments follow the entity constructor's parameter order, which matches the column
            // order of the INSERT; a reordered constructor needs this call changed in every read
            // method.
            _item = new WbOrderEntity(_tmpId,_tmpArticle,_tmpProductTitle,_tmpPhotoUrl,_tmpColorCode,_tmpProductSize,_tmpNmId,_tmpChrtId,_tmpOrderUid,_tmpSupplierStatus,_tmpRequiredMetaJson,_tmpOptionalMetaJson,_tmpSupplyId,_tmpIsB2B,_tmpSgtinAttached,_tmpScannedMarkingRaw,_tmpMarkingMetaStatus,_tmpMarkingValidationDetail,_tmpStickerNumber,_tmpStickerBarcode,_tmpLocallyAssembled,_tmpSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the pooled query both run even if a column
          // lookup or row mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Builds the picking list: only orders whose status is 'new' or 'confirm', every 'new' order
  // ahead of every 'confirm' order, and each group sorted by syncedAt, largest first.
  @Override
  public Object getPickingQueue(final Continuation<? super List<WbOrderEntity>> $completion) {
    // Example: rows (confirm, 300), (new, 100), (new, 200) and (complete, 400) come back as new
    // 200, new 100, confirm 300, and the complete row is filtered out. The CASE maps 'new' to 0
    // and anything else to 1; because of the IN filter only 'confirm' can reach the ELSE.
    final String _sql = "\n"
            + "        SELECT * FROM wb_orders\n"
            + "        WHERE supplierStatus IN ('new', 'confirm')\n"
            + "        ORDER BY\n"
            + "            CASE supplierStatus WHEN 'new' THEN 0 ELSE 1 END,\n"
            + "            syncedAt DESC\n"
            + "        ";
    // Zero arguments: both statuses are written into the SQL text, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbOrderEntity>>() {
      @Override
      @NonNull
      public List<WbOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
          final int _cursorIndexOfProductSize = CursorUtil.getColumnIndexOrThrow(_cursor, "productSize");
          final int _cursorIndexOfNmId = CursorUtil.getColumnIndexOrThrow(_cursor, "nmId");
          final int _cursorIndexOfChrtId = CursorUtil.getColumnIndexOrThrow(_cursor, "chrtId");
          final int _cursorIndexOfOrderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUid");
          final int _cursorIndexOfSupplierStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierStatus");
          final int _cursorIndexOfRequiredMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMetaJson");
          final int _cursorIndexOfOptionalMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalMetaJson");
          final int _cursorIndexOfSupplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyId");
          final int _cursorIndexOfIsB2B = CursorUtil.getColumnIndexOrThrow(_cursor, "isB2B");
          final int _cursorIndexOfSgtinAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "sgtinAttached");
          final int _cursorIndexOfScannedMarkingRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedMarkingRaw");
          final int _cursorIndexOfMarkingMetaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "markingMetaStatus");
          final int _cursorIndexOfMarkingValidationDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "markingValidationDetail");
          final int _cursorIndexOfStickerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerNumber");
          final int _cursorIndexOfStickerBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerBarcode");
          final int _cursorIndexOfLocallyAssembled = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyAssembled");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          // An empty result, such as a table holding only other statuses, gives an empty list
          // rather than null.
          final List<WbOrderEntity> _result = new ArrayList<WbOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbOrderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArticle;
            _tmpArticle = _cursor.getString(_cursorIndexOfArticle);
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final String _tmpColorCode;
            _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
            final String _tmpProductSize;
            _tmpProductSize = _cursor.getString(_cursorIndexOfProductSize);
            final long _tmpNmId;
            _tmpNmId = _cursor.getLong(_cursorIndexOfNmId);
            final long _tmpChrtId;
            _tmpChrtId = _cursor.getLong(_cursorIndexOfChrtId);
            final String _tmpOrderUid;
            _tmpOrderUid = _cursor.getString(_cursorIndexOfOrderUid);
            final String _tmpSupplierStatus;
            _tmpSupplierStatus = _cursor.getString(_cursorIndexOfSupplierStatus);
            final String _tmpRequiredMetaJson;
            _tmpRequiredMetaJson = _cursor.getString(_cursorIndexOfRequiredMetaJson);
            final String _tmpOptionalMetaJson;
            _tmpOptionalMetaJson = _cursor.getString(_cursorIndexOfOptionalMetaJson);
            final String _tmpSupplyId;
            if (_cursor.isNull(_cursorIndexOfSupplyId)) {
              _tmpSupplyId = null;
            } else {
              _tmpSupplyId = _cursor.getString(_cursorIndexOfSupplyId);
            }
            final boolean _tmpIsB2B;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsB2B);
            _tmpIsB2B = _tmp != 0;
            final boolean _tmpSgtinAttached;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSgtinAttached);
            _tmpSgtinAttached = _tmp_1 != 0;
            final String _tmpScannedMarkingRaw;
            _tmpScannedMarkingRaw = _cursor.getString(_cursorIndexOfScannedMarkingRaw);
            final String _tmpMarkingMetaStatus;
            _tmpMarkingMetaStatus = _cursor.getString(_cursorIndexOfMarkingMetaStatus);
            final String _tmpMarkingValidationDetail;
            _tmpMarkingValidationDetail = _cursor.getString(_cursorIndexOfMarkingValidationDetail);
            final String _tmpStickerNumber;
            _tmpStickerNumber = _cursor.getString(_cursorIndexOfStickerNumber);
            final String _tmpStickerBarcode;
            _tmpStickerBarcode = _cursor.getString(_cursorIndexOfStickerBarcode);
            final boolean _tmpLocallyAssembled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocallyAssembled);
            _tmpLocallyAssembled = _tmp_2 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            // Same row-to-entity mapping as getByStatus; a column change must be repeated here and
            // in every other read method.
            _item = new WbOrderEntity(_tmpId,_tmpArticle,_tmpProductTitle,_tmpPhotoUrl,_tmpColorCode,_tmpProductSize,_tmpNmId,_tmpChrtId,_tmpOrderUid,_tmpSupplierStatus,_tmpRequiredMetaJson,_tmpOptionalMetaJson,_tmpSupplyId,_tmpIsB2B,_tmpSgtinAttached,_tmpScannedMarkingRaw,_tmpMarkingMetaStatus,_tmpMarkingValidationDetail,_tmpStickerNumber,_tmpStickerBarcode,_tmpLocallyAssembled,_tmpSyncedAt);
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

  // Looks up one order by id and resolves to the entity, or to null when no row has that id.
  @Override
  public Object getById(final long orderId,
      final Continuation<? super WbOrderEntity> $completion) {
    // LIMIT 1 stops after the first match, and only that row is mapped.
    final String _sql = "SELECT * FROM wb_orders WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The callable is typed to allow a null result, which is how a missing order reaches the
    // caller.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WbOrderEntity>() {
      @Override
      @Nullable
      public WbOrderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
          final int _cursorIndexOfProductSize = CursorUtil.getColumnIndexOrThrow(_cursor, "productSize");
          final int _cursorIndexOfNmId = CursorUtil.getColumnIndexOrThrow(_cursor, "nmId");
          final int _cursorIndexOfChrtId = CursorUtil.getColumnIndexOrThrow(_cursor, "chrtId");
          final int _cursorIndexOfOrderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUid");
          final int _cursorIndexOfSupplierStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierStatus");
          final int _cursorIndexOfRequiredMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMetaJson");
          final int _cursorIndexOfOptionalMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalMetaJson");
          final int _cursorIndexOfSupplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyId");
          final int _cursorIndexOfIsB2B = CursorUtil.getColumnIndexOrThrow(_cursor, "isB2B");
          final int _cursorIndexOfSgtinAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "sgtinAttached");
          final int _cursorIndexOfScannedMarkingRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedMarkingRaw");
          final int _cursorIndexOfMarkingMetaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "markingMetaStatus");
          final int _cursorIndexOfMarkingValidationDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "markingValidationDetail");
          final int _cursorIndexOfStickerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerNumber");
          final int _cursorIndexOfStickerBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerBarcode");
          final int _cursorIndexOfLocallyAssembled = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyAssembled");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final WbOrderEntity _result;
          // moveToFirst returns false on an empty cursor, which is the only path that produces
          // null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArticle;
            _tmpArticle = _cursor.getString(_cursorIndexOfArticle);
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final String _tmpColorCode;
            _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
            final String _tmpProductSize;
            _tmpProductSize = _cursor.getString(_cursorIndexOfProductSize);
            final long _tmpNmId;
            _tmpNmId = _cursor.getLong(_cursorIndexOfNmId);
            final long _tmpChrtId;
            _tmpChrtId = _cursor.getLong(_cursorIndexOfChrtId);
            final String _tmpOrderUid;
            _tmpOrderUid = _cursor.getString(_cursorIndexOfOrderUid);
            final String _tmpSupplierStatus;
            _tmpSupplierStatus = _cursor.getString(_cursorIndexOfSupplierStatus);
            final String _tmpRequiredMetaJson;
            _tmpRequiredMetaJson = _cursor.getString(_cursorIndexOfRequiredMetaJson);
            final String _tmpOptionalMetaJson;
            _tmpOptionalMetaJson = _cursor.getString(_cursorIndexOfOptionalMetaJson);
            final String _tmpSupplyId;
            if (_cursor.isNull(_cursorIndexOfSupplyId)) {
              _tmpSupplyId = null;
            } else {
              _tmpSupplyId = _cursor.getString(_cursorIndexOfSupplyId);
            }
            final boolean _tmpIsB2B;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsB2B);
            _tmpIsB2B = _tmp != 0;
            final boolean _tmpSgtinAttached;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSgtinAttached);
            _tmpSgtinAttached = _tmp_1 != 0;
            final String _tmpScannedMarkingRaw;
            _tmpScannedMarkingRaw = _cursor.getString(_cursorIndexOfScannedMarkingRaw);
            final String _tmpMarkingMetaStatus;
            _tmpMarkingMetaStatus = _cursor.getString(_cursorIndexOfMarkingMetaStatus);
            final String _tmpMarkingValidationDetail;
            _tmpMarkingValidationDetail = _cursor.getString(_cursorIndexOfMarkingValidationDetail);
            final String _tmpStickerNumber;
            _tmpStickerNumber = _cursor.getString(_cursorIndexOfStickerNumber);
            final String _tmpStickerBarcode;
            _tmpStickerBarcode = _cursor.getString(_cursorIndexOfStickerBarcode);
            final boolean _tmpLocallyAssembled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocallyAssembled);
            _tmpLocallyAssembled = _tmp_2 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            _result = new WbOrderEntity(_tmpId,_tmpArticle,_tmpProductTitle,_tmpPhotoUrl,_tmpColorCode,_tmpProductSize,_tmpNmId,_tmpChrtId,_tmpOrderUid,_tmpSupplierStatus,_tmpRequiredMetaJson,_tmpOptionalMetaJson,_tmpSupplyId,_tmpIsB2B,_tmpSgtinAttached,_tmpScannedMarkingRaw,_tmpMarkingMetaStatus,_tmpMarkingValidationDetail,_tmpStickerNumber,_tmpStickerBarcode,_tmpLocallyAssembled,_tmpSyncedAt);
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

  // Returns every stored order. The SQL has no ORDER BY, so the list order is whatever SQLite
  // produces and callers must not rely on it; an empty table gives an empty list.
  @Override
  public Object getAll(final Continuation<? super List<WbOrderEntity>> $completion) {
    final String _sql = "SELECT * FROM wb_orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbOrderEntity>>() {
      @Override
      @NonNull
      public List<WbOrderEntity> call() throws Exception {
        // Same uncopied cursor read as the other queries; with no WHERE clause the whole table is
        // walked once.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
          final int _cursorIndexOfProductSize = CursorUtil.getColumnIndexOrThrow(_cursor, "productSize");
          final int _cursorIndexOfNmId = CursorUtil.getColumnIndexOrThrow(_cursor, "nmId");
          final int _cursorIndexOfChrtId = CursorUtil.getColumnIndexOrThrow(_cursor, "chrtId");
          final int _cursorIndexOfOrderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUid");
          final int _cursorIndexOfSupplierStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierStatus");
          final int _cursorIndexOfRequiredMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMetaJson");
          final int _cursorIndexOfOptionalMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalMetaJson");
          final int _cursorIndexOfSupplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyId");
          final int _cursorIndexOfIsB2B = CursorUtil.getColumnIndexOrThrow(_cursor, "isB2B");
          final int _cursorIndexOfSgtinAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "sgtinAttached");
          final int _cursorIndexOfScannedMarkingRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedMarkingRaw");
          final int _cursorIndexOfMarkingMetaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "markingMetaStatus");
          final int _cursorIndexOfMarkingValidationDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "markingValidationDetail");
          final int _cursorIndexOfStickerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerNumber");
          final int _cursorIndexOfStickerBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerBarcode");
          final int _cursorIndexOfLocallyAssembled = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyAssembled");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final List<WbOrderEntity> _result = new ArrayList<WbOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbOrderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArticle;
            _tmpArticle = _cursor.getString(_cursorIndexOfArticle);
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final String _tmpColorCode;
            _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
            final String _tmpProductSize;
            _tmpProductSize = _cursor.getString(_cursorIndexOfProductSize);
            final long _tmpNmId;
            _tmpNmId = _cursor.getLong(_cursorIndexOfNmId);
            final long _tmpChrtId;
            _tmpChrtId = _cursor.getLong(_cursorIndexOfChrtId);
            final String _tmpOrderUid;
            _tmpOrderUid = _cursor.getString(_cursorIndexOfOrderUid);
            final String _tmpSupplierStatus;
            _tmpSupplierStatus = _cursor.getString(_cursorIndexOfSupplierStatus);
            final String _tmpRequiredMetaJson;
            _tmpRequiredMetaJson = _cursor.getString(_cursorIndexOfRequiredMetaJson);
            final String _tmpOptionalMetaJson;
            _tmpOptionalMetaJson = _cursor.getString(_cursorIndexOfOptionalMetaJson);
            final String _tmpSupplyId;
            if (_cursor.isNull(_cursorIndexOfSupplyId)) {
              _tmpSupplyId = null;
            } else {
              _tmpSupplyId = _cursor.getString(_cursorIndexOfSupplyId);
            }
            final boolean _tmpIsB2B;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsB2B);
            _tmpIsB2B = _tmp != 0;
            final boolean _tmpSgtinAttached;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSgtinAttached);
            _tmpSgtinAttached = _tmp_1 != 0;
            final String _tmpScannedMarkingRaw;
            _tmpScannedMarkingRaw = _cursor.getString(_cursorIndexOfScannedMarkingRaw);
            final String _tmpMarkingMetaStatus;
            _tmpMarkingMetaStatus = _cursor.getString(_cursorIndexOfMarkingMetaStatus);
            final String _tmpMarkingValidationDetail;
            _tmpMarkingValidationDetail = _cursor.getString(_cursorIndexOfMarkingValidationDetail);
            final String _tmpStickerNumber;
            _tmpStickerNumber = _cursor.getString(_cursorIndexOfStickerNumber);
            final String _tmpStickerBarcode;
            _tmpStickerBarcode = _cursor.getString(_cursorIndexOfStickerBarcode);
            final boolean _tmpLocallyAssembled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocallyAssembled);
            _tmpLocallyAssembled = _tmp_2 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            _item = new WbOrderEntity(_tmpId,_tmpArticle,_tmpProductTitle,_tmpPhotoUrl,_tmpColorCode,_tmpProductSize,_tmpNmId,_tmpChrtId,_tmpOrderUid,_tmpSupplierStatus,_tmpRequiredMetaJson,_tmpOptionalMetaJson,_tmpSupplyId,_tmpIsB2B,_tmpSgtinAttached,_tmpScannedMarkingRaw,_tmpMarkingMetaStatus,_tmpMarkingValidationDetail,_tmpStickerNumber,_tmpStickerBarcode,_tmpLocallyAssembled,_tmpSyncedAt);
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

  // Finds orders belonging to a supply, matching ids loosely: the stored supplyId and the argument
  // are both trimmed of spaces at each end and lowercased before comparison, and results come
  // largest syncedAt first.
  @Override
  public Object getBySupplyId(@NonNull final String supplyId,
      final Continuation<? super List<WbOrderEntity>> $completion) {
    // Example: a stored supplyId of '  Ab12 ' matches the argument 'ab12' because both sides
    // become 'ab12'. Rows with NULL or blank supplyId are excluded by the first two conditions, so
    // a blank argument, which trims to an empty string, matches nothing and yields an empty list.
    // SQLite's built-in LOWER folds only ASCII letters, so ids differing only in the case of
    // non-ASCII letters do not match.
    final String _sql = "\n"
            + "        SELECT * FROM wb_orders\n"
            + "        WHERE supplyId IS NOT NULL\n"
            + "          AND LENGTH(TRIM(supplyId)) > 0\n"
            + "          AND LOWER(TRIM(supplyId)) = LOWER(TRIM(?))\n"
            + "        ORDER BY syncedAt DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound unchanged; all trimming and lowercasing happens in SQL, so the caller
    // does not need to normalise it.
    _statement.bindString(_argIndex, supplyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WbOrderEntity>>() {
      @Override
      @NonNull
      public List<WbOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
          final int _cursorIndexOfProductSize = CursorUtil.getColumnIndexOrThrow(_cursor, "productSize");
          final int _cursorIndexOfNmId = CursorUtil.getColumnIndexOrThrow(_cursor, "nmId");
          final int _cursorIndexOfChrtId = CursorUtil.getColumnIndexOrThrow(_cursor, "chrtId");
          final int _cursorIndexOfOrderUid = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUid");
          final int _cursorIndexOfSupplierStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierStatus");
          final int _cursorIndexOfRequiredMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMetaJson");
          final int _cursorIndexOfOptionalMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalMetaJson");
          final int _cursorIndexOfSupplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyId");
          final int _cursorIndexOfIsB2B = CursorUtil.getColumnIndexOrThrow(_cursor, "isB2B");
          final int _cursorIndexOfSgtinAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "sgtinAttached");
          final int _cursorIndexOfScannedMarkingRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedMarkingRaw");
          final int _cursorIndexOfMarkingMetaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "markingMetaStatus");
          final int _cursorIndexOfMarkingValidationDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "markingValidationDetail");
          final int _cursorIndexOfStickerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerNumber");
          final int _cursorIndexOfStickerBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerBarcode");
          final int _cursorIndexOfLocallyAssembled = CursorUtil.getColumnIndexOrThrow(_cursor, "locallyAssembled");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAt");
          final List<WbOrderEntity> _result = new ArrayList<WbOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WbOrderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpArticle;
            _tmpArticle = _cursor.getString(_cursorIndexOfArticle);
            final String _tmpProductTitle;
            _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final String _tmpColorCode;
            _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
            final String _tmpProductSize;
            _tmpProductSize = _cursor.getString(_cursorIndexOfProductSize);
            final long _tmpNmId;
            _tmpNmId = _cursor.getLong(_cursorIndexOfNmId);
            final long _tmpChrtId;
            _tmpChrtId = _cursor.getLong(_cursorIndexOfChrtId);
            final String _tmpOrderUid;
            _tmpOrderUid = _cursor.getString(_cursorIndexOfOrderUid);
            final String _tmpSupplierStatus;
            _tmpSupplierStatus = _cursor.getString(_cursorIndexOfSupplierStatus);
            final String _tmpRequiredMetaJson;
            _tmpRequiredMetaJson = _cursor.getString(_cursorIndexOfRequiredMetaJson);
            final String _tmpOptionalMetaJson;
            _tmpOptionalMetaJson = _cursor.getString(_cursorIndexOfOptionalMetaJson);
            final String _tmpSupplyId;
            // Rows reaching here have a non-blank supplyId because of the WHERE clause, but the
            // NULL check still runs like in the other mappers.
            if (_cursor.isNull(_cursorIndexOfSupplyId)) {
              _tmpSupplyId = null;
            } else {
              _tmpSupplyId = _cursor.getString(_cursorIndexOfSupplyId);
            }
            final boolean _tmpIsB2B;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsB2B);
            _tmpIsB2B = _tmp != 0;
            final boolean _tmpSgtinAttached;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSgtinAttached);
            _tmpSgtinAttached = _tmp_1 != 0;
            final String _tmpScannedMarkingRaw;
            _tmpScannedMarkingRaw = _cursor.getString(_cursorIndexOfScannedMarkingRaw);
            final String _tmpMarkingMetaStatus;
            _tmpMarkingMetaStatus = _cursor.getString(_cursorIndexOfMarkingMetaStatus);
            final String _tmpMarkingValidationDetail;
            _tmpMarkingValidationDetail = _cursor.getString(_cursorIndexOfMarkingValidationDetail);
            final String _tmpStickerNumber;
            _tmpStickerNumber = _cursor.getString(_cursorIndexOfStickerNumber);
            final String _tmpStickerBarcode;
            _tmpStickerBarcode = _cursor.getString(_cursorIndexOfStickerBarcode);
            final boolean _tmpLocallyAssembled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocallyAssembled);
            _tmpLocallyAssembled = _tmp_2 != 0;
            final long _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
            _item = new WbOrderEntity(_tmpId,_tmpArticle,_tmpProductTitle,_tmpPhotoUrl,_tmpColorCode,_tmpProductSize,_tmpNmId,_tmpChrtId,_tmpOrderUid,_tmpSupplierStatus,_tmpRequiredMetaJson,_tmpOptionalMetaJson,_tmpSupplyId,_tmpIsB2B,_tmpSgtinAttached,_tmpScannedMarkingRaw,_tmpMarkingMetaStatus,_tmpMarkingValidationDetail,_tmpStickerNumber,_tmpStickerBarcode,_tmpLocallyAssembled,_tmpSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both resources are freed in finally, so a failing row mapping does not leave the
          // cursor open or the pooled query held.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes every order whose id is not in the given list, so only the listed orders survive, all
  // inside one transaction.
  @Override
  public Object deleteWhereIdNotIn(final List<Long> ids,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built per call because the number of placeholders depends on the list size,
        // which is why this statement is not one of the shared holders.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM wb_orders WHERE id NOT IN (");
        final int _inputSize = ids.size();
        // Appends one '?' per id, separated by commas: for ids [5, 9] the SQL becomes DELETE FROM
        // wb_orders WHERE id NOT IN (?,?) with 5 bound at 1 and 9 at 2. An empty list gives NOT IN
        // (), which SQLite treats as an empty set, so every row is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled before the transaction opens; a list longer than SQLite's limit on bound
        // parameters makes this compile step throw, and nothing is deleted.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each Long is unboxed into a primitive here, so a null element throws
        // NullPointerException before the DELETE runs; duplicate ids simply bind the same value
        // twice and change nothing.
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Same commit-or-roll-back pattern as the shared-statement writes: if the DELETE throws,
        // setTransactionSuccessful is skipped and no rows are removed.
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

  // Reports an empty list of required type converters, since every column here is read and written
  // as a long, String or boolean without conversion.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
