package com.solvafen.beatbox.device.beat;

import com.solvafen.beatbox.device.AudioSegment;

public final class BeatSegment extends AudioSegment {

    public BeatSegment() {
    }


    public BeatSegment(String id, String fileName, String name, String editedFileName, int startTime, boolean muted, int duration, boolean soloed, boolean enabled) {
        super(id, fileName, name, editedFileName, startTime, muted, duration, soloed, enabled);
        setLabel("beatGroup");
    }
}
