/*
 * Declares typed handles and bindable state for the track overlay buttons layout and inflates that
 * layout through the data binding base class. A subclass supplies the views once through the
 * constructor and implements the abstract setters, which are the only way callers change the
 * overlay's state; only clickHandler can be read back.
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

public abstract class TrackOverlayButtonsBinding extends ViewDataBinding {

    /**
     * Parameters are stored under other names: rootLayout becomes actionBtns, firstButton
     * moreOptionsBtn, secondLayout muteSoloBtns, thirdFrame muteTrackBtn, fourthLayout scrollBtns,
     * firstToolButton scrollTrackEndBtn, secondToolButton scrollTrackStartBtn, thirdToolButton
     * settingsTrackBtn, fourthFrame soloTrackBtn and fifthButton toggleCutModeBtn.
     */
    protected TrackOverlayButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.ImageButton firstButton
        , android.widget.LinearLayout secondLayout
        , android.widget.FrameLayout thirdFrame
        , android.widget.LinearLayout fourthLayout
        , android.widget.ImageButton firstToolButton
        , android.widget.ImageButton secondToolButton
        , android.widget.ImageButton thirdToolButton
        , android.widget.FrameLayout fourthFrame
        , android.widget.ImageButton fifthButton
    ) {
          super(_bindingComponent, _root, _localFieldCount);
          this.actionBtns = rootLayout;
          this.moreOptionsBtn = firstButton;
          this.muteSoloBtns = secondLayout;
          this.muteTrackBtn = thirdFrame;
          this.scrollBtns = fourthLayout;
          this.scrollTrackEndBtn = firstToolButton;
          this.scrollTrackStartBtn = secondToolButton;
          this.settingsTrackBtn = thirdToolButton;
          this.soloTrackBtn = fourthFrame;
          this.toggleCutModeBtn = fifthButton;
    }
    /**
     * Protected state for the subclass's binding pass; no member of this class writes these, and
     * apart from clickHandler none has a getter.
     */
    protected android.view.View.OnClickListener clickHandler;
    protected boolean hidden;
    protected boolean firstButtonVisible;
    protected boolean fifthButtonVisible;
    protected boolean secondLayoutVisible;
    protected boolean fourthLayoutVisible;
    protected boolean thirdToolButtonVisible;
    @NonNull
    public final android.widget.LinearLayout actionBtns;
    @NonNull
    public final android.widget.ImageButton moreOptionsBtn;
    @NonNull
    public final android.widget.LinearLayout muteSoloBtns;
    @NonNull
    public final android.widget.FrameLayout muteTrackBtn;
    @NonNull
    public final android.widget.LinearLayout scrollBtns;
    @NonNull
    public final android.widget.ImageButton scrollTrackEndBtn;
    @NonNull
    public final android.widget.ImageButton scrollTrackStartBtn;
    @NonNull
    public final android.widget.ImageButton settingsTrackBtn;
    @NonNull
    public final android.widget.FrameLayout soloTrackBtn;
    @NonNull
    public final android.widget.ImageButton toggleCutModeBtn;

    /**
     * Inflates R.layout.track_overlay_buttons with the given component and casts the result;
     * attachToParent decides whether the root is added to parent.
     */
    @Deprecated
    @NonNull
    public static TrackOverlayButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (TrackOverlayButtonsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.track_overlay_buttons, parent, attachToParent, component);
    }
    /**
     * Uses the default component from DataBindingUtil.
     */
    @NonNull
    public static TrackOverlayButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Seven abstract setters, one per bindable variable; the protected field names above differ
     * from these setter names, so the pairing is left to the subclass.
     */
    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler);
    public abstract void setIsPreview(boolean isPreview);
    public abstract void setShowMoreButton(boolean showMoreButton);
    public abstract void setIsCutMode(boolean isCutMode);
    public abstract void setShowSoloMuteButtons(boolean showSoloMuteButtons);
    public abstract void setShowScrollButtons(boolean showScrollButtons);
    public abstract void setShowSettingsButton(boolean showSettingsButton);

    /**
     * Null until a subclass stores a listener.
     */
    @Nullable
    public android.view.View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
