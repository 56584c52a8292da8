/*
 * Keeps one DrumPadPlayer per non-empty drum button, keyed by the button's pad position and built
 * from the button list inherited from DrumPadViewModel. initSamples shows progress and rebuilds
 * the map on the calling thread, then loads each player's button data and sample in a background
 * task, hiding progress at the end. The background task reads the map filled just before it was
 * submitted, so the rebuild must finish before loading starts.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready;

import android.app.Application;

import androidx.annotation.Keep;

import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadViewModel;
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode;
import com.solvafen.beatbox.render.TaskExecutor;

import java.util.LinkedHashMap;

@Keep
public class PackageDrumViewModel extends DrumPadViewModel {

    /**
     * Keyed by pad position, so two buttons sharing a position leave only the later player;
     * iteration follows the order buttons were added.
     */
    private final LinkedHashMap<Integer, DrumPadPlayer> drumPadTrackHashMap = new LinkedHashMap<>();

    public PackageDrumViewModel(Application application) {
        super(application);
    }

    /**
     * Clears first so players from an earlier call do not stay behind, then adds a player only for
     * buttons whose playing mode is not EMPTY.
     */
    private void initBeats(){
        drumPadTrackHashMap.clear();
        for (int i = 0; i < getDrumButtonData().size(); i++) {
            DrumButtonData drumButtonData = getDrumButtonData().get(i);
            if (drumButtonData.getPlayingMode() != PlayingMode.EMPTY) {
                addPadSample(drumButtonData);
            }
        }
    }

    /**
     * put replaces any player already stored for that pad position.
     */
    public final void addPadSample(DrumButtonData drumButtonData) {
        drumPadTrackHashMap.put(drumButtonData.getPositionOnPad(), createDpSample(drumButtonData));
    }

    public final int getButtonsCount() {
        return getDrumButtonData().size();
    }

    public final LinkedHashMap<Integer, DrumPadPlayer> getDrumPadTrackHashMap() {
        return drumPadTrackHashMap;
    }


    /**
     * Progress is shown before the map is rebuilt and hidden only by the background task after the
     * last load, so it covers the whole load.
     */
    public final void initSamples() {
        showProgress("", false);
        initBeats();
        TaskExecutor.getInstance().executeBackground(new Runnable() {
            @Override
            public final void run() {
                for (final DrumButtonData drumButtonData : getDrumButtonData()) {
                    if (!drumButtonData.isEmptyType() && !drumButtonData.isEmptySource()) {
                        // Buttons skipped when the map was built have no entry here, so the lookup
                        // returns null and that button is passed over.
                        DrumPadPlayer drumPadPlayer = drumPadTrackHashMap.get(drumButtonData.getPositionOnPad());
                        if (drumPadPlayer != null) drumPadPlayer.load(drumButtonData);
                        // Looked up again after load; each step is null-checked on its own, and
                        // loadSample runs only after load has been given the button data.
                        DrumPadPlayer drumPadPlayer2 = drumPadTrackHashMap.get(drumButtonData.getPositionOnPad());
                        if (drumPadPlayer2 != null)  drumPadPlayer2.loadSample();
                    }
                }
                hideProgress();
            }
        });
    }
}
