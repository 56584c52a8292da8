/*
 * Lists the four playing modes of a drum button, each with its serialized type name and the
 * drawable a button of that mode shows by default. DrumButtonData reads getDrawableResId to fill
 * in and swap button drawables. Companion.matchesDrawable tells whether a drawable still equals a
 * mode's own one. Gson maps each constant to its lowercase serialized name.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.voxbox.drumpad.R;

import kotlin.jvm.internal.Intrinsics;

@Keep
public enum PlayingMode {
    @SerializedName("loop")
    LOOP("loop", R.drawable.drum_button_blue),
    @SerializedName("pad")
    PAD("pad", R.drawable.drum_button_yellow),
    @SerializedName("shot")
    SHOT("shot", R.drawable.drum_button_green),
    @SerializedName("empty")
    EMPTY("empty", R.drawable.drum_button_empty);

    public static final Companion Companion = new Companion();
    /**
     * Each enum constant exists once per process, so the setters change these values for every
     * user of the constant, including the drawable lookups in DrumButtonData.
     */
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("drawableResId")
    private int drawableResId;

    private PlayingMode(String typeName, int drawableResId) {
        this.typeName = typeName;
        this.drawableResId = drawableResId;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final void setTypeName(String typeName) {
        Intrinsics.checkParameterIsNotNull(typeName, "<set-?>");
        this.typeName = typeName;
    }

    public final int getDrawableResId() {
        return this.drawableResId;
    }

    /**
     * matchesDrawable compares against this value, so changing it also changes which button
     * drawables count as the mode's own.
     */
    public final void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public static final class Companion {
        // True when the drawable is the mode's own one; always true for EMPTY
        public final boolean matchesDrawable(int drawableResId, PlayingMode playingMode) {
            Intrinsics.checkParameterIsNotNull(playingMode, "playingMode");
            switch (playingMode) {
                // For example, LOOP with drum_button_blue gives true, LOOP with drum_button_yellow
                // gives false, and SHOT is compared against drum_button_green.
                case LOOP:
                    return LOOP.getDrawableResId() == drawableResId;
                case PAD:
                    return PAD.getDrawableResId() == drawableResId;
                case SHOT:
                    return SHOT.getDrawableResId() == drawableResId;
                default:
                    return true;
            }
        }
    }
}
