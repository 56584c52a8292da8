package com.solvafen.beatbox.media.audio.soundfile;

/** Seconds to CheapSoundFile frames (of samplesPerFrame samples each), rounded to the nearest frame. */
public final class FrameConverter {
    private FrameConverter() {
    }

    public static int secondsToFrames(double seconds, int sampleRate, int samplesPerFrame) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }
}
