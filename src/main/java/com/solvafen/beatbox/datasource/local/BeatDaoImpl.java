/*
 * Carries out BeatDao with Room's building blocks. Each insert or delete runs in one transaction
 * through CoroutinesRoom. The beat and group lookups run once and map each cursor row onto a new
 * object by setters. The category lookup returns LiveData that reruns whenever
 * beat_categories_table changes. The insertion adapters and the three shared DELETE statements are
 * built once in the constructor and reused by every call, and each reader must take back the same
 * columns its adapter writes.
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
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvafen.beatbox.device.SoundItem;
import com.solvafen.beatbox.device.beat.Beat;
import com.solvafen.beatbox.device.beat.BeatGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** BeatDao over beats_table, beat_type_groups_table and beat_categories_table, in the form of LoopDaoImpl. */
public final class BeatDaoImpl implements BeatDao {
    /**
     * Shared by every adapter, statement and query below; every transaction begins and ends on it.
     */
    private final RoomDatabase database;
    /**
     * Each adapter compiles its INSERT once and binds one entity per row; the three differ only in
     * table and column mapping.
     */
    private final EntityInsertionAdapter<Beat> beatInsertionAdapter;
    private final EntityInsertionAdapter<BeatGroup> groupInsertionAdapter;
    private final EntityInsertionAdapter<SoundItem> categoryInsertionAdapter;
    /**
     * Reusable DELETE statements, one per table, lent out by acquire and given back by release.
     */
    private final SharedSQLiteStatement clearBeatsStatement;
    private final SharedSQLiteStatement clearGroupsStatement;
    private final SharedSQLiteStatement clearCategoriesStatement;

