/*
 * Puts both touch entry points behind one flag. While allowScroll is false, onInterceptTouchEvent
 * returns false, so children keep their touches, and onTouchEvent returns false, so a finger does
 * not scroll the view. Scrolls made from code still reach onScrollChanged, which passes each
 * change on to the single listener after the superclass has handled it.
 */
package com.solvafen.beatbox.view.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

// A horizontal scroll view whose scrolling by touch can be switched off, telling a listener when it scrolls.
public class LockableHorizontalScrollView extends HorizontalScrollView {

    private boolean allowScroll = true;
    private OnScrollListener onScrollListener;

    public LockableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because && short-circuits, a locked view never hands the event to the superclass, so no
        // drag is started from it.
        return allowScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowScroll && super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
