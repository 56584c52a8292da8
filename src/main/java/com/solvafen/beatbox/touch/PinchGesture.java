/*
 * Turns two-finger touch sequences into timeline zoom values for a listener. onTouchEvent tracks a
 * primary and a secondary pointer id. A second finger going down in the DEFAULT state moves to
 * HANDLING and reports onScaleBegin. Each move while HANDLING multiplies AudioMath's current zoom
 * by the ratio of the new finger distance to the previous one, clamps it, and reports onScale. Up,
 * cancel and pointer-up events report onScaleEnd. lastPoints keeps the previous pair, so each
 * ratio covers only the latest step.
 */
package com.solvafen.beatbox.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.solvafen.beatbox.audio.UiHelper;
import com.solvafen.beatbox.timeline.AudioMath;

public class PinchGesture extends GestureBase {
    private PinchListener listener;
    private int primaryId;
    private PointF primaryPoint = new PointF();
    private PointF secondaryPoint = new PointF();

    private int secondaryId;
    private PointF startPrimaryPoint = new PointF();
    private PointF startSecondaryPoint = new PointF();

    private float minScale;
    private float maxScale;
    private PointF[] lastPoints = new PointF[2];

    /**
     * minScale and maxScale bound every zoom passed to onScale. The two PointF objects are made
     * here because applyScale and onGestureStart set them in place.
     */
    public PinchGesture(float f, float f2, float f3, PinchListener pinchListener) {
        this.listener = pinchListener;
        this.minScale = f2;
        this.maxScale = f3;
        PointF[] pointFArr = this.lastPoints;
        pointFArr[0] = new PointF();
        pointFArr[1] = new PointF();
    }

    /**
     * Replaces the primary id if it is -1 or absent from the event. Replaces the secondary id if
     * it is -1, absent, or equal to the primary, and excludes the primary when choosing. With
     * pointer ids 3 and 7 and both unset, the primary becomes 7 and the secondary 3.
     */
    private void updatePointerIds(MotionEvent motionEvent) {
        int i = this.primaryId;
        if (i == -1 || motionEvent.findPointerIndex(i) == -1) {
            this.primaryId = findNewPointerId(motionEvent, new int[0]);
        }
        i = this.secondaryId;
        if (i == -1 || motionEvent.findPointerIndex(i) == -1 || this.secondaryId == this.primaryId) {
            this.secondaryId = findNewPointerId(motionEvent, this.primaryId);
        }
    }

    // Returns the last pointer id of the event that is not among the given ids, or -1.
    private int findNewPointerId(MotionEvent motionEvent, int... iArr) {
        int pointerCount = motionEvent.getPointerCount();
        int i = -1;
        for (int i2 = 0; i2 < pointerCount; i2++) {
            int i3 = 1;
            int pointerId = motionEvent.getPointerId(i2);
            // A match clears the flag, so that pointer cannot become the result.
            for (int valueOf : iArr) {
                if (pointerId == valueOf) {
                    i3 = 0;
                    break;
                }
            }
            if (i3 != 0) {
                i = pointerId;
            }
        }
        return i;
    }

    /**
     * If an id is not in the event, its index is -1 and the stored point keeps its previous
     * coordinates.
     */
    private void updatePoints(MotionEvent motionEvent) {
        updatePointerIds(motionEvent);
        int findPointerIndex = motionEvent.findPointerIndex(this.primaryId);
        int findPointerIndex2 = motionEvent.findPointerIndex(this.secondaryId);
        if (findPointerIndex >= 0 && findPointerIndex < motionEvent.getPointerCount()) {
            this.primaryPoint.set(motionEvent.getX(findPointerIndex), motionEvent.getY(findPointerIndex));
        }
        if (findPointerIndex2 >= 0 && findPointerIndex2 < motionEvent.getPointerCount()) {
            this.secondaryPoint.set(motionEvent.getX(findPointerIndex2), motionEvent.getY(findPointerIndex2));
        }
    }

    /**
     * The new zoom comes from AudioMath's current value, not from a value kept here. Example: last
     * distance 100, new distance 150, zoom 2.0 gives 3.0, which is then cut to maxScale if larger.
     */
    void applyScale(PointF pointF, PointF pointF2) {
        UiHelper.Companion companion = UiHelper.Companion;
        PointF[] pointFArr = this.lastPoints;
        float distanceBetween = companion.distanceBetween(pointFArr[0], pointFArr[1]);
        // A zero previous distance, such as two coincident points, is replaced by 1 to avoid
        // dividing by zero.
        if (distanceBetween == 0.0f) {
            distanceBetween = 1.0f;
        }
        float distance = companion.distanceBetween(pointF, pointF2);
        float f = AudioMath.getTimelineZoomValue();
        float f2 = f * (distance / distanceBetween);
        f = this.maxScale;
        if (f2 > f) {
            f2 = f;
        } else {
            f = this.minScale;
            // The minimum is checked only when the value is not above the maximum.
            if (f2 < f) {
                f2 = f;
            }
        }
        this.listener.onScale(pointF, pointF2, f2);
        // Storing the pair makes the next move's ratio relative to this step rather than to the
        // gesture start.
        this.lastPoints[0].set(pointF);
        this.lastPoints[1].set(pointF2);
    }

