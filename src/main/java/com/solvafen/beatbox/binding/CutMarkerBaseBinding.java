/*
 * Abstract data-binding holder for a cut-marker panel that keeps final references to the panel's
 * views and four bound values: a click listener, a drag-all flag, and the left and right marker
 * times. A subclass finds the views in the inflated layout and hands them in once through the
 * constructor. The abstract setters are where a subclass stores a new value and schedules the view
 * update, and the two getters read back the stored times.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class CutMarkerBaseBinding extends ViewDataBinding {

    /**
     * Bound values written by the subclass setters; they live here so getCutStart and getCutEnd
     * can read the times without knowing the subclass.
     */
    protected boolean dragAllEnabled;

    protected View.OnClickListener clickListener;

    protected int leftMarkerTime;

    protected int rightMarkerTime;

    public final ConstraintLayout rootLayout;

    public final AppCompatTextView cutDurationLabel;

    public final TextView cutDurationMsValue;

    public final LinearLayout dragAllMaskContainer;

    public final AppCompatTextView dragAllMaskLabel;

    public final Switch dragMarkersSwitch;


    public final AppCompatTextView leftMarkerLabel;

    public final AppCompatTextView rightMarkerValue;

    public final AppCompatTextView rightMarkerLabel;

    public final AppCompatTextView leftMarkerValue;

    public final Guideline markerGuideline;

    public final FrameLayout leftMarkerContainer;

    public final ConstraintLayout setMarkerButtonsContainer;


    public final FrameLayout rightMarkerContainer;

    /**
     * View arguments are stored as given and matched by position: dragAllMaskSwitcher fills
     * dragMarkersSwitch and markerButtonsContainer fills setMarkerButtonsContainer.
     */
    protected CutMarkerBaseBinding(Object bindingComponent,
                                   View root,
                                   int localFieldCount,
                                   ConstraintLayout rootLayout,
                                   AppCompatTextView cutDurationLabel,
                                   TextView cutDurationMsValue,
                                   LinearLayout dragAllMaskContainer,
                                   AppCompatTextView dragAllMaskLabel,
                                   Switch dragAllMaskSwitcher,
                                   AppCompatTextView leftMarkerLabel,
                                   AppCompatTextView rightMarkerValue,
                                   AppCompatTextView rightMarkerLabel,
                                   AppCompatTextView leftMarkerValue,
                                   Guideline markerGuideline,
                                   FrameLayout leftMarkerContainer,
                                   ConstraintLayout markerButtonsContainer,
                                   FrameLayout rightMarkerContainer) {

        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;
        this.cutDurationLabel = cutDurationLabel;
        this.cutDurationMsValue = cutDurationMsValue;
        this.dragAllMaskContainer = dragAllMaskContainer;
        this.dragAllMaskLabel = dragAllMaskLabel;
        this.dragMarkersSwitch = dragAllMaskSwitcher;

        this.leftMarkerLabel = leftMarkerLabel;
        this.rightMarkerValue = rightMarkerValue;
        this.rightMarkerLabel = rightMarkerLabel;
        this.leftMarkerValue = leftMarkerValue;
        this.markerGuideline = markerGuideline;
        this.leftMarkerContainer = leftMarkerContainer;
        this.setMarkerButtonsContainer = markerButtonsContainer;

        this.rightMarkerContainer = rightMarkerContainer;
    }

    /**
     * In CutMarkerBinding each setter stores into the matching protected field, then marks it
     * dirty and requests a rebind, so the views change only on that later binding pass.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setCutStart(int leftMarkerTime);


    public abstract void setDragAllEnabled(boolean enable);

    public abstract void setCutEnd(int rightMarkerTime);


    /**
     * Returns the last value given to setCutStart, or 0 before any call because int fields start
     * at zero.
     */
    public int getCutStart() {

        return leftMarkerTime;
    }

    /**
     * Returns the last value given to setCutEnd, with the same zero default before any call.
     */
    public int getCutEnd() {

        return rightMarkerTime;
    }
}
