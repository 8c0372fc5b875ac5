/*
 * Opens the SQLite file for assembly data through Room at schema version 2, holding four tables:
 * tasks, their items, pending scans and an outbox. RoomOpenHelper drives the delegate below. It
 * creates the tables and stamps the identity hash on a new file, drops them when a destructive
 * migration is chosen, and asks onValidateSchema to compare each table with its entity. The open
 * helper itself is built by whatever factory the configuration carries. The class also lists the
 * tables for change tracking, empties them on request and hands out a single lazily created DAO.
 */
package com.dorsarix.app.assembly.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens assembly.db with the task, item, pending-scan and outbox tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AssemblyDatabase_Impl extends AssemblyDatabase {
  // Written once under the lock in assemblyDao; volatile so that a thread reading it without
  // locking sees a fully built instance.
  private volatile AssemblyDao _assemblyDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 handed to the delegate is the schema version that the stored file's version is checked
    // against when deciding whether to create, upgrade or just open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Tasks are keyed by their text uuid; the counters, revision and cached_at are non-null
        // integers, while title may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `assembly_tasks` (`uuid` TEXT NOT NULL, `title` TEXT, `scanMode` TEXT NOT NULL, `status` TEXT NOT NULL, `itemsCount` INTEGER NOT NULL, `scannedTotal` INTEGER NOT NULL, `syncRevision` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Item ids are a plain INTEGER primary key without AUTOINCREMENT. Nothing in the schema
        // ties task_uuid to assembly_tasks, so an item row stays until a query removes it,
        // whatever happens to its task.
        db.execSQL("CREATE TABLE IF NOT EXISTS `assembly_items` (`id` INTEGER NOT NULL, `task_uuid` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, `barcode` TEXT NOT NULL, `sku` INTEGER, `name` TEXT, `target_quantity` INTEGER NOT NULL, `scanned_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `assembly_pending_scans` (`id` TEXT NOT NULL, `task_uuid` TEXT NOT NULL, `barcode` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out outbox ids that only grow and never reuse the id of
        // a deleted row, so ids keep insertion order even after rows are removed; lastError is the
        // only nullable column here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `assembly_outbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_uuid` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT)");
        // The hash stored here is the one RoomOpenHelper compares on every later open; a file that
        // holds another hash is treated as another schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id means INSERT OR REPLACE always overwrites the one hash row rather than
        // adding another.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a30240ee101556d73a2dd8e6db2006a0')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The tables are dropped first, and only then is every registered callback told about the
        // destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `assembly_tasks`");
        db.execSQL("DROP TABLE IF EXISTS `assembly_items`");
        db.execSQL("DROP TABLE IF EXISTS `assembly_pending_scans`");
        db.execSQL("DROP TABLE IF EXISTS `assembly_outbox`");
        // mCallbacks may be null when no callbacks were registered, hence the check before
        // iterating.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only for a newly created file, after createAllTables, so callbacks see the four
        // tables already in place and empty.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the invalidation tracker is set up before user callbacks run,
        // so a callback that queries or observes through this database finds both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before migration steps so that full-text sync triggers are removed while tables are
        // being altered.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table as found in the file must match its entity column for column, indices included.
        final HashMap<String, TableInfo.Column> _columnsAssemblyTasks = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, SQL type, not-null flag, position in the primary key (1 for the
        // only key column, 0 otherwise) and default value. For example, title is nullable, so its
        // flag is false.
        _columnsAssemblyTasks.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("scanMode", new TableInfo.Column("scanMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("itemsCount", new TableInfo.Column("itemsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("scannedTotal", new TableInfo.Column("scannedTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("syncRevision", new TableInfo.Column("syncRevision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyTasks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the table in the file must have no foreign keys either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssemblyTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssemblyTasks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssemblyTasks = new TableInfo("assembly_tasks", _columnsAssemblyTasks, _foreignKeysAssemblyTasks, _indicesAssemblyTasks);
        // TableInfo.read takes the columns, keys and indices from the file's own table. For
        // instance, a file whose assembly_tasks lacks syncRevision yields a TableInfo without that
        // column, so equals fails and the method returns at once with the Expected and Found text.
        final TableInfo _existingAssemblyTasks = TableInfo.read(db, "assembly_tasks");
        if (!_infoAssemblyTasks.equals(_existingAssemblyTasks)) {
          // Returning false stops the open with this message as the error text, and the tables
          // after this one are not checked.
          return new RoomOpenHelper.ValidationResult(false, "assembly_tasks(com.dorsarix.app.assembly.data.AssemblyTaskEntity).\n"
                  + " Expected:\n" + _infoAssemblyTasks + "\n"
                  + " Found:\n" + _existingAssemblyTasks);
        }
        // Items are checked the same way; sku and name are the only nullable columns, so only
        // their flags are false.
        final HashMap<String, TableInfo.Column> _columnsAssemblyItems = new HashMap<String, TableInfo.Column>(8);
        _columnsAssemblyItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("task_uuid", new TableInfo.Column("task_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("sku", new TableInfo.Column("sku", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("target_quantity", new TableInfo.Column("target_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyItems.put("scanned_quantity", new TableInfo.Column("scanned_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssemblyItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssemblyItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssemblyItems = new TableInfo("assembly_items", _columnsAssemblyItems, _foreignKeysAssemblyItems, _indicesAssemblyItems);
        final TableInfo _existingAssemblyItems = TableInfo.read(db, "assembly_items");
        if (!_infoAssemblyItems.equals(_existingAssemblyItems)) {
          return new RoomOpenHelper.ValidationResult(false, "assembly_items(com.dorsarix.app.assembly.data.AssemblyItemEntity).\n"
                  + " Expected:\n" + _infoAssemblyItems + "\n"
                  + " Found:\n" + _existingAssemblyItems);
        }
        final HashMap<String, TableInfo.Column> _columnsAssemblyPendingScans = new HashMap<String, TableInfo.Column>(5);
        _columnsAssemblyPendingScans.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyPendingScans.put("task_uuid", new TableInfo.Column("task_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyPendingScans.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyPendingScans.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyPendingScans.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssemblyPendingScans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssemblyPendingScans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssemblyPendingScans = new TableInfo("assembly_pending_scans", _columnsAssemblyPendingScans, _foreignKeysAssemblyPendingScans, _indicesAssemblyPendingScans);
        final TableInfo _existingAssemblyPendingScans = TableInfo.read(db, "assembly_pending_scans");
        if (!_infoAssemblyPendingScans.equals(_existingAssemblyPendingScans)) {
          return new RoomOpenHelper.ValidationResult(false, "assembly_pending_scans(com.dorsarix.app.assembly.data.AssemblyPendingScanEntity).\n"
                  + " Expected:\n" + _infoAssemblyPendingScans + "\n"
                  + " Found:\n" + _existingAssemblyPendingScans);
        }
        // Only type, nullability, key position and default are compared, so the AUTOINCREMENT on
        // the outbox id plays no part in this check.
        final HashMap<String, TableInfo.Column> _columnsAssemblyOutbox = new HashMap<String, TableInfo.Column>(6);
        _columnsAssemblyOutbox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyOutbox.put("task_uuid", new TableInfo.Column("task_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyOutbox.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyOutbox.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyOutbox.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssemblyOutbox.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssemblyOutbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssemblyOutbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssemblyOutbox = new TableInfo("assembly_outbox", _columnsAssemblyOutbox, _foreignKeysAssemblyOutbox, _indicesAssemblyOutbox);
        final TableInfo _existingAssemblyOutbox = TableInfo.read(db, "assembly_outbox");
        if (!_infoAssemblyOutbox.equals(_existingAssemblyOutbox)) {
          return new RoomOpenHelper.ValidationResult(false, "assembly_outbox(com.dorsarix.app.assembly.data.AssemblyOutboxEntity).\n"
                  + " Expected:\n" + _infoAssemblyOutbox + "\n"
                  + " Found:\n" + _existingAssemblyOutbox);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a30240ee101556d73a2dd8e6db2006a0", "dadc1cab9b9c6b44a82dfd3b225f66c7");
    // The file name and context come from the configuration, and the helper's callback is the
    // RoomOpenHelper above, so every create, upgrade and open of this file passes through the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory chooses the SQLite implementation; this method only supplies the
    // configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. The four names
    // listed are the tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "assembly_tasks","assembly_items","assembly_pending_scans","assembly_outbox");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming on the main thread is refused before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `assembly_tasks`");
      _db.execSQL("DELETE FROM `assembly_items`");
      _db.execSQL("DELETE FROM `assembly_pending_scans`");
      _db.execSQL("DELETE FROM `assembly_outbox`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block also runs after a failed delete: the transaction is rolled back, and the
      // checkpoint and VACUUM still run.
      super.endTransaction();
      // A FULL checkpoint first copies write-ahead log pages into the main file, so the VACUUM
      // that follows works on a file that already holds the deletions.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped while an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the one DAO is registered; its converter list is whatever AssemblyDao_Impl reports.
    _typeConvertersMap.put(AssemblyDao.class, AssemblyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both collections stay empty and
    // any version change depends on what the database configuration provides.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AssemblyDao assemblyDao() {
    // This is the fast path without locking. The lock is taken only while the DAO is unbuilt, and
    // the null check is repeated inside it so that two threads never both create one.
    if (_assemblyDao != null) {
      return _assemblyDao;
    } else {
      synchronized(this) {
        if(_assemblyDao == null) {
          _assemblyDao = new AssemblyDao_Impl(this);
        }
        return _assemblyDao;
      }
    }
  }
}
