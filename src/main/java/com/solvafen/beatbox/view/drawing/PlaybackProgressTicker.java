/*
 * Advances a CirclePlaybackProgress by one fixed step each time it runs, redraws it, and reports
 * the new position to the owner's optional callback. When the stored progress has passed the
 * duration, it restarts from zero before stepping.
 */
package com.solvafen.beatbox.view.drawing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class PlaybackProgressTicker implements Runnable {

    final CirclePlaybackProgress owner;

    PlaybackProgressTicker(CirclePlaybackProgress progress) {
        this.owner = progress;
    }

    @Override
    public final void run() {
        // After a reset, this same run still adds the step, so progress resumes at 16.6 rather
        // than 0.
        if (CirclePlaybackProgress.getProgress(this.owner) > CirclePlaybackProgress.getDuration(this.owner)) {
            CirclePlaybackProgress.setCurrentProgress(this.owner, 0.0F);
        }

        CirclePlaybackProgress current = this.owner;
        CirclePlaybackProgress.setCurrentProgress(current, CirclePlaybackProgress.getProgress(current) + 16.6F);
        this.owner.invalidate();
        Function1<Integer, Unit> callback = this.owner.getPositionChangeCallback();
        if (callback != null) {
            // The callback receives the progress truncated to an int.
            callback.invoke((int)CirclePlaybackProgress.getProgress(this.owner));
        }

    }
}
