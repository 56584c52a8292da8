/*
 * Implements loop storage in Room over two tables, loops_table and loop_groups_table. Writes go
 * through an insertion adapter or a shared delete statement inside an explicit transaction, and
 * each runs as a suspend call through CoroutinesRoom.execute. Reads build a bound query and map
 * each cursor row into a new GroupBeat or LoopGroup. getGroups instead returns LiveData that
 * reruns its query whenever loop_groups_table changes. The column order in each insert's bind
 * matches the reads in the matching query, so a stored object reads back with the same field
 * values.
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

import com.solvafen.beatbox.device.loop.GroupBeat;
import com.solvafen.beatbox.device.loop.LoopGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoopDaoImpl implements BeatGroupDao {
    /**
     * Every statement, transaction and query in this class runs against this database.
     */
    private final RoomDatabase database;
    /**
     * Both delete statements are compiled once and reused through acquire and release.
     */
    private final SharedSQLiteStatement clearGroupsStatement;
    private final SharedSQLiteStatement clearLoopsStatement;
    private final EntityInsertionAdapter<LoopGroup> groupInsertionAdapter;
    private final EntityInsertionAdapter<GroupBeat> loopInsertionAdapter;

    public LoopDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE means a row that clashes on a primary or unique key replaces the old
        // row instead of failing, so inserting the same loops again overwrites them.
        this.loopInsertionAdapter = new EntityInsertionAdapter<GroupBeat>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `loops_table` (`beat_id`,`group_id`,`category_id`,`name`,`url`,`sound_type`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupBeat loop) {
                if (loop.getBeatId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, loop.getBeatId());
                }
                if (loop.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, loop.getGroupId());
                }
                if (loop.getCategoryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, loop.getCategoryId());
                }
                if (loop.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, loop.getName());
                }
                if (loop.getUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, loop.getUrl());
                }
                if (loop.getSoundType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, loop.getSoundType());
                }
            }
        };
        // Uses the same replace-on-conflict rule for groups, with ten bound columns.
        this.groupInsertionAdapter = new EntityInsertionAdapter<LoopGroup>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `loop_groups_table` (`type_group_id`,`parent_category_id`,`type_group_name`,`icon_url`,`is_premium`,`show_name`,`show_group`,`order`,`sound_type`,`item_count`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LoopGroup group) {
                if (group.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, group.getId());
                }
                if (group.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, group.getName());
                }
                if (group.getFileName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, group.getFileName());
                }
                if (group.getEditedFileName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, group.getEditedFileName());
                }
                // Booleans are stored as 1 or 0. The isEnabled value lands in show_group, which is
                // the column getGroups filters on.
                statement.bindLong(5, group.isMuted() ? 1L : 0L);
                statement.bindLong(6, group.isSoloed() ? 1L : 0L);
                statement.bindLong(7, group.isEnabled() ? 1L : 0L);
                // The duration becomes the order column that getGroups sorts by, and startTime
                // below is stored in item_count.
                statement.bindLong(8, group.getDuration());
                if (group.getLabel() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, group.getLabel());
                }
                statement.bindLong(10, group.getStartTime());
            }
        };
        // Each shared statement clears a whole table; nothing here deletes single rows.
        this.clearLoopsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM loops_table";
            }
        };
        this.clearGroupsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM loop_groups_table";
            }
        };
    }

    @Override
    public Object insertBeats(final List<? extends GroupBeat> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LoopDaoImpl.this.database.beginTransaction();
                try {
                    LoopDaoImpl.this.loopInsertionAdapter.insert(list);
                    // This must happen before endTransaction in finally, or the inserts roll back.
                    LoopDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertGroups(final List<LoopGroup> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LoopDaoImpl.this.database.beginTransaction();
                try {
                    LoopDaoImpl.this.groupInsertionAdapter.insert(list);
                    LoopDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBeats(String groupId, Continuation<? super List<? extends GroupBeat>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM loops_table WHERE group_id = ?", 1);
        // A null id binds NULL, and since SQL "= NULL" matches no row, the result is then an empty
        // list.
        if (groupId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, groupId);
        }
        // The false argument marks a read that needs no transaction context.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<? extends GroupBeat>>() {
            @Override
            public List<? extends GroupBeat> call() throws Exception {
                Cursor query = DBUtil.query(LoopDaoImpl.this.database, statement, false, null);
                try {
                    // Column indexes are looked up by name once per query, so the order of SELECT
                    // * columns does not matter; a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "beat_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "group_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sound_type");
                    // The list is sized to the row count, and an empty result gives an empty list
                    // rather than null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        GroupBeat beat = new GroupBeat();
                        beat.setBeatId(query.getString(columnIndexOrThrow));
                        beat.setGroupId(query.getString(columnIndexOrThrow2));
                        beat.setCategoryId(query.getString(columnIndexOrThrow3));
                        beat.setName(query.getString(columnIndexOrThrow4));
                        beat.setUrl(query.getString(columnIndexOrThrow5));
                        beat.setSoundType(query.getString(columnIndexOrThrow6));
                        arrayList.add(beat);
                    }
                    // The query is released after its single run, both here and on the throwing
                    // path, so it cannot be reused afterward.
                    query.close();
                    statement.release();
                    return arrayList;
                } catch (Throwable throwable) {
                    query.close();
                    statement.release();
                    throw throwable;
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteBeats(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LoopDaoImpl.this.clearLoopsStatement.acquire();
                LoopDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LoopDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopDaoImpl.this.database.endTransaction();
                    LoopDaoImpl.this.clearLoopsStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteGroups(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LoopDaoImpl.this.clearGroupsStatement.acquire();
                LoopDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LoopDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopDaoImpl.this.database.endTransaction();
                    LoopDaoImpl.this.clearGroupsStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<LoopGroup>> getGroups(int showGroup) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM loop_groups_table WHERE show_group=? ORDER BY `order`", 1);
        statement.bindLong(1, showGroup);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"loop_groups_table"}, false, new Callable<List<LoopGroup>>() {
            @Override
            public List<LoopGroup> call() throws Exception {
                Cursor query = DBUtil.query(LoopDaoImpl.this.database, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_group_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "parent_category_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type_group_name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "icon_url");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "is_premium");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "show_name");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "show_group");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "order");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "sound_type");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "item_count");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        LoopGroup group = new LoopGroup();
                        group.setId(query.getString(columnIndexOrThrow));
                        group.setName(query.getString(columnIndexOrThrow2));
                        group.setFileName(query.getString(columnIndexOrThrow3));
                        group.setEditedFileName(query.getString(columnIndexOrThrow4));
                        // A nonzero int becomes true, which mirrors the 1 or 0 written by bind.
                        group.setMuted(query.getInt(columnIndexOrThrow5) != 0);
                        group.setSoloed(query.getInt(columnIndexOrThrow6) != 0);
                        group.setEnabled(query.getInt(columnIndexOrThrow7) != 0);
                        group.setDuration(query.getInt(columnIndexOrThrow8));
                        group.setLabel(query.getString(columnIndexOrThrow9));
                        group.setStartTime(query.getInt(columnIndexOrThrow10));
                        arrayList.add(group);
                    }
                    // The cursor is closed on each run, but the bound query is kept for later
                    // reruns.
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }
}
