/*
 * Holds typed references to the editor screen's views and included sub-bindings, all filled once
 * by the constructor from the views it is handed. The constructor stores each view argument in the
 * field at the same position, then registers the five included bindings as children so they
 * execute together with this one. Editor state comes in through the abstract setters, which an
 * implementing subclass defines. The protected fields are left for that subclass, and only
 * mClickHandler is read back here.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.solvafen.beatbox.pagesredesign.editor.TrackEditorController;
import com.solvafen.beatbox.view.container.LockableHorizontalScrollView;
import com.solvafen.beatbox.view.custom.TracksLayout;
import com.solvafen.beatbox.view.drawing.IndicatorView;
import com.solvafen.beatbox.view.drawing.TimeLineView;

/**
 * Every public view field is final and NonNull, so it is fixed for the life of the binding. Adding
 * or removing a view means changing both this field list and the constructor's parameter order.
 */
public abstract class EditorBinding extends ViewDataBinding {
    @NonNull
    public final AdView adView;
    @NonNull
    public final FrameLayout adViewContainer;
    @NonNull
    public final FrameLayout addTrackBtn;
    @NonNull
    public final ImageView addTrackBtnImage;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageButton closeBtn;
    @NonNull
    public final ConstraintLayout editorBottomPanel;
    @NonNull
    public final IndicatorView contentDurationMarker;
    @NonNull
    public final AppCompatTextView currentRecordDuration;
    /**
     * This is an included layout's binding rather than a view, so its views are reached through
     * it. Once it is registered with setContainedBinding, it executes its pending bindings when
     * this binding does.
     */
    @NonNull
    public final CutMarkerBaseBinding cutBar;
    @NonNull
    public final ImageButton doneBtn;
    @NonNull
    public final ItemDetailBinding dragButtonsPanel;
    @NonNull
    public final View dragIndicator;
    @NonNull
    public final ConstraintLayout barsPanel;
    @NonNull
    public final AppCompatTextView infoText;
    @NonNull
    public final LinearLayout leftList;
    @NonNull
    public final FrameLayout hintsContainer;
    @NonNull
    public final LinearLayout hintsList;
    @NonNull
    public final IndicatorView indicatorView;
    @NonNull
    public final ImageButton orientationBtn;
    @NonNull
    public final FrameLayout playStopBtn;
    @NonNull
    public final ImageView playStopBtnImage;
    @NonNull
    public final ButtonSettingsPanelBinding playbackDurationPanel;
    @NonNull
    public final ProgressOverlayBinding progressMask;
    @NonNull
    public final FrameLayout recBtn;
    @NonNull
    public final ImageView recBtnCircleImage;
    @NonNull
    public final ImageView recordStopImage;
    @NonNull
    public final ImageButton redoBtn;
    @NonNull
    public final LockableHorizontalScrollView scrollView;
    @NonNull
    public final TempoPitchBinding tempoBar;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final TimeLineView timeLine;
    @NonNull
    public final ImageButton toggleGridBtn;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout touchOverlay;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final TracksLayout tracksLayout;
    @NonNull
    public final ImageButton undoBtn;
    @NonNull
    public final LinearLayout undoRedoPanel;
    @NonNull
    public final SeekBarPanelBinding volumeBar;
    /**
     * These are protected state for subclasses. In this class only mClickHandler is read, by
     * getClickHandler.
     */
    protected boolean mTrackListEmpty;
    protected boolean mRecording;
    protected boolean mShowAddTrackBtn;
    protected boolean mCutBarActive;
    protected boolean mDragEnabled;
    protected boolean mShowToggleBtn;
    protected boolean mShowPlayStopBtn;
    protected boolean mShowRecordBtn;
    protected boolean mTempoBarActive;
    protected boolean mShowUndoRedo;
    protected boolean mVolumeBarActive;
    protected View.OnClickListener mClickHandler;

