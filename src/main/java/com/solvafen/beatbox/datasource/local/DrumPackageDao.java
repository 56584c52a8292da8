/*
 * Declares access to stored pad sample info. Bulk insert and delete-all suspend through a
 * Continuation, and getAll returns LiveData for observers.
 */
package com.solvafen.beatbox.datasource.local;

import androidx.lifecycle.LiveData;

import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface DrumPackageDao {
    Object insertAll(List<PadSampleInfo> padSampleInfos, Continuation<? super Unit> continuation);

    LiveData<List<PadSampleInfo>> getAll();

    Object deleteAll(Continuation<? super Unit> continuation);
}
