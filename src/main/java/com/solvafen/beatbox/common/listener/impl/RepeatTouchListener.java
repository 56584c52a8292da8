package com.solvafen.beatbox.common.listener.impl;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a held touch into repeated clicks. On press it fires one click at once and schedules the
 * repeater after initialDelay. The repeater then reschedules itself every interval ms while the
 * view stays enabled. Release or cancel removes the pending repeater and unpresses the view.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final int interval;
    private final View.OnClickListener clickListener;
    private View pressedView;
    private int initialDelay;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, so that
     * thread must have one, normally the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (pressedView.isEnabled()) {
                // Posting before the click keeps repeats one interval apart however long onClick
                // takes. Example: delay 400, interval 100, held 650 ms gives clicks at 0, 400, 500
                // and 600.
                handler.postDelayed(this, interval);
                clickListener.onClick(pressedView);
            } else {
                // A view disabled while held ends repeating and leaves pressedView null, which the
                // up/cancel branch checks.
                handler.removeCallbacks(repeater);
                pressedView.setPressed(false);
                pressedView = null;
            }
        }
    };

    public RepeatTouchListener(int initialDelay, int interval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        // Zero is allowed for both values: the first repeat then follows on the next handler turn.
        if (initialDelay < 0 || interval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.interval = interval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeater still queued from an earlier press, so only one repeat chain
                // runs at a time.
                handler.removeCallbacks(repeater);
                handler.postDelayed(repeater, initialDelay);
                pressedView = v;
                v.setPressed(true);
                clickListener.onClick(v);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                // The repeater clears pressedView once the view gets disabled while held
                if (pressedView != null) {
                    pressedView.setPressed(false);
                }
                pressedView = null;
                return true;
        }
        // Other actions, such as moves, are not consumed, so the view still receives them.
        return false;
    }
}
