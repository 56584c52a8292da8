/*
 * Holds a version number and two flags, forceUpdate and updateBeats, behind getters and setters;
 * the no-argument constructor leaves them at 0 and false.
 */
package com.solvafen.beatbox.model.remote.firebase;

import androidx.annotation.Keep;

@Keep
public class AppSettings {
    private int version;
    private boolean forceUpdate;
    private boolean updateBeats;

    public AppSettings() {
    }

    /**
     * updateBeats is not taken here and stays false until setUpdateBeats is called.
     */
    public AppSettings(int version, boolean forceUpdate) {
        this.version = version;
        this.forceUpdate = forceUpdate;
    }

    public int getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isUpdateBeats() {
        return updateBeats;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateBeats(boolean updateBeats) {
        this.updateBeats = updateBeats;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
