/*
 * Stores and reads CollectionOutboxEntity rows in collection_outbox as suspend calls run through
 * CoroutinesRoom. insert adds an entry and returns its row id, peek reads the oldest entries
 * without removing them, and countForDocument counts one document's entries of one type. delete
 * and deleteByDocumentAndType remove entries, markFailed records an attempt, and
 * migrateDocumentUuid moves entries to another document uuid. Each write runs in its own
 * transaction using a shared statement that is acquired and bound for the call and then released;
 * each read binds a fresh query, maps the cursor columns by name, and releases the query after
 * closing the cursor.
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
 * Data access for the collection_outbox queue. A failure only counts the attempt and keeps the row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionOutboxDao_Impl implements CollectionOutboxDao {
  // Every statement, query and transaction in this class runs against this one database.
  private final RoomDatabase __db;

  // Inserts use INSERT OR ABORT, so an entry whose nonzero id is already stored fails with a
  // constraint error instead of replacing the existing row.
  private final EntityInsertionAdapter<CollectionOutboxEntity> __insertionAdapterOfCollectionOutboxEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Shared statements like this one are acquired and bound per call, then released in a finally
  // block so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfMarkFailed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentAndType;

  private final SharedSQLiteStatement __preparedStmtOfMigrateDocumentUuid;

  public CollectionOutboxDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectionOutboxEntity = new EntityInsertionAdapter<CollectionOutboxEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seven placeholders match the seven bind indices below; the first is wrapped in nullif so
        // that a zero id reaches SQLite as NULL.
        return "INSERT OR ABORT INTO `collection_outbox` (`id`,`document_uuid`,`type`,`payload_json`,`created_at`,`attempts`,`last_error`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionOutboxEntity entity) {
        // The id is bound unchanged; the SQL, not this code, turns a zero id into NULL.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getDocumentUuid());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getPayloadJson());
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getAttempts());
        // last_error is the only nullable field, and a null value is written as SQL NULL.
        if (entity.getLastError() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastError());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM collection_outbox WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The count is raised inside SQL, so no read is needed first: a row with attempts 2 ends
        // with 3, and last_error holds only the newest message.
        final String _query = "UPDATE collection_outbox SET attempts = attempts + 1, last_error = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDocumentAndType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every entry of the document with a matching type is removed; the same document's entries
        // of other types are kept.
        final String _query = "DELETE FROM collection_outbox WHERE document_uuid = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMigrateDocumentUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every entry filed under the old uuid moves to the new one. For example, entries for uuid
        // A become entries for uuid B, and entries for other documents are left unchanged.
        final String _query = "UPDATE collection_outbox SET document_uuid = ? WHERE document_uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final CollectionOutboxEntity item,
      final Continuation<? super Long> $completion) {
    // An id of 0 is bound as NULL through nullif, so SQLite assigns the next id and it is returned.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert aborts, the exception leaves this block before setTransactionSuccessful,
          // so the transaction rolls back and no id is returned.
          final Long _result = __insertionAdapterOfCollectionOutboxEntity.insertAndReturnId(item);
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
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // The affected row count is discarded, so deleting an id that is no longer stored finishes
        // without error.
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
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markFailed(final long id, final String error,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFailed.acquire();
        int _argIndex = 1;
        // The error message goes to placeholder 1 and the id to placeholder 2, following the SET
        // clause and then the WHERE clause.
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
          __preparedStmtOfMarkFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByDocumentAndType(final String documentUuid, final String type,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDocumentAndType.acquire();
        int _argIndex = 1;
        // documentUuid is bound first and type second, the same order as the WHERE clause.
        _stmt.bindString(_argIndex, documentUuid);
        _argIndex = 2;
        _stmt.bindString(_argIndex, type);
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
          __preparedStmtOfDeleteByDocumentAndType.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object migrateDocumentUuid(final String oldUuid, final String newUuid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMigrateDocumentUuid.acquire();
        int _argIndex = 1;
        // newUuid fills the SET placeholder and oldUuid the WHERE placeholder; swapping the
        // arguments would move entries in the opposite direction.
        _stmt.bindString(_argIndex, newUuid);
        _argIndex = 2;
        _stmt.bindString(_argIndex, oldUuid);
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
          __preparedStmtOfMigrateDocumentUuid.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object peek(final int limit,
      final Continuation<? super List<CollectionOutboxEntity>> $completion) {
    // Entries come back oldest created_at first and remain in the table until they are deleted. A
    // negative limit means no upper bound in SQLite.
    final String _sql = "SELECT * FROM collection_outbox ORDER BY created_at ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionOutboxEntity>>() {
      @Override
      @NonNull
      public List<CollectionOutboxEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uuid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error");
          // The list is sized from the cursor's row count, so an empty queue yields an empty list.
          final List<CollectionOutboxEntity> _result = new ArrayList<CollectionOutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionOutboxEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpDocumentUuid;
            _tmpDocumentUuid = _cursor.getString(_cursorIndexOfDocumentUuid);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            // A NULL last_error stays null; the other columns are read without null checks.
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            _item = new CollectionOutboxEntity(_tmpId,_tmpDocumentUuid,_tmpType,_tmpPayloadJson,_tmpCreatedAt,_tmpAttempts,_tmpLastError);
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
  public Object countForDocument(final String documentUuid, final String type,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM collection_outbox WHERE document_uuid = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentUuid);
    _argIndex = 2;
    _statement.bindString(_argIndex, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row, so the zero in the else branch is only a fallback.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // The single result column is read by position because COUNT(*) has no column name to
            // look up.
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

  // An empty list is returned because every field is a string or number and is bound and read
  // directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
