/*
 * Two recording inputs, each mapped to an integer source id.
 */
package com.solvafen.beatbox.audio2;

public enum AudioSource {
    MIC,
    CAMCORDER;

    /**
     * MIC keeps the default of 1; CAMCORDER returns 5.
     */
    public final int getSourceId() {
        int i = 1;
        switch (this) {
            case MIC:
                break;
            case CAMCORDER:
                i = 5;
                break;
        }
        return i;
    }
}
