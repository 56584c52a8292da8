package com.solvafen.beatbox.nativeclasses;

/**
 * Plays one sample (16-bit little-endian stereo PCM, 44.1 kHz) through an AudioTrack, as the pad settings'
 * preview. No native library exists: the work is done by PcmMixer with a single slot.
 */
public final class SingleTrackAudioPlayer {
    private static final PcmMixer mixer = new PcmMixer();

    private SingleTrackAudioPlayer() {
    }

    public static void init() {
        mixer.open();
    }

    public static void release() {
        mixer.close();
    }

    public static void setTrack(byte[] data, int length, int frames) {
        mixer.set(0, data, length, frames);
    }

    public static void playFromStart(boolean loop) {
        mixer.play(0, 0, loop);
    }

    public static void stop() {
        mixer.stop(0);
    }
}
