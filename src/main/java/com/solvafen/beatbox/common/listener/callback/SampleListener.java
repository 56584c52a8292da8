/*
 * Listener that receives a sound file once a sample has loaded.
 */
package com.solvafen.beatbox.common.listener.callback;

import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;

public interface SampleListener {
    void onSampleLoaded(CheapSoundFile sound);
}