    /**
     * Arguments are matched by position, not by name. For example, leftPanel is stored as
     * adViewContainer, undoButton as orientationBtn and playToggle as undoBtn, so views must be
     * passed in exactly this order. localFieldCount goes to ViewDataBinding, which sizes its
     * observed-field tracking from it.
     */
    protected EditorBinding(Object object, View view, int localFieldCount
            , AdView adView
            , FrameLayout leftPanel
            , FrameLayout rightPanel
            , ImageView logoImage
            , AppBarLayout appBar
            , ImageButton menuButton
            , ConstraintLayout toolbarLayout
            , IndicatorView indicatorView
            , AppCompatTextView titleText
            , CutMarkerBaseBinding headerInclude
            , ImageButton playButton
            , ItemDetailBinding sideBarInclude
            , View dividerView
            , ConstraintLayout contentLayout
            , AppCompatTextView infoText
            , LinearLayout leftList
            , FrameLayout leftFrame
            , LinearLayout rightList
            , IndicatorView rightIndicator
            , ImageButton undoButton
            , FrameLayout redoFrame
            , ImageView redoIcon
            , ButtonSettingsPanelBinding trackInclude
            , ProgressOverlayBinding transportInclude
            , FrameLayout bottomFrame
            , ImageView startIcon
            , ImageView endIcon
            , ImageButton zoomButton
            , LockableHorizontalScrollView timelineScroll
            , TempoPitchBinding mixerInclude
            , View dividerBottom
            , TimeLineView timeLine
            , ImageButton settingsButton
            , Toolbar toolbar
            , FrameLayout topFrame
            , FrameLayout overlayFrame
            , TracksLayout tracksLayout
            , ImageButton playToggle
            , LinearLayout bottomList
            , SeekBarPanelBinding volumeInclude
    ) {
        super(object, view, localFieldCount);
        this.adView = adView;
        this.adViewContainer = leftPanel;
        this.addTrackBtn = rightPanel;
        this.addTrackBtnImage = logoImage;
        this.appBar = appBar;
        this.closeBtn = menuButton;
        this.editorBottomPanel = toolbarLayout;
        this.contentDurationMarker = indicatorView;
        this.currentRecordDuration = titleText;
        this.cutBar = headerInclude;
        // This links the included binding to this parent, so executing this binding's pending
        // bindings also executes the child's. Each of the five included bindings gets the same
        // call right after it is assigned.
        setContainedBinding(this.cutBar);
        this.doneBtn = playButton;
        this.dragButtonsPanel = sideBarInclude;
        setContainedBinding(this.dragButtonsPanel);
        this.dragIndicator = dividerView;
        this.barsPanel = contentLayout;
        this.infoText = infoText;
        this.leftList = leftList;
        this.hintsContainer = leftFrame;
        this.hintsList = rightList;
        this.indicatorView = rightIndicator;
        this.orientationBtn = undoButton;
        this.playStopBtn = redoFrame;
        this.playStopBtnImage = redoIcon;
        this.playbackDurationPanel = trackInclude;
        setContainedBinding(this.playbackDurationPanel);
        this.progressMask = transportInclude;
        setContainedBinding(this.progressMask);
        this.recBtn = bottomFrame;
        this.recBtnCircleImage = startIcon;
        this.recordStopImage = endIcon;
        this.redoBtn = zoomButton;
        this.scrollView = timelineScroll;
        this.tempoBar = mixerInclude;
        setContainedBinding(this.tempoBar);
        this.dividerBottom = dividerBottom;
        this.timeLine = timeLine;
        this.toggleGridBtn = settingsButton;
        this.toolbar = toolbar;
        this.touchOverlay = topFrame;
        this.overlayFrame = overlayFrame;
        this.tracksLayout = tracksLayout;
        this.undoBtn = playToggle;
        this.undoRedoPanel = bottomList;
        this.volumeBar = volumeInclude;
        setContainedBinding(this.volumeBar);
    }
    /**
     * Each setter is abstract, so how its value is stored and which views it changes is decided by
     * the implementing subclass.
     */
    public abstract void setTracksEmpty(boolean tracksEmpty);
    public abstract void setCutControlsVisible(boolean visible);
    public abstract void setBottomPanelVisible(boolean visible);
    public abstract void setRecording(boolean Recording);
    public abstract void setAddBtnVisible(boolean visible);
    public abstract void setCutBarVisible(boolean visible);
    public abstract void setPlayStopVisible(boolean visible);
    public abstract void setRecBtnVisible(boolean visible);
    public abstract void setTrackControlsVisible(boolean visible);
    public abstract void setMixerToolsVisible(boolean visible);
    public abstract void setVolumeBarVisible(boolean visible);
    public abstract void setEditorState(@Nullable TrackEditorController EditorState);
    public abstract void setClickHandler(@Nullable View.OnClickListener ClickHandler);

    /**
     * Returns whatever a subclass last stored in mClickHandler. It returns null before anything is
     * stored, since the field starts null.
     */
    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }
}
