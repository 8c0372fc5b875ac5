/*
 * Builds the SQLite open helper at schema version 4: on a fresh file it creates the documents,
 * scans and outbox tables plus a room_master_table row, and on open RoomOpenHelper checks that
 * row's hash while onValidateSchema compares each table with the expected columns and indices.
 * onOpen stores the database handle and starts the invalidation tracker over the three tables
 * before user callbacks run. The three DAOs are created lazily, one per database object, under the
 * database's own lock, and clearAllTables empties all tables in one transaction.
 */
package com.dorsarix.app.collection.data;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens collection.db with the documents, scans and outbox tables. The documents table carries the
 * two indices its entity declares.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionDatabase_Impl extends CollectionDatabase {
  // Each DAO field starts null and is set once by its accessor; volatile lets the unlocked first
  // read see a fully built DAO.
  private volatile CollectionDocumentDao _collectionDocumentDao;

  private volatile CollectionScanDao _collectionScanDao;

  private volatile CollectionOutboxDao _collectionOutboxDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(4) gives the schema version; the two strings after the delegate are the hashes
    // RoomOpenHelper compares with room_master_table, the first being the value createAllTables
    // inserts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // uuid is the primary key and title the only nullable column; the other nine columns are
        // NOT NULL with no defaults, so every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `collection_documents` (`uuid` TEXT NOT NULL, `title` TEXT, `scan_mode` TEXT NOT NULL, `barcode_formats_json` TEXT NOT NULL, `scans_count` INTEGER NOT NULL, `sync_revision` INTEGER NOT NULL, `server_synced` INTEGER NOT NULL, `pending_upload` INTEGER NOT NULL, `is_own` INTEGER NOT NULL, `is_shared` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Both indices are single-column and non-unique; their names must stay as written, since
        // onValidateSchema expects exactly these.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_documents_scan_mode` ON `collection_documents` (`scan_mode`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_documents_updated_at` ON `collection_documents` (`updated_at`)");
        // document_uuid ties a scan to a document by value only: no foreign key or index is
        // declared, and validation expects none. lineNumber keeps its camel-case column name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `collection_scans` (`id` TEXT NOT NULL, `document_uuid` TEXT NOT NULL, `barcode` TEXT NOT NULL, `lineNumber` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `server_synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids above any used before, even after rows are
        // deleted; last_error is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `collection_outbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `document_uuid` TEXT NOT NULL, `type` TEXT NOT NULL, `payload_json` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `last_error` TEXT)");
        // The hash stored here is the one RoomOpenHelper compares on every later open; a file that
        // holds another hash is treated as another schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id of 42 with INSERT OR REPLACE keeps a single row, rewritten in place if
        // the table already had one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '140a1023095dddc54512810ab204f48d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The three tables have no foreign keys between them, so drop order does not matter;
        // callbacks hear of it only after all three are gone.
        db.execSQL("DROP TABLE IF EXISTS `collection_documents`");
        db.execSQL("DROP TABLE IF EXISTS `collection_scans`");
        db.execSQL("DROP TABLE IF EXISTS `collection_outbox`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Only notifies callbacks; RoomOpenHelper has run createAllTables on the new file before
        // this.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the tracker set up before any callback's onOpen, so callbacks
        // run against an opened, tracked database.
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
        // Removes Room's FTS content-sync triggers from the file before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty: this schema declares no FTS tables or views, so nothing is recreated after
      // migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table as found in the file must match its entity column for column, indices included.
        final HashMap<String, TableInfo.Column> _columnsCollectionDocuments = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are name, SQL type, not-null, primary-key position and default; uuid is
        // TEXT, NOT NULL and first (1) in the key, while title has position 0 and may be null.
        _columnsCollectionDocuments.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("scan_mode", new TableInfo.Column("scan_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("barcode_formats_json", new TableInfo.Column("barcode_formats_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("scans_count", new TableInfo.Column("scans_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("sync_revision", new TableInfo.Column("sync_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("server_synced", new TableInfo.Column("server_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("pending_upload", new TableInfo.Column("pending_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("is_own", new TableInfo.Column("is_own", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("is_shared", new TableInfo.Column("is_shared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionDocuments.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means validation requires the file's table to have no foreign keys at all.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionDocuments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionDocuments = new HashSet<TableInfo.Index>(2);
        // Index entries carry name, uniqueness, columns and sort order; renaming
        // index_collection_documents_scan_mode in createAllTables alone would make this check
        // fail.
        _indicesCollectionDocuments.add(new TableInfo.Index("index_collection_documents_scan_mode", false, Arrays.asList("scan_mode"), Arrays.asList("ASC")));
        _indicesCollectionDocuments.add(new TableInfo.Index("index_collection_documents_updated_at", false, Arrays.asList("updated_at"), Arrays.asList("ASC")));
        final TableInfo _infoCollectionDocuments = new TableInfo("collection_documents", _columnsCollectionDocuments, _foreignKeysCollectionDocuments, _indicesCollectionDocuments);
        final TableInfo _existingCollectionDocuments = TableInfo.read(db, "collection_documents");
        if (!_infoCollectionDocuments.equals(_existingCollectionDocuments)) {
          // The first table that differs ends validation with false and an Expected/Found message;
          // tables after it are not checked.
          return new RoomOpenHelper.ValidationResult(false, "collection_documents(com.dorsarix.app.collection.data.CollectionDocumentEntity).\n"
                  + " Expected:\n" + _infoCollectionDocuments + "\n"
                  + " Found:\n" + _existingCollectionDocuments);
        }
        final HashMap<String, TableInfo.Column> _columnsCollectionScans = new HashMap<String, TableInfo.Column>(6);
        _columnsCollectionScans.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionScans.put("document_uuid", new TableInfo.Column("document_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionScans.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionScans.put("lineNumber", new TableInfo.Column("lineNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionScans.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionScans.put("server_synced", new TableInfo.Column("server_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionScans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionScans = new HashSet<TableInfo.Index>(0);
        // No indices expected: an index added to collection_scans in the file, such as one on
        // document_uuid, would fail validation.
        final TableInfo _infoCollectionScans = new TableInfo("collection_scans", _columnsCollectionScans, _foreignKeysCollectionScans, _indicesCollectionScans);
        final TableInfo _existingCollectionScans = TableInfo.read(db, "collection_scans");
        if (!_infoCollectionScans.equals(_existingCollectionScans)) {
          return new RoomOpenHelper.ValidationResult(false, "collection_scans(com.dorsarix.app.collection.data.CollectionScanEntity).\n"
                  + " Expected:\n" + _infoCollectionScans + "\n"
                  + " Found:\n" + _existingCollectionScans);
        }
        final HashMap<String, TableInfo.Column> _columnsCollectionOutbox = new HashMap<String, TableInfo.Column>(7);
        // id is INTEGER at primary-key position 1, matching the AUTOINCREMENT column created
        // above.
        _columnsCollectionOutbox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionOutbox.put("document_uuid", new TableInfo.Column("document_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionOutbox.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionOutbox.put("payload_json", new TableInfo.Column("payload_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionOutbox.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectionOutbox.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // last_error is the one column expected nullable here, matching the schema in
        // createAllTables.
        _columnsCollectionOutbox.put("last_error", new TableInfo.Column("last_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionOutbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectionOutbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectionOutbox = new TableInfo("collection_outbox", _columnsCollectionOutbox, _foreignKeysCollectionOutbox, _indicesCollectionOutbox);
        final TableInfo _existingCollectionOutbox = TableInfo.read(db, "collection_outbox");
        if (!_infoCollectionOutbox.equals(_existingCollectionOutbox)) {
          return new RoomOpenHelper.ValidationResult(false, "collection_outbox(com.dorsarix.app.collection.data.CollectionOutboxEntity).\n"
                  + " Expected:\n" + _infoCollectionOutbox + "\n"
                  + " Found:\n" + _existingCollectionOutbox);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "140a1023095dddc54512810ab204f48d", "d95d5cd4c973f399dc359513822580a3");
    // config.name is passed straight through; SupportSQLiteOpenHelper treats a null name as an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in config chooses the SQLite implementation; this class supplies only the
    // configuration and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; the tracker
    // watches exactly the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "collection_documents","collection_scans","collection_outbox");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction: if one throws, endTransaction rolls back and none
      // of the tables is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `collection_documents`");
      _db.execSQL("DELETE FROM `collection_scans`");
      _db.execSQL("DELETE FROM `collection_outbox`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends; VACUUM is skipped when the caller still
      // holds an outer transaction, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CollectionDocumentDao.class, CollectionDocumentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CollectionScanDao.class, CollectionScanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CollectionOutboxDao.class, CollectionOutboxDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so this class adds no automatic
    // steps for a version change.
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
  public CollectionDocumentDao documentDao() {
    // Double-checked on the volatile field; the lock is the database object itself, shared with
    // the other two DAO accessors.
    if (_collectionDocumentDao != null) {
      return _collectionDocumentDao;
    } else {
      synchronized(this) {
        if(_collectionDocumentDao == null) {
          _collectionDocumentDao = new CollectionDocumentDao_Impl(this);
        }
        return _collectionDocumentDao;
      }
    }
  }

  @Override
  public CollectionScanDao scanDao() {
    // Same pattern: at most one CollectionScanDao_Impl per database instance.
    if (_collectionScanDao != null) {
      return _collectionScanDao;
    } else {
      synchronized(this) {
        if(_collectionScanDao == null) {
          _collectionScanDao = new CollectionScanDao_Impl(this);
        }
        return _collectionScanDao;
      }
    }
  }

  @Override
  public CollectionOutboxDao outboxDao() {
    // Same pattern for the outbox DAO, locking on this like the others.
    if (_collectionOutboxDao != null) {
      return _collectionOutboxDao;
    } else {
      synchronized(this) {
        if(_collectionOutboxDao == null) {
          _collectionOutboxDao = new CollectionOutboxDao_Impl(this);
        }
        return _collectionOutboxDao;
      }
    }
  }
}
