/*
 * Implements the package store with Room's building blocks: a reusable insertion adapter, a shared
 * delete statement and a tracked query. Both writes run as suspend calls through
 * CoroutinesRoom.execute, each inside an explicit transaction. The read is registered with the
 * invalidation tracker, so it runs again after drum_packages_table changes while its LiveData is
 * active. Each run maps every row into a fresh PadSampleInfo, pairing fields and columns the same
 * way the insert does.
 */
package com.solvafen.beatbox.datasource.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DrumPackageDao over drum_packages_table. A package preview is kept as a PadSampleInfo the way
 * BeatBoxRepository fills it: id = tag, previewMusicUrl = sampleName, name = fileName, imageUrl = filePath,
 * type = label, category = imagePath, isNew = selected.
 */
public final class DrumPackageDaoImpl implements DrumPackageDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PadSampleInfo> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public DrumPackageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PadSampleInfo>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that breaks a unique or primary key constraint replaces the
                // stored row instead of failing the whole batch.
                return "INSERT OR REPLACE INTO `drum_packages_table` (`id`,`previewMusicUrl`,`name`,`imageUrl`,`type`,`category`,`isNew`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PadSampleInfo value) {
                // The order must match the column list above. Index i binds placeholder i + 1
                // because SQLite placeholders are 1-based, so tag lands in id and imagePath in
                // category. A null string is bound as SQL NULL rather than passed to bindString.
                String[] texts = {value.getTag(), value.getSampleName(), value.getFileName(), value.getFilePath(), value.getLabel(), value.getImagePath()};
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, texts[i]);
                    }
                }
                // isNew holds the selected flag as 1 or 0; getAll reads any non-zero value back as
                // true.
                statement.bindLong(7, value.getSelected() ? 1L : 0L);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM drum_packages_table";
            }
        };
    }

    @Override
    public Object insertAll(final List<PadSampleInfo> padSampleInfos, Continuation<? super Unit> continuation) {
        // The true flag has CoroutinesRoom run the block on the database's transaction dispatcher.
        // The explicit transaction makes the list go in atomically, so one failing row rolls back
        // all of them.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(padSampleInfos);
                    // Only a transaction marked successful is committed by endTransaction; if
                    // insert throws, this line is skipped and the whole batch is rolled back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<PadSampleInfo>> getAll() {
        // The query has no bound arguments; it is acquired once for this LiveData and reused by
        // every rerun.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM drum_packages_table", 0);
        // false means the query itself runs without a transaction; the Callable is invoked on each
        // refresh the tracker triggers for the listed table.
        return database.getInvalidationTracker().createLiveData(new String[]{"drum_packages_table"}, false, new Callable<List<PadSampleInfo>>() {
            @Override
            public List<PadSampleInfo> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Columns are looked up by name on every run, so the order SELECT * returns
                    // them in does not matter; a missing column throws.
                    int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int previewMusicUrl = CursorUtil.getColumnIndexOrThrow(cursor, "previewMusicUrl");
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int imageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                    int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int isNew = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    // The row count only presizes the list.
                    List<PadSampleInfo> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PadSampleInfo item = new PadSampleInfo();
                        item.setTag(cursor.getString(id));
                        item.setSampleName(cursor.getString(previewMusicUrl));
                        item.setFileName(cursor.getString(name));
                        item.setFilePath(cursor.getString(imageUrl));
                        item.setLabel(cursor.getString(type));
                        item.setImagePath(cursor.getString(category));
                        item.setSelected(cursor.getInt(isNew) != 0);
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query goes back to Room only when this Callable is garbage-collected,
                // since the LiveData may rerun it at any time until then.
                statement.release();
            }
        });
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is taken before the transaction and released in the
                // finally, so it goes back for reuse even when the delete throws.
                final SupportSQLiteStatement stmt = deleteStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteStatement.release(stmt);
                }
            }
        }, continuation);
    }
}
