/*
 * Offers a base touch listener that turns raw touch actions into drag start and drag end calls. A
 * press starts a drag, and a lift or a cancelled gesture ends it.
 */
package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

// A seek bar of the editor's panels; its TouchDragListener tells when a drag on it starts and ends.
public class TouchHandlerSeekBar extends AppCompatSeekBar {

    public TouchHandlerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class TouchDragListener implements View.OnTouchListener {

        public abstract void onDragStart();

        public abstract void onDragEnd();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onDragStart();
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel counts as an end, so a drag that a parent takes over still gets
                // onDragEnd.
                case MotionEvent.ACTION_CANCEL:
                    onDragEnd();
                    break;
            }
            // Returning false leaves the event unconsumed, so the seek bar's own handling still
            // moves the thumb.
            return false;
        }
    }
}
