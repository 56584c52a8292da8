/*
 * Returns false from both touch handlers while allowScroll is false, so the superclass never sees
 * those touches and children get them instead. Scrolling from code is not blocked.
 */
package com.solvafen.beatbox.view.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

// A vertical scroll view whose scrolling by touch can be switched off.
public class LockableScrollView extends ScrollView {

    private boolean allowScroll = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return allowScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowScroll && super.onTouchEvent(event);
    }
}
