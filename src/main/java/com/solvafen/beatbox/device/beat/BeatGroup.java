/*
 * A group of the beats library; the label it sets is what BeatDaoImpl stores in sound_type.
 */
package com.solvafen.beatbox.device.beat;

import com.solvafen.beatbox.device.LibraryGroup;

public final class BeatGroup extends LibraryGroup {

    /**
     * Does not call setLabel; BeatDaoImpl fills every field by setters.
     */
    public BeatGroup() {
    }


    public BeatGroup(String id, String fileName, String name, String editedFileName, int startTime, boolean muted, int duration, boolean soloed, boolean enabled) {
        super(id, fileName, name, editedFileName, startTime, muted, duration, soloed, enabled);
        setLabel("beatGroup");
    }
}
