/*
 * Wraps the list of RemoteLoopGroup entries under the property loopCategories; it stays null until
 * setLoopCategories is called.
 */
package com.solvafen.beatbox.model.remote.firebase.loops;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class LoopsLibraryData {
    private List<RemoteLoopGroup> loopCategories;

    public LoopsLibraryData() {
    }

    public final List<RemoteLoopGroup> getLoopCategories() {
        return this.loopCategories;
    }

    public final void setLoopCategories(List<RemoteLoopGroup> loopCategories) {
        this.loopCategories = loopCategories;
    }
}
