package com.solvafen.beatbox.nativeclasses;

/**
 * The drum pads' player: one sample per pad (16-bit little-endian stereo PCM, 44.1 kHz; frames of 4 bytes),
 * all pads mixed into one AudioTrack stream. No native library exists: the work is done by PcmMixer.
 */
public final class MultiTrackAudioPlayer {
    private static final PcmMixer mixer = new PcmMixer();

    private MultiTrackAudioPlayer() {
    }

    /** Opens the output; the pads are then loaded in order. */
    public static void init() {
        mixer.open();
    }

    /** Drops every pad's sample and closes the output. */
    public static void release() {
        mixer.close();
    }

    /** Opens the output if it isn't open. */
    public static void setupAudioStreamsNative() {
        mixer.open();
    }

    /** Loads the sample of the next pad. */
    public static void loadSampleNative(byte[] data, int length, int frames) {
        mixer.add(data, length, frames);
    }

    public static void setSampleNative(int pad, byte[] data, int length, int frames) {
        mixer.set(pad, data, length, frames);
    }

    /** Removes the pad's sample; the pads after it move down by one, as the layout's buttons do. */
    public static void removeSampleNative(int pad) {
        mixer.remove(pad);
    }

    /** Plays the pad from offset (16-bit samples, 88200 a second), over and over if loop. */
    public static void playNative(int pad, int offset, boolean loop) {
        mixer.play(pad, offset, loop);
    }

    public static void stopNative(int pad) {
        mixer.stop(pad);
    }

    public static void swapSamplesNative(int from, int to) {
        mixer.swap(from, to);
    }
}
