/*
 * Reads and writes rows of the collection_scans table, where each scan is keyed by id and grouped
 * under a document_uuid. Every method is a suspend call that hands a Callable to
 * CoroutinesRoom.execute. Writes use the transaction path and wrap their statement in begin,
 * success and end calls. Reads get a cancellation signal and map cursor rows back into
 * CollectionScanEntity objects. A scan is stored with its synced flag, is found again through
 * unsyncedForDocument or documentUuidsWithUnsyncedScans while that flag is 0, and has the flag set
 * by markSynced for the chosen ids.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for collection_scans. The server_synced column holds the entity's synced flag as 0 or 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionScanDao_Impl implements CollectionScanDao {
  // Every statement, query and transaction call in this class runs against this database.
  private final RoomDatabase __db;

  // Holds the INSERT text and binds one entity per insert call; its bind method fixes which entity
  // getter fills which placeholder.
  private final EntityInsertionAdapter<CollectionScanEntity> __insertionAdapterOfCollectionScanEntity;

  // One UPDATE statement shared across migrateDocumentUuid calls; each call acquires it and must
  // release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfMigrateDocumentUuid;

  public CollectionScanDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectionScanEntity = new EntityInsertionAdapter<CollectionScanEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders follow the column list, so index 1 is id and 6 is server_synced; the
        // entity's clientScanId goes into id and its scannedAt into created_at.
        return "INSERT OR ABORT INTO `collection_scans` (`id`,`document_uuid`,`barcode`,`lineNumber`,`created_at`,`server_synced`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionScanEntity entity) {
        statement.bindString(1, entity.getClientScanId());
        statement.bindString(2, entity.getDocumentUuid());
        statement.bindString(3, entity.getBarcode());
        statement.bindLong(4, entity.getLineNumber());
        statement.bindLong(5, entity.getScannedAt());
        // The reads turn any nonzero value back into true, while the unsynced filters match
        // server_synced = 0 exactly.
        final int _tmp = entity.getSynced() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfMigrateDocumentUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only document_uuid changes on the matched rows; ids, barcodes, line numbers and times
        // stay as they were.
        final String _query = "UPDATE collection_scans SET document_uuid = ? WHERE document_uuid = ?";
        return _query;
      }
    };
  }

  // The insert runs inside its own transaction on the write path, and the suspend call resumes
  // once that transaction has ended.
  @Override
  public Object insert(final CollectionScanEntity scan,
      final Continuation<? super Unit> $completion) {
    // A scan whose clientScanId is already stored aborts the insert and throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCollectionScanEntity.insert(scan);
          // If insert throws, this line is skipped and endTransaction rolls back before the
          // exception reaches the caller.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object migrateDocumentUuid(final String oldUuid, final String newUuid,
      final Continuation<? super Unit> $completion) {
    // newUuid fills the first placeholder and oldUuid the second, the reverse of the parameters.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Example: migrateDocumentUuid("A", "B") binds "B" at 1 and "A" at 2, so rows under A move
        // to B; arguments are bound before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMigrateDocumentUuid.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, newUuid);
        _argIndex = 2;
        _stmt.bindString(_argIndex, oldUuid);
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is ignored, so a uuid with no scans is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release sits in the outer finally, so the shared statement is handed back even when
          // the update or the commit throws.
          __preparedStmtOfMigrateDocumentUuid.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object countForDocument(final String uuid,
      final Continuation<? super Integer> $completion) {
    // COUNT(*) yields exactly one row even when nothing matches, so an unknown uuid gives 0 from
    // the first branch; the else branch is only a fallback.
    final String _sql = "SELECT COUNT(*) FROM collection_scans WHERE document_uuid = ?";
    // The query object comes from Room's shared pool, sized for one argument; the finally block
    // returns it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both happen even if
          // reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object unsyncedForDocument(final String uuid,
      final Continuation<? super List<CollectionScanEntity>> $completion) {
    // Only this document's rows with server_synced = 0 come back, oldest created_at first; the
    // surrounding whitespace does not change the query.
    final String _sql = "\n"
            + "        SELECT * FROM collection_scans\n"
            + "        WHERE document_uuid = ? AND server_synced = 0\n"
            + "        ORDER BY created_at ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionScanEntity>>() {
      @Override
      @NonNull
      public List<CollectionScanEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column makes
          // the lookup throw instead of reading a wrong index.
          final int _cursorIndexOfClientScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uuid");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfLineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lineNumber");
          final int _cursorIndexOfScannedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "server_synced");
          // The list is sized to the row count up front, and no matching rows gives an empty list,
          // not null.
          final List<CollectionScanEntity> _result = new ArrayList<CollectionScanEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionScanEntity _item;
            final String _tmpClientScanId;
            _tmpClientScanId = _cursor.getString(_cursorIndexOfClientScanId);
            final String _tmpDocumentUuid;
            _tmpDocumentUuid = _cursor.getString(_cursorIndexOfDocumentUuid);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            final int _tmpLineNumber;
            _tmpLineNumber = _cursor.getInt(_cursorIndexOfLineNumber);
            final long _tmpScannedAt;
            _tmpScannedAt = _cursor.getLong(_cursorIndexOfScannedAt);
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            // Under this query's filter every row read has 0 here, so each returned entity has
            // synced false.
            _tmpSynced = _tmp != 0;
            _item = new CollectionScanEntity(_tmpClientScanId,_tmpDocumentUuid,_tmpBarcode,_tmpLineNumber,_tmpScannedAt,_tmpSynced);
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
  public Object markSynced(final String uuid, final List<String> ids,
      final Continuation<? super Unit> $completion) {
    // The statement text depends on the list size, so it is built and compiled on each call.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE collection_scans SET server_synced = 1 WHERE document_uuid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND id IN (");
        final int _inputSize = ids.size();
        // Example: ids ["s1", "s2"] append "?,?", giving "... WHERE document_uuid = ? AND id IN
        // (?,?)" with uuid bound at 1, "s1" at 2 and "s2" at 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
        _argIndex = 2;
        // Each id takes the next index from 2 on, in list order, matching the placeholders
        // appended above; an id stored under another document matches no row and stays unchanged.
        for (String _item : ids) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Binding is done before the transaction opens; if the update throws, no success mark is
        // set and endTransaction rolls back.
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
  public Object documentUuidsWithUnsyncedScans(
      final Continuation<? super List<String>> $completion) {
    // Each document uuid appears once, however many unsynced scans it has; the query does not fix
    // the order of the list.
    final String _sql = "SELECT DISTINCT document_uuid FROM collection_scans WHERE server_synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only selected column, document_uuid.
            _item = _cursor.getString(0);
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
  public Object lastForDocument(final String uuid,
      final Continuation<? super CollectionScanEntity> $completion) {
    // Picks the newest scan by created_at; when several rows share the latest time, the query does
    // not fix which one comes back.
    final String _sql = "SELECT * FROM collection_scans WHERE document_uuid = ? ORDER BY created_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CollectionScanEntity>() {
      @Override
      @NonNull
      public CollectionScanEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uuid");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfLineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lineNumber");
          final int _cursorIndexOfScannedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "server_synced");
          final CollectionScanEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpClientScanId;
            _tmpClientScanId = _cursor.getString(_cursorIndexOfClientScanId);
            final String _tmpDocumentUuid;
            _tmpDocumentUuid = _cursor.getString(_cursorIndexOfDocumentUuid);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            final int _tmpLineNumber;
            _tmpLineNumber = _cursor.getInt(_cursorIndexOfLineNumber);
            final long _tmpScannedAt;
            _tmpScannedAt = _cursor.getLong(_cursorIndexOfScannedAt);
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            _result = new CollectionScanEntity(_tmpClientScanId,_tmpDocumentUuid,_tmpBarcode,_tmpLineNumber,_tmpScannedAt,_tmpSynced);
          } else {
            // A document with no scans yields null rather than an exception.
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

  // No type converters are needed, because the boolean flag is converted inline in bind and in the
  // row mapping.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
