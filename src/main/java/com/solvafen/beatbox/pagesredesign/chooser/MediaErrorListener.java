/*
 * Returning true marks every playback error as handled, so the player won't go on to call its
 * completion listener.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    MediaErrorListener() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

}
