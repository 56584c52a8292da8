package com.solvafen.beatbox.datasource.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.solvafen.beatbox.device.DeviceAudioFile;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeviceFileDaoImpl implements DeviceFileDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DeviceAudioFile> insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public DeviceFileDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DeviceAudioFile>(database) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `device_files_table` (`path`) VALUES (?)";
      }

      @Override
      public void g(c.r.a.f_2 stmt, DeviceAudioFile value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String d() {
        return "DELETE FROM device_files_table";
      }
    };
  }

  @Override
  public Object insert(final DeviceAudioFile deviceAudioFiles,
      h.x.d_2<? super Unit> continuation) {
    return CoroutinesRoom.a(database, true, new Callable<Unit>() {
      @Override
      public t call() throws Exception {
        database.c();
        try {
          insertionAdapter.i(deviceAudioFiles);
          database.u();
          return Unit.INSTANCE;
        } finally {
          database.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<DeviceAudioFile> deviceAudioFiles,
      h.x.d_2<? super Unit> continuation) {
    return CoroutinesRoom.a(database, true, new Callable<Unit>() {
      @Override
      public t call() throws Exception {
        database.c();
        try {
          insertionAdapter.h(deviceAudioFiles);
          database.u();
          return Unit.INSTANCE;
        } finally {
          database.g();
        }
      }
    }, continuation);
  }

  @Override
  public List<DeviceAudioFile> getAll() {
    final String _sql = "SELECT * FROM device_files_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.h(_sql, 0);
    database.b();
    final Cursor _cursor = androidx.room.v.c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfPath = androidx.room.v.b_2.b(_cursor, "path");
      final List<DeviceAudioFile> _result = new ArrayList<DeviceAudioFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceAudioFile _item;
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item = new DeviceAudioFile(_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public Object deleteAll(h.x.d_2<? super Unit> continuation) {
    return CoroutinesRoom.a(database, true, new Callable<Unit>() {
      @Override
      public t call() throws Exception {
        final c.r.a.f_2 _stmt = deleteStatement.a();
        database.c();
        try {
          _stmt.executeUpdateDelete();
          database.u();
          return Unit.INSTANCE;
        } finally {
          database.g();
          deleteStatement.f(_stmt);
        }
      }
    }, continuation);
  }
}
