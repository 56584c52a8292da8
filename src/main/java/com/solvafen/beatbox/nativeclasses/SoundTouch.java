package com.solvafen.beatbox.nativeclasses;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.util.Locale;

/**
 * Changes the tempo (keeping the pitch) and the pitch (in semitones, keeping the tempo) of a 44.1 kHz WAV file.
 * No native library exists: the work is handed on to FFmpeg, tempo with atempo, pitch by resampling
 * (asetrate) with atempo making up for the change of length.
 */
public class SoundTouch {
    private static final int SAMPLE_RATE = 44100;

    private float tempo = 1f;
    private float pitchSemitones;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitch(float semitones) {
        this.pitchSemitones = semitones;
    }

    /** Returns FFmpeg's exit code, 0 on success. */
    public int processFile(String inputFile, String outputFile) {
        int rate = Math.round(SAMPLE_RATE * (float) Math.pow(2, pitchSemitones / 12.0));
        StringBuilder filter = new StringBuilder();
        if (rate != SAMPLE_RATE) {
            filter.append(String.format(Locale.US, "asetrate=%d,aresample=%d,", rate, SAMPLE_RATE));
        }
        // atempo takes factors from 0.5 to 2 (older FFmpeg): chain them for the rest
        double factor = tempo * (double) SAMPLE_RATE / rate;
        for (; factor > 2; factor /= 2) filter.append("atempo=2,");
        for (; factor < 0.5; factor *= 2) filter.append("atempo=0.5,");
        filter.append(String.format(Locale.US, "atempo=%.6f", factor));
        return FFmpeg.execute(new String[]{"-y", "-i", inputFile, "-af", filter.toString(), outputFile});
    }

    /** Nothing is held between calls: there is no native handle to free. */
    public void close() {
    }
}
