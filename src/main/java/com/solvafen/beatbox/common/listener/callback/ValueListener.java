/*
 * Listener for a volume value change and for an index being changed or removed.
 */
package com.solvafen.beatbox.common.listener.callback;

public interface ValueListener {
    void onVolumeChanged(float value);
    void onIndexChanged(int index);
    void onIndexRemoved(int index);
}
