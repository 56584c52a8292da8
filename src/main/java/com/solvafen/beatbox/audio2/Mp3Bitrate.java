/*
 * MP3 encoding settings, each pairing a bitrate in kbps with a mode label and a numeric mode id.
 * The same kbps appears under several modes, so kbps alone does not identify an entry; use the
 * constant or kbps together with the mode.
 */
package com.solvafen.beatbox.audio2;

import kotlin.collections.CollectionsKt;

public enum Mp3Bitrate {
    /**
     * VBR group: six bitrates from 64 to 256 kbps, all with mode id 1.
     */
    RATE_64_VBR(64, "VBR", 1),
    RATE_96_VBR(96, "VBR", 1),
    RATE_128_VBR(128, "VBR", 1),
    RATE_160_VBR(160, "VBR", 1),
    RATE_192_VBR(192, "VBR", 1),
    RATE_256_VBR(256, "VBR", 1),
    /**
     * ABR group: fourteen bitrates from 32 to 320 kbps, all with mode id 2.
     */
    RATE_32_ABR(32, "ABR", 2),
    RATE_40_ABR(40, "ABR", 2),
    RATE_48_ABR(48, "ABR", 2),
    RATE_56_ABR(56, "ABR", 2),
    RATE_64_ABR(64, "ABR", 2),
    RATE_80_ABR(80, "ABR", 2),
    RATE_96_ABR(96, "ABR", 2),
    RATE_112_ABR(112, "ABR", 2),
    RATE_128_ABR(128, "ABR", 2),
    RATE_160_ABR(160, "ABR", 2),
    RATE_192_ABR(192, "ABR", 2),
    RATE_224_ABR(224, "ABR", 2),
    RATE_256_ABR(256, "ABR", 2),
    RATE_320_ABR(320, "ABR", 2),
    /**
     * CBR group: the same fourteen bitrates as ABR, with mode id 0.
     */
    RATE_32_CBR(32, "CBR", 0),
    RATE_40_CBR(40, "CBR", 0),
    RATE_48_CBR(48, "CBR", 0),
    RATE_56_CBR(56, "CBR", 0),
    RATE_64_CBR(64, "CBR", 0),
    RATE_80_CBR(80, "CBR", 0),
    RATE_96_CBR(96, "CBR", 0),
    RATE_112_CBR(112, "CBR", 0),
    RATE_128_CBR(128, "CBR", 0),
    RATE_160_CBR(160, "CBR", 0),
    RATE_192_CBR(192, "CBR", 0),
    RATE_224_CBR(224, "CBR", 0),
    RATE_256_CBR(256, "CBR", 0),
    RATE_320_CBR(320, "CBR", 0);
    
    private int kbps;
    private String mode;
    /**
     * The numeric form of the mode: 0 for CBR, 1 for VBR, 2 for ABR. The mode string holds the
     * matching label.
     */
    private int modeId;

    static {
        // Builds a list of the bitrates; the result is not kept.
        CollectionsKt.listOf(new Mp3Bitrate[]{RATE_64_VBR, RATE_96_VBR, RATE_128_VBR, RATE_160_VBR, RATE_192_VBR, RATE_256_VBR,
                RATE_32_ABR, RATE_40_ABR, RATE_48_ABR, RATE_56_ABR, RATE_64_ABR, RATE_80_ABR, RATE_96_ABR,
                RATE_112_ABR, RATE_128_ABR, RATE_160_ABR, RATE_192_ABR, RATE_224_ABR, RATE_256_ABR, RATE_320_ABR,
                RATE_256_ABR, RATE_32_CBR, RATE_40_CBR, RATE_48_CBR, RATE_56_CBR, RATE_64_CBR, RATE_80_CBR,
                RATE_96_CBR, RATE_112_CBR, RATE_128_CBR, RATE_160_CBR, RATE_192_CBR, RATE_224_CBR, RATE_256_CBR,
                RATE_320_CBR});
    }

    private Mp3Bitrate(int i, String str, int i2) {
        this.kbps = i;
        this.mode = str;
        this.modeId = i2;
    }

    public final int getKbps() {
        return this.kbps;
    }

    /**
     * Returns "VBR", "ABR" or "CBR"; for example RATE_128_CBR gives "CBR" and a modeId of 0.
     */
    public final String getMode() {
        return this.mode;
    }

    public final int getModeId() {
        return this.modeId;
    }
}
