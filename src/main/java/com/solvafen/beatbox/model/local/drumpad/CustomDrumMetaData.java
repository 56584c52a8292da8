/*
 * Holds the mutable list of drum button data that describes a custom drum set; @Keep preserves the
 * class and its members under code shrinking.
 */
package com.solvafen.beatbox.model.local.drumpad;

import androidx.annotation.Keep;

import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;

import kotlin.jvm.internal.DefaultConstructorMarker;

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

    /**
     * Default-argument constructor: when bit 0 of mask is set, the list is replaced by null. The
     * no-argument constructor passes mask 1, so it always ends up with a null list.
     */
    public CustomDrumMetaData(List list, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : list);
    }

    public final List<DrumButtonData> getDrumButtonData() {
        return this.drumButtonData;
    }

    public final void setDrumButtonData(List<DrumButtonData> drumButtonData) {
        this.drumButtonData = drumButtonData;
    }
}
