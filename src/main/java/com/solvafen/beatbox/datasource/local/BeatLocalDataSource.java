/*
 * Defines the local store for drum pad categories, groups, items and samples, loop groups and
 * loops, and sound packs. Methods that take a Continuation are Kotlin suspend functions seen from
 * Java: they return either the result or the suspension marker, and when they suspend, the result
 * arrives through the continuation. The observe methods return LiveData that callers watch for
 * changes, while getSoundPacks returns its list directly without suspending.
 */
package com.solvafen.beatbox.datasource.local;

import androidx.lifecycle.LiveData;

import com.solvafen.beatbox.device.DeviceAudioFile;
import com.solvafen.beatbox.device.SoundItem;
import com.solvafen.beatbox.device.beat.Beat;
import com.solvafen.beatbox.device.beat.BeatGroup;
import com.solvafen.beatbox.device.loop.GroupBeat;
import com.solvafen.beatbox.device.loop.LoopGroup;
import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface BeatLocalDataSource {
    /**
     * Groups are looked up per category, and getDrumPadItems narrows the items further by one
     * group within it.
     */
    Object getDrumPadGroups(SoundItem category, Continuation<? super List<BeatGroup>> continuation);

    Object getDrumPadItems(SoundItem category, BeatGroup group, Continuation<? super List<? extends Beat>> continuation);

    List<DeviceAudioFile> getSoundPacks();

    Object getLoopsForGroup(LoopGroup loopSegment, Continuation<? super List<? extends GroupBeat>> continuation);

    Object insertCategories(List<SoundItem> list, Continuation<? super Unit> continuation);

    Object insertDrumPadGroups(List<BeatGroup> list, Continuation<? super Unit> continuation);

    Object insertDrumPadItems(List<? extends Beat> list, Continuation<? super Unit> continuation);

    Object insertDrumPadSamples(List<PadSampleInfo> list, Continuation<? super Unit> continuation);

    Object insertLoopGroups(List<LoopGroup> list, Continuation<? super Unit> continuation);

    Object insertLoops(List<? extends GroupBeat> list, Continuation<? super Unit> continuation);

    Object insertSoundPack(DeviceAudioFile deviceAudioFile, Continuation<? super Unit> continuation);

    Object insertSoundPacks(List<DeviceAudioFile> list, Continuation<? super Unit> continuation);

    LiveData<List<PadSampleInfo>> observeDrumPadSamples();

    LiveData<List<SoundItem>> observeCategories();

    LiveData<List<LoopGroup>> observeLoopGroups();
}
