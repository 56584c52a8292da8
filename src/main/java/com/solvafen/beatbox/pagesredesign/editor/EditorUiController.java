/*
 * Drives the editor screen's visible state from the view model through the data binding.
 * applyOpenMode picks which buttons and panels are shown for the current open mode, and the
 * methods that hide the cut, volume or track bars re-apply it afterwards. Playback changes flow
 * from setPlaybackState into button dimming, undo/redo availability and per-track flags. Hint
 * requests that arrive while the hints panel is already open are queued and shown one per
 * dismissal. setupTracksLayout has to run before setScrollEnabled, updateContentWidth,
 * setupTimeline or the volume listeners, which use tracksLayout without a null check.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import android.content.res.Resources;
import com.pixplicity.easyprefs.library.Prefs;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.DrumPadPrefs;
import com.solvafen.beatbox.common.listener.impl.NoOpSeekBarListener;
import com.solvafen.beatbox.binding.CutMarkerBaseBinding;
import com.solvafen.beatbox.binding.EditorBinding;
import com.solvafen.beatbox.history.HistoryHelper;
import com.solvafen.beatbox.history.LoopHistoryHelper;
import com.solvafen.beatbox.history.MoveHelper;
import com.solvafen.beatbox.device.track.TrackPlayer;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.trackview.WaveformView;
import com.solvafen.beatbox.render.HintInflater;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.timeline.AudioMath;
import com.solvafen.beatbox.audio.TimeFormatter;
import com.solvafen.beatbox.audio.ViewFader;
import com.solvafen.beatbox.view.custom.TouchHandlerSeekBar;
import com.solvafen.beatbox.view.custom.TracksLayout;
import com.solvafen.beatbox.view.drawing.GridLineView;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class EditorUiController {

    /**
     * Null until setupTracksLayout copies it from the binding; setPlaybackState is the only place
     * that checks it for null before use.
     */
    TracksLayout tracksLayout;

    final EditorActivity activity;
    final EditorBinding binding;

    /**
     * Full physical display size, filled once in the constructor; its x value sets the width of
     * the tempo and volume bars and is the unit used for the timeline's minimum width and end
     * padding.
     */
    final Point screenSize;

    final EditorViewModel viewModel;

    /**
     * Shared by every tempo and volume seek bar: scrolling of both the scroll view and the tracks
     * layout is turned off while a thumb is dragged, so the drag moves the thumb and not the
     * timeline, and turned back on when the drag ends.
     */
    private final TouchHandlerSeekBar.TouchDragListener touchListener;

    /**
     * FIFO of hint actions requested while the panel was already open and no refill was forced;
     * hideHints takes one entry per dismissal, so queued hints appear in the order they were asked
     * for.
     */
    private Queue<EditorAction> pendingHints;

    /**
     * Width in pixels of the playback marker; half of it is subtracted from marker x positions so
     * the marker's centre, not its left edge, sits on the time point.
     */
    private final int playbackMarkerWidth;

    public EditorUiController(EditorActivity activity, EditorBinding binding) {
        this.activity = activity;
        this.binding = binding;

        screenSize = new Point();
        viewModel = EditorActivity.Companion.provide(this.activity);
        touchListener = new TouchHandlerSeekBar.TouchDragListener() {
            @Override
            public void onDragStart() {
                setScrollEnabled(false);
            }

            @Override
            public void onDragEnd() {
                setScrollEnabled(true);
            }
        };
        pendingHints = new ArrayDeque<>();
        WindowManager wm = this.activity.getWindowManager();
        // getRealSize includes system decoration such as the navigation bar, so this can be wider
        // than the app's usable window.
        wm.getDefaultDisplay().getRealSize(screenSize);

        Resources r = this.activity.getResources();
        playbackMarkerWidth = r.getDimensionPixelSize(R.dimen.playback_marker_width);
        r.getDimensionPixelSize(R.dimen.rec_btn_size);
        r.getDimensionPixelSize(R.dimen.main_tools_panel_height);
        r.getDimensionPixelSize(R.dimen.floating_btn_end_margin);
    }

    // The controller's parts, for the listeners it hands out
    static EditorActivity getActivity(EditorUiController controller) {
        return controller.activity;
    }

    static EditorBinding getBinding(EditorUiController controller) {
        return controller.binding;
    }

    static EditorViewModel getViewModel(EditorUiController controller) {
        return controller.viewModel;
    }

    static TracksLayout getTracksLayout(EditorUiController controller) {
        return controller.tracksLayout;
    }

    /**
     * The volume, cutter and tempo modes break out of the switch and reach the line after it,
     * which hides the mixer tools. DRUM_LOOP, MIXER and DRUM_REC return early after showing them,
     * and any other mode changes nothing. Example: CUTTER activates the done button, hides the
     * add, record and play/stop buttons, shows the cut controls and then hides the mixer tools.
     * VOLUME_CHANGER leaves the cut controls as they were.
     */
    private void applyOpenMode() {
        switch (viewModel.getOpenAs()) {
            case VOLUME_CHANGER:
                binding.doneBtn.setActivated(true);
                binding.setAddBtnVisible(false);
                binding.setRecBtnVisible(false);
                binding.setPlayStopVisible(false);
                break;
            case CUTTER:
                binding.doneBtn.setActivated(true);
                binding.setAddBtnVisible(false);
                binding.setRecBtnVisible(false);
                binding.setPlayStopVisible(false);
                binding.setCutControlsVisible(true);
                break;
            case TEMPO_CHANGER:
                binding.doneBtn.setActivated(true);
                binding.setAddBtnVisible(false);
                binding.setRecBtnVisible(false);
                binding.setPlayStopVisible(false);
                binding.setCutControlsVisible(false);
                break;
            case DRUM_LOOP:
                binding.doneBtn.setActivated(true);
                binding.setAddBtnVisible(false);
                binding.setBottomPanelVisible(true);
                binding.setRecBtnVisible(false);
                binding.setPlayStopVisible(true);
                binding.setCutControlsVisible(false);
                binding.setMixerToolsVisible(true);
                return;
            case MIXER:
            case DRUM_REC:
                binding.doneBtn.setActivated(false);
                binding.setAddBtnVisible(true);
                binding.setRecBtnVisible(true);
                binding.setBottomPanelVisible(true);
                binding.setPlayStopVisible(true);
                binding.setCutControlsVisible(false);
                binding.setMixerToolsVisible(true);
                return;
            default:
                return;
        }
        // Reached only from the three single-tool cases above.
        binding.setMixerToolsVisible(false);
    }

    private void showCutHints() {
        HintInflater.addImageHint(binding.hintsList, R.string.cut_marker_hint_title, R.string.cut_marker_hint_message, R.drawable.cut_marker_hint, R.dimen.cut_hint_image_width);
        HintInflater.addImageHint(binding.hintsList, R.string.cut_drag_hint_title, R.string.cut_drag_hint_message, R.drawable.drag_by_hint, R.dimen.cut_hint_image_width);
    }

    // Shows the hint without forcing the panel to be refilled.
    public void showHint(EditorAction action) {
        showHint(action, false);
    }

    private void showLoopHints() {
        HintInflater.addImageHint(binding.hintsList, R.string.loop_tap_hint_title, R.string.loop_tap_hint_message, R.drawable.loop_tap_hint, R.dimen.loop_hint_image_width);
        HintInflater.addImageHint(binding.hintsList, R.string.loop_hold_move_hint_title, R.string.loop_hold_move_hint_message, R.drawable.loop_hold_and_move_hint, R.dimen.loop_hint_image_width);
    }

    private void showMoveHints() {
        HintInflater.addImageHint(binding.hintsList, R.string.move_tap_hint_title, R.string.move_tap_hint_message, R.drawable.move_tap_hint, R.dimen.move_hint_image_width);
        HintInflater.addImageHint(binding.hintsList, R.string.move_drag_hint_title, R.string.move_drag_hint_message, R.drawable.move_drag_hint, R.dimen.move_hint_image_width);
    }

    /**
     * Pinch hints are added only while onboarding is pending; otherwise the panel still opens, but
     * showHint leaves it empty.
     */
    private void showZoomHints() {
        if (DrumPadPrefs.INSTANCE.isOnboardingPending()) {
            HintInflater.addImageHint(binding.hintsList, R.string.pinch_out_hint_title, R.string.pinch_out_hint_message, R.drawable.pinch_out_hint, R.dimen.pinch_hint_image_width);
            HintInflater.addImageHint(binding.hintsList, R.string.pinch_in_hint_title, R.string.pinch_in_hint_message, R.drawable.pinch_in_hint, R.dimen.pinch_hint_image_width);
        }
    }

    /**
     * Returns true when the caller should fill the list: the panel was closed or a refill is
     * forced, and in both cases the old hint views are removed first. When the panel is already
     * open and no refill is forced, the current hints are kept and false is returned, which makes
     * showHint queue the request. The panel is marked open and made visible in every case.
     */
    private boolean openHintsPanel(boolean showNewHints) {
        boolean needToProcess = true;
        if (!viewModel.getHintsOpen() || showNewHints) {
            binding.hintsList.removeAllViews();
        } else {
            needToProcess = false;
        }
        viewModel.setHintsOpen(true);
        binding.hintsContainer.setVisibility(View.VISIBLE);

        return needToProcess;
    }

    /**
     * Back is consumed first by the hints panel, then by any shown tool buttons in the tracks
     * layout; returning false lets the activity handle the press itself.
     */
    public boolean onBackPressed() {
        if (viewModel.getHintsOpen()) {
            // hideHints may show the next queued hint instead of closing, so each back press moves
            // through one queued hint.
            hideHints();
            return true;
        } else {
            if (binding.tracksLayout.hideToolButtonsIfShown())
                return true;
            return false;
        }
    }

    /**
     * Hiding the bar and then re-applying the open mode brings back the buttons the mode calls
     * for, which showCutBar had hidden.
     */
    public void hideCutBar() {
        binding.setCutBarVisible(false);
        applyOpenMode();
    }

    public void reapplyOpenMode() {
        applyOpenMode();
    }

    public void refreshOpenMode() {
        applyOpenMode();
    }

    /**
     * While the done button is deactivated, the close and done buttons get their enabled dim only
     * when showCloseControls is true; the orientation button's fade is always updated.
     */
    public void setEditingChrome(boolean showCloseControls) {
        binding.doneBtn.setActivated(false);
        if (showCloseControls) {
            ViewFader.instance.setEnabledDim(binding.closeBtn, true);
            ViewFader.instance.setEnabledDim(binding.doneBtn, true);
        }
        ViewFader.updateFadeWithDefaults(ViewFader.instance, binding.orientationBtn, true, false, 4, null);
    }

    public void refreshEditorChrome() {
        applyOpenMode();
    }

    /**
     * As with the other hide methods, re-applying the open mode restores the buttons that
     * showTempoControls had hidden.
     */
    public void hideTrackControls() {
        binding.setTrackControlsVisible(false);
        applyOpenMode();
    }

    /**
     * Re-applies the open mode after hiding the bar so the bottom buttons return to what the
     * current mode shows.
     */
    public void hideVolumeBar() {
        binding.setVolumeBarVisible(false);
        applyOpenMode();
    }

    public void centerIndicatorView() {
        // Negative half-width offset centres the marker on x = 0; for example, a 6 px marker is
        // placed at x = -3.
        binding.indicatorView.setX(-playbackMarkerWidth / 2.0F);
    }

    /**
     * Flips the play button, dims the add and record buttons, locks the tracks layout and then
     * refreshes the toolbar, all from the same playing flag. Every playing track wrapper is then
     * told whether it may play and whether it waits on recording.
     */
    public void setPlaybackState(boolean playing, boolean recording) {
        binding.playStopBtnImage.setActivated(playing);
        ViewFader.instance.toggleDim(binding.addTrackBtn, !playing);

        ViewFader.instance.toggleDim(binding.addTrackBtnImage, !playing);
        ViewFader.instance.toggleDim(binding.recBtn, !playing);

        ViewFader.instance.toggleDim(binding.recBtnCircleImage, !playing);
        // Track editing controls are dimmed or enabled from the playing flag so tempo, pitch,
        // volume and fade changes are tied to playback state.
        setTrackControlsEnabled(playing);

        if (tracksLayout != null) {
            tracksLayout.setLocked(playing, true);
        }
        // Passing false for withRecord means the play/stop, add and record buttons are evaluated
        // as if no recording is running.
        updateToolbarState(playing, false);

        for (TrackPlayer wrapper : viewModel.getPlayingTrackWrappers()) {
            wrapper.setAllowed(playing);
            wrapper.setWaiting(recording);
        }
    }

    public void showContentDurationMarker() {
        ViewFader.updateFadeWithDefaults(ViewFader.instance, binding.contentDurationMarker, true, false, 4, null);
        // Converts the total duration to timeline pixels and centres the marker on it; for
        // example, if timeToPixels returns 500 and the marker is 4 px wide, the marker is placed
        // at x = 498.
        binding.contentDurationMarker.setX(AudioMath.timeToPixels(viewModel.getDurationMS()) - playbackMarkerWidth / 2.0F);
    }

    /**
     * When the panel is already open and showNewHints is false, the action is queued and nothing
     * is added now. When the panel opens or is refilled, a null action leaves it empty, and
     * actions other than the four listed add no hints.
     */
    public void showHint(EditorAction action, boolean showNewHints) {
        if (!openHintsPanel(showNewHints)) {
            pendingHints.add(action);
            return;
        }

        if (action != null) {
            switch (action) {
                case CUT:
                    showCutHints();
                    break;
                case LOOP:
                    showLoopHints();
                    break;
                case MOVE:
                    showMoveHints();
                    break;
                case ZOOM:
                    showZoomHints();
                    break;
                default:
                    break;
            }
        }
    }

    public void showIndicator() {
        ViewFader.updateFadeWithDefaults(ViewFader.instance, binding.indicatorView, true, false, 4, null);
    }

    /**
     * Puts the wrapper's cut bounds into the cut bar and shows the length of the part that the cut
     * zone covers.
     */
    public void showCutDuration(TrackPlayer musicTrackWrapper) {
        CutMarkerBaseBinding cutBar = binding.cutBar;
        cutBar.setCutStart(musicTrackWrapper.getLoopLength());
        cutBar.setCutEnd(musicTrackWrapper.getFrameOffset());
        int cutDuration;
        // INSIDE keeps the span between the markers; the other zone keeps both outer ends.
        // Example: a 10000 ms track with start 1000 and end 7000 gives 6000 ms inside and 10000 -
        // 7000 + 1000 = 4000 ms outside.
        if (musicTrackWrapper.getZone() == WaveformView.CutMaskType.INSIDE) {
            cutDuration = cutBar.getCutEnd() - cutBar.getCutStart();
        } else {
            int cutStart = cutBar.getCutStart();
            int trackDuration = musicTrackWrapper.track.getDurationMs();
            cutDuration = trackDuration - cutBar.getCutEnd() + cutStart;
        }
        binding.cutBar.cutDurationMsValue.setText(TimeFormatter.formatMillis(cutDuration, false));
    }

    public void updatePlaybackDuration() {
        MultiTrackPlayer player = viewModel.getMultiTrackPlayer();
        // Shows 0 when no multi-track player exists yet; otherwise the player's longest length.
        binding.playbackDurationPanel.durationMsValue.setText(TimeFormatter.formatMillis(player != null ? player.getMaxLength() : 0, false));
    }

    public void updatePlaybackMs(int value) {
        binding.playbackDurationPanel.playbackMsValue.setText(TimeFormatter.formatMillis(value, false));
    }

    /**
     * Both the outer horizontal scroll view and the tracks layout have to be switched together, or
     * one of them keeps reacting to horizontal drags.
     */
    public void setScrollEnabled(boolean enabled) {
        binding.scrollView.setAllowScroll(enabled);
        tracksLayout.setScrollEnabled(enabled);
    }

    /**
     * While playing, undo and redo get toggleDim with false regardless of history. When stopped,
     * their state comes from the loop history in loop mode and from the general history otherwise.
     * The withRecord flag separately controls the play/stop, add and record buttons.
     */
    public void updateToolbarState(boolean playing, boolean withRecord) {
        if (playing) {
            ViewFader.instance.toggleDim(binding.undoBtn, false);
            ViewFader.instance.toggleDim(binding.redoBtn, false);
        } else if (!viewModel.getEditorToolsManager().isLoopMode()) {
            updateHistoryButtons();
        } else {
            updateUndoRedo(viewModel.getEditorToolsManager().getLoopHistoryHelper());
        }

        ViewFader.instance.toggleDim(binding.doneBtn, !playing);
        ViewFader.instance.setEnabledDim(binding.playStopBtn, !withRecord);

        ViewFader.instance.toggleDim(binding.addTrackBtn, !withRecord);
        ViewFader.instance.toggleDim(binding.recBtn, !withRecord);
    }

    /**
     * A null loop history leaves both undo and redo disabled.
     */
    public void updateUndoRedo(LoopHistoryHelper loopHistoryHelper) {
        ViewFader.instance.setEnabledDim(binding.undoBtn, loopHistoryHelper != null ? loopHistoryHelper.canUndo() : false);
        ViewFader.instance.setEnabledDim(binding.redoBtn, loopHistoryHelper != null ? loopHistoryHelper.canRedo() : false);
    }

    /**
     * Has no null check, unlike the other history methods, so callers must pass an existing
     * helper.
     */
    public void updateMoveHistory(MoveHelper moveHistoryHelper) {
        ViewFader.instance.setEnabledDim(binding.undoBtn, moveHistoryHelper.canUndo());
        ViewFader.instance.setEnabledDim(binding.redoBtn, moveHistoryHelper.canRedo());
    }

    /**
     * A missing history helper disables both buttons instead of failing.
     */
    public void updateHistoryButtons() {
        HistoryHelper historyHelper = viewModel.getHistoryHelper();
        ViewFader.instance.setEnabledDim(binding.undoBtn, historyHelper != null ? historyHelper.canUndo() : false);
        HistoryHelper redoHistoryHelper = viewModel.getHistoryHelper();
        ViewFader.instance.setEnabledDim(binding.redoBtn, redoHistoryHelper != null ? redoHistoryHelper.canRedo() : false);
    }

    /**
     * The add button uses setDim with the flag as given, while every seek bar and tool button gets
     * toggleDim with the inverted flag.
     */
    public void setTrackControlsEnabled(boolean enabled) {
        ViewFader.instance.setDim(binding.addTrackBtn, enabled);
        ViewFader.instance.toggleDim(binding.tempoBar.tempoSeekBar, !enabled);
        ViewFader.instance.toggleDim(binding.tempoBar.pitchSeekBar, !enabled);
        ViewFader.instance.toggleDim(binding.orientationBtn, !enabled);
        ViewFader.instance.toggleDim(binding.toggleGridBtn, !enabled);

        ViewFader.instance.toggleDim(binding.volumeBar.volumeSeekBar, !enabled);
        ViewFader.instance.toggleDim(binding.volumeBar.fadeInSeekBar, !enabled);
        ViewFader.instance.toggleDim(binding.volumeBar.fadeOutSeekBar, !enabled);
    }

    /**
     * Finds the longest track, converts it to pixels, takes at least two screen widths and adds
     * half a screen of padding at the end. Example with a 1080 px screen: a longest track of 3000
     * px gives 3000 + 540 = 3540; one of 1500 px gives 2160 + 540 = 2700.
     */
    public void updateContentWidth() {
        int secondsMax = 0;

        for (TrackPlayer wrapper : viewModel.getMusicTrackWrapperList()) {
            Track track = wrapper.track;

            // A crossfade track whose full duration is longer than the current maximum counts by
            // that duration and skips the length check. Otherwise it is compared by getLength like
            // any other track.
            if (wrapper.isCrossfade()) {
                if (track.getDurationMs() > secondsMax) {
                    secondsMax = track.getDurationMs();
                    continue;
                }
            }
            if (track.getLength() > secondsMax) {
                secondsMax = track.getLength();
            }
        }

        int contentWidth = screenSize.x * 2;
        int w = AudioMath.timeToPixels(secondsMax);
        if (w > contentWidth) {
            contentWidth = w;
        }
        contentWidth += screenSize.x / 2;

        // The scroll offset is saved before the timeline and tracks are resized and written back
        // afterwards, so the visible part of the timeline stays in place.
        int scroll = binding.scrollView.getScrollX();
        binding.timeLine.setMeasureWidth(contentWidth);
        binding.timeLine.requestLayout();
        tracksLayout.setWidth(contentWidth);

        binding.scrollView.setScrollX(scroll);
    }

    /**
     * Closes the panel only when nothing is queued. Otherwise it shows the next queued action with
     * a forced refill, so the panel stays open with new content.
     */
    public void hideHints() {
        if (!pendingHints.isEmpty()) {
            showHint(pendingHints.poll(), true);
            return;
        }
        viewModel.setHintsOpen(false);
        binding.hintsContainer.setVisibility(View.GONE);
    }

    /**
     * Starts the timeline and tracks at one display width, and updateContentWidth widens them
     * later. Scroll changes are forwarded to the tracks and the timeline. The volume, tempo and
     * cut bars are moved to the scroll offset so they stay fixed on screen while the content
     * scrolls under them.
     */
    public void setupTimeline() {
        binding.timeLine.setMeasureWidth(activity.getResources().getDisplayMetrics().widthPixels);
        tracksLayout.setWidth(activity.getResources().getDisplayMetrics().widthPixels);
        binding.scrollView.setOnScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            tracksLayout.setParentScrollX(scrollX);
            binding.timeLine.setParentScrollX(scrollX);

            float x = scrollX;
            binding.volumeBar.getRoot().setX(x);
            binding.tempoBar.getRoot().setX(x);
            binding.cutBar.getRoot().setX(x);
        });

        // Atomic holders act as mutable state that the click lambda can capture and change, since
        // lambdas capture only effectively final locals; the initial mode comes from the saved
        // preference and defaults to 0.
        AtomicInteger gridMode = new AtomicInteger();
        gridMode.set(Prefs.getInt("editorGridLineMode", 0));
        AtomicBoolean showGrid = new AtomicBoolean();
        // The grid counts as shown for any mode other than LINE_NONE, and each track wrapper's
        // started flag mirrors that.
        showGrid.set(gridMode.get() != GridLineView.LineMode.LINE_NONE.code);
        for (TrackPlayer wrapper : viewModel.getMusicTrackWrapperList()) {
            wrapper.setStarted(showGrid.get());
        }

        binding.toggleGridBtn.setImageResource(gridMode.get() == GridLineView.LineMode.LINE_NONE.code ? R.drawable.ic_grid_disabled : R.drawable.ic_grid);
        binding.toggleGridBtn.setOnClickListener(view -> {
            // Each click moves to the next line mode, updates the icon and the track flags, saves
            // the mode under the same key read above so the next setup restores it, and redraws
            // the tracks.
            gridMode.set(GridLineView.LineMode.next(GridLineView.LineMode.fromCode(gridMode.get())).code);
            showGrid.set(gridMode.get() != GridLineView.LineMode.LINE_NONE.code);
            binding.toggleGridBtn.setImageResource(showGrid.get() ? R.drawable.ic_grid : R.drawable.ic_grid_disabled);
            for (TrackPlayer wrapper : viewModel.getMusicTrackWrapperList()) {
                wrapper.setStarted(showGrid.get());
            }
            Prefs.putInt("editorGridLineMode", gridMode.get());
            tracksLayout.invalidateTracks();

            Analytics.getInstance(activity).logEventWithEditorTool("event_mixer_grid_click", null);
        });
    }

    /**
     * Shows the tempo and pitch of the track at this list position. The seek bars are offset so
     * their ranges start at zero: tempo percent minus 50 and pitch plus 20. For example, a tempo
     * of 100% gives progress 50, and a pitch of -5 gives progress 15.
     */
    public void bindTrackTempo(int position) {
        TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(position);
        Track track = wrapper.track;

        binding.tempoBar.speedCount.setText(activity.getString(R.string.speed_count, (int) track.getTempoPercent()));

        binding.tempoBar.pitchCount.setText(String.valueOf(track.getPitch()));

        binding.tempoBar.tempoSeekBar.setProgress((int) track.getTempoPercent() - 50);
        binding.tempoBar.pitchSeekBar.setProgress((int) (track.getPitch() + 20));

        // One listener serves both bars and is bound to this track and position, so calling again
        // for another position rebinds the bars to that track.
        TempoPitchSeekBarListener seekBarListener = new TempoPitchSeekBarListener(this, track, position, wrapper);

        // Posted so the width change runs after the current layout pass, when the bar's root has
        // layout params; the bar is made one full screen wide.
        binding.tempoBar.getRoot().post(() -> {
            ViewGroup.LayoutParams params = binding.tempoBar.getRoot().getLayoutParams();
            params.width = screenSize.x;
            binding.tempoBar.getRoot().setLayoutParams(params);
        });
        binding.tempoBar.pitchSeekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.tempoBar.tempoSeekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.tempoBar.pitchSeekBar.setOnTouchListener(touchListener);
        binding.tempoBar.tempoSeekBar.setOnTouchListener(touchListener);
    }

    /**
     * Copies the tracks layout from the binding and wires its listeners. If the binding has none,
     * null is returned and no listeners are set.
     */
    public TracksLayout setupTracksLayout() {
        tracksLayout = binding.tracksLayout;

        if (tracksLayout != null) {
            tracksLayout.bind(binding, viewModel);
            tracksLayout.setListener(activity);
            // The tracks layout asks to lock or unlock scrolling, for example during its own
            // gestures, and both scroll owners are switched to the opposite of lockScroll.
            tracksLayout.setLockUnlockParentScrollListener(lockScroll -> {
                binding.scrollView.setAllowScroll(!lockScroll);
                tracksLayout.setScrollEnabled(!lockScroll);
            });

            tracksLayout.setCutActionListener(new EditorCutBarListener(tracksLayout, this));

            tracksLayout.setParentActionListener(new TracksLayout.ParentActionListener() {
                @Override
                public void onTrackMoved(Track track, int x) {
                    binding.dragIndicator.setVisibility(View.VISIBLE);
                    binding.dragIndicator.setX(x);
                }

                @Override
                public void onTracksUpdated() {
                    // runOnUiThread runs the width update at once on the UI thread, or posts it
                    // there when the callback comes from another thread.
                    activity.runOnUiThread(() -> updateContentWidth());
                }

                @Override
                public void onTrackSelected(int scrollPosition) {
                    // Scrolls by the given offset, not to it, so the value is relative to the
                    // current scroll position.
                    activity.runOnUiThread(() -> binding.scrollView.scrollBy(scrollPosition, 0));
                }
            });
        }

        return tracksLayout;
    }

    /**
     * Re-applies the open mode, then opens the matching tool on track 0 for the three single-tool
     * modes; mixer and drum modes open no tool.
     */
    public void resetTools() {
        applyOpenMode();
        switch (viewModel.getOpenAs()) {
            case VOLUME_CHANGER:
                viewModel.getEditorToolsManager().showVolumeTool(0);
                break;
            case CUTTER:
                viewModel.getEditorToolsManager().showCutTool(0);
                break;
            case TEMPO_CHANGER:
                viewModel.getEditorToolsManager().showTempoTool(0);
                break;
            default:
                break;
        }
    }

    /**
     * Fades are stored in milliseconds, the fade bars work in 100 ms steps and the labels show
     * seconds. Example: a 1500 ms fade-in shows "1.5 sec" and sets progress 15. Volume is shown
     * and set as the track's value directly.
     */
    public void bindTrackVolume(int position) {
        Track track = viewModel.getMusicTrackWrapperList().get(position).track;
        binding.volumeBar.fadeInCountSecText.setText(track.getFadeInDuration() / 1000.0F + " sec");
        binding.volumeBar.fadeOutCountSecText.setText(track.getFadeOutDuration() / 1000.0F + " sec");
        binding.volumeBar.fadeInSeekBar.setProgress(track.getFadeInDuration() / 100);
        binding.volumeBar.fadeOutSeekBar.setProgress(track.getFadeOutDuration() / 100);
        binding.volumeBar.volumeCountText.setText(String.valueOf(track.getVolume()) + "%");
        binding.volumeBar.volumeSeekBar.setProgress(track.getVolume());

        NoOpSeekBarListener seekBarListener = new NoOpSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                if (fromUser) {
                    int id = seekBar.getId();
                    if (id == R.id.fade_in_seek_bar) {
                        // fades are stored in ms, the bar works in 100 ms steps
                        int fadeInMs = progress * 100;
                        // Clamps the fade-in so fade-in plus fade-out never exceeds the track
                        // span, rounding down to a whole 100 ms step and moving the thumb back.
                        // Example: span 5000 and fade-out 3250 allow 1750, which becomes 1700 and
                        // progress 17.
                        if (fadeInMs > track.getSpan() - track.getFadeOutDuration()) {
                            fadeInMs = (track.getSpan() - track.getFadeOutDuration()) / 100 * 100;
                            binding.volumeBar.fadeInSeekBar.setProgress(fadeInMs / 100);
                        }
                        // The label reads the bar's progress after any clamp, so it matches the
                        // stored value.
                        binding.volumeBar.fadeInCountSecText.setText(seekBar.getProgress() / 10.0F + " sec");
                        track.setFadeInDuration(fadeInMs);
                    } else if (id == R.id.fade_out_seek_bar) {
                        int fadeOutMs = progress * 100;
                        // Same clamp as the fade-in, against the current fade-in duration.
                        if (fadeOutMs > track.getSpan() - track.getFadeInDuration()) {
                            fadeOutMs = (track.getSpan() - track.getFadeInDuration()) / 100 * 100;
                            binding.volumeBar.fadeOutSeekBar.setProgress(fadeOutMs / 100);
                        }
                        binding.volumeBar.fadeOutCountSecText.setText(seekBar.getProgress() / 10.0F + " sec");
                        track.setFadeOutDuration(fadeOutMs);
                    } else if (id == R.id.volume_seek_bar) {
                        track.setVolume(progress);
                        binding.volumeBar.volumeCountText.setText(progress + "%");
                    } else {
                        // Bars other than the three known ones are ignored and the track is not
                        // redrawn.
                        return;
                    }
                    tracksLayout.refreshTrack(0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                tracksLayout.refreshTrack(0);
                MultiTrackPlayer player = viewModel.getMultiTrackPlayer();
                if (player != null) {
                    player.recalculateLengths();
                }
                int id = seekBar.getId();
                String event;
                if (id == R.id.fade_in_seek_bar) {
                    event = "event_volume_mode_change_fade_in";
                } else if (id == R.id.fade_out_seek_bar) {
                    event = "event_volume_mode_change_fade_out";
                } else if (id == R.id.volume_seek_bar) {
                    event = "event_volume_mode_change_volume";
                } else {
                    return;
                }
                Analytics.getInstance(activity).logEventWithEditorTool(event, viewModel.getOpenAs());
            }
        };
        binding.volumeBar.fadeInSeekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.volumeBar.fadeOutSeekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.volumeBar.volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        binding.volumeBar.getRoot().post(() -> {
            ViewGroup.LayoutParams params = binding.volumeBar.getRoot().getLayoutParams();
            params.width = screenSize.x;
            binding.volumeBar.getRoot().setLayoutParams(params);
        });
        binding.volumeBar.volumeSeekBar.setOnTouchListener(touchListener);
        binding.volumeBar.fadeOutSeekBar.setOnTouchListener(touchListener);
        binding.volumeBar.fadeInSeekBar.setOnTouchListener(touchListener);
    }

    /**
     * The done button is activated. When the cut bar is shown, the close and done buttons get a
     * disabled dim. The orientation button's fade is driven by whether the editor was opened for a
     * single track.
     */
    public void setCutMode(boolean showCutBar) {
        binding.doneBtn.setActivated(true);
        if (showCutBar) {
            ViewFader.instance.setEnabledDim(binding.closeBtn, false);
            ViewFader.instance.setEnabledDim(binding.doneBtn, false);
        }
        ViewFader.updateFadeWithDefaults(ViewFader.instance, binding.orientationBtn, viewModel.isOpenAsSingleTrack(), false, 4, null);
    }

    /**
     * Swaps the bottom buttons for the cut bar and its controls; hideCutBar undoes this through
     * applyOpenMode.
     */
    public void showCutBar() {
        binding.setCutBarVisible(true);
        binding.setAddBtnVisible(false);
        binding.setPlayStopVisible(false);
        binding.setRecBtnVisible(false);

        View v = binding.cutBar.getRoot();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // The params object is changed in place, and requestLayout makes the new width take
        // effect; the width here comes from the display metrics, while the tempo and volume bars
        // use screenSize.x.
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        v.requestLayout();

        binding.setBottomPanelVisible(true);
        binding.setCutControlsVisible(true);
    }

    public void showRecordMode() {
        binding.setAddBtnVisible(false);
        binding.setRecBtnVisible(false);
        binding.setCutControlsVisible(true);
    }

    public void showPlaybackMode() {
        binding.setAddBtnVisible(false);
        binding.setRecBtnVisible(false);
        binding.setCutControlsVisible(true);
    }

    /**
     * Hides the play/stop and record buttons and the whole bottom panel, leaving the add button
     * and other controls as they were.
     */
    public void hideVolumeControls() {
        binding.setPlayStopVisible(false);
        binding.setRecBtnVisible(false);
        binding.setBottomPanelVisible(false);
    }

    /**
     * Shows the track controls and bottom panel and hides the add, record and play/stop buttons;
     * hideTrackControls reverses this through applyOpenMode.
     */
    public void showTempoControls() {
        binding.setTrackControlsVisible(true);
        binding.setAddBtnVisible(false);
        binding.setRecBtnVisible(false);
        binding.setBottomPanelVisible(true);
        binding.setPlayStopVisible(false);
    }

    public void showVolumeControls() {
        binding.setVolumeBarVisible(true);
        binding.setAddBtnVisible(false);
        binding.setBottomPanelVisible(true);

        View v = binding.volumeBar.getRoot();
        // Sets the width directly instead of posting it, which relies on the bar's root already
        // having layout params at this point.
        v.getLayoutParams().width = screenSize.x;
        v.requestLayout();

        binding.setPlayStopVisible(false);
    }
}
