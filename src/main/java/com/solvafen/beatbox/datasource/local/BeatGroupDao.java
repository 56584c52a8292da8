/*
 * The members that take a Continuation are Kotlin suspend functions as Java sees them. They may
 * return the suspended marker and deliver their result through the continuation later. getGroups
 * returns LiveData instead, so the groups are observed rather than fetched once.
 */
package com.solvafen.beatbox.datasource.local;

import androidx.lifecycle.LiveData;

import com.solvafen.beatbox.device.loop.GroupBeat;
import com.solvafen.beatbox.device.loop.LoopGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/** The loops library: loop groups (loop_groups_table) and their loops (loops_table). */
public interface BeatGroupDao {
    Object insertBeats(List<? extends GroupBeat> loops, Continuation<? super Unit> continuation);

    Object insertGroups(List<LoopGroup> groups, Continuation<? super Unit> continuation);

    Object getBeats(String groupId, Continuation<? super List<? extends GroupBeat>> continuation);

    Object deleteBeats(Continuation<? super Unit> continuation);

    Object deleteGroups(Continuation<? super Unit> continuation);

    LiveData<List<LoopGroup>> getGroups(int showGroup);
}
