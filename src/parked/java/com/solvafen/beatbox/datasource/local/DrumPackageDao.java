package com.solvafen.beatbox.datasource.local;

import androidx.lifecycle.LiveData;

import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo;

import kotlin.Unit;

import java.util.List;

public interface DrumPackageDao {
    Object insertAll(List<PadSampleInfo> padSampleInfos, h.x.d_2<? super Unit> continuation);

    LiveData<List<PadSampleInfo>> getAll();

    Object deleteAll(h.x.d_2<? super Unit> continuation);
}
