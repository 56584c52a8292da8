/*
 * A group of the loops library, labelled "loopGroup" when built with fields.
 */
package com.solvafen.beatbox.device.loop;

import com.solvafen.beatbox.device.LibraryGroup;

public final class LoopGroup extends LibraryGroup {

    public LoopGroup() {
    }

    public LoopGroup(String id, String fileName, String name, String editedFileName, int startTime, boolean muted, int duration, boolean soloed, boolean enabled) {
        super(id, fileName, name, editedFileName, startTime, muted, duration, soloed, enabled);
        // Set after super() returns, so this label wins over any the LibraryGroup constructor
        // sets.
        setLabel("loopGroup");
    }
}
