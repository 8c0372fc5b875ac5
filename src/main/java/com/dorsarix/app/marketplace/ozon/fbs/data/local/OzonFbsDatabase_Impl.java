/*
 * Sets up the SQLite file for cached FBS postings and hands out one lazily built DAO over it.
 * RoomOpenHelper calls createAllTables when the file is new, compares the stored identity hash on
 * later opens, and after a migration checks the postings table against the sixteen expected
 * columns. onOpen stores the connection and prepares the invalidation tracker before the
 * registered callbacks run. The schema is at version 3 and declares no auto-migrations.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data.local;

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
 * Opens ozon_fbs.db with its one postings table, keyed by postingNumber.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OzonFbsDatabase_Impl extends OzonFbsDatabase {
  // volatile so the double-checked lock in postingDao publishes a fully built DAO to every thread.
  private volatile OzonFbsDao _ozonFbsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(3) is the schema version checked against the file's stored version; with no
    // auto-migrations listed below, moving from an older version depends on migrations supplied
    // when the database is built.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Flags such as canShip, requiresMarking and locallyShipped are stored as INTEGER, and
        // lists are stored as JSON text. The postingNumber text is the primary key, so inserting
        // the same posting twice collides on it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ozon_fbs_postings` (`postingNumber` TEXT NOT NULL, `orderNumber` TEXT NOT NULL, `status` TEXT NOT NULL, `statusLabel` TEXT NOT NULL, `canShip` INTEGER NOT NULL, `canPrintLabel` INTEGER NOT NULL, `productTitle` TEXT NOT NULL, `productsSummary` TEXT NOT NULL, `requiresMarking` INTEGER NOT NULL, `markingFilled` INTEGER NOT NULL, `markingTotal` INTEGER NOT NULL, `markingComplete` INTEGER NOT NULL, `scanBarcodesJson` TEXT NOT NULL, `productsJson` TEXT NOT NULL, `locallyShipped` INTEGER NOT NULL, `syncedAt` INTEGER NOT NULL, PRIMARY KEY(`postingNumber`))");
        // The hash stored here is the one RoomOpenHelper compares on every later open; a file that
        // holds another hash is treated as another schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af8bf6d14eebe588d791e21359570939')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the postings table is dropped, and then the callbacks are told a destructive
        // migration happened, so the cached postings are lost rather than carried over.
        db.execSQL("DROP TABLE IF EXISTS `ozon_fbs_postings`");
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
        // The connection is stored and the tracker prepared first, so the registered onOpen
        // callbacks can already run queries and observe changes.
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
        // Stale full-text sync triggers are cleared before migrating; this schema declares no FTS
        // tables.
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
        final HashMap<String, TableInfo.Column> _columnsOzonFbsPostings = new HashMap<String, TableInfo.Column>(16);
        // postingNumber has primary-key position 1, which makes it the single-column key. Every
        // other column has position 0 and not-null true, so an added nullable column would have to
        // say false here.
        _columnsOzonFbsPostings.put("postingNumber", new TableInfo.Column("postingNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("orderNumber", new TableInfo.Column("orderNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("statusLabel", new TableInfo.Column("statusLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("canShip", new TableInfo.Column("canShip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("canPrintLabel", new TableInfo.Column("canPrintLabel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("productTitle", new TableInfo.Column("productTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("productsSummary", new TableInfo.Column("productsSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("requiresMarking", new TableInfo.Column("requiresMarking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("markingFilled", new TableInfo.Column("markingFilled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("markingTotal", new TableInfo.Column("markingTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("markingComplete", new TableInfo.Column("markingComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("scanBarcodesJson", new TableInfo.Column("scanBarcodesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("productsJson", new TableInfo.Column("productsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("locallyShipped", new TableInfo.Column("locallyShipped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOzonFbsPostings.put("syncedAt", new TableInfo.Column("syncedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOzonFbsPostings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOzonFbsPostings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOzonFbsPostings = new TableInfo("ozon_fbs_postings", _columnsOzonFbsPostings, _foreignKeysOzonFbsPostings, _indicesOzonFbsPostings);
        final TableInfo _existingOzonFbsPostings = TableInfo.read(db, "ozon_fbs_postings");
        // A mismatch in any column's type, nullability or key position fails validation, and the
        // message lists the expected and found table.
        if (!_infoOzonFbsPostings.equals(_existingOzonFbsPostings)) {
          return new RoomOpenHelper.ValidationResult(false, "ozon_fbs_postings(com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity).\n"
                  + " Expected:\n" + _infoOzonFbsPostings + "\n"
                  + " Found:\n" + _existingOzonFbsPostings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "af8bf6d14eebe588d791e21359570939", "5c49b5ba4d1dac293fba5320cd31fe0d");
    // The file name and the helper factory both come from the configuration passed in.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the postings table is watched, so observers learn of any write to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ozon_fbs_postings");
  }

  @Override
  public void clearAllTables() {
    // A blocking delete, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ozon_fbs_postings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint pushes the deletion into the main file, and VACUUM is skipped while an
      // outer transaction is still open because SQLite rejects it there.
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
    // The DAO needs no type converters, so the list registered for it is empty.
    _typeConvertersMap.put(OzonFbsDao.class, OzonFbsDao_Impl.getRequiredConverters());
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
  public OzonFbsDao postingDao() {
    // Fast path once the DAO exists. The second check inside the lock keeps concurrent first calls
    // from building two instances.
    if (_ozonFbsDao != null) {
      return _ozonFbsDao;
    } else {
      synchronized(this) {
        if(_ozonFbsDao == null) {
          _ozonFbsDao = new OzonFbsDao_Impl(this);
        }
        return _ozonFbsDao;
      }
    }
  }
}
