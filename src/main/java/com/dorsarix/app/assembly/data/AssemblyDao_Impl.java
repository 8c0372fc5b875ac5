/*
 * Room implementation of AssemblyDao that turns each DAO call into SQL run through CoroutinesRoom
 * and completed via the caller's continuation. The constructor builds insertion adapters for the
 * four entity types and reusable shared statements for the fixed deletes and updates. Writes run
 * inside a transaction that commits only if the statement succeeds. Reads bind arguments to a
 * pooled RoomSQLiteQuery, resolve column indexes by name and copy each row into an entity,
 * releasing the cursor and query in finally. replaceTaskItems and purgeTask instead run the
 * interface's default bodies inside withTransaction, so their several DAO calls commit together.
 */
package com.dorsarix.app.assembly.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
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
 * Data access for the four assembly tables: tasks, their items, pending scans and the outbox.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AssemblyDao_Impl implements AssemblyDao {
  // Database that every adapter and shared statement is bound to; also the source of the
  // transactions each write method opens.
  private final RoomDatabase __db;

  // Task writes use INSERT OR REPLACE, so a row that conflicts with an existing one replaces it
  // instead of failing the call.
  private final EntityInsertionAdapter<AssemblyTaskEntity> __insertionAdapterOfAssemblyTaskEntity;

  // Item writes also use INSERT OR REPLACE, which is what lets upsertItems overwrite items already
  // stored.
  private final EntityInsertionAdapter<AssemblyItemEntity> __insertionAdapterOfAssemblyItemEntity;

  // Pending scans use INSERT OR ABORT: a conflicting insert throws, and the surrounding
  // transaction is rolled back.
  private final EntityInsertionAdapter<AssemblyPendingScanEntity> __insertionAdapterOfAssemblyPendingScanEntity;

  // Outbox rows use INSERT OR ABORT together with nullif on the id, so new rows can be added with
  // id 0.
  private final EntityInsertionAdapter<AssemblyOutboxEntity> __insertionAdapterOfAssemblyOutboxEntity;

  // Each SharedSQLiteStatement holds one compiled statement that a method acquires, binds and
  // releases on every call instead of recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOutbox;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOutboxForTask;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingScansForTask;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItemsForTask;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTask;

  // Two placeholders, bound in order: the new quantity first, then the item id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateItemScannedQuantity;

  // Takes only the task uuid; the zero is fixed in the SQL.
  private final SharedSQLiteStatement __preparedStmtOfResetItemQuantities;

  public AssemblyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssemblyTaskEntity = new EntityInsertionAdapter<AssemblyTaskEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `assembly_tasks` (`uuid`,`title`,`scanMode`,`status`,`itemsCount`,`scannedTotal`,`syncRevision`,`cached_at`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AssemblyTaskEntity entity) {
        // uuid, scanMode and status are bound with bindString without a null check, so these
        // getters are expected to return non-null values; title is the only nullable text column
        // here.
        statement.bindString(1, entity.getUuid());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindString(3, entity.getScanMode());
        statement.bindString(4, entity.getStatus());
        statement.bindLong(5, entity.getItemsCount());
        statement.bindLong(6, entity.getScannedTotal());
        statement.bindLong(7, entity.getSyncRevision());
        // updatedAt is stored in the cached_at column, and the reads map cached_at back into
        // updatedAt, so the field and column names differ on purpose.
        statement.bindLong(8, entity.getUpdatedAt());
      }
    };
    this.__insertionAdapterOfAssemblyItemEntity = new EntityInsertionAdapter<AssemblyItemEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `assembly_items` (`id`,`task_uuid`,`sort_order`,`barcode`,`sku`,`name`,`target_quantity`,`scanned_quantity`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AssemblyItemEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTaskUuid());
        // position is written to sort_order, the column listItems orders by.
        statement.bindLong(3, entity.getPosition());
        statement.bindString(4, entity.getBarcode());
        if (entity.getSku() == null) {
          statement.bindNull(5);
        } else {
          // sku is a boxed Long, so null is written as SQL NULL rather than as a number.
          statement.bindLong(5, entity.getSku());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getTargetQuantity());
        statement.bindLong(8, entity.getScannedQuantity());
      }
    };
    this.__insertionAdapterOfAssemblyPendingScanEntity = new EntityInsertionAdapter<AssemblyPendingScanEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `assembly_pending_scans` (`id`,`task_uuid`,`barcode`,`created_at`,`synced`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AssemblyPendingScanEntity entity) {
        // The client scan id fills the id column, so the scan's key comes from the client rather
        // than from the database.
        statement.bindString(1, entity.getClientScanId());
        statement.bindString(2, entity.getTaskUuid());
        statement.bindString(3, entity.getBarcode());
        statement.bindLong(4, entity.getScannedAt());
        // The boolean is stored as 1 or 0, which matches the synced = 0 filters in the scan
        // queries and the nonzero test when reading.
        final int _tmp = entity.getSynced() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfAssemblyOutboxEntity = new EntityInsertionAdapter<AssemblyOutboxEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and leaves any other id as given; for example id
        // 0 is inserted as NULL, while id 7 is inserted as 7.
        return "INSERT OR ABORT INTO `assembly_outbox` (`id`,`task_uuid`,`payloadJson`,`created_at`,`attempts`,`lastError`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AssemblyOutboxEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTaskUuid());
        statement.bindString(3, entity.getPayloadJson());
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getAttempts());
        if (entity.getLastError() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLastError());
        }
      }
    };
    this.__preparedStmtOfDeleteOutbox = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM assembly_outbox WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOutboxForTask = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM assembly_outbox WHERE task_uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingScansForTask = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM assembly_pending_scans WHERE task_uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItemsForTask = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM assembly_items WHERE task_uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTask = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM assembly_tasks WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateItemScannedQuantity = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE assembly_items SET scanned_quantity = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetItemQuantities = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets every item of the task to zero whatever its current value; the task row itself and
        // its scans are not touched.
        final String _query = "UPDATE assembly_items SET scanned_quantity = 0 WHERE task_uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsertTasks(final List<AssemblyTaskEntity> tasks,
      final Continuation<? super Unit> $completion) {
    // The whole list is written in one transaction, so a failure leaves none of it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes once per element; an empty list inserts nothing and
          // still commits.
          __insertionAdapterOfAssemblyTaskEntity.insert(tasks);
          // Marked successful only after the insert returns; if the insert throws, endTransaction
          // in finally rolls the transaction back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same path as upsertTasks for one row, replacing a conflicting task.
  @Override
  public Object upsertTask(final AssemblyTaskEntity task,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAssemblyTaskEntity.insert(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertItems(final List<AssemblyItemEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAssemblyItemEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Because of OR ABORT, a duplicate scan makes this call throw to the caller; nothing here
  // catches the exception.
  @Override
  public Object insertPendingScan(final AssemblyPendingScanEntity scan,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAssemblyPendingScanEntity.insert(scan);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Insert of one outbox row; an id of 0 reaches the database as NULL through the nullif in the
  // adapter's SQL.
  @Override
  public Object insertOutbox(final AssemblyOutboxEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAssemblyOutboxEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceTaskItems(final String taskUuid, final List<AssemblyItemEntity> items,
      final Continuation<? super Unit> $completion) {
    // The interface body runs inside one Room transaction; the DAO calls it makes join that
    // transaction instead of opening their own.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AssemblyDao.DefaultImpls.replaceTaskItems(AssemblyDao_Impl.this, taskUuid, items, __cont), $completion);
  }

  // Whatever DAO calls the interface body for purging makes share one transaction, so they all
  // commit or all roll back together.
  @Override
  public Object purgeTask(final String uuid, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AssemblyDao.DefaultImpls.purgeTask(AssemblyDao_Impl.this, uuid, __cont), $completion);
  }

  @Override
  public Object deleteOutbox(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the transaction and released in the outer finally, so the shared
        // statement goes back to its owner even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutbox.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded; an id with no row is a silent no-op.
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

  // Removes every outbox row for the task in one statement; zero matches is not an error.
  @Override
  public Object deleteOutboxForTask(final String taskUuid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutboxForTask.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, taskUuid);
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
          __preparedStmtOfDeleteOutboxForTask.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes both synced and unsynced scans of the task, since the SQL has no synced filter.
  @Override
  public Object deletePendingScansForTask(final String taskUuid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingScansForTask.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, taskUuid);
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
          __preparedStmtOfDeletePendingScansForTask.release(_stmt);
        }
      }
    }, $completion);
  }

  // Leaves the task row in place; only its items are removed.
  @Override
  public Object deleteItemsForTask(final String taskUuid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsForTask.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, taskUuid);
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
          __preparedStmtOfDeleteItemsForTask.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes only the task row; items, scans and outbox rows that carry this uuid stay until their
  // own delete methods run.
  @Override
  public Object deleteTask(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTask.acquire();
        int _argIndex = 1;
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
          __preparedStmtOfDeleteTask.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateItemScannedQuantity(final long itemId, final int qty,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItemScannedQuantity.acquire();
        int _argIndex = 1;
        // Index 1 belongs to the SET value and index 2 to the WHERE id; for example qty 3 and
        // itemId 42 run as SET scanned_quantity = 3 WHERE id = 42.
        _stmt.bindLong(_argIndex, qty);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, itemId);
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
          __preparedStmtOfUpdateItemScannedQuantity.release(_stmt);
        }
      }
    }, $completion);
  }

  // Shares the acquire, transaction and release pattern of the delete methods.
  @Override
  public Object resetItemQuantities(final String taskUuid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetItemQuantities.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, taskUuid);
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
          __preparedStmtOfResetItemQuantities.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object listTasks(final Continuation<? super List<AssemblyTaskEntity>> $completion) {
    // Newest first by cached_at, the column that holds updatedAt.
    final String _sql = "SELECT * FROM assembly_tasks ORDER BY cached_at DESC";
    // A pooled query with zero arguments; it must be released, which the finally at the end of
    // call() does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read that runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AssemblyTaskEntity>>() {
      @Override
      @NonNull
      public List<AssemblyTaskEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name before the loop, and an exception is thrown
          // if a column is missing from the result.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfScanMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanMode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfItemsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsCount");
          final int _cursorIndexOfScannedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedTotal");
          final int _cursorIndexOfSyncRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRevision");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
          // Sized to the cursor's row count, so the list is not regrown while filling.
          final List<AssemblyTaskEntity> _result = new ArrayList<AssemblyTaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AssemblyTaskEntity _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpTitle;
            // isNull is checked first so a NULL title becomes null; the other columns are read
            // directly.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpScanMode;
            _tmpScanMode = _cursor.getString(_cursorIndexOfScanMode);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpItemsCount;
            _tmpItemsCount = _cursor.getInt(_cursorIndexOfItemsCount);
            final int _tmpScannedTotal;
            _tmpScannedTotal = _cursor.getInt(_cursorIndexOfScannedTotal);
            final long _tmpSyncRevision;
            _tmpSyncRevision = _cursor.getLong(_cursorIndexOfSyncRevision);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new AssemblyTaskEntity(_tmpUuid,_tmpTitle,_tmpScanMode,_tmpStatus,_tmpItemsCount,_tmpScannedTotal,_tmpSyncRevision,_tmpUpdatedAt);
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
  public Object getTask(final String uuid,
      final Continuation<? super AssemblyTaskEntity> $completion) {
    // LIMIT 1 stops the query after the first matching row.
    final String _sql = "SELECT * FROM assembly_tasks WHERE uuid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are bound before execute, so the query is ready when the callable runs on Room's
    // executor.
    _statement.bindString(_argIndex, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AssemblyTaskEntity>() {
      @Override
      @NonNull
      public AssemblyTaskEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfScanMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scanMode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfItemsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsCount");
          final int _cursorIndexOfScannedTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedTotal");
          final int _cursorIndexOfSyncRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRevision");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
          final AssemblyTaskEntity _result;
          // With no matching row, moveToFirst is false and the method returns null.
          if (_cursor.moveToFirst()) {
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
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpItemsCount;
            _tmpItemsCount = _cursor.getInt(_cursorIndexOfItemsCount);
            final int _tmpScannedTotal;
            _tmpScannedTotal = _cursor.getInt(_cursorIndexOfScannedTotal);
            final long _tmpSyncRevision;
            _tmpSyncRevision = _cursor.getLong(_cursorIndexOfSyncRevision);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new AssemblyTaskEntity(_tmpUuid,_tmpTitle,_tmpScanMode,_tmpStatus,_tmpItemsCount,_tmpScannedTotal,_tmpSyncRevision,_tmpUpdatedAt);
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
  public Object listItems(final String taskUuid,
      final Continuation<? super List<AssemblyItemEntity>> $completion) {
    // Ascending sort_order returns items in their stored position order.
    final String _sql = "SELECT * FROM assembly_items WHERE task_uuid = ? ORDER BY sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskUuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AssemblyItemEntity>>() {
      @Override
      @NonNull
      public List<AssemblyItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTaskUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "task_uuid");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "target_quantity");
          final int _cursorIndexOfScannedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "scanned_quantity");
          final List<AssemblyItemEntity> _result = new ArrayList<AssemblyItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AssemblyItemEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTaskUuid;
            _tmpTaskUuid = _cursor.getString(_cursorIndexOfTaskUuid);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            final Long _tmpSku;
            // NULL is tested before getLong so a missing sku stays null instead of being read as a
            // number.
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getLong(_cursorIndexOfSku);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpTargetQuantity;
            _tmpTargetQuantity = _cursor.getInt(_cursorIndexOfTargetQuantity);
            final int _tmpScannedQuantity;
            _tmpScannedQuantity = _cursor.getInt(_cursorIndexOfScannedQuantity);
            _item = new AssemblyItemEntity(_tmpId,_tmpTaskUuid,_tmpPosition,_tmpBarcode,_tmpSku,_tmpName,_tmpTargetQuantity,_tmpScannedQuantity);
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
  public Object unsyncedScans(final String taskUuid,
      final Continuation<? super List<AssemblyPendingScanEntity>> $completion) {
    // Only scans whose synced value is 0 for this task, oldest created_at first, so they come back
    // in scan order.
    final String _sql = "SELECT * FROM assembly_pending_scans WHERE synced = 0 AND task_uuid = ? ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskUuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AssemblyPendingScanEntity>>() {
      @Override
      @NonNull
      public List<AssemblyPendingScanEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The id column maps to clientScanId and created_at to scannedAt.
          final int _cursorIndexOfClientScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTaskUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "task_uuid");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfScannedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<AssemblyPendingScanEntity> _result = new ArrayList<AssemblyPendingScanEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AssemblyPendingScanEntity _item;
            final String _tmpClientScanId;
            _tmpClientScanId = _cursor.getString(_cursorIndexOfClientScanId);
            final String _tmpTaskUuid;
            _tmpTaskUuid = _cursor.getString(_cursorIndexOfTaskUuid);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            final long _tmpScannedAt;
            _tmpScannedAt = _cursor.getLong(_cursorIndexOfScannedAt);
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            // Any nonzero stored value counts as synced.
            _tmpSynced = _tmp != 0;
            _item = new AssemblyPendingScanEntity(_tmpClientScanId,_tmpTaskUuid,_tmpBarcode,_tmpScannedAt,_tmpSynced);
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
  public Object unsyncedScanCount(final String taskUuid,
      final Continuation<? super Integer> $completion) {
    // COUNT(*) always returns one row; the 0 branch only applies if the cursor comes back empty.
    final String _sql = "SELECT COUNT(*) FROM assembly_pending_scans WHERE synced = 0 AND task_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskUuid);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object taskUuidsWithUnsyncedScans(final Continuation<? super List<String>> $completion) {
    // DISTINCT lists each task once, however many unsynced scans it has.
    final String _sql = "SELECT DISTINCT task_uuid FROM assembly_pending_scans WHERE synced = 0";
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
  public Object markScansSynced(final List<String> ids,
      final Continuation<? super Unit> $completion) {
    // One placeholder per id, so the statement is built and compiled on each call.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE assembly_pending_scans SET synced = 1 WHERE id IN (");
        // The list size sets the placeholder count; for example three ids give IN (?,?,?).
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database on each call rather than taken from a shared
        // statement, because the SQL text changes with the number of ids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order starting at index 1, matching the placeholders left to
        // right.
        for (String _item : ids) {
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
  public Object peekOutbox(final Continuation<? super List<AssemblyOutboxEntity>> $completion) {
    // All outbox rows, oldest first; reading does not remove them, and rows leave the outbox only
    // through the delete methods.
    final String _sql = "SELECT * FROM assembly_outbox ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AssemblyOutboxEntity>>() {
      @Override
      @NonNull
      public List<AssemblyOutboxEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // attempts and lastError are read back as stored.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTaskUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "task_uuid");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payloadJson");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
          final List<AssemblyOutboxEntity> _result = new ArrayList<AssemblyOutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AssemblyOutboxEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTaskUuid;
            _tmpTaskUuid = _cursor.getString(_cursorIndexOfTaskUuid);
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
            _item = new AssemblyOutboxEntity(_tmpId,_tmpTaskUuid,_tmpPayloadJson,_tmpCreatedAt,_tmpAttempts,_tmpLastError);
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
  public Object outboxCount(final Continuation<? super Integer> $completion) {
    // Counts rows across all tasks; outboxCountForTask narrows this to one task.
    final String _sql = "SELECT COUNT(*) FROM assembly_outbox";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Per-task count; returns 0 when the task has no outbox rows.
  @Override
  public Object outboxCountForTask(final String taskUuid,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM assembly_outbox WHERE task_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskUuid);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed: the boolean, nullable sku and nullable text columns are handled
  // inline in the bind and read code.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
