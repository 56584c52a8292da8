/*
 * Channel layouts, each with a channel count and a display label. A companion lists the selectable
 * modes and resolves a mode from a name or a count. getAll offers only MONO and STEREO; MONO_OUT
 * is reached through fromCount(1) or the exact name "MONO_OUT".
 */
package com.solvafen.beatbox.audio2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public enum ChannelMode {
    MONO(1, "Mono"),
    STEREO(2, "Stereo"),
    MONO_OUT(1, "Mono");
    
    public static final Companion companion = new Companion();
    /**
     * Leaves out MONO_OUT, so lists built from getAll show a single "Mono" entry.
     */
    private static final List<ChannelMode> channels = CollectionsKt.listOf(new ChannelMode[]{MONO, STEREO});
    private int channelCount;
    private String label;

    public static final class Companion {
        private Companion() {
        }

        public final List<ChannelMode> getAll() {
            return ChannelMode.getChannels();
        }

        /**
         * valueOf is case-sensitive and throws for null or unknown names. Both are caught, so
         * "stereo" or null gives STEREO.
         */
        public final ChannelMode fromName(String str) {
            try {
                return ChannelMode.valueOf(str);
            } catch (Exception unused) {
                return ChannelMode.STEREO;
            }
        }

        /**
         * A count of 1 yields MONO_OUT, not MONO. Every other count, including 0 or negatives,
         * yields STEREO.
         */
        public final ChannelMode fromCount(int i) {
            if (i != 1) {
                return ChannelMode.STEREO;
            }
            return ChannelMode.MONO_OUT;
        }
    }

    public static final List getChannels() {
        return channels;
    }

    private ChannelMode(int i, String str) {
        this.channelCount = i;
        this.label = str;
    }

    public final int getChannelCount() {
        return this.channelCount;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * STEREO has no case of its own and takes the default branch, returning 12.
     */
    public final int getChannelMask() {
        switch (this) {
            case MONO:
                return 16;
            case MONO_OUT:
                return 4;
            default:
                return 12;
        }
    }
}