    /**
     * The points are not used; this only resets the state and notifies the listener.
     */
    void onGestureEnd(PointF pointF, PointF pointF2) {
        this.state = State.DEFAULT;
        this.listener.onScaleEnd();
    }

    /**
     * Seeds lastPoints so the first applyScale measures against the starting finger positions.
     */
    void onGestureStart(PointF pointF, PointF pointF2) {
        this.lastPoints[0].set(pointF);
        this.lastPoints[1].set(pointF2);
        this.listener.onScaleBegin();
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        int pointerCount = motionEvent.getPointerCount();
        int findPointerIndex = motionEvent.findPointerIndex(motionEvent.getActionIndex());
        if (actionMasked != 0) {
            // Up or cancel ends the sequence and reports onScaleEnd whatever the current state
            // was.
            if (actionMasked == 1 || actionMasked == 3) {
                this.state = State.DEFAULT;
                onGestureEnd(this.primaryPoint, this.secondaryPoint);
            } else if (actionMasked != 2) {
                // Pointer-down starts a pinch only from DEFAULT; extra fingers during a pinch are
                // ignored.
                if (actionMasked == 5) {
                    if (this.state != State.DEFAULT) {
                        return;
                    }
                    if (this.secondaryId == -1) {
                        this.secondaryId = findPointerIndex;
                    }
                    updatePoints(motionEvent);
                    this.startPrimaryPoint.set(this.primaryPoint);
                    this.startSecondaryPoint.set(this.secondaryPoint);
                    this.state = State.HANDLING;
                } else if (actionMasked == 6) {
                    // Two pointers in a pointer-up event means one finger remains. The pinch ends,
                    // the state resets and the secondary id is cleared for the next pinch.
                    if (pointerCount == 2) {
                        updatePoints(motionEvent);
                        if (this.state == State.HANDLING) {
                            PointF pointF = this.primaryPoint;
                            onGestureEnd(pointF, this.secondaryPoint);
                        }
                        this.state = State.DEFAULT;
                        this.secondaryId = -1;
                    }
                    // Only reached with three or more pointers; after the two-pointer case the
                    // state is DEFAULT, so it returns here.
                    if (this.state != State.HANDLING) {
                        return;
                    }
                    // If the lifted pointer was one of the pair, this reports onScaleEnd and picks
                    // a replacement id excluding both old ids. It then reports onScaleBegin with
                    // the new pair.
                    if (this.primaryId == findPointerIndex) {
                        updatePoints(motionEvent);
                        findPointerIndex = this.primaryId;
                        PointF pointF2 = this.primaryPoint;
                        PointF pointF3 = this.secondaryPoint;
                        onGestureEnd(pointF2, pointF3);
                        this.primaryId = findNewPointerId(motionEvent, findPointerIndex, this.secondaryId);
                    } else if (this.secondaryId != findPointerIndex) {
                        return;
                    } else {
                        updatePoints(motionEvent);
                        findPointerIndex = this.secondaryId;
                        PointF pointF4 = this.primaryPoint;
                        PointF pointF5 = this.secondaryPoint;
                        onGestureEnd(pointF4, pointF5);
                        this.secondaryId = findNewPointerId(motionEvent, this.primaryId, findPointerIndex);
                    }
                    updatePoints(motionEvent);
                } else {
                    return;
                }
                onGestureStart(this.primaryPoint, this.secondaryPoint);
            } else if (this.state == State.POSSIBLE) {
                updatePoints(motionEvent);
            } else if (this.state == State.HANDLING) {
                updatePoints(motionEvent);
                applyScale(this.primaryPoint, this.secondaryPoint);
            }
        } else {
            // Down begins a fresh sequence. The secondary id is cleared to -1 so the next
            // pointer-down picks one.
            this.primaryId = findPointerIndex;
            this.secondaryId = -1;
        }
    }

    public interface PinchListener {
        /**
         * Receives the current pair of points and the zoom already clamped to the min/max range.
         */
        void onScale(PointF pointF, PointF pointF2, float f);

        void onScaleBegin();

        void onScaleEnd();
    }
}