    public BeatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.beatInsertionAdapter = new EntityInsertionAdapter<Beat>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a beat that clashes with a stored row on a unique key
                // replaces that row instead of failing, so storing the same list twice keeps one
                // copy.
                return "INSERT OR REPLACE INTO `beats_table` (`beat_id`,`group_id`,`category_id`,`name`,`url`,`sound_type`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Beat beat) {
                // Parameter numbers follow the column list above, from 1 for beat_id to 6 for
                // sound_type; a null getter value goes in as NULL.
                bindString(statement, 1, beat.getBeatId());
                bindString(statement, 2, beat.getGroupId());
                bindString(statement, 3, beat.getCategoryId());
                bindString(statement, 4, beat.getName());
                bindString(statement, 5, beat.getUrl());
                bindString(statement, 6, beat.getSoundType());
            }
        };
        this.groupInsertionAdapter = new EntityInsertionAdapter<BeatGroup>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `beat_type_groups_table` (`type_group_id`,`parent_category_id`,`type_group_name`,`icon_url`,`is_premium`,`show_name`,`show_group`,`order`,`sound_type`,`item_count`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BeatGroup group) {
                // The LibraryGroup fields fill the columns in pairs: id to type_group_id, name to
                // parent_category_id, fileName to type_group_name, editedFileName to icon_url,
                // muted to is_premium, soloed to show_name, enabled to show_group, duration to
                // order, label to sound_type, startTime to item_count. getBeatTypeGroups reads
                // them back by the same pairs, so both sides must change together.
                bindString(statement, 1, group.getId());
                bindString(statement, 2, group.getName());
                bindString(statement, 3, group.getFileName());
                bindString(statement, 4, group.getEditedFileName());
                // Booleans are stored as 1 or 0; the reader turns any non-zero value back into
                // true.
                statement.bindLong(5, group.isMuted() ? 1L : 0L);
                statement.bindLong(6, group.isSoloed() ? 1L : 0L);
                statement.bindLong(7, group.isEnabled() ? 1L : 0L);
                // duration goes into the order column, the value getBeatTypeGroups sorts by.
                statement.bindLong(8, group.getDuration());
                bindString(statement, 9, group.getLabel());
                statement.bindLong(10, group.getStartTime());
            }
        };
        this.categoryInsertionAdapter = new EntityInsertionAdapter<SoundItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `beat_categories_table` (`category_id`,`category_name`,`icon_url`,`show_category`,`order`,`item_count`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SoundItem category) {
                // The category's path is stored as icon_url, isEnabled as show_category (1 or 0),
                // duration as order and startTime as item_count.
                bindString(statement, 1, category.getId());
                bindString(statement, 2, category.getName());
                bindString(statement, 3, category.getPath());
                statement.bindLong(4, category.isEnabled() ? 1L : 0L);
                statement.bindLong(5, category.getDuration());
                statement.bindLong(6, category.getStartTime());
            }
        };
        // Built once here; a DELETE without WHERE empties its whole table.
        this.clearBeatsStatement = deleteStatement(database, "DELETE FROM beats_table");
        this.clearGroupsStatement = deleteStatement(database, "DELETE FROM beat_type_groups_table");
        this.clearCategoriesStatement = deleteStatement(database, "DELETE FROM beat_categories_table");
    }

    /**
     * Wraps fixed SQL in a SharedSQLiteStatement so Room can reuse one compiled statement across
     * calls.
     */
    private static SharedSQLiteStatement deleteStatement(RoomDatabase database, final String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * A null value is bound as SQL NULL rather than being passed to bindString. This helper serves
     * query arguments too, since RoomSQLiteQuery is also a SupportSQLiteProgram.
     */
    private static void bindString(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Shared by the three insert methods. The whole list is written in one transaction, so if any
     * row throws, the endTransaction in finally rolls back every row of that call. An empty list
     * commits an empty transaction.
     */
    private <T> Object insert(final EntityInsertionAdapter<T> adapter, final List<? extends T> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                BeatDaoImpl.this.database.beginTransaction();
                try {
                    adapter.insert(list);
                    // Reached only when insert returned without throwing, so only then does
                    // endTransaction commit.
                    BeatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BeatDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Shared by the three delete methods. It acquires the table's statement, runs it in a
     * transaction and gives it back in finally even when the delete throws, so a later call can
     * reuse it.
     */
    private Object delete(final SharedSQLiteStatement shared, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = shared.acquire();
                BeatDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    BeatDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BeatDaoImpl.this.database.endTransaction();
                    // Released after the transaction ends, on the success and failure paths alike.
                    shared.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertBeats(List<? extends Beat> beats, Continuation<? super Unit> continuation) {
        return insert(this.beatInsertionAdapter, beats, continuation);
    }

    @Override
    public Object deleteBeats(Continuation<? super Unit> continuation) {
        return delete(this.clearBeatsStatement, continuation);
    }

    @Override
    public Object insertBeatTypeGroups(List<BeatGroup> groups, Continuation<? super Unit> continuation) {
        return insert(this.groupInsertionAdapter, groups, continuation);
    }

    @Override
    public Object deleteBeatTypeGroups(Continuation<? super Unit> continuation) {
        return delete(this.clearGroupsStatement, continuation);
    }

    @Override
    public Object insertBeatCategories(List<SoundItem> categories, Continuation<? super Unit> continuation) {
        return insert(this.categoryInsertionAdapter, categories, continuation);
    }

    @Override
    public Object deleteBeatCategories(Continuation<? super Unit> continuation) {
        return delete(this.clearCategoriesStatement, continuation);
    }

    @Override
    public Object getBeatsByGroupAndCategory(String groupId, String categoryId, Continuation<? super List<? extends Beat>> continuation) {
        // The query is acquired and bound before the callable runs. Both arguments are compared
        // with =, so a null group or category id matches no row in SQL.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM beats_table WHERE group_id = ? AND category_id = ?", 2);
        bindString(statement, 1, groupId);
        bindString(statement, 2, categoryId);
        // false: a plain read that is not run as a transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<Beat>>() {
            @Override
            public List<Beat> call() throws Exception {
                Cursor query = DBUtil.query(BeatDaoImpl.this.database, statement, false, null);
                try {
                    // Column positions are looked up once before the loop; a missing column throws
                    // instead of reading the wrong one.
                    int beatId = CursorUtil.getColumnIndexOrThrow(query, "beat_id");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(query, "group_id");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int name = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int url = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int soundType = CursorUtil.getColumnIndexOrThrow(query, "sound_type");
                    // Sized by the row count; no rows gives an empty list, never null.
                    List<Beat> beats = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Each row becomes a new Beat filled by setters, so its sound type comes
                        // from the row and not from the Beat constructor's "beatSound".
                        Beat beat = new Beat();
                        beat.setBeatId(query.getString(beatId));
                        beat.setGroupId(query.getString(groupIdIndex));
                        beat.setCategoryId(query.getString(categoryIdIndex));
                        beat.setName(query.getString(name));
                        beat.setUrl(query.getString(url));
                        beat.setSoundType(query.getString(soundType));
                        beats.add(beat);
                    }
                    return beats;
                } finally {
                    query.close();
                    // Released after the single run, since this callable is executed once.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBeatTypeGroups(String categoryId, int showGroup, Continuation<? super List<BeatGroup>> continuation) {
        // order is backticked because it is an SQL keyword. For example, categoryId "drums" with
        // showGroup 1 returns the groups whose parent_category_id is drums and show_group is 1,
        // smallest order first.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM beat_type_groups_table WHERE parent_category_id = ? AND show_group = ? ORDER BY `order`", 2);
        bindString(statement, 1, categoryId);
        // show_group holds the 1 or 0 written from isEnabled, so 1 asks for enabled groups, 0 for
        // the others, and any other value matches none.
        statement.bindLong(2, showGroup);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<BeatGroup>>() {
            @Override
            public List<BeatGroup> call() throws Exception {
                Cursor query = DBUtil.query(BeatDaoImpl.this.database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(query, "type_group_id");
                    int parentCategoryId = CursorUtil.getColumnIndexOrThrow(query, "parent_category_id");
                    int groupName = CursorUtil.getColumnIndexOrThrow(query, "type_group_name");
                    int iconUrl = CursorUtil.getColumnIndexOrThrow(query, "icon_url");
                    int premium = CursorUtil.getColumnIndexOrThrow(query, "is_premium");
                    int showName = CursorUtil.getColumnIndexOrThrow(query, "show_name");
                    int show = CursorUtil.getColumnIndexOrThrow(query, "show_group");
                    int order = CursorUtil.getColumnIndexOrThrow(query, "order");
                    int soundType = CursorUtil.getColumnIndexOrThrow(query, "sound_type");
                    int itemCount = CursorUtil.getColumnIndexOrThrow(query, "item_count");
                    List<BeatGroup> groups = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        BeatGroup group = new BeatGroup();
                        group.setId(query.getString(id));
                        // Each column goes back into the field the insertion adapter took it from;
                        // for example, parent_category_id fills name.
                        group.setName(query.getString(parentCategoryId));
                        group.setFileName(query.getString(groupName));
                        group.setEditedFileName(query.getString(iconUrl));
                        // A NULL or 0 flag reads as false.
                        group.setMuted(query.getInt(premium) != 0);
                        group.setSoloed(query.getInt(showName) != 0);
                        group.setEnabled(query.getInt(show) != 0);
                        group.setDuration(query.getInt(order));
                        group.setLabel(query.getString(soundType));
                        group.setStartTime(query.getInt(itemCount));
                        groups.add(group);
                    }
                    return groups;
                } finally {
                    query.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<SoundItem>> getBeatCategories(int showCategory) {
        // Bound once, because the LiveData reruns this same statement each time it refreshes.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM beat_categories_table WHERE show_category = ? ORDER BY `order`", 1);
        statement.bindLong(1, showCategory);
        // While the LiveData is observed, the invalidation tracker reruns the callable whenever
        // beat_categories_table changes. The inserts and deletes above therefore push a new list
        // to observers. false means the reruns are not transactions.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"beat_categories_table"}, false, new Callable<List<SoundItem>>() {
            @Override
            public List<SoundItem> call() throws Exception {
                Cursor query = DBUtil.query(BeatDaoImpl.this.database, statement, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int name = CursorUtil.getColumnIndexOrThrow(query, "category_name");
                    int iconUrl = CursorUtil.getColumnIndexOrThrow(query, "icon_url");
                    int show = CursorUtil.getColumnIndexOrThrow(query, "show_category");
                    int order = CursorUtil.getColumnIndexOrThrow(query, "order");
                    int itemCount = CursorUtil.getColumnIndexOrThrow(query, "item_count");
                    List<SoundItem> categories = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Arguments go to SoundItem's constructor in the order category_id,
                        // category_name, icon_url, item_count, order, then show_category as a
                        // boolean.
                        categories.add(new SoundItem(query.getString(id), query.getString(name), query.getString(iconUrl),
                                query.getInt(itemCount), query.getInt(order), query.getInt(show) != 0));
                    }
                    return categories;
                } finally {
                    // Only the cursor is closed here; the statement must outlive each run because
                    // the query can run again.
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                // Gives the statement back when the callable is garbage-collected, after which no
                // rerun can use it.
                statement.release();
            }
        });
    }
}
