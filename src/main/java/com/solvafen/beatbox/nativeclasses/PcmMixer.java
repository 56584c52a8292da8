package com.solvafen.beatbox.nativeclasses;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The engine behind MultiTrackAudioPlayer and SingleTrackAudioPlayer: samples (16-bit little-endian stereo PCM
 * at 44.1 kHz) in numbered slots, and, while the output is open, a thread that mixes the playing slots into one
 * AudioTrack stream, clipping at the 16-bit limits, and waits while none plays.
 */
final class PcmMixer {
    private static final int CHUNK_SAMPLES = 4096;

    private static final class Slot {
        short[] samples = new short[0];
        int position;
        boolean playing;
        boolean loop;
    }

    private final List<Slot> slots = new ArrayList<>();
    private Thread thread;

    /** Opens the output: an AudioTrack and the thread that feeds it. */
    synchronized void open() {
        if (thread != null) return;
        int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, CHUNK_SAMPLES * 2), AudioTrack.MODE_STREAM);
        audioTrack.play();
        thread = new Thread(() -> feed(audioTrack), "PcmMixer");
        thread.start();
    }

    /** Drops every sample and closes the output (its thread releases the AudioTrack). */
    synchronized void close() {
        slots.clear();
        thread = null;
        notifyAll();
    }

    synchronized void add(byte[] data, int length, int frames) {
        slots.add(new Slot());
        set(slots.size() - 1, data, length, frames);
    }

    synchronized void set(int slot, byte[] data, int length, int frames) {
        while (slots.size() <= slot) slots.add(new Slot());
        short[] samples = new short[Math.min(Math.min(length, data.length) / 2, frames * 2)];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) MixUtilNative.get(data, 2 * i);
        }
        Slot target = slots.get(slot);
        target.samples = samples;
        target.playing = false;
    }

    /** Removes the slot; the ones after it move down by one. */
    synchronized void remove(int slot) {
        if (slot >= 0 && slot < slots.size()) slots.remove(slot);
    }

    synchronized void swap(int from, int to) {
        if (Math.max(from, to) < slots.size()) Collections.swap(slots, from, to);
    }

    /** Plays the slot from offset (in 16-bit samples, 88200 a second); a loop starts over at its end. */
    synchronized void play(int slot, int offset, boolean loop) {
        if (slot < 0 || slot >= slots.size()) return;
        Slot target = slots.get(slot);
        int length = target.samples.length;
        int position = offset & ~1;
        if (length == 0 || position >= length && !loop) return;
        target.position = position % length;
        target.loop = loop;
        target.playing = true;
        notifyAll();
    }

    synchronized void stop(int slot) {
        if (slot >= 0 && slot < slots.size()) slots.get(slot).playing = false;
    }

    private synchronized boolean mixNext(int[] mix) {
        try {
            while (thread == Thread.currentThread() && !anyPlaying()) wait();
        } catch (InterruptedException e) {
            return false;
        }
        if (thread != Thread.currentThread()) return false;
        Arrays.fill(mix, 0);
        for (Slot slot : slots) {
            for (int i = 0; i < mix.length && slot.playing; i++) {
                mix[i] += slot.samples[slot.position++];
                if (slot.position == slot.samples.length) {
                    slot.position = 0;
                    slot.playing = slot.loop;
                }
            }
        }
        return true;
    }

    private boolean anyPlaying() {
        for (Slot slot : slots) {
            if (slot.playing) return true;
        }
        return false;
    }

    private void feed(AudioTrack audioTrack) {
        int[] mix = new int[CHUNK_SAMPLES];
        byte[] out = new byte[CHUNK_SAMPLES * 2];
        while (mixNext(mix)) {
            for (int i = 0; i < mix.length; i++) {
                MixUtilNative.put(out, 2 * i, mix[i]);
            }
            audioTrack.write(out, 0, out.length);
        }
        audioTrack.stop();
        audioTrack.release();
    }
}
