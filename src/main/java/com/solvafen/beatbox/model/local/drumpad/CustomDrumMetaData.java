package com.solvafen.beatbox.model.local.drumpad;

import androidx.annotation.Keep;

import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;

import h.a0.d.g_2;

import java.util.List;

@Keep
public final class CustomDrumMetaData {
    private List<DrumButtonData> drumButtonData;

    public CustomDrumMetaData() {
        this(null, 1, null);
    }

    public CustomDrumMetaData(List<DrumButtonData> drumButtonData) {
        this.drumButtonData = drumButtonData;
    }

    public CustomDrumMetaData(List list, int mask, g_2 marker) {
        this((mask & 1) != 0 ? null : list);
    }

    public final List<DrumButtonData> getDrumButtonData() {
        return this.drumButtonData;
    }

    public final void setDrumButtonData(List<DrumButtonData> drumButtonData) {
        this.drumButtonData = drumButtonData;
    }
}
