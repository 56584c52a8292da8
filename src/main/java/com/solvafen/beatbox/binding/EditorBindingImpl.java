/*
 * Binds the track-editor layout to a set of boolean flags and one click listener, turning each
 * flag into a view visibility or a call on an included panel binding. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object lock, notifies observers and asks for a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose mask
 * overlaps them. Bit 0x80000, set by invalidateAll, is part of every mask, so a full invalidate
 * reapplies everything, including the one-time listeners and empty-state content. Clicks on the
 * close button, done button and hints container enter through handleClick and reach one shared
 * listener.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.editor.TrackEditorController;
import com.solvafen.beatbox.view.container.LockableHorizontalScrollView;
import com.solvafen.beatbox.view.custom.TracksLayout;
import com.solvafen.beatbox.view.drawing.IndicatorView;
import com.solvafen.beatbox.view.drawing.TimeLineView;

/**
 * Implements ClickHandler.Listener so the three ClickHandler objects created in the constructor
 * can send view clicks back into handleClick, each with its own source id.
 */
public class EditorBindingImpl extends EditorBinding implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    /**
     * Says which included layouts sit under which parent slot: slot 0 holds the empty-state and
     * percent-progress includes at slots 14 and 20, slot 5 holds slots 15 and 19, and slot 6 holds
     * slots 16 to 18.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 21 to 41, for views found by id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Included empty-state panel, kept in this class; its icon, label and text colour are set only
     * on a full invalidate.
     */
    private final PadItemBaseBinding emptyStatePanel;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback0;
    private final View.OnClickListener mCallback1;

    /**
     * Bit set of pending changes. Bits 0x1 to 0x20 are the six included bindings, 0x40 to 0x40000
     * are the setter-driven variables, 0x80000 is the full-invalidate marker, and higher bits
     * record which side of each condition executeBindings took. It starts as all ones and is
     * replaced by 0x80000 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    static {
        // Sized 42 to match the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(42);
        sIncludes.setIncludes(0, new String[]{"empty_state_panel", "percent_progress"}, new int[]{14, 20},
                new int[]{R.layout.empty_state_panel, R.layout.percent_progress});
        sIncludes.setIncludes(5, new String[]{"playback_duration_preview_panel", "drag_buttons_panel"}, 
                new int[]{15, 19}, new int[]{R.layout.playback_duration_preview_panel, R.layout.drag_buttons_panel});
        sIncludes.setIncludes(6, new String[]{"volume_bar", "tempo_bar", "cut_bar"},
                new int[]{16, 17, 18}, new int[]{R.layout.volume_bar, R.layout.tempo_bar, R.layout.cut_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 21);
        sViewsWithIds.put(R.id.tool_bar, 22);
        sViewsWithIds.put(R.id.editor_title, 23);
        sViewsWithIds.put(R.id.undo_btn, 24);
        sViewsWithIds.put(R.id.redo_btn, 25);
        sViewsWithIds.put(R.id.grid_orientation_panel, 26);
        sViewsWithIds.put(R.id.orientation_btn, 27);
        sViewsWithIds.put(R.id.timeline_top_offset, 28);
        sViewsWithIds.put(R.id.scrollView, 29);
        sViewsWithIds.put(R.id.timeline_view, 30);
        sViewsWithIds.put(R.id.tracksLayout, 31);
        sViewsWithIds.put(R.id.touch_mask, 32);
        sViewsWithIds.put(R.id.indicatorView, 33);
        sViewsWithIds.put(R.id.contentDurationMarker, 34);
        sViewsWithIds.put(R.id.dragIndicator, 35);
        sViewsWithIds.put(R.id.play_stop_btn_image, 36);
        sViewsWithIds.put(R.id.add_track_btn_image, 37);
        sViewsWithIds.put(R.id.adViewContainer, 38);
        sViewsWithIds.put(R.id.adView, 39);
        sViewsWithIds.put(R.id.track_tools_mask_container, 40);
        sViewsWithIds.put(R.id.hints_list, 41);
    }

    /**
     * Each field-change handler reacts only to field id 0: it marks its own low bit and returns
     * true to ask for a rebind, while any other field id returns false and leaves the flags alone.
     * These six bits are not part of any mask tested in executeBindings, so they only make
     * hasPendingBindings true until the next pass clears them.
     */
    private boolean onCutMarkerChanged(CutMarkerBaseBinding CutMarker, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemDetailChanged(ItemDetailBinding ItemDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onButtonSettingsChanged(ButtonSettingsPanelBinding ButtonSettings, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onProgressOverlayChanged(ProgressOverlayBinding ProgressOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTempoPitchChanged(TempoPitchBinding TempoPitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onSeekBarPanelChanged(SeekBarPanelBinding SeekBarPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * mapBindings walks the root view once and fills a 42-slot array from binding tags, the
     * include table and the id table. The private constructor then casts that array into fields.
     */
    public EditorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private EditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 6 as the local field count, one for each included binding routed through
        // onFieldChange, followed by views and included bindings in the base-class parameter
        // order. Slot numbers here must stay in step with sIncludes and sViewsWithIds.
        super(bindingComponent, root, 6
                , (AdView) bindings[39]
                , (FrameLayout) bindings[38]
                , (FrameLayout) bindings[8]
                , (ImageView) bindings[37]
                , (AppBarLayout) bindings[21]
                , (ImageButton) bindings[1]
                , (ConstraintLayout) bindings[6]
                , (IndicatorView) bindings[34]
                , (AppCompatTextView) bindings[9]
                , (CutMarkerBaseBinding) bindings[18]
                , (ImageButton) bindings[4]
                , (ItemDetailBinding) bindings[19]
                , (View) bindings[35]
                , (ConstraintLayout) bindings[5]
                , (AppCompatTextView) bindings[23]
                , (LinearLayout) bindings[26]
                , (FrameLayout) bindings[13]
                , (LinearLayout) bindings[41]
                , (IndicatorView) bindings[33]
                , (ImageButton) bindings[27]
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[36]
                , (ButtonSettingsPanelBinding) bindings[15]
                , (ProgressOverlayBinding) bindings[20]
                , (FrameLayout) bindings[10]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageButton) bindings[25]
                , (LockableHorizontalScrollView) bindings[29]
                , (TempoPitchBinding) bindings[17]
                , (View) bindings[28]
                , (TimeLineView) bindings[30]
                , (ImageButton) bindings[3]
                , (Toolbar) bindings[22]
                , (FrameLayout) bindings[32]
                , (FrameLayout) bindings[40]
                , (TracksLayout) bindings[31]
                , (ImageButton) bindings[24]
                , (LinearLayout) bindings[2]
                , (SeekBarPanelBinding) bindings[16]
                );
        // mapBindings has already found these views through their tags, so the tags are cleared to
        // null. setRootTag below then tags the root with this binding.
        this.addTrackBtn.setTag(null);
        this.closeBtn.setTag(null);
        this.barsPanel.setTag(null);
        this.currentRecordDuration.setTag(null);
        this.doneBtn.setTag(null);
        this.editorBottomPanel.setTag(null);
        this.hintsContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyStatePanel = (PadItemBaseBinding) bindings[14];
        // Registers the include as a child so its rebinds go together with this binding's.
        setContainedBinding(this.emptyStatePanel);
        this.playStopBtn.setTag(null);
        this.recBtn.setTag(null);
        this.recBtnCircleImage.setTag(null);
        this.recordStopImage.setTag(null);
        this.toggleGridBtn.setTag(null);
        this.undoRedoPanel.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        this.mCallback0 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        this.mCallback1 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 3);
        // end listeners
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first, then each of the seven included bindings in
        // turn, and returns true at the first one with pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyStatePanel.hasPendingBindings()) {
            return true;
        }
        if (playbackDurationPanel.hasPendingBindings()) {
            return true;
        }
        if (volumeBar.hasPendingBindings()) {
            return true;
        }
        if (tempoBar.hasPendingBindings()) {
            return true;
        }
        if (cutBar.hasPendingBindings()) {
            return true;
        }
        if (dragButtonsPanel.hasPendingBindings()) {
            return true;
        }
        if (progressMask.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing into them. Every mask in executeBindings
            // includes 0x80000, so this single bit forces every view update.
            mDirtyFlags = 0x80000L;
        }
        emptyStatePanel.invalidateAll();
        playbackDurationPanel.invalidateAll();
        volumeBar.invalidateAll();
        tempoBar.invalidateAll();
        cutBar.invalidateAll();
        dragButtonsPanel.invalidateAll();
        progressMask.invalidateAll();
        // Only schedules executeBindings. The included bindings were invalidated first, so their
        // pending work runs in the same pass through executeBindingsOn.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration index for the six included bindings. Ids 0 to 5 go to
        // the matching handler, and any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onItemDetailChanged((ItemDetailBinding) object, fieldId);
            case 1:
                return onProgressOverlayChanged((ProgressOverlayBinding) object, fieldId);
            case 2:
                return onButtonSettingsChanged((ButtonSettingsPanelBinding) object, fieldId);
            case 3:
                return onCutMarkerChanged((CutMarkerBaseBinding) object, fieldId);
            case 4:
                return onSeekBarPanelChanged((SeekBarPanelBinding) object, fieldId);
            case 5:
                return onTempoPitchChanged((TempoPitchBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x1000 makes the next pass hand the listener to the cut bar and the preview panel. The
     * three direct click callbacks read mClickHandler at click time, so they see a new value
     * without a rebind.
     */
    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Variable id 3 is the same id setVariable maps to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEditorState(TrackEditorController editorState) {
    }

    /**
     * Same pattern as every setter below: store the value, OR one dirty bit under the lock so a
     * concurrent executeBindings cannot lose it, notify by variable id, then request a rebind. Bit
     * 0x400 drives the empty-state panel, the preview panel, the drag panel's selection and the
     * play/stop button.
     */
    @Override
    public void setTracksEmpty(boolean trackListEmpty) {
        this.mTrackListEmpty = trackListEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Bit 0x10000 feeds the record-duration text, both record images, the add-track button and the
     * play/stop button.
     */
    @Override
    public void setRecording(boolean recording) {
        this.mRecording = recording;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Bit 0x2000. The add-track button stays hidden while recording, even when this value is true.
     */
    @Override
    public void setAddBtnVisible(boolean showAddTrackBtn) {
        this.mShowAddTrackBtn = showAddTrackBtn;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    /**
     * Bit 0x40000, passed on as the cut bar's drag-all flag.
     */
    @Override
    public void setCutBarVisible(boolean cutBarActive) {
        this.mCutBarActive = cutBarActive;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Bit 0x200, passed on as the drag buttons panel's checked state.
     */
    @Override
    public void setCutControlsVisible(boolean dragEnabled) {
        this.mDragEnabled = dragEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    /**
     * Bit 0x800 controls the grid toggle button, which is shown on true and GONE on false.
     */
    @Override
    public void setBottomPanelVisible(boolean showToggleBtn) {
        this.mShowToggleBtn = showToggleBtn;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    /**
     * Bit 0x4000. The play/stop button is shown only if this is true, the track list is non-empty
     * and nothing is recording.
     */
    @Override
    public void setPlayStopVisible(boolean showPlayStopBtn) {
        this.mShowPlayStopBtn = showPlayStopBtn;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Bit 0x8000. The record button is GONE when this value is false.
     */
    @Override
    public void setRecBtnVisible(boolean showRecordBtn) {
        this.mShowRecordBtn = showRecordBtn;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    /**
     * Bit 0x100, passed on as the tempo bar's visible flag.
     */
    @Override
    public void setTrackControlsVisible(boolean tempoBarActive) {
        this.mTempoBarActive = tempoBarActive;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Bit 0x20000 shows or hides the undo/redo panel.
     */
    @Override
    public void setMixerToolsVisible(boolean showUndoRedo) {
        this.mShowUndoRedo = showUndoRedo;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * Bit 0x40, passed on as the volume bar's seek-bar enabled flag.
     */
    @Override
    public void setVolumeBarVisible(boolean volumeBarActive) {
        this.mVolumeBarActive = volumeBarActive;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Every source id passes the clicked view to the same mClickHandler, so the listener must tell
     * the close, done and hints views apart itself, and an unknown id does nothing. The field is
     * copied to a local before the null check so that a concurrent change cannot fall between
     * check and call. With no handler set, the click is dropped.
     */
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                View.OnClickListener clickHandler = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                View.OnClickListener clickHandler = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                View.OnClickListener clickHandler = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull1 = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull1) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a setter that runs during this pass marks
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        boolean volumeBarActive = mVolumeBarActive;
        // Fields are read once into locals so that every expression below works on one consistent
        // snapshot.
        boolean tempoBarActive = mTempoBarActive;
        boolean dragEnabled = mDragEnabled;
        boolean trackListEmpty = mTrackListEmpty;
        boolean showToggleBtn = mShowToggleBtn;
        View.OnClickListener clickHandler = mClickHandler;
        boolean showAddTrackBtn = mShowAddTrackBtn;
        boolean showPlayStopBtn = mShowPlayStopBtn;
        boolean showRecordBtn = mShowRecordBtn;
        boolean recording = mRecording;
        boolean showUndoRedo = mShowUndoRedo;
        boolean cutBarActive = mCutBarActive;
        // low bits mark changed variables, high bits record which branch each expression took
        int emptyStateVisibility;
        int previewPanelVisibility;
        // Example: trackListEmpty true gives emptyStateVisibility VISIBLE and
        // previewPanelVisibility GONE, and false gives the reverse. The wider 0x94400 guard also
        // covers the play/stop inputs, because the branch bit set below feeds the play/stop check.
        if ((dirtyFlags & 0x94400L) != 0L) {
            if ((dirtyFlags & 0x80400L) != 0L) {
                long branchFlags;
                long extraFlag;
                if (trackListEmpty) {
                    branchFlags = dirtyFlags | 0x200000L;
                    extraFlag = 2147483648L;
                } else {
                    branchFlags = dirtyFlags | 0x100000L;
                    extraFlag = 1073741824L;
                }
                dirtyFlags = branchFlags | extraFlag;
            }
            if ((dirtyFlags & 0x94400L) != 0L) {
                if (trackListEmpty) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    // Bit 0x1000000000 marks a non-empty track list. Only then is showPlayStopBtn
                    // read below, and an empty list has hidePlayStopBtn forced true later.
                    dirtyFlags |= 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x80400L) != 0L) {
                emptyStateVisibility = trackListEmpty ? View.VISIBLE : View.GONE;
                previewPanelVisibility = trackListEmpty ? View.GONE : View.VISIBLE;
            } else {
                // 0 is View.VISIBLE. These defaults are never applied, because the matching
                // setVisibility call is guarded by the same mask.
                previewPanelVisibility = 0;
                emptyStateVisibility = 0;
            }
        } else {
            previewPanelVisibility = 0;
            emptyStateVisibility = 0;
        }
        long toggleDirty = dirtyFlags & 0x80800L;
        int toggleBtnVisibility;
        // Grid toggle: showToggleBtn false gives 8 (View.GONE), and true gives 0 (View.VISIBLE).
        if (toggleDirty != 0L) {
            if (toggleDirty != 0L) {
                dirtyFlags |= showToggleBtn ? 34359738368L : 17179869184L;
            }
            if (!showToggleBtn) {
                toggleBtnVisibility = 8;
            } else {
                toggleBtnVisibility = 0;
            }
        } else {
            toggleBtnVisibility = 0;
        }
        long addTrackDirty = dirtyFlags & 0x92000L;
        boolean hideAddTrackBtn;
        // Only the inverted flag is kept here. The add-track visibility further down combines it
        // with the recording state.
        if (addTrackDirty != 0L) {
            hideAddTrackBtn = !showAddTrackBtn;
            if (addTrackDirty != 0L) {
                if (hideAddTrackBtn) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
        } else {
            hideAddTrackBtn = false;
        }
        long recordBtnDirty = dirtyFlags & 0x88000L;
        int recordBtnVisibility;
        // Example: showRecordBtn false makes hideRecordBtn true and the visibility 8 (GONE).
        if (recordBtnDirty != 0L) {
            boolean hideRecordBtn = !showRecordBtn;
            if (recordBtnDirty != 0L) {
                dirtyFlags |= hideRecordBtn ? 33554432L : 16777216L;
            }
            if (hideRecordBtn) {
                recordBtnVisibility = 8;
            } else {
                recordBtnVisibility = 0;
            }
        } else {
            recordBtnVisibility = 0;
        }
        long recordingDirty = dirtyFlags & 0x90000L;
        int recordImageVisibility;
        int recordingViewsVisibility;
        // While recording, the duration text and the stop image are VISIBLE and the record circle
        // image is GONE; otherwise the reverse. Example: recording true gives
        // recordImageVisibility 8 and recordingViewsVisibility 0.
        if (recordingDirty != 0L) {
            if (recordingDirty != 0L) {
                if (recording) {
                    dirtyFlags = dirtyFlags | 0x8000000L | 0x20000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000000L | 0x10000000L;
                }
            }
            recordImageVisibility = recording ? View.GONE : View.VISIBLE;
            recordingViewsVisibility = recording ? View.VISIBLE : View.GONE;
        } else {
            recordImageVisibility = 0;
            recordingViewsVisibility = 0;
        }
        long undoRedoDirty = dirtyFlags & 0xa0000L;
        int undoRedoVisibility;
        // The undo/redo panel follows showUndoRedo directly: false gives 8 (GONE), and true gives
        // 0.
        if (undoRedoDirty != 0L) {
            if (undoRedoDirty != 0L) {
                dirtyFlags |= showUndoRedo ? 549755813888L : 274877906944L;
            }
            if (!showUndoRedo) {
                undoRedoVisibility = 8;
            } else {
                undoRedoVisibility = 0;
            }
        } else {
            undoRedoVisibility = 0;
        }
        boolean hidePlayStopBtn;
        // showPlayStopBtn is read only when the track list was marked non-empty above. Otherwise
        // the value stays false here and is replaced in the next step.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            hidePlayStopBtn = !showPlayStopBtn;
        } else {
            hidePlayStopBtn = false;
        }
        if ((dirtyFlags & 0x40000000000L) != 0L && (dirtyFlags & 0x90000L) != 0L) {
            if (recording) {
                dirtyFlags = dirtyFlags | 0x8000000L | 0x20000000L;
            } else {
                dirtyFlags = dirtyFlags | 0x4000000L | 0x10000000L;
            }
        }
        long playStopDirty = dirtyFlags & 0x94400L;
        if (playStopDirty != 0L) {
            // An empty track list forces the play/stop button hidden, whatever showPlayStopBtn
            // holds.
            if (trackListEmpty) {
                hidePlayStopBtn = true;
            }
            if (playStopDirty != 0L) {
                if (hidePlayStopBtn) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
        } else {
            hidePlayStopBtn = false;
        }
        long addTrackVisibilityDirty = dirtyFlags & 0x92000L;
        int addTrackBtnVisibility;
        // The add-track button is hidden when showAddTrackBtn is false or recording is true.
        // Example: showAddTrackBtn true with recording true gives addTrackBtnHidden true and
        // visibility 8, and with recording false it gives 0.
        if (addTrackVisibilityDirty != 0L) {
            boolean addTrackBtnHidden;
            if (hideAddTrackBtn) {
                addTrackBtnHidden = true;
            } else {
                addTrackBtnHidden = recording;
            }
            if (addTrackVisibilityDirty != 0L) {
                dirtyFlags |= addTrackBtnHidden ? 8388608L : 4194304L;
            }
            if (addTrackBtnHidden) {
                addTrackBtnVisibility = 8;
            } else {
                addTrackBtnVisibility = 0;
            }
        } else {
            addTrackBtnVisibility = 0;
        }
        if ((dirtyFlags & 0x10000000000L) != 0L && (dirtyFlags & 0x90000L) != 0L) {
            if (recording) {
                dirtyFlags = dirtyFlags | 0x8000000L | 0x20000000L;
            } else {
                dirtyFlags = dirtyFlags | 0x4000000L | 0x10000000L;
            }
        }
        long playStopVisibilityDirty = dirtyFlags & 0x94400L;
        int playStopBtnVisibility;
        // The local recording is reused as the combined hide flag and becomes true whenever
        // hidePlayStopBtn is true. This works because every visibility driven by recording was
        // already computed above. Example: a non-empty list, showPlayStopBtn true and recording
        // false give 0 (VISIBLE), and recording true gives 8.
        if (playStopVisibilityDirty != 0L) {
            if (hidePlayStopBtn) {
                recording = true;
            }
            if (playStopVisibilityDirty != 0L) {
                dirtyFlags |= recording ? 8589934592L : 4294967296L;
            }
            playStopBtnVisibility = recording ? View.GONE : View.VISIBLE;
        } else {
            playStopBtnVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x92000L) != 0L) {
            this.addTrackBtn.setVisibility(addTrackBtnVisibility);
        }
        // On a full invalidate only, the three click listeners and the empty-state icon, label and
        // text colour are set once, with resources read through the root view.
        if ((dirtyFlags & 0x80000L) != 0L) {
            this.closeBtn.setOnClickListener(mCallback0);
            this.doneBtn.setOnClickListener(mCallback2);
            this.hintsContainer.setOnClickListener(mCallback1);
            this.emptyStatePanel.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_empty_track_list));
            this.emptyStatePanel.setLabel(getRoot().getResources().getString(R.string.track_list_is_empty));
            this.emptyStatePanel.setTextColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.colorTextPrimary));
        }
        if ((dirtyFlags & 0x90000L) != 0L) {
            this.currentRecordDuration.setVisibility(recordingViewsVisibility);
            this.recBtnCircleImage.setVisibility(recordImageVisibility);
            this.recordStopImage.setVisibility(recordingViewsVisibility);
        }
        if ((0x81000L & dirtyFlags) != 0L) {
            // The click handler also goes to the cut bar and preview panel bindings, which apply
            // it when executeBindingsOn runs them below.
            this.cutBar.setClickListener(clickHandler);
            this.playbackDurationPanel.setClickListener(clickHandler);
        }
        if ((0xc0000L & dirtyFlags) != 0L) {
            this.cutBar.setDragAllEnabled(cutBarActive);
        }
        if ((dirtyFlags & 0x80400L) != 0L) {
            this.dragButtonsPanel.setSelected(trackListEmpty);
            // Included panels are shown or hidden through their root views, because a binding
            // object is not itself a view.
            this.emptyStatePanel.getRoot().setVisibility(emptyStateVisibility);
            this.playbackDurationPanel.getRoot().setVisibility(previewPanelVisibility);
        }
        if ((0x80200L & dirtyFlags) != 0L) {
            this.dragButtonsPanel.setChecked(dragEnabled);
        }
        if ((dirtyFlags & 0x94400L) != 0L) {
            this.playStopBtn.setVisibility(playStopBtnVisibility);
        }
        if ((dirtyFlags & 0x88000L) != 0L) {
            this.recBtn.setVisibility(recordBtnVisibility);
        }
        if ((0x80100L & dirtyFlags) != 0L) {
            this.tempoBar.setVisible(tempoBarActive);
        }
        if ((dirtyFlags & 0x80800L) != 0L) {
            this.toggleGridBtn.setVisibility(toggleBtnVisibility);
        }
        if ((dirtyFlags & 0xa0000L) != 0L) {
            this.undoRedoPanel.setVisibility(undoRedoVisibility);
        }
        if ((dirtyFlags & 0x80040L) != 0L) {
            this.volumeBar.setSeekBarEnabled(volumeBarActive);
        }
        // Included bindings run after this binding has pushed new values into them, so each
        // applies its own pending changes in this same pass.
        executeBindingsOn(emptyStatePanel);
        executeBindingsOn(playbackDurationPanel);
        executeBindingsOn(volumeBar);
        executeBindingsOn(tempoBar);
        executeBindingsOn(cutBar);
        executeBindingsOn(dragButtonsPanel);
        executeBindingsOn(progressMask);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches by variable id to the matching setter and returns false for any unknown id.
        // Boolean values are unboxed, so a null value throws NullPointerException and a value of
        // the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (18 == variableId) {
            setTracksEmpty((Boolean) variable);
        } else if (25 == variableId) {
            setRecording((Boolean) variable);
        } else if (33 == variableId) {
            setAddBtnVisible((Boolean) variable);
        } else if (35 == variableId) {
            setCutBarVisible((Boolean) variable);
        } else if (36 == variableId) {
            setCutControlsVisible((Boolean) variable);
        } else if (37 == variableId) {
            setBottomPanelVisible((Boolean) variable);
        } else if (40 == variableId) {
            setPlayStopVisible((Boolean) variable);
        } else if (42 == variableId) {
            setRecBtnVisible((Boolean) variable);
        } else if (46 == variableId) {
            setTrackControlsVisible((Boolean) variable);
        } else if (48 == variableId) {
            setMixerToolsVisible((Boolean) variable);
        } else if (50 == variableId) {
            setVolumeBarVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
