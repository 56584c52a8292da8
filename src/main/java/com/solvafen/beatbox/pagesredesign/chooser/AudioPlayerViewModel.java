/*
 * Keeps one MediaPlayer for the life of the view model and reloads it for each file. loadFile
 * resets the player, sets its data source from a FileInputStream descriptor, installs the given
 * completion listener and an error listener, sets stream type 3 and prepares synchronously. It
 * doesn't start playback. On an IOException, the stack trace is printed and the same player is
 * still returned, unprepared.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import android.app.Application;
import android.media.MediaPlayer;

import com.solvafen.beatbox.BaseViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioPlayerViewModel extends BaseViewModel {

    private final MediaPlayer mediaPlayer;

    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public final MediaPlayer loadFile(File file, MediaPlayer.OnCompletionListener completionListener) {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            // reset must come first, because setDataSource is only accepted while the player is
            // idle.
            player.reset();
            try {
                player.setDataSource(new FileInputStream(file != null ? file.getPath() : "").getFD());
                player.setOnCompletionListener(completionListener);
                player.setOnErrorListener(new MediaErrorListener());
                player.setAudioStreamType(3);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this.mediaPlayer;
    }

    public AudioPlayerViewModel(Application application) {
        super(application);
        this.mediaPlayer = new MediaPlayer();
    }
}
