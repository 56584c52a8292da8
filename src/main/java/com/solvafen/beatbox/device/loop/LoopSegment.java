package com.solvafen.beatbox.device.loop;

import com.solvafen.beatbox.device.AudioSegment;

public final class LoopSegment extends AudioSegment {

    public LoopSegment() {
    }

    public LoopSegment(String id, String fileName, String name, String editedFileName, int startTime, boolean muted, int duration, boolean soloed, boolean enabled) {
        super(id, fileName, name, editedFileName, startTime, muted, duration, soloed, enabled);
        setLabel("loopGroup");
    }
}
