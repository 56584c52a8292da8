/*
 * Stores and reads device audio file paths in device_files_table through Room. Each write is
 * suspending: CoroutinesRoom.execute runs its body as its own transaction. getAll instead queries
 * on the calling thread and maps each row to a DeviceAudioFile.
 */
package com.solvafen.beatbox.datasource.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvafen.beatbox.device.DeviceAudioFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeviceFileDaoImpl implements DeviceFileDao {
  private final RoomDatabase database;

  /**
   * A single adapter serves both insert and insertAll, binding either one entity or each entity of
   * a list.
   */
  private final EntityInsertionAdapter<DeviceAudioFile> insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public DeviceFileDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DeviceAudioFile>(database) {
      @Override
      public String createQuery() {
        // path is the primary key, so inserting a path that is already stored replaces that row
        // instead of failing. Inserting the same list twice leaves one row per path.
        return "INSERT OR REPLACE INTO `device_files_table` (`path`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceAudioFile value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
      }
    };
    // Compiles the DELETE once and lends it out on each call, so every acquire must be paired with
    // a release.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM device_files_table";
      }
    };
  }

  @Override
  public Object insert(final DeviceAudioFile deviceAudioFiles,
      Continuation<? super Unit> continuation) {
    // The true flag makes Room run the body on its transaction dispatcher. endTransaction in
    // finally rolls back the insert if it throws.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(deviceAudioFiles);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<DeviceAudioFile> deviceAudioFiles,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The whole list goes in one transaction, so if one row fails none are kept. An empty
          // list commits with no change.
          insertionAdapter.insert(deviceAudioFiles);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<DeviceAudioFile> getAll() {
    final String _sql = "SELECT * FROM device_files_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rejects this blocking read when it is called inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      // The list is sized to the row count, and an empty table gives an empty list. Row order is
      // not fixed because the query has no ORDER BY.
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
      _statement.release();
    }
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Releasing in finally returns the shared statement even when the delete throws.
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
