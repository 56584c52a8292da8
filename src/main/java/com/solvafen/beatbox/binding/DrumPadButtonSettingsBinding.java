/*
 * Abstract binding for the drum pad button settings screen. It holds final references to the app
 * bar and toolbar, title texts, buttons, a color list, hint views, an ad view, and a timeline
 * inside a lockable horizontal scroll view. It also holds two nested bindings, one for a settings
 * panel and one for the action buttons. Protected state and a click listener are written through
 * abstract setters in a concrete subclass and read back by the getters. The static inflate methods
 * inflate the settings fragment layout and return the binding that data binding creates for it.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode;
import com.solvafen.beatbox.view.container.LockableHorizontalScrollView;
import com.solvafen.beatbox.view.drawing.TimeLineView;

public abstract class DrumPadButtonSettingsBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final RecyclerView colorsRecyclerView;

    @NonNull
    public final ConstraintLayout trackContainer;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final AppCompatTextView counterText;

    @NonNull
    public final FrameLayout hintsContainer;

    @NonNull
    public final LinearLayout hintsList;

    @NonNull
    public final AppCompatTextView loopDelayCount;

    @NonNull
    public final CardView labelCard;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final ImageButton resetButton;

    @NonNull
    public final CardView colorCard;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final FrameLayout hintFrame;

    @NonNull
    public final ImageView iconImage;

    /**
     * Nested panel binding; the constructor registers it as a contained binding.
     */
    @NonNull
    public final ButtonSettingsPanelBinding playbackDurationPanel;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final ImageButton panelButton;

    /**
     * Nested action buttons binding, typed as ProgressOverlayBinding; it is also registered as a
     * contained binding.
     */
    @NonNull
    public final ProgressOverlayBinding actionButtons;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final CardView footerCard;

    @NonNull
    public final AppCompatTextView footerLabel;

    @NonNull
    public final TimeLineView trackView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout trackPreview;

    @NonNull
    public final LockableHorizontalScrollView trackScrollView;

    /**
     * Protected state written by the abstract setters; each getter below returns one of these
     * fields exactly as stored.
     */
    protected boolean selected;
    protected boolean showHints;

    protected boolean showAds;

    /**
     * Null until a playing mode is set.
     */
    protected PlayingMode playingMode;

    protected View.OnClickListener clickListener;

    /**
     * Views must arrive in this exact positional order, and several are stored under other names:
     * buttonList as colorsRecyclerView, contentLayout as trackContainer, previewFrame as
     * hintsContainer, controlsLayout as hintsList, labelText as loopDelayCount, timeLine as
     * trackView, and scrollFrame as trackPreview.
     */
    protected DrumPadButtonSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AdView adView, AppBarLayout appBar, AppCompatTextView titleText,
            AppCompatTextView subtitleText, ImageButton closeButton, RecyclerView buttonList,
            ConstraintLayout contentLayout, ImageButton backButton,
            AppCompatTextView counterText, FrameLayout previewFrame, LinearLayout controlsLayout,
            AppCompatTextView labelText, CardView labelCard, AppCompatTextView valueText,
            ImageButton resetButton, CardView colorCard, AppCompatTextView hintText,
            FrameLayout hintFrame, ImageView iconImage, ButtonSettingsPanelBinding buttonSettingsPanel,
            ConstraintLayout panelLayout, ImageButton panelButton, ProgressOverlayBinding actionButtons,
            ConstraintLayout footerLayout, AppCompatTextView footerText,
            FrameLayout footerFrame, CardView footerCard, AppCompatTextView footerLabel,
            TimeLineView timeLine, Toolbar toolbar, FrameLayout scrollFrame,
            LockableHorizontalScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.appBar = appBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeButton = closeButton;
        this.colorsRecyclerView = buttonList;
        this.trackContainer = contentLayout;
        this.backButton = backButton;
        this.counterText = counterText;
        this.hintsContainer = previewFrame;
        this.hintsList = controlsLayout;
        this.loopDelayCount = labelText;
        this.labelCard = labelCard;
        this.valueText = valueText;
        this.resetButton = resetButton;
        this.colorCard = colorCard;
        this.hintText = hintText;
        this.hintFrame = hintFrame;
        this.iconImage = iconImage;
        this.playbackDurationPanel = buttonSettingsPanel;
        // Registers the panel as a child binding so that its rebind requests are routed through
        // this binding. It comes after the assignment because it reads the field.
        setContainedBinding(this.playbackDurationPanel);
        this.panelLayout = panelLayout;
        this.panelButton = panelButton;
        this.actionButtons = actionButtons;
        // Registers the action buttons binding the same way.
        setContainedBinding(this.actionButtons);
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerFrame = footerFrame;
        this.footerCard = footerCard;
        this.footerLabel = footerLabel;
        this.trackView = timeLine;
        this.toolbar = toolbar;
        this.trackPreview = scrollFrame;
        this.trackScrollView = scrollView;
    }

    public abstract void setPlaying(boolean playing);

    public abstract void setShowAds(boolean showAds);

    public abstract void setEnabled(boolean enabled);

    public abstract void setPlayingMode(@Nullable PlayingMode playingMode);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public boolean getPlaying() {
        return selected;
    }

    public boolean getShowAds() {
        return showAds;
    }

    public boolean getEnabled() {
        return showHints;
    }

    /**
     * Returns null until a playing mode has been set.
     */
    @Nullable
    public PlayingMode getPlayingMode() {
        return playingMode;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Uses the app-wide default DataBindingComponent; when attachToRoot is true, the inflated view
     * is added to root.
     */
    public static DrumPadButtonSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the button settings fragment layout. The cast throws ClassCastException if the
     * binding created for that layout is not a DrumPadButtonSettingsBinding.
     */
    @NonNull
    @Deprecated
    public static DrumPadButtonSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DrumPadButtonSettingsBinding)inflateInternal(inflater, com.voxbox.drumpad.R.layout.fragment_drum_pad_button_settings, root, attachToRoot, component);
    }
}
