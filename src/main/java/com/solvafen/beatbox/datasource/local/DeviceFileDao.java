/*
 * Declares access to the stored device audio file paths. Insert, bulk insert and delete-all
 * suspend through a Continuation, while getAll returns the list directly.
 */
package com.solvafen.beatbox.datasource.local;

import com.solvafen.beatbox.device.DeviceAudioFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface DeviceFileDao{
    Object insert(DeviceAudioFile deviceAudioFiles, Continuation<? super Unit> opt);

    Object insertAll(List<DeviceAudioFile> deviceAudioFiles, Continuation<? super Unit> opt);

    List<DeviceAudioFile> getAll();

    Object deleteAll(Continuation<? super Unit> opt);
}
