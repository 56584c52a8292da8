package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// A pad of the drum pad; "tap" marks a pad that is held down or whose loop plays, so its glow does not fade.
public class DrumPadButton extends View {

    private boolean tap;

    public DrumPadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTap() {
        return tap;
    }

    public void setTap(boolean tap) {
        this.tap = tap;
    }
}
