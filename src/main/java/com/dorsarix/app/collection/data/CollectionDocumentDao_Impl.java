/*
 * Maps CollectionDocumentEntity objects to and from rows of collection_documents and exposes the
 * operations as suspend calls through CoroutinesRoom. The constructor prepares one insert adapter
 * and three shared update or delete statements, which each write call acquires, binds, runs in its
 * own transaction and then releases. Reads build a fresh RoomSQLiteQuery on every call, find the
 * cursor columns by name, turn the stored 0/1 integers back into booleans, and close the cursor
 * and release the query once the result is built. The single RoomSQLiteDatabase passed in is
 * shared by every statement and transaction.
 */
package com.dorsarix.app.collection.data;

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
 * Data access for collection_documents. The uuid is the key, so upsert replaces a stored row whole.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionDocumentDao_Impl implements CollectionDocumentDao {
  // Every statement, query and transaction in this class runs against this one database.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, binding its eleven fields to the eleven
  // placeholders in column order.
  private final EntityInsertionAdapter<CollectionDocumentEntity> __insertionAdapterOfCollectionDocumentEntity;

  // Shared statements like this one are compiled once and reused: each call acquires one, binds
  // its arguments and releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  private final SharedSQLiteStatement __preparedStmtOfUpdateScansCount;

  // Only the SQL texts are supplied here; the shared statements compile them when they are first
  // acquired.
  public CollectionDocumentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectionDocumentEntity = new EntityInsertionAdapter<CollectionDocumentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and the eleven placeholders must stay in step with the indices used in
        // bind, so a new column needs an entry in both.
        return "INSERT OR REPLACE INTO `collection_documents` (`uuid`,`title`,`scan_mode`,`barcode_formats_json`,`scans_count`,`sync_revision`,`server_synced`,`pending_upload`,`is_own`,`is_shared`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionDocumentEntity entity) {
        // Title is the only field checked for null, and a null title is stored as SQL NULL; the
        // other strings are bound as they are.
        statement.bindString(1, entity.getUuid());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindString(3, entity.getScanMode());
        statement.bindString(4, entity.getBarcodeFormatsJson());
        statement.bindLong(5, entity.getScansCount());
        statement.bindLong(6, entity.getSyncRevision());
        // Booleans are stored as integers: true binds as 1 and false as 0, so pendingUpload = true
        // is written as 1, and find and listAll read any nonzero value back as true.
        final int _tmp = entity.getServerSynced() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.getPendingUpload() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.isOwn() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = entity.isShared() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        statement.bindLong(11, entity.getUpdatedAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM collection_documents WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Besides setting the revision and the sync flags, scans_count is overwritten with the
        // caller's count. For example, markSynced(uuid, 5, 12) leaves sync_revision 5,
        // pending_upload 0, server_synced 1 and scans_count 12, while updated_at keeps its old
        // value.
        final String _query = "UPDATE collection_documents SET sync_revision = ?, pending_upload = 0, server_synced = 1, scans_count = ? WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateScansCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the count and the timestamp change; sync_revision, server_synced and pending_upload
        // are left as stored. A newer updatedAt moves the row up in listAll, which sorts by
        // updated_at.
        final String _query = "UPDATE collection_documents SET scans_count = ?, updated_at = ? WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final CollectionDocumentEntity document,
      final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction dispatcher. If insert throws,
    // setTransactionSuccessful is never reached, so endTransaction in the finally block rolls the
    // write back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCollectionDocumentEntity.insert(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts and released in the
        // outer finally, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
        try {
          __db.beginTransaction();
          try {
            // The number of affected rows is discarded, so deleting a uuid that has no row
            // finishes without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markSynced(final String uuid, final long revision, final int scansCount,
      final Continuation<? super Unit> $completion) {
    // Placeholders are bound in the order they stand in the SQL, so uuid comes last.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Revision goes to placeholder 1, scansCount to 2 and uuid to 3; a uuid with no row
        // updates nothing and raises no error.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, revision);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, scansCount);
        _argIndex = 3;
        _stmt.bindString(_argIndex, uuid);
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
          __preparedStmtOfMarkSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateScansCount(final String uuid, final int count, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateScansCount.acquire();
        int _argIndex = 1;
        // The bind order count, updatedAt, uuid follows the SET list and then the WHERE clause of
        // the SQL.
        _stmt.bindLong(_argIndex, count);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindString(_argIndex, uuid);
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
          __preparedStmtOfUpdateScansCount.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object find(final String uuid,
      final Continuation<? super CollectionDocumentEntity> $completion) {
    // The query is built and bound on the calling thread before execute, and it is released in the
    // callable's finally block, so each call uses it exactly once.
    final String _sql = "SELECT * FROM collection_documents WHERE uuid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read on the query dispatcher without opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CollectionDocumentEntity>() {
      @Override
      @NonNull
      public CollectionDocumentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up columns by name makes the reads independent of the column order returned by
          // SELECT *; getColumnIndexOrThrow throws when the table lacks one of the eleven columns.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfScanMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_mode");
          final int _cursorIndexOfBarcodeFormatsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_formats_json");
          final int _cursorIndexOfScansCount = CursorUtil.getColumnIndexOrThrow(_cursor, "scans_count");
          final int _cursorIndexOfSyncRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_revision");
          final int _cursorIndexOfServerSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "server_synced");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_own");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shared");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final CollectionDocumentEntity _result;
          // With no row for the uuid, the method returns null rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpTitle;
            // A NULL title stays null; every other column is read without a null check.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpScanMode;
            _tmpScanMode = _cursor.getString(_cursorIndexOfScanMode);
            final String _tmpBarcodeFormatsJson;
            _tmpBarcodeFormatsJson = _cursor.getString(_cursorIndexOfBarcodeFormatsJson);
            final int _tmpScansCount;
            _tmpScansCount = _cursor.getInt(_cursorIndexOfScansCount);
            final long _tmpSyncRevision;
            _tmpSyncRevision = _cursor.getLong(_cursorIndexOfSyncRevision);
            final boolean _tmpServerSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfServerSynced);
            // Any nonzero integer counts as true, so a stored 1 gives true and a stored 0 gives
            // false.
            _tmpServerSynced = _tmp != 0;
            final boolean _tmpPendingUpload;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _tmpPendingUpload = _tmp_1 != 0;
            final boolean _tmpIsOwn;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_2 != 0;
            final boolean _tmpIsShared;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsShared);
            _tmpIsShared = _tmp_3 != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The constructor arguments follow the table's column order, the same order used by
            // the insert adapter's bind.
            _result = new CollectionDocumentEntity(_tmpUuid,_tmpTitle,_tmpScanMode,_tmpBarcodeFormatsJson,_tmpScansCount,_tmpSyncRevision,_tmpServerSynced,_tmpPendingUpload,_tmpIsOwn,_tmpIsShared,_tmpUpdatedAt);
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
  public Object listAll(final Continuation<? super List<CollectionDocumentEntity>> $completion) {
    // The newest updated_at comes first; the SQL sets no order among rows that share a timestamp.
    final String _sql = "SELECT * FROM collection_documents ORDER BY updated_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionDocumentEntity>>() {
      @Override
      @NonNull
      public List<CollectionDocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfScanMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_mode");
          final int _cursorIndexOfBarcodeFormatsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_formats_json");
          final int _cursorIndexOfScansCount = CursorUtil.getColumnIndexOrThrow(_cursor, "scans_count");
          final int _cursorIndexOfSyncRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_revision");
          final int _cursorIndexOfServerSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "server_synced");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
          final int _cursorIndexOfIsOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_own");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shared");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // The list is sized from the cursor's row count, so an empty table yields an empty list
          // rather than null.
          final List<CollectionDocumentEntity> _result = new ArrayList<CollectionDocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionDocumentEntity _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpScanMode;
            _tmpScanMode = _cursor.getString(_cursorIndexOfScanMode);
            final String _tmpBarcodeFormatsJson;
            _tmpBarcodeFormatsJson = _cursor.getString(_cursorIndexOfBarcodeFormatsJson);
            final int _tmpScansCount;
            _tmpScansCount = _cursor.getInt(_cursorIndexOfScansCount);
            final long _tmpSyncRevision;
            _tmpSyncRevision = _cursor.getLong(_cursorIndexOfSyncRevision);
            final boolean _tmpServerSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfServerSynced);
            _tmpServerSynced = _tmp != 0;
            final boolean _tmpPendingUpload;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _tmpPendingUpload = _tmp_1 != 0;
            final boolean _tmpIsOwn;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOwn);
            _tmpIsOwn = _tmp_2 != 0;
            final boolean _tmpIsShared;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsShared);
            _tmpIsShared = _tmp_3 != 0;
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new CollectionDocumentEntity(_tmpUuid,_tmpTitle,_tmpScanMode,_tmpBarcodeFormatsJson,_tmpScansCount,_tmpSyncRevision,_tmpServerSynced,_tmpPendingUpload,_tmpIsOwn,_tmpIsShared,_tmpUpdatedAt);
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

  // An empty list is returned because every field is a string, number or boolean and is converted
  // inline.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
