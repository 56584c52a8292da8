/*
 * Routes each editor touch event to a single target: the loop end marker, the playback indicator,
 * the tracks, a scroll hand-off or pinch zoom. onTouchEvent tries these targets in a fixed order.
 * gestureMode records which target claimed the gesture, so later MOVE and UP events keep going to
 * it even after the finger leaves that view. ACTION_DOWN resets both gestureMode and the two
 * points. lastPoint gives the per-move delta for the end marker, and startPoint gives the distance
 * used for scroll and tap detection.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.EditorBinding;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.timeline.AudioMath;
import com.solvafen.beatbox.touch.GestureBase;
import com.solvafen.beatbox.touch.PinchGesture;
import com.solvafen.beatbox.audio.UiHelper;

import java.math.BigDecimal;
import java.util.List;

public final class EditorTouchHandler {

    private final EditorBinding binding;
    private final EditorActivity activity;
    private final int playbackMarkerWidth;
    private final EditorViewModel viewModel;
    /**
     * Sticks to one target for the whole gesture and is set back to NO_ONE on the next
     * ACTION_DOWN. For tracks it is also reset on their ACTION_UP.
     */
    private TouchTarget gestureMode;
    private PointF lastPoint = new PointF();
    private PointF startPoint = new PointF();

    private PinchGesture pinchGestureDetector;
    private PinchGesture.PinchListener pinchListener = new PinchGesture.PinchListener() {
        @Override
        public void onScaleEnd() {

        }

        @Override
        public void onScaleBegin() {
            gestureMode = TouchTarget.PINCH;
            binding.tracksLayout.invalidateTracks();
            Analytics.getInstance(activity).logEvent("event_pinch_zoom");
        }

        @Override
        public void onScale(PointF focusPoint1, PointF focusPoint2, float newScale) {
            // Zoom is anchored at the midpoint between the two fingers, measured relative to the
            // visible scroll area. For example, fingers at x=100 and x=300 give a center of 200,
            // and with scrollX 50 the offset passed is 150.
            if (focusPoint1 == null || focusPoint2 == null)
                return;
            float centerX = (focusPoint1.x + focusPoint2.x) / 2f;
            activity.applyZoom(BigDecimal.valueOf(newScale), ((int) centerX) - binding.scrollView.getScrollX());
        }
    };

    public EditorTouchHandler(EditorActivity editorActivity, EditorBinding binding, EditorViewModel viewModel) {
        this.activity = editorActivity;
        this.binding = binding;
        this.viewModel = viewModel;
        // Half of this width is subtracted when placing the indicator and the duration marker, so
        // each view is centered on its time position.
        this.playbackMarkerWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.playback_marker_width);
        this.gestureMode = TouchTarget.NO_ONE;

        final int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        float density = this.activity.getResources().getDisplayMetrics().density;
        // The zoom limits from AudioMath and the screen density are handed to the pinch detector
        // when it is built.
        float minScale = AudioMath.INSTANCE.getZoomMin().floatValue();
        float maxScale = AudioMath.INSTANCE.getZoomMax().floatValue();
        pinchGestureDetector = new PinchGesture(density, minScale, maxScale, pinchListener);
    }

    public final EditorBinding getBinding() {
        return binding;
    }

    public final EditorActivity getActivity() {
        return activity;
    }

    public final boolean isHandling(GestureBase.State state) {
        return state == GestureBase.State.HANDLING;
    }

    public boolean onTouchEvent(final MotionEvent event) {
        // While recording with the tracks layout locked, every event is consumed and ignored. A
        // null event is consumed the same way.
        if (event == null || (this.viewModel.getRecordingManager().isRecording() && this.binding.tracksLayout.isLocked()))
            return true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureMode = TouchTarget.NO_ONE;
            // The tracks layout sees every touch-down, and scrolling stays disabled until a scroll
            // is recognized or the touch ends.
            this.binding.tracksLayout.onTouchEvent(event);
            this.viewModel.getUiInteractionsManager().setScrollEnabled(false);
            startPoint.set(event.getX(), event.getY());
            lastPoint.set(event.getX(), event.getY()); // a drag of the loop's end marker moves from here
        }
        // The two marker handlers run before tracks, scroll and pinch, so a touch on either marker
        // takes priority. The end marker is checked first.
        if (handleEndDurationMarker(event))
            return true;
        if (handlePlaybackIndicator(event))
            return true;
        // Tracks are offered the event only when no pinch is in progress and the gesture has not
        // become a scroll.
        if (!isHandling(this.pinchGestureDetector.getState()) && gestureMode != TouchTarget.SCROLL) {
            if (this.binding.tracksLayout.onTouchTrack(event) == GestureBase.State.HANDLING) {
                // Track coordinates start below the timeline
                if (this.binding.tracksLayout.isPointInView(event.getX(), event.getY() - this.binding.timeLine.getHeight()) || gestureMode == TouchTarget.TRACKS) {
                    gestureMode = TouchTarget.TRACKS;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP)
                        gestureMode = TouchTarget.NO_ONE;
                    return true;
                }
            }
        }
        // A move far enough from the touch-down point is handed over as a scroll
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !isHandling(this.pinchGestureDetector.getState()) && UiHelper.Companion.distanceFrom(startPoint, event.getX(), event.getY()) > 70) {
            // The scroll takeover happens only if no other target has claimed the gesture. This is
            // the only path that returns false. For example, a move of (50, 60) from the start
            // point gives a distance of about 78, which is above 70 and triggers it.
            if (gestureMode == TouchTarget.NO_ONE || gestureMode == TouchTarget.SCROLL) {
                this.viewModel.getUiInteractionsManager().setScrollEnabled(true);
                binding.tracksLayout.onTouchEvent(event);
                gestureMode = TouchTarget.SCROLL;
                return false;
            }
        }
        // Any event that reaches this point is fed to the pinch detector, and lastPoint then
        // follows it.
        this.pinchGestureDetector.onTouchEvent(event);
        lastPoint.set(event.getX(), event.getY());

        // An UP that no marker or track claimed is checked as a tap, and then scrolling is enabled
        // again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            handleTouchUp(event);
            this.viewModel.getUiInteractionsManager().setScrollEnabled(true);
        }
        return true;
    }

    public boolean handleEndDurationMarker(MotionEvent event) {
        // Because && binds tighter than ||, a new touch claims the marker only in drum-loop mode
        // and on the marker itself. Once claimed, the marker keeps receiving events wherever the
        // finger goes.
        if (this.viewModel.getOpenAs() == EditorTool.DRUM_LOOP && this.binding.contentDurationMarker.containsPoint(event.getX(), event.getY()) || gestureMode == TouchTarget.END_DURATION_MARKER) {
            gestureMode = TouchTarget.END_DURATION_MARKER;
            int action = event.getActionMasked();
            this.viewModel.getUiInteractionsManager();
            MultiTrackPlayer player = this.viewModel.getMultiTrackPlayer();
            // Without a player the event is still consumed but nothing changes.
            if (player == null)
                return true;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    int dX = (int) event.getX();
                    // The horizontal pixel delta since the previous event is converted to a time
                    // change.
                    int newTimeChange = AudioMath.pixelsToTime(dX - (int) lastPoint.x);
                    List<Track> trackList = this.viewModel.getTrackList();

                    // Do not shrink any track's trailing empty part below zero
                    for (Track track : trackList) {
                        int eof = track.getEndEmptyPartDuration();
                        if (eof > 0) {
                            if (eof + newTimeChange < 0) {
                                newTimeChange = -eof;
                            }
                        }
                    }
                    // Tracks that have trailing empty time, or any track when the change grows the
                    // loop, get their empty part adjusted. A track with no empty part is shortened
                    // through adjustLength when the change is negative. For example, with eofs of
                    // 300 and 0 and a change of -250, the first track drops to 50 and the second
                    // track is shortened by 250.
                    for (Track track : trackList) {
                        int eof = track.getEndEmptyPartDuration();
                        if (eof > 0 || newTimeChange > 0) {
                            track.setEndEmptyPartDuration(track.getEndEmptyPartDuration() + newTimeChange);
                        } else if (newTimeChange < 0) {
                            track.adjustLength(newTimeChange);
                        }
                    }
                    this.activity.showMarkerButtons();
                    View durationMarker = this.binding.contentDurationMarker;
                    // The marker is placed from the view model's duration after the edits, not
                    // from the finger position.
                    durationMarker.setX(AudioMath.timeToPixels(this.viewModel.getDurationMS()) - (((float) this.playbackMarkerWidth) / 2.0f));
                    // Updating lastPoint makes the next move's delta incremental.
                    lastPoint.set(event.getX(), event.getY());

                    break;

                case MotionEvent.ACTION_UP:
                    this.activity.refreshPlayback();
                    this.viewModel.getEditorToolsManager().closeTool();
                    break;
            }
            return true;
        }
        return false;
    }


    public boolean handlePlaybackIndicator(MotionEvent event) {
        if (this.binding.indicatorView.containsPoint(event.getX(), event.getY()) || gestureMode == TouchTarget.PLAYBACK) {
            gestureMode = TouchTarget.PLAYBACK;
            int action = event.getActionMasked();
            this.viewModel.getUiInteractionsManager();
            MultiTrackPlayer player = this.viewModel.getMultiTrackPlayer();
            if (player == null)
                return true;

            switch (action) {

                case MotionEvent.ACTION_MOVE:
                    // Keep the marker's center within the player's range
                    float dX = event.getX() - ((float) this.playbackMarkerWidth / 2);
                    if (dX <= -((float) this.playbackMarkerWidth) / 2f) {
                        dX = -((float) this.playbackMarkerWidth) / 2f;
                    } else if (dX >= player.getMaxLengthBytes() - ((float) this.playbackMarkerWidth) / 2f) {
                        dX = player.getMaxLengthBytes() - ((float) this.playbackMarkerWidth) / 2f;
                    }
                    // The playhead time is taken from the marker's center, not from its left edge.
                    this.binding.tracksLayout.updatePlayhead(AudioMath.pixelsToTime((int) (dX + (((float) this.playbackMarkerWidth) / 2f))));
                    this.binding.indicatorView.setX(dX);
                    break;

                case MotionEvent.ACTION_UP:
                    View indicatorView = this.binding.indicatorView;
                    indicatorView.setX(event.getX() - (((float) this.playbackMarkerWidth) / 2f));
                    // Release seeks to the time at the finger's x position. If playing,
                    // queueBufferingStop pairs with the queueBufferingStart issued on DOWN. If not
                    // playing, the playhead is moved directly.
                    int time = AudioMath.pixelsToTime((int) (event.getX()));
                    player.seekTo(time, true);
                    if (player.isPlaying())
                        player.queueBufferingStop();
                    else
                        this.binding.tracksLayout.updatePlayhead(time);
                    break;

                case MotionEvent.ACTION_DOWN:

                    // Buffering starts on touch-down only when playback is running.
                    if (player.isPlaying())
                        player.queueBufferingStart();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs only for an UP event that no marker or track handler took. A tap on the timeline, no
     * further right than the player's max length minus half the marker width, moves the indicator
     * there and seeks to that time.
     */
    public void handleTouchUp(MotionEvent event) {
        MultiTrackPlayer player = this.viewModel.getMultiTrackPlayer();
        if (player != null && UiHelper.Companion.isTap(event, startPoint)) {
            if (this.binding.timeLine.containsPoint(event.getX(), event.getY()) && event.getX() <= player.getMaxLengthBytes() - ((float) this.playbackMarkerWidth) / 2f) {
                View indicatorView = this.binding.indicatorView;
                indicatorView.setX(event.getX() - (((float) this.playbackMarkerWidth) / 2f));
                int time = AudioMath.pixelsToTime((int) (event.getX()));
                player.seekTo(time, true);
                this.binding.tracksLayout.updatePlayhead(time);
            }
        }
    }


    /**
     * NO_ONE means no target has claimed the current gesture yet.
     */
    public enum TouchTarget {
        PLAYBACK,
        END_DURATION_MARKER,
        TRACKS,
        PINCH,
        SCROLL,
        NO_ONE
    }
}
