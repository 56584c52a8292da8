package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The touch area over the progress overlay; ProgressHelper shows it with a click listener and hides it without one.
public class RippleView extends FrameLayout {

    public RippleView(Context context, AttributeSet attrs) {
        // Only the layout constructor exists, so this view is made from XML.
        super(context, attrs);
    }
}
