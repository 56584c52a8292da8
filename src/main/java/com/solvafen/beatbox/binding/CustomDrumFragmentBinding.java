/*
 * Declares the typed view handles and bindable state for the fragment_custom_drum layout, and
 * inflates that layout through the data binding base class. A concrete subclass fills the final
 * view fields once in its constructor, then turns changes to the protected state into view updates
 * through the abstract setters. Callers reach views through the public fields and read current
 * state through the getters.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class CustomDrumFragmentBinding extends ViewDataBinding {

    /**
     * Receives views already cast by the subclass and stores each in a final field, several under
     * other names: titleText becomes allRecordTimer, settingsText becomes loopRecordTimer,
     * frameTwo becomes hintsContainer and linearContainer becomes hintsList. Each of the two
     * included layouts is registered with setContainedBinding right after it is stored.
     */
    protected CustomDrumFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.gms.ads.AdView adView
        , androidx.appcompat.widget.AppCompatTextView titleText
        , android.widget.FrameLayout recordsPanelFrame
        , android.widget.ImageButton drumPadButton
        , com.solvafen.beatbox.pagesredesign.drumpad.custom.CustomDrumPadLayout drumPadLayout
        , com.solvafen.beatbox.binding.ColorPickerBinding recordsPanel
        , android.widget.FrameLayout frameOne
        , android.widget.FrameLayout frameTwo
        , android.widget.LinearLayout linearContainer
        , androidx.appcompat.widget.AppCompatTextView hintsText
        , com.solvafen.beatbox.binding.ProgressOverlayBinding progressOverlay
        , android.view.View placeholderView
        , androidx.appcompat.widget.AppCompatTextView settingsText
    ) {
          super(_bindingComponent, _root, _localFieldCount);
          this.adView = adView;
          this.allRecordTimer = titleText;
          this.recordsPanelFrame = recordsPanelFrame;
          this.drumPadButton = drumPadButton;
          this.drumButtonsContainer = drumPadLayout;
          this.drumRecordsPanel = recordsPanel;
          setContainedBinding(this.drumRecordsPanel);
          this.frameOne = frameOne;
          this.hintsContainer = frameTwo;
          this.hintsList = linearContainer;
          this.hintsText = hintsText;
          this.progressOverlay = progressOverlay;
          setContainedBinding(this.progressOverlay);
          this.placeholderView = placeholderView;
          this.loopRecordTimer = settingsText;
    }
    /**
     * Backing state for the bindable variables, read by the subclass in its binding pass; only the
     * abstract setters below change clickHandler, showRecords and editMode, and hintsVisible has
     * neither a setter nor a getter in this class.
     */
    protected android.view.View.OnClickListener clickHandler;
    protected boolean hintsVisible;
    protected boolean showRecords;
    protected boolean editMode;
    @NonNull
    public final com.google.android.gms.ads.AdView adView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView allRecordTimer;
    @NonNull
    public final android.widget.FrameLayout recordsPanelFrame;
    @NonNull
    public final android.widget.ImageButton drumPadButton;
    @NonNull
    public final com.solvafen.beatbox.pagesredesign.drumpad.custom.CustomDrumPadLayout drumButtonsContainer;
    @NonNull
    public final com.solvafen.beatbox.binding.ColorPickerBinding drumRecordsPanel;
    @NonNull
    public final android.widget.FrameLayout frameOne;
    @NonNull
    public final android.widget.FrameLayout hintsContainer;
    @NonNull
    public final android.widget.LinearLayout hintsList;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView hintsText;
    @Nullable
    public final com.solvafen.beatbox.binding.ProgressOverlayBinding progressOverlay;
    @NonNull
    public final android.view.View placeholderView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView loopRecordTimer;

    /**
     * Inflates R.layout.fragment_custom_drum with the given component and casts the result to this
     * type; when attachToParent is true the inflated root is added to parent.
     */
    @Deprecated
    @NonNull
    public static CustomDrumFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (CustomDrumFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_custom_drum, parent, attachToParent, component);
    }
    /**
     * Same inflation, using the default component from DataBindingUtil.
     */
    @NonNull
    public static CustomDrumFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The shown implementation stores each value in the matching protected field and schedules a
     * rebind, so the views follow on the next binding pass.
     */
    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler);
    public abstract void setShowRecords(boolean showRecords);
    public abstract void setEditMode(boolean editMode);

    /**
     * Returns the listener last stored by setClickHandler, or null before one is set.
     */
    @Nullable
    public android.view.View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public boolean getShowRecords() {
        return showRecords;
    }

    public boolean getEditMode() {
        return editMode;
    }
}
