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

public abstract class EditorBinding extends ViewDataBinding {
    @NonNull
    public final AdView adView;
    @NonNull
    public final FrameLayout leftPanel;
    @NonNull
    public final FrameLayout rightPanel;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final IndicatorView indicatorView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final CutMarkerBaseBinding headerInclude;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ItemDetailBinding sideBarInclude;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatTextView infoText;
    @NonNull
    public final LinearLayout leftList;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final LinearLayout rightList;
    @NonNull
    public final IndicatorView rightIndicator;
    @NonNull
    public final ImageButton undoButton;
    @NonNull
    public final FrameLayout redoFrame;
    @NonNull
    public final ImageView redoIcon;
    @NonNull
    public final ButtonSettingsPanelBinding trackInclude;
    @NonNull
    public final ProgressOverlayBinding transportInclude;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ImageView startIcon;
    @NonNull
    public final ImageView endIcon;
    @NonNull
    public final ImageButton zoomButton;
    @NonNull
    public final LockableHorizontalScrollView timelineScroll;
    @NonNull
    public final TempoPitchBinding mixerInclude;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final TimeLineView timeLine;
    @NonNull
    public final ImageButton settingsButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final TracksLayout tracksLayout;
    @NonNull
    public final ImageButton playToggle;
    @NonNull
    public final LinearLayout bottomList;
    @NonNull
    public final SeekBarPanelBinding volumeInclude;
    protected boolean mEditMode;
    protected boolean mSelectionMode;
    protected boolean mPlaying;
    protected boolean mRecording;
    protected boolean mLooping;
    protected boolean mMuted;
    protected boolean mZoomed;
    protected boolean mUndoAvailable;
    protected boolean mRedoAvailable;
    protected boolean mPanelOpen;
    protected boolean mAdsHidden;
    protected View.OnClickListener mClickHandler;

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
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.logoImage = logoImage;
        this.appBar = appBar;
        this.menuButton = menuButton;
        this.toolbarLayout = toolbarLayout;
        this.indicatorView = indicatorView;
        this.titleText = titleText;
        this.headerInclude = headerInclude;
        setContainedBinding(this.headerInclude);
        this.playButton = playButton;
        this.sideBarInclude = sideBarInclude;
        setContainedBinding(this.sideBarInclude);
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.infoText = infoText;
        this.leftList = leftList;
        this.leftFrame = leftFrame;
        this.rightList = rightList;
        this.rightIndicator = rightIndicator;
        this.undoButton = undoButton;
        this.redoFrame = redoFrame;
        this.redoIcon = redoIcon;
        this.trackInclude = trackInclude;
        setContainedBinding(this.trackInclude);
        this.transportInclude = transportInclude;
        setContainedBinding(this.transportInclude);
        this.bottomFrame = bottomFrame;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.zoomButton = zoomButton;
        this.timelineScroll = timelineScroll;
        this.mixerInclude = mixerInclude;
        setContainedBinding(this.mixerInclude);
        this.dividerBottom = dividerBottom;
        this.timeLine = timeLine;
        this.settingsButton = settingsButton;
        this.toolbar = toolbar;
        this.topFrame = topFrame;
        this.overlayFrame = overlayFrame;
        this.tracksLayout = tracksLayout;
        this.playToggle = playToggle;
        this.bottomList = bottomList;
        this.volumeInclude = volumeInclude;
        setContainedBinding(this.volumeInclude);
    }
    public abstract void setEditMode(boolean EditMode);
    public abstract void setSelectionMode(boolean SelectionMode);
    public abstract void setPlaying(boolean Playing);
    public abstract void setRecording(boolean Recording);
    public abstract void setLooping(boolean Looping);
    public abstract void setMuted(boolean Muted);
    public abstract void setZoomed(boolean Zoomed);
    public abstract void setUndoAvailable(boolean UndoAvailable);
    public abstract void setRedoAvailable(boolean RedoAvailable);
    public abstract void setPanelOpen(boolean PanelOpen);
    public abstract void setAdsHidden(boolean AdsHidden);
    public abstract void setEditorState(@Nullable TrackEditorController EditorState);
    public abstract void setClickHandler(@Nullable View.OnClickListener ClickHandler);
}
