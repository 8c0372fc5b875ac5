/*
 * Sets up the SQLite file for the assembly session and outbox tables and hands out one lazily
 * built DAO over it. On first creation RoomOpenHelper calls createAllTables, which builds both
 * tables and stores the identity hash. Later opens compare that hash, and when a migration has
 * run, onValidateSchema checks each table against the expected columns. onOpen stores the live
 * connection and prepares the invalidation tracker before the registered callbacks run. The schema
 * is at version 1 and declares no auto-migrations and no auto-migration specs.
 */
package com.dorsarix.app.marketplace.ozon.data.local;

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
 * Opens ozon_assembly.db with the session and outbox tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OzonAssemblyDatabase_Impl extends OzonAssemblyDatabase {
  // volatile so the double-checked lock in assemblyDao never hands another thread a partly built
  // DAO.
  private volatile OzonAssemblyDao _ozonAssemblyDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is the schema version RoomOpenHelper compares with the file's stored version to
    // decide whether to create, migrate or simply open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ozon_assembly_session` (`supplyOrderId` INTEGER NOT NULL, `detailJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`supplyOrderId`))");
        // AUTOINCREMENT keeps deleted ids from being reused, which is what lets the DAO treat
        // ascending id as insertion order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ozon_assembly_outbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `supplyOrderId` INTEGER NOT NULL, `type` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT)");
        // The hash stored here is the one RoomOpenHelper compares on every later open; a file that
        // holds another hash is treated as another schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5abbbf3b226fb645568cad8a81903ab2')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ozon_assembly_session`");
        db.execSQL("DROP TABLE IF EXISTS `ozon_assembly_outbox`");
        // The callback list is read into a local and null-checked, because it may be absent when
        // no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and the invalidation tracker prepared before the registered
        // callbacks run, so those callbacks already see a working database.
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
        // Stale full-text sync triggers are cleared before any migration; this schema declares no
        // FTS tables.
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
        final HashMap<String, TableInfo.Column> _columnsOzonAssemblySession = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, SQL type, not-null and primary-key position. Position 1
        // marks supplyOrderId as the single-column key, and 0 means the column is not part of the
        // key.
        _columnsOzonAssemblySession.put("supplyOrderId", new TableInfo.Column("supplyOrderId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblySession.put("detailJson", new TableInfo.Column("detailJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblySession.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOzonAssemblySession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOzonAssemblySession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOzonAssemblySession = new TableInfo("ozon_assembly_session", _columnsOzonAssemblySession, _foreignKeysOzonAssemblySession, _indicesOzonAssemblySession);
        final TableInfo _existingOzonAssemblySession = TableInfo.read(db, "ozon_assembly_session");
        // A mismatch returns a failed result whose message lists the expected and found table, and
        // the open helper reports that as an error instead of using the file.
        if (!_infoOzonAssemblySession.equals(_existingOzonAssemblySession)) {
          return new RoomOpenHelper.ValidationResult(false, "ozon_assembly_session(com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblySessionEntity).\n"
                  + " Expected:\n" + _infoOzonAssemblySession + "\n"
                  + " Found:\n" + _existingOzonAssemblySession);
        }
        final HashMap<String, TableInfo.Column> _columnsOzonAssemblyOutbox = new HashMap<String, TableInfo.Column>(7);
        _columnsOzonAssemblyOutbox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblyOutbox.put("supplyOrderId", new TableInfo.Column("supplyOrderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblyOutbox.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblyOutbox.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblyOutbox.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonAssemblyOutbox.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lastError is the one column declared nullable (false), matching the TEXT column without
        // NOT NULL in the CREATE statement.
        _columnsOzonAssemblyOutbox.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOzonAssemblyOutbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOzonAssemblyOutbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOzonAssemblyOutbox = new TableInfo("ozon_assembly_outbox", _columnsOzonAssemblyOutbox, _foreignKeysOzonAssemblyOutbox, _indicesOzonAssemblyOutbox);
        final TableInfo _existingOzonAssemblyOutbox = TableInfo.read(db, "ozon_assembly_outbox");
        if (!_infoOzonAssemblyOutbox.equals(_existingOzonAssemblyOutbox)) {
          return new RoomOpenHelper.ValidationResult(false, "ozon_assembly_outbox(com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyOutboxEntity).\n"
                  + " Expected:\n" + _infoOzonAssemblyOutbox + "\n"
                  + " Found:\n" + _existingOzonAssemblyOutbox);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5abbbf3b226fb645568cad8a81903ab2", "eafd01b2b0f97ee9fcdb00f9ca76a1b7");
    // The file name comes from the configuration, and the open helper is built by whichever
    // SupportSQLiteOpenHelper factory that configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are registered, so observers of either one are told when a write changes it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ozon_assembly_session","ozon_assembly_outbox");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so a call on the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ozon_assembly_session`");
      _db.execSQL("DELETE FROM `ozon_assembly_outbox`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After commit, a full WAL checkpoint writes the changes into the main file. VACUUM then
      // runs only when no outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation needs, which is an empty
    // list here.
    _typeConvertersMap.put(OzonAssemblyDao.class, OzonAssemblyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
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
  public OzonAssemblyDao assemblyDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two racing threads from each building one.
    if (_ozonAssemblyDao != null) {
      return _ozonAssemblyDao;
    } else {
      synchronized(this) {
        if(_ozonAssemblyDao == null) {
          _ozonAssemblyDao = new OzonAssemblyDao_Impl(this);
        }
        return _ozonAssemblyDao;
      }
    }
  }
}
