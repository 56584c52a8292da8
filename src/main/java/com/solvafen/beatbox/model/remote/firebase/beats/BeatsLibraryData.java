/*
 * Wraps the list of RemoteBeatGroupCategory entries under the property beatGroupCategories; the
 * list is null until setBeatGroupCategories is called, since the constructor creates none.
 */
package com.solvafen.beatbox.model.remote.firebase.beats;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class BeatsLibraryData {
    private List<RemoteBeatGroupCategory> beatGroupCategories;

    public BeatsLibraryData() {
    }

    public final List<RemoteBeatGroupCategory> getBeatGroupCategories() {
        return this.beatGroupCategories;
    }

    public final void setBeatGroupCategories(List<RemoteBeatGroupCategory> beatGroupCategories) {
        this.beatGroupCategories = beatGroupCategories;
    }
}
