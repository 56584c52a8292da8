package com.solvafen.beatbox.device.loop;

import com.solvafen.beatbox.device.BeatBase;

/** A loop of the loops library (loops_table). Files other than "beatSound" go under Loops/ (ProjectStorage.getSoundFile). */
public final class GroupBeat extends BeatBase {

    public GroupBeat() {
    }

    public GroupBeat(String beatId, String groupId, String categoryId, String name, String url) {
        super(beatId, groupId, categoryId, name, url, "loopSound");
    }
}
