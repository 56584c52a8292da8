package com.solvafen.beatbox.device.beat;

import com.solvafen.beatbox.device.BeatBase;

/** A beat of the beats library (beats_table). "beatSound" files go under Beats/ (ProjectStorage.getSoundFile). */
public final class Beat extends BeatBase {

    public Beat() {
    }

    public Beat(String beatId, String groupId, String categoryId, String name, String url) {
        super(beatId, groupId, categoryId, name, url, "beatSound");
    }
}
