package com.solvafen.beatbox.datasource.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BeatBoxDataBase_Impl extends BeatBoxDataBase {
  private volatile BeatDao _beatDao;

  private volatile BeatGroupDao _loopDao;

  private volatile DrumPackageDao _drumPackageDao;

  private volatile DeviceFileDao _deviceFileDao;

  @Override
  protected InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "beat_type_groups_table","beat_categories_table","beats_table","loops_table","loop_groups_table","device_files_table","drum_packages_table");
  }

  @Override
  protected c.r.a.c_2 f(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void a(c.r.a.b_2 _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beat_type_groups_table` (`type_group_id` TEXT NOT NULL, `parent_category_id` TEXT, `type_group_name` TEXT, `icon_url` TEXT, `is_premium` INTEGER NOT NULL, `show_name` INTEGER NOT NULL, `show_group` INTEGER NOT NULL, `order` INTEGER NOT NULL, `sound_type` TEXT NOT NULL, `item_count` INTEGER NOT NULL, PRIMARY KEY(`type_group_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beat_categories_table` (`category_id` TEXT NOT NULL, `category_name` TEXT, `icon_url` TEXT, `show_category` INTEGER NOT NULL, `order` INTEGER NOT NULL, `item_count` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beats_table` (`beat_id` TEXT NOT NULL, `group_id` TEXT, `category_id` TEXT, `name` TEXT, `url` TEXT, `sound_type` TEXT, PRIMARY KEY(`beat_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loops_table` (`beat_id` TEXT NOT NULL, `group_id` TEXT, `category_id` TEXT, `name` TEXT, `url` TEXT, `sound_type` TEXT, PRIMARY KEY(`beat_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loop_groups_table` (`type_group_id` TEXT NOT NULL, `parent_category_id` TEXT, `type_group_name` TEXT, `icon_url` TEXT, `is_premium` INTEGER NOT NULL, `show_name` INTEGER NOT NULL, `show_group` INTEGER NOT NULL, `order` INTEGER NOT NULL, `sound_type` TEXT NOT NULL, `item_count` INTEGER NOT NULL, PRIMARY KEY(`type_group_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_files_table` (`path` TEXT NOT NULL, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drum_packages_table` (`id` TEXT NOT NULL, `previewMusicUrl` TEXT, `name` TEXT, `imageUrl` TEXT, `type` TEXT, `category` TEXT, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f63294b3bf4358b738a0988d60cd3640')");
      }

      @Override
      public void b(c.r.a.b_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `beat_type_groups_table`");
        _db.execSQL("DROP TABLE IF EXISTS `beat_categories_table`");
        _db.execSQL("DROP TABLE IF EXISTS `beats_table`");
        _db.execSQL("DROP TABLE IF EXISTS `loops_table`");
        _db.execSQL("DROP TABLE IF EXISTS `loop_groups_table`");
        _db.execSQL("DROP TABLE IF EXISTS `device_files_table`");
        _db.execSQL("DROP TABLE IF EXISTS `drum_packages_table`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.r.a.b_2 _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.r.a.b_2 _db) {
        a_4 = _db;
        p(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.r.a.b_2 _db) {
      }

      @Override
      public void f(c.r.a.b_2 _db) {
        androidx.room.v.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(c.r.a.b_2 _db) {
        final HashMap<String, androidx.room.v.e_2.a> _columnsBeatTypeGroupsTable = new HashMap<String, androidx.room.v.e_2.a>(10);
        _columnsBeatTypeGroupsTable.put("type_group_id", new androidx.room.v.e_2.a("type_group_id", "TEXT", true, 1, null, 1));
        _columnsBeatTypeGroupsTable.put("parent_category_id", new androidx.room.v.e_2.a("parent_category_id", "TEXT", false, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("type_group_name", new androidx.room.v.e_2.a("type_group_name", "TEXT", false, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("icon_url", new androidx.room.v.e_2.a("icon_url", "TEXT", false, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("is_premium", new androidx.room.v.e_2.a("is_premium", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("show_name", new androidx.room.v.e_2.a("show_name", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("show_group", new androidx.room.v.e_2.a("show_group", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("order", new androidx.room.v.e_2.a("order", "INTEGER", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("sound_type", new androidx.room.v.e_2.a("sound_type", "TEXT", true, 0, null, 1));
        _columnsBeatTypeGroupsTable.put("item_count", new androidx.room.v.e_2.a("item_count", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysBeatTypeGroupsTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesBeatTypeGroupsTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoBeatTypeGroupsTable = new androidx.room.v.e_2("beat_type_groups_table", _columnsBeatTypeGroupsTable, _foreignKeysBeatTypeGroupsTable, _indicesBeatTypeGroupsTable);
        final androidx.room.v.e_2 _existingBeatTypeGroupsTable = androidx.room.v.e_2.a(_db, "beat_type_groups_table");
        if (! _infoBeatTypeGroupsTable.equals(_existingBeatTypeGroupsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "beat_type_groups_table(com.solvafen.beatbox.model.local.beats.BeatGroup).\n"
                  + " Expected:\n" + _infoBeatTypeGroupsTable + "\n"
                  + " Found:\n" + _existingBeatTypeGroupsTable);
        }
        final HashMap<String, androidx.room.v.e_2.a> _columnsBeatCategoriesTable = new HashMap<String, androidx.room.v.e_2.a>(6);
        _columnsBeatCategoriesTable.put("category_id", new androidx.room.v.e_2.a("category_id", "TEXT", true, 1, null, 1));
        _columnsBeatCategoriesTable.put("category_name", new androidx.room.v.e_2.a("category_name", "TEXT", false, 0, null, 1));
        _columnsBeatCategoriesTable.put("icon_url", new androidx.room.v.e_2.a("icon_url", "TEXT", false, 0, null, 1));
        _columnsBeatCategoriesTable.put("show_category", new androidx.room.v.e_2.a("show_category", "INTEGER", true, 0, null, 1));
        _columnsBeatCategoriesTable.put("order", new androidx.room.v.e_2.a("order", "INTEGER", true, 0, null, 1));
        _columnsBeatCategoriesTable.put("item_count", new androidx.room.v.e_2.a("item_count", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysBeatCategoriesTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesBeatCategoriesTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoBeatCategoriesTable = new androidx.room.v.e_2("beat_categories_table", _columnsBeatCategoriesTable, _foreignKeysBeatCategoriesTable, _indicesBeatCategoriesTable);
        final androidx.room.v.e_2 _existingBeatCategoriesTable = androidx.room.v.e_2.a(_db, "beat_categories_table");
        if (! _infoBeatCategoriesTable.equals(_existingBeatCategoriesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "beat_categories_table(com.solvafen.beatbox.model.local.LibrarySoundGroupCategory).\n"
                  + " Expected:\n" + _infoBeatCategoriesTable + "\n"
                  + " Found:\n" + _existingBeatCategoriesTable);
        }
        final HashMap<String, androidx.room.v.e_2.a> _columnsBeatsTable = new HashMap<String, androidx.room.v.e_2.a>(6);
        _columnsBeatsTable.put("beat_id", new androidx.room.v.e_2.a("beat_id", "TEXT", true, 1, null, 1));
        _columnsBeatsTable.put("group_id", new androidx.room.v.e_2.a("group_id", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("category_id", new androidx.room.v.e_2.a("category_id", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("name", new androidx.room.v.e_2.a("name", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("url", new androidx.room.v.e_2.a("url", "TEXT", false, 0, null, 1));
        _columnsBeatsTable.put("sound_type", new androidx.room.v.e_2.a("sound_type", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysBeatsTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesBeatsTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoBeatsTable = new androidx.room.v.e_2("beats_table", _columnsBeatsTable, _foreignKeysBeatsTable, _indicesBeatsTable);
        final androidx.room.v.e_2 _existingBeatsTable = androidx.room.v.e_2.a(_db, "beats_table");
        if (! _infoBeatsTable.equals(_existingBeatsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "beats_table(com.solvafen.beatbox.model.local.beats.Beat).\n"
                  + " Expected:\n" + _infoBeatsTable + "\n"
                  + " Found:\n" + _existingBeatsTable);
        }
        final HashMap<String, androidx.room.v.e_2.a> _columnsLoopsTable = new HashMap<String, androidx.room.v.e_2.a>(6);
        _columnsLoopsTable.put("beat_id", new androidx.room.v.e_2.a("beat_id", "TEXT", true, 1, null, 1));
        _columnsLoopsTable.put("group_id", new androidx.room.v.e_2.a("group_id", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("category_id", new androidx.room.v.e_2.a("category_id", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("name", new androidx.room.v.e_2.a("name", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("url", new androidx.room.v.e_2.a("url", "TEXT", false, 0, null, 1));
        _columnsLoopsTable.put("sound_type", new androidx.room.v.e_2.a("sound_type", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysLoopsTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesLoopsTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoLoopsTable = new androidx.room.v.e_2("loops_table", _columnsLoopsTable, _foreignKeysLoopsTable, _indicesLoopsTable);
        final androidx.room.v.e_2 _existingLoopsTable = androidx.room.v.e_2.a(_db, "loops_table");
        if (! _infoLoopsTable.equals(_existingLoopsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "loops_table(com.solvafen.beatbox.model.local.loops.Loop).\n"
                  + " Expected:\n" + _infoLoopsTable + "\n"
                  + " Found:\n" + _existingLoopsTable);
        }
        final HashMap<String, androidx.room.v.e_2.a> _columnsLoopGroupsTable = new HashMap<String, androidx.room.v.e_2.a>(10);
        _columnsLoopGroupsTable.put("type_group_id", new androidx.room.v.e_2.a("type_group_id", "TEXT", true, 1, null, 1));
        _columnsLoopGroupsTable.put("parent_category_id", new androidx.room.v.e_2.a("parent_category_id", "TEXT", false, 0, null, 1));
        _columnsLoopGroupsTable.put("type_group_name", new androidx.room.v.e_2.a("type_group_name", "TEXT", false, 0, null, 1));
        _columnsLoopGroupsTable.put("icon_url", new androidx.room.v.e_2.a("icon_url", "TEXT", false, 0, null, 1));
        _columnsLoopGroupsTable.put("is_premium", new androidx.room.v.e_2.a("is_premium", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("show_name", new androidx.room.v.e_2.a("show_name", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("show_group", new androidx.room.v.e_2.a("show_group", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("order", new androidx.room.v.e_2.a("order", "INTEGER", true, 0, null, 1));
        _columnsLoopGroupsTable.put("sound_type", new androidx.room.v.e_2.a("sound_type", "TEXT", true, 0, null, 1));
        _columnsLoopGroupsTable.put("item_count", new androidx.room.v.e_2.a("item_count", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysLoopGroupsTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesLoopGroupsTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoLoopGroupsTable = new androidx.room.v.e_2("loop_groups_table", _columnsLoopGroupsTable, _foreignKeysLoopGroupsTable, _indicesLoopGroupsTable);
        final androidx.room.v.e_2 _existingLoopGroupsTable = androidx.room.v.e_2.a(_db, "loop_groups_table");
        if (! _infoLoopGroupsTable.equals(_existingLoopGroupsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "loop_groups_table(com.solvafen.beatbox.model.local.loops.LoopGroup).\n"
                  + " Expected:\n" + _infoLoopGroupsTable + "\n"
                  + " Found:\n" + _existingLoopGroupsTable);
        }
        final HashMap<String, androidx.room.v.e_2.a> _columnsDeviceFilesTable = new HashMap<String, androidx.room.v.e_2.a>(1);
        _columnsDeviceFilesTable.put("path", new androidx.room.v.e_2.a("path", "TEXT", true, 1, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysDeviceFilesTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesDeviceFilesTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoDeviceFilesTable = new androidx.room.v.e_2("device_files_table", _columnsDeviceFilesTable, _foreignKeysDeviceFilesTable, _indicesDeviceFilesTable);
        final androidx.room.v.e_2 _existingDeviceFilesTable = androidx.room.v.e_2.a(_db, "device_files_table");
        if (! _infoDeviceFilesTable.equals(_existingDeviceFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "device_files_table(com.solvafen.beatbox.model.local.DeviceAudioFile).\n"
                  + " Expected:\n" + _infoDeviceFilesTable + "\n"
                  + " Found:\n" + _existingDeviceFilesTable);
        }
        final HashMap<String, androidx.room.v.e_2.a> _columnsDrumPackagesTable = new HashMap<String, androidx.room.v.e_2.a>(7);
        _columnsDrumPackagesTable.put("id", new androidx.room.v.e_2.a("id", "TEXT", true, 1, null, 1));
        _columnsDrumPackagesTable.put("previewMusicUrl", new androidx.room.v.e_2.a("previewMusicUrl", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("name", new androidx.room.v.e_2.a("name", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("imageUrl", new androidx.room.v.e_2.a("imageUrl", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("type", new androidx.room.v.e_2.a("type", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("category", new androidx.room.v.e_2.a("category", "TEXT", false, 0, null, 1));
        _columnsDrumPackagesTable.put("isNew", new androidx.room.v.e_2.a("isNew", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.v.e_2.b_2> _foreignKeysDrumPackagesTable = new HashSet<androidx.room.v.e_2.b_2>(0);
        final HashSet<androidx.room.v.e_2.d_2> _indicesDrumPackagesTable = new HashSet<androidx.room.v.e_2.d_2>(0);
        final androidx.room.v.e_2 _infoDrumPackagesTable = new androidx.room.v.e_2("drum_packages_table", _columnsDrumPackagesTable, _foreignKeysDrumPackagesTable, _indicesDrumPackagesTable);
        final androidx.room.v.e_2 _existingDrumPackagesTable = androidx.room.v.e_2.a(_db, "drum_packages_table");
        if (! _infoDrumPackagesTable.equals(_existingDrumPackagesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "drum_packages_table(com.solvafen.beatbox.model.local.drumpad.remote.DrumPackage).\n"
                  + " Expected:\n" + _infoDrumPackagesTable + "\n"
                  + " Found:\n" + _existingDrumPackagesTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f63294b3bf4358b738a0988d60cd3640", "357a5b986be3a17e065424e1ee333203");
    final c.r.a.c_2.b_2.a _builder = c.r.a.c_2.b_2.a(configuration.b);
    _builder.c(configuration.c);
    _builder.b(_openCallback);
    final c.r.a.c_2.b_2 _config = _builder.a();
    final c.r.a.c_2 _helper = configuration.a.a(_config);
    return _helper;
  }

  @Override
  public DeviceFileDao getDeviceFileDao() {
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
