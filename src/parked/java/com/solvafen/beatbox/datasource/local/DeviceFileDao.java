package com.solvafen.beatbox.datasource.local;

import com.solvafen.beatbox.device.DeviceAudioFile;

import kotlin.Unit;

import java.util.List;

public interface DeviceFileDao{
    Object insert(DeviceAudioFile deviceAudioFiles, h.x.d_2<? super Unit> opt);

    Object insertAll(List<DeviceAudioFile> deviceAudioFiles, h.x.d_2<? super Unit> opt);

    List<DeviceAudioFile> getAll();

    Object deleteAll(h.x.d_2<? super Unit> opt);
}
