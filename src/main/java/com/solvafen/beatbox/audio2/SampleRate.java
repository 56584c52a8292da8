/*
 * Supported sample rates, eight values from 8000 to 48000 Hz, each with a display label. A
 * companion lists them in ascending order and parses a constant name, falling back to HZ_44100.
 */
package com.solvafen.beatbox.audio2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public enum SampleRate {
    HZ_8000(8000),
    HZ_11025(11025),
    HZ_16000(16000),
    HZ_22050(22050),
    HZ_24000(24000),
    HZ_32000(32000),
    HZ_44100(44100),
    HZ_48000(48000);
    
    public static final Companion companion = new Companion();
    private static final List<SampleRate> all = CollectionsKt.listOf(new SampleRate[]{HZ_8000, HZ_11025, HZ_16000, HZ_22050,
            HZ_24000, HZ_32000, HZ_44100, HZ_48000});
    private int hz;

    public static final class Companion {
        private Companion() {
        }

        public final List<SampleRate> getAll() {
            return SampleRate.getRates();
        }

        /**
         * Expects the constant name, such as "HZ_22050". "22050", "22050Hz" or null throw inside
         * valueOf and give HZ_44100.
         */
        public final SampleRate fromName(String str) {
            try {
                return SampleRate.valueOf(str);
            } catch (Exception unused) {
                return SampleRate.HZ_44100;
            }
        }
    }

    public static final List getRates() {
        return all;
    }

    private SampleRate(int i) {
        this.hz = i;
    }

    public final int getHz() {
        return this.hz;
    }

    /**
     * For example, HZ_8000 gives "8000Hz".
     */
    public final String getLabel() {
        return this.hz + "Hz";
    }
}
