/*
 * Implements the Room database declared by BeatBoxDataBase for seven tables. Room asks
 * createOpenHelper for a SQLite helper whose delegate creates every table on a fresh file, drops
 * them on a destructive migration, and checks on open that each existing table has the expected
 * columns. It also wires the invalidation tracker once a connection opens.
 * createInvalidationTracker lists the same seven tables so that writes through any DAO can notify
 * observers. The DAO getters build each DAO lazily, once per database object, and clearAllTables
 * empties every table in one transaction.
 */
package com.solvafen.beatbox.datasource.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BeatBoxDataBase_Impl extends BeatBoxDataBase {
  /**
   * Each DAO field is volatile so that a thread reading it outside the lock sees a fully built
   * DAO. It stays null until its getter first runs.
   */
  private volatile BeatDao _beatDao;

  private volatile BeatGroupDao _loopDao;

  private volatile DrumPackageDao _drumPackageDao;

  private volatile DeviceFileDao _deviceFileDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table here is backed by a shadow table and no view depends on a table, so both maps stay
    // empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE names below exactly, because a table left out here
    // would not notify observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "beat_type_groups_table","beat_categories_table","beats_table","loops_table","loop_groups_table","device_files_table","drum_packages_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 10 given to the delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to decide whether to create, migrate or simply open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column `order` is wrapped in backticks because ORDER is an SQL keyword, and every name
        // is quoted the same way so such names never break a statement. IF NOT EXISTS lets this
        // run again without failing on tables that are already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beat_type_groups_table` (`type_group_id` TEXT NOT NULL, `parent_category_id` TEXT, `type_group_name` TEXT, `icon_url` TEXT, `is_premium` INTEGER NOT NULL, `show_name` INTEGER NOT NULL, `show_group` INTEGER NOT NULL, `order` INTEGER NOT NULL, `sound_type` TEXT NOT NULL, `item_count` INTEGER NOT NULL, PRIMARY KEY(`type_group_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beat_categories_table` (`category_id` TEXT NOT NULL, `category_name` TEXT, `icon_url` TEXT, `show_category` INTEGER NOT NULL, `order` INTEGER NOT NULL, `item_count` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        // beats_table and loops_table have the same six columns, as do beat_type_groups_table and
        // loop_groups_table. A column change to one table of a pair must be made both here and in
        // onValidateSchema for that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beats_table` (`beat_id` TEXT NOT NULL, `group_id` TEXT, `category_id` TEXT, `name` TEXT, `url` TEXT, `sound_type` TEXT, PRIMARY KEY(`beat_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loops_table` (`beat_id` TEXT NOT NULL, `group_id` TEXT, `category_id` TEXT, `name` TEXT, `url` TEXT, `sound_type` TEXT, PRIMARY KEY(`beat_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loop_groups_table` (`type_group_id` TEXT NOT NULL, `parent_category_id` TEXT, `type_group_name` TEXT, `icon_url` TEXT, `is_premium` INTEGER NOT NULL, `show_name` INTEGER NOT NULL, `show_group` INTEGER NOT NULL, `order` INTEGER NOT NULL, `sound_type` TEXT NOT NULL, `item_count` INTEGER NOT NULL, PRIMARY KEY(`type_group_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_files_table` (`path` TEXT NOT NULL, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drum_packages_table` (`id` TEXT NOT NULL, `previewMusicUrl` TEXT, `name` TEXT, `imageUrl` TEXT, `type` TEXT, `category` TEXT, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the schema identity string, which is the same string passed to
        // RoomOpenHelper below. RoomOpenHelper compares the two when it opens an existing file.
        // INSERT OR REPLACE on the fixed id keeps a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f63294b3bf4358b738a0988d60cd3640')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same seven tables that createAllTables makes. RoomOpenHelper calls this during
        // a destructive migration and then recreates the tables through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `beat_type_groups_table`");
        _db.execSQL("DROP TABLE IF EXISTS `beat_categories_table`");
        _db.execSQL("DROP TABLE IF EXISTS `beats_table`");
        _db.execSQL("DROP TABLE IF EXISTS `loops_table`");
        _db.execSQL("DROP TABLE IF EXISTS `loop_groups_table`");
        _db.execSQL("DROP TABLE IF EXISTS `device_files_table`");
        _db.execSQL("DROP TABLE IF EXISTS `drum_packages_table`");
        // mCallbacks may be null when the builder registered no callbacks, so each callback loop
        // checks it first. Callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Tells registered callbacks that the file was just created, after every table exists.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised and before callbacks run, so
        // both work against an open database. The tracker sets up its change tracking on this
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers that a migration may leave behind. This schema
        // declares no full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of each table, reads the real shape from the file with
      // TableInfo.read, and compares the two table by table in creation order. The first mismatch
      // returns a failure carrying both descriptions, and RoomOpenHelper then refuses to open the
      // database. For example, if beats_table on disk lacked sound_type, the first two tables
      // would pass, the third would fail, and the last four would not be checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map is sized to its table's column count. A TableInfo.Column gives the name, the
        // declared type, the NOT NULL flag, the position in the primary key (1 for the single key
        // column, 0 otherwise) and the default value, which is null here.
        final HashMap<String, TableInfo.Column> _columnsBeatTypeGroupsTable = new HashMap<String, TableInfo.Column>(10);
        _columnsBeatTypeGroupsTable.put("type_group_id", new TableInfo.Column("type_group_id", "TEXT", true, 1, null, 1));
        _columnsBeatTypeGroupsTable.put("parent_category_id", new TableInfo.Column("parent_category_id", "TEXT", false, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("type_group_name", new TableInfo.Column("type_group_name", "TEXT", false, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("show_name", new TableInfo.Column("show_name", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("show_group", new TableInfo.Column("show_group", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("sound_type", new TableInfo.Column("sound_type", "TEXT", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are declared, so empty sets are expected. TableInfo.equals
        // compares these sets too, so an extra index found on disk would count as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeatTypeGroupsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeatTypeGroupsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeatTypeGroupsTable = new TableInfo("beat_type_groups_table", _columnsBeatTypeGroupsTable, _foreignKeysBeatTypeGroupsTable, _indicesBeatTypeGroupsTable);
        final TableInfo _existingBeatTypeGroupsTable = TableInfo.read(_db, "beat_type_groups_table");
        if (! _infoBeatTypeGroupsTable.equals(_existingBeatTypeGroupsTable)) {
          // The message names the table and its entity class and prints the expected and found
          // shapes. This is the text reported when the database refuses to open.
          return new RoomOpenHelper.ValidationResult(false, "beat_type_groups_table(com.solvafen.beatbox.model.local.beats.BeatGroup).\n"
                  + " Expected:\n" + _infoBeatTypeGroupsTable + "\n"
                  + " Found:\n" + _existingBeatTypeGroupsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsBeatCategoriesTable = new HashMap<String, TableInfo.Column>(6);
        _columnsBeatCategoriesTable.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, 1));
        _columnsBeatCategoriesTable.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
        _columnsBeatCategoriesTable.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        _columnsBeatCategoriesTable.put("show_category", new TableInfo.Column("show_category", "INTEGER", true, 0, null, 1));
        _columnsBeatCategoriesTable.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsBeatCategoriesTable.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeatCategoriesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeatCategoriesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeatCategoriesTable = new TableInfo("beat_categories_table", _columnsBeatCategoriesTable, _foreignKeysBeatCategoriesTable, _indicesBeatCategoriesTable);
        final TableInfo _existingBeatCategoriesTable = TableInfo.read(_db, "beat_categories_table");
        if (! _infoBeatCategoriesTable.equals(_existingBeatCategoriesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "beat_categories_table(com.solvafen.beatbox.model.local.LibrarySoundGroupCategory).\n"
                  + " Expected:\n" + _infoBeatCategoriesTable + "\n"
                  + " Found:\n" + _existingBeatCategoriesTable);
        }
        // Validation checks types and NOT NULL flags as well as names, so these entries must
        // mirror the CREATE TABLE statement for beats_table exactly.
        final HashMap<String, TableInfo.Column> _columnsBeatsTable = new HashMap<String, TableInfo.Column>(6);
        _columnsBeatsTable.put("beat_id", new TableInfo.Column("beat_id", "TEXT", true, 1, null, 1));
        _columnsBeatsTable.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("sound_type", new TableInfo.Column("sound_type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeatsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeatsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeatsTable = new TableInfo("beats_table", _columnsBeatsTable, _foreignKeysBeatsTable, _indicesBeatsTable);
        final TableInfo _existingBeatsTable = TableInfo.read(_db, "beats_table");
        if (! _infoBeatsTable.equals(_existingBeatsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "beats_table(com.solvafen.beatbox.model.local.beats.Beat).\n"
                  + " Expected:\n" + _infoBeatsTable + "\n"
                  + " Found:\n" + _existingBeatsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLoopsTable = new HashMap<String, TableInfo.Column>(6);
        _columnsLoopsTable.put("beat_id", new TableInfo.Column("beat_id", "TEXT", true, 1, null, 1));
        _columnsLoopsTable.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("sound_type", new TableInfo.Column("sound_type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoopsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoopsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoopsTable = new TableInfo("loops_table", _columnsLoopsTable, _foreignKeysLoopsTable, _indicesLoopsTable);
        final TableInfo _existingLoopsTable = TableInfo.read(_db, "loops_table");
        if (! _infoLoopsTable.equals(_existingLoopsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "loops_table(com.solvafen.beatbox.model.local.loops.Loop).\n"
                  + " Expected:\n" + _infoLoopsTable + "\n"
                  + " Found:\n" + _existingLoopsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLoopGroupsTable = new HashMap<String, TableInfo.Column>(10);
        _columnsLoopGroupsTable.put("type_group_id", new TableInfo.Column("type_group_id", "TEXT", true, 1, null, 1));
        _columnsLoopGroupsTable.put("parent_category_id", new TableInfo.Column("parent_category_id", "TEXT", false, 0, null, 1));
        _columnsLoopGroupsTable.put("type_group_name", new TableInfo.Column("type_group_name", "TEXT", false, 0, null, 1));
        _columnsLoopGroupsTable.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        _columnsLoopGroupsTable.put("is_premium", new TableInfo.Column("is_premium", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("show_name", new TableInfo.Column("show_name", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("show_group", new TableInfo.Column("show_group", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("sound_type", new TableInfo.Column("sound_type", "TEXT", true, 0, null, 1));
        _columnsLoopGroupsTable.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoopGroupsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoopGroupsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoopGroupsTable = new TableInfo("loop_groups_table", _columnsLoopGroupsTable, _foreignKeysLoopGroupsTable, _indicesLoopGroupsTable);
        final TableInfo _existingLoopGroupsTable = TableInfo.read(_db, "loop_groups_table");
        if (! _infoLoopGroupsTable.equals(_existingLoopGroupsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "loop_groups_table(com.solvafen.beatbox.model.local.loops.LoopGroup).\n"
                  + " Expected:\n" + _infoLoopGroupsTable + "\n"
                  + " Found:\n" + _existingLoopGroupsTable);
        }
        // device_files_table has only the path column, which is also the primary key, so each path
        // is stored at most once.
        final HashMap<String, TableInfo.Column> _columnsDeviceFilesTable = new HashMap<String, TableInfo.Column>(1);
        _columnsDeviceFilesTable.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceFilesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceFilesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceFilesTable = new TableInfo("device_files_table", _columnsDeviceFilesTable, _foreignKeysDeviceFilesTable, _indicesDeviceFilesTable);
        final TableInfo _existingDeviceFilesTable = TableInfo.read(_db, "device_files_table");
        if (! _infoDeviceFilesTable.equals(_existingDeviceFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "device_files_table(com.solvafen.beatbox.model.local.DeviceAudioFile).\n"
                  + " Expected:\n" + _infoDeviceFilesTable + "\n"
                  + " Found:\n" + _existingDeviceFilesTable);
        }
        // These column names are camelCase, unlike the snake_case of the other tables. Names are
        // compared exactly, so they must match the CREATE TABLE statement character for character.
        final HashMap<String, TableInfo.Column> _columnsDrumPackagesTable = new HashMap<String, TableInfo.Column>(7);
        _columnsDrumPackagesTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDrumPackagesTable.put("previewMusicUrl", new TableInfo.Column("previewMusicUrl", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrumPackagesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrumPackagesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrumPackagesTable = new TableInfo("drum_packages_table", _columnsDrumPackagesTable, _foreignKeysDrumPackagesTable, _indicesDrumPackagesTable);
        final TableInfo _existingDrumPackagesTable = TableInfo.read(_db, "drum_packages_table");
        if (! _infoDrumPackagesTable.equals(_existingDrumPackagesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "drum_packages_table(com.solvafen.beatbox.model.local.drumpad.remote.DrumPackage).\n"
                  + " Expected:\n" + _infoDrumPackagesTable + "\n"
                  + " Found:\n" + _existingDrumPackagesTable);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f63294b3bf4358b738a0988d60cd3640", "357a5b986be3a17e065424e1ee333203");
    // The configuration's helper factory builds the real open helper from the configured file name
    // and the callback above.
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws on the main thread unless main-thread queries were allowed, which
    // getInstance's builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All DELETE statements run in one transaction, so a failure leaves every table as it was.
      // The array must name the same seven tables as the schema.
      super.beginTransaction();
      for (String _table : new String[] {"beat_type_groups_table", "beat_categories_table", "beats_table", "loops_table", "loop_groups_table", "device_files_table", "drum_packages_table"}) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits, or rolls back if setTransactionSuccessful was not reached. The
      // checkpoint and VACUUM sit in finally, so they run in both cases.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open. It then shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeviceFileDao getDeviceFileDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from building two DAOs. The other three getters use
    // the same pattern.
    if (_deviceFileDao != null) {
      return _deviceFileDao;
    } else {
      synchronized(this) {
        if(_deviceFileDao == null) {
          _deviceFileDao = new DeviceFileDaoImpl(this);
        }
        return _deviceFileDao;
      }
    }
  }

  @Override
  public DrumPackageDao getDrumPackageDao() {
    if (_drumPackageDao != null) {
      return _drumPackageDao;
    } else {
      synchronized(this) {
        if(_drumPackageDao == null) {
          _drumPackageDao = new DrumPackageDaoImpl(this);
        }
        return _drumPackageDao;
      }
    }
  }

  @Override
  public BeatDao getBeatDao() {
    if (_beatDao != null) {
      return _beatDao;
    } else {
      synchronized(this) {
        if(_beatDao == null) {
          _beatDao = new BeatDaoImpl(this);
        }
        return _beatDao;
      }
    }
  }

  /**
   * Declared as BeatGroupDao but backed by LoopDaoImpl, and built once like the other DAOs.
   */
  @Override
  public BeatGroupDao getLoopDao() {
    if (_loopDao != null) {
      return _loopDao;
    } else {
      synchronized(this) {
        if(_loopDao == null) {
          _loopDao = new LoopDaoImpl(this);
        }
        return _loopDao;
      }
    }
  }
}
