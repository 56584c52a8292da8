// Stand-in for AndroidLame's LameBuilder (com.github.naman14:TAndroidLame), which no registry here serves:
// the settings of an MP3 encoder; build() gives an AndroidLame that encodes with jump3r.
package com.naman14.androidlame;

public class LameBuilder {
    /**
     * AndroidLame's Mode also has JSTEREO and DEFAULT; this one has neither.
     */
    public enum Mode { STEREO, MONO }

    int inSampleRate = 44100;
    int outChannels = 2;
    int outBitrate = 128;
    int outSampleRate = 44100;
    Mode mode = Mode.STEREO;
    int quality = 5;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    public LameBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public LameBuilder setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public LameBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
