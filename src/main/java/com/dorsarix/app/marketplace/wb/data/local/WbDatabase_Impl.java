/*
 * Builds the Room database over wb_orders, wb_supplies and wb_outbox. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates the tables and the identity row on a new file, drops the
 * tables for a destructive migration, and on open records the database and starts invalidation
 * tracking. When the schema is checked, the delegate compares each table's live shape with the
 * shape expected here. The same class empties all tables on request, reports no type converters or
 * auto migrations of its own beyond what each DAO needs, and hands out one DAO instance of each
 * kind.
 */
package com.dorsarix.app.marketplace.wb.data.local;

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
 * Opens wb_marketplace.db with the orders, supplies and outbox tables. Each DAO is created on first
 * use and then shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WbDatabase_Impl extends WbDatabase {
  // Volatile so a DAO built under the lock in orderDao is fully visible to threads that read it
  // without the lock. The two fields below work the same way.
  private volatile WbOrderDao _wbOrderDao;

  private volatile WbSupplyDao _wbSupplyDao;

  private volatile WbOutboxDao _wbOutboxDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 is the schema version this delegate describes. Opening a file at another version goes
    // through migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id has no AUTOINCREMENT, so rows keep the ids the caller supplies. supplyId is the only
        // nullable column, and the flag columns are stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wb_orders` (`id` INTEGER NOT NULL, `article` TEXT NOT NULL, `productTitle` TEXT NOT NULL, `photoUrl` TEXT NOT NULL, `colorCode` TEXT NOT NULL, `productSize` TEXT NOT NULL, `nmId` INTEGER NOT NULL, `chrtId` INTEGER NOT NULL, `orderUid` TEXT NOT NULL, `supplierStatus` TEXT NOT NULL, `requiredMetaJson` TEXT NOT NULL, `optionalMetaJson` TEXT NOT NULL, `supplyId` TEXT, `isB2B` INTEGER NOT NULL, `sgtinAttached` INTEGER NOT NULL, `scannedMarkingRaw` TEXT NOT NULL, `markingMetaStatus` TEXT NOT NULL, `markingValidationDetail` TEXT NOT NULL, `stickerNumber` TEXT NOT NULL, `stickerBarcode` TEXT NOT NULL, `locallyAssembled` INTEGER NOT NULL, `syncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is TEXT, so supply keys are strings rather than rowids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wb_supplies` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `done` INTEGER NOT NULL, `syncedAt` INTEGER NOT NULL, `ordersCount` INTEGER NOT NULL, `assembledCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. orderId, supplyId and
        // lastError are the nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wb_outbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `orderId` INTEGER, `supplyId` TEXT, `payloadJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT)");
        // The hash stored here is the one RoomOpenHelper compares on every later open; a file that
        // holds another hash is treated as another schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 means INSERT OR REPLACE keeps a single row, which holds the same hash
        // that is passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ed68282409bbdf161c0c65c3dcd54c7')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each table is dropped with IF EXISTS, so a partly created file does not make this step
        // fail.
        db.execSQL("DROP TABLE IF EXISTS `wb_orders`");
        db.execSQL("DROP TABLE IF EXISTS `wb_supplies`");
        db.execSQL("DROP TABLE IF EXISTS `wb_outbox`");
        // mCallbacks is null when the builder registered no callbacks, and then nothing is
        // notified.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks run after the drops, so at that point they see a database without the
            // three tables.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks can rely on the tables existing.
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
        // mDatabase is set and the tracker is initialised before the user callbacks run, so any
        // query a callback makes goes through a ready database.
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
        // Any FTS sync triggers are removed before migration steps run. None of the three tables
        // here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Has nothing to restore, since the pre-migrate step recreates nothing.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table as found in the file must match its entity column for column, indices included.
        final HashMap<String, TableInfo.Column> _columnsWbOrders = new HashMap<String, TableInfo.Column>(22);
        // The arguments are name, type, NOT NULL, primary key position, default value and origin.
        // For id, true means NOT NULL, 1 means it is the first and only key column, and null means
        // there is no default.
        _columnsWbOrders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("article", new TableInfo.Column("article", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("productTitle", new TableInfo.Column("productTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("colorCode", new TableInfo.Column("colorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("productSize", new TableInfo.Column("productSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("nmId", new TableInfo.Column("nmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("chrtId", new TableInfo.Column("chrtId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("orderUid", new TableInfo.Column("orderUid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("supplierStatus", new TableInfo.Column("supplierStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("requiredMetaJson", new TableInfo.Column("requiredMetaJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("optionalMetaJson", new TableInfo.Column("optionalMetaJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Must stay false to match the nullable supplyId column in the CREATE statement above.
        _columnsWbOrders.put("supplyId", new TableInfo.Column("supplyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("isB2B", new TableInfo.Column("isB2B", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("sgtinAttached", new TableInfo.Column("sgtinAttached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("scannedMarkingRaw", new TableInfo.Column("scannedMarkingRaw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("markingMetaStatus", new TableInfo.Column("markingMetaStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("markingValidationDetail", new TableInfo.Column("markingValidationDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("stickerNumber", new TableInfo.Column("stickerNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("stickerBarcode", new TableInfo.Column("stickerBarcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("locallyAssembled", new TableInfo.Column("locallyAssembled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOrders.put("syncedAt", new TableInfo.Column("syncedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so an index or foreign key added to the entity would have to appear
        // here too, or the check would fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWbOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWbOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWbOrders = new TableInfo("wb_orders", _columnsWbOrders, _foreignKeysWbOrders, _indicesWbOrders);
        // TableInfo.read builds the table's shape from the open file so it can be compared with
        // the expected one.
        final TableInfo _existingWbOrders = TableInfo.read(db, "wb_orders");
        // The check stops at the first table that differs, so the message names only that table,
        // showing the expected shape next to the one found.
        if (!_infoWbOrders.equals(_existingWbOrders)) {
          return new RoomOpenHelper.ValidationResult(false, "wb_orders(com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity).\n"
                  + " Expected:\n" + _infoWbOrders + "\n"
                  + " Found:\n" + _existingWbOrders);
        }
        // The capacity 6 equals the number of columns put in below.
        final HashMap<String, TableInfo.Column> _columnsWbSupplies = new HashMap<String, TableInfo.Column>(6);
        _columnsWbSupplies.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbSupplies.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbSupplies.put("done", new TableInfo.Column("done", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbSupplies.put("syncedAt", new TableInfo.Column("syncedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbSupplies.put("ordersCount", new TableInfo.Column("ordersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbSupplies.put("assembledCount", new TableInfo.Column("assembledCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWbSupplies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWbSupplies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWbSupplies = new TableInfo("wb_supplies", _columnsWbSupplies, _foreignKeysWbSupplies, _indicesWbSupplies);
        final TableInfo _existingWbSupplies = TableInfo.read(db, "wb_supplies");
        // A supplies table that differs is reported only after wb_orders has matched.
        if (!_infoWbSupplies.equals(_existingWbSupplies)) {
          return new RoomOpenHelper.ValidationResult(false, "wb_supplies(com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity).\n"
                  + " Expected:\n" + _infoWbSupplies + "\n"
                  + " Found:\n" + _existingWbSupplies);
        }
        final HashMap<String, TableInfo.Column> _columnsWbOutbox = new HashMap<String, TableInfo.Column>(8);
        _columnsWbOutbox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOutbox.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // orderId and supplyId are false here because an outbox row may refer to an order, a
        // supply or neither.
        _columnsWbOutbox.put("orderId", new TableInfo.Column("orderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOutbox.put("supplyId", new TableInfo.Column("supplyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOutbox.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOutbox.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOutbox.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWbOutbox.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWbOutbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWbOutbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWbOutbox = new TableInfo("wb_outbox", _columnsWbOutbox, _foreignKeysWbOutbox, _indicesWbOutbox);
        final TableInfo _existingWbOutbox = TableInfo.read(db, "wb_outbox");
        // This is the last check, so a mismatch here means the other two tables already matched.
        if (!_infoWbOutbox.equals(_existingWbOutbox)) {
          return new RoomOpenHelper.ValidationResult(false, "wb_outbox(com.dorsarix.app.marketplace.wb.data.local.WbOutboxEntity).\n"
                  + " Expected:\n" + _infoWbOutbox + "\n"
                  + " Found:\n" + _existingWbOutbox);
        }
        // All three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6ed68282409bbdf161c0c65c3dcd54c7", "acd61b71a2f940f5d5016ce04f420211");
    // The file name comes from the configuration, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in the configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the three
    // tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wb_orders","wb_supplies","wb_outbox");
  }

  @Override
  public void clearAllTables() {
    // Calling this from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or none are. The
      // order does not matter because no foreign keys exist.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wb_orders`");
      _db.execSQL("DELETE FROM `wb_supplies`");
      _db.execSQL("DELETE FROM `wb_outbox`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even after a failed delete, and rolls back if
      // setTransactionSuccessful was not reached.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WbOrderDao.class, WbOrderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WbSupplyDao.class, WbSupplyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WbOutboxDao.class, WbOutboxDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty, so any version change relies on migrations given to the builder or on a destructive
    // rebuild.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public WbOrderDao orderDao() {
    // The unlocked read skips the lock once the DAO exists.
    if (_wbOrderDao != null) {
      return _wbOrderDao;
    } else {
      synchronized(this) {
        // The check is repeated inside the lock so that two threads arriving together still build
        // only one instance.
        if(_wbOrderDao == null) {
          _wbOrderDao = new WbOrderDao_Impl(this);
        }
        return _wbOrderDao;
      }
    }
  }

  @Override
  public WbSupplyDao supplyDao() {
    // Uses the same double-checked pattern as orderDao.
    if (_wbSupplyDao != null) {
      return _wbSupplyDao;
    } else {
      synchronized(this) {
        if(_wbSupplyDao == null) {
          _wbSupplyDao = new WbSupplyDao_Impl(this);
        }
        return _wbSupplyDao;
      }
    }
  }

  @Override
  public WbOutboxDao outboxDao() {
    // Uses the same double-checked pattern as orderDao.
    if (_wbOutboxDao != null) {
      return _wbOutboxDao;
    } else {
      synchronized(this) {
        if(_wbOutboxDao == null) {
          _wbOutboxDao = new WbOutboxDao_Impl(this);
        }
        return _wbOutboxDao;
      }
    }
  }
}
