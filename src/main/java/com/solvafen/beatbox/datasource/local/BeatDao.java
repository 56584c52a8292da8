/*
 * Declares storage for the beats library, covering its categories, groups and beats. Each method
 * taking a Continuation is a Kotlin suspend call seen from Java: it returns its result or the
 * coroutine suspension marker. The category list alone is handed out as LiveData to be observed.
 */
package com.solvafen.beatbox.datasource.local;

import androidx.lifecycle.LiveData;

import com.solvafen.beatbox.device.SoundItem;
import com.solvafen.beatbox.device.beat.Beat;
import com.solvafen.beatbox.device.beat.BeatGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/** The beats library: categories (beat_categories_table), their groups (beat_type_groups_table) and beats (beats_table). */
public interface BeatDao {
    Object insertBeats(List<? extends Beat> beats, Continuation<? super Unit> continuation);

    Object deleteBeats(Continuation<? super Unit> continuation);

    /**
     * Both ids must match exactly; the result is an empty list when no beat matches.
     */
    Object getBeatsByGroupAndCategory(String groupId, String categoryId, Continuation<? super List<? extends Beat>> continuation);

    Object insertBeatTypeGroups(List<BeatGroup> groups, Continuation<? super Unit> continuation);

    Object deleteBeatTypeGroups(Continuation<? super Unit> continuation);

    /**
     * showGroup is compared with the stored 1 or 0 flag, and results come sorted by order.
     */
    Object getBeatTypeGroups(String categoryId, int showGroup, Continuation<? super List<BeatGroup>> continuation);

    Object insertBeatCategories(List<SoundItem> categories, Continuation<? super Unit> continuation);

    Object deleteBeatCategories(Continuation<? super Unit> continuation);

    /**
     * Not a suspend call: the returned LiveData refreshes itself when the category table changes.
     */
    LiveData<List<SoundItem>> getBeatCategories(int showCategory);
}
