/*
 * Binds recorder screen state onto its controls: a click listener, an AudioFormat, and paused and
 * recording booleans. Each setter stores its value and sets a dirty bit; executeBindings takes and
 * clears the bits and updates only the views whose inputs changed. Six ClickHandler objects, one
 * per clickable view, are attached on a full bind, and their clicks arrive at handleClick, which
 * forwards them to whatever listener is current at that moment. The child binding transportBar is
 * invalidated, checked and flushed together with this one.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio2.AudioFormat;

public class RecorderBinding extends MainContentBinding implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(17);
    private static final SparseIntArray viewsWithIds;

    static {
        // One included layout, percent_progress, sits in slot 8 under the root at slot 0; id
        // lookups below fill slots 9 to 16, and 17 is the total slot count.
        includes.setIncludes(
                0,
                new String[]{"percent_progress"},
                new int[]{8},
                new int[]{R.layout.percent_progress});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.close_btn, 9);
        viewsWithIds.put(R.id.title, 10);
        viewsWithIds.put(R.id.records_fragment_container, 11);
        viewsWithIds.put(R.id.bottom_part_backgound, 12);
        viewsWithIds.put(R.id.actions_container, 13);
        viewsWithIds.put(R.id.choose_recorder_sample_rate_spinner, 14);
        viewsWithIds.put(R.id.choose_channel_count_spinner, 15);
        viewsWithIds.put(R.id.adView, 16);
    }

    /**
     * Bits: 0x1 change reported to onChangePercentProgress, 0x2 click listener, 0x4 recording, 0x8
     * paused, 0x10 playback format, 0x20 full invalidation; higher bits exist only inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    /**
     * Each is created with this binding as listener and a number from 1 to 6, matching the
     * sourceId cases in handleClick.
     */
    private final android.view.View.OnClickListener mClickCallback5;
    private final android.view.View.OnClickListener mClickCallback3;
    private final android.view.View.OnClickListener mClickCallback1;
    private final android.view.View.OnClickListener mClickCallback2;
    private final android.view.View.OnClickListener mClickCallback6;
    private final android.view.View.OnClickListener mClickCallback4;

    public RecorderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    private RecorderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, handled in onFieldChange as local id 0.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13], (com.google.android.gms.ads.AdView) bindings[16], (android.widget.FrameLayout) bindings[12]
                , (android.widget.FrameLayout) bindings[5], (android.widget.TextView) bindings[15], (android.widget.FrameLayout) bindings[4]
                , (android.widget.TextView) bindings[14], (android.widget.ImageButton) bindings[9], (android.widget.ImageButton) bindings[7]
                , (ProgressOverlayBinding) bindings[8], (com.solvafen.beatbox.view.custom.TextViewPopupSpinner) bindings[2], (android.widget.FrameLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3], (android.widget.FrameLayout) bindings[11], (android.widget.ImageButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        );
        this.formatOptionContainer.setTag(null);
        this.idleActionContainer.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pauseButton.setTag(null);
        this.recordFormatChooser.setTag(null);
        this.settingsContainer.setTag(null);
        this.recordingTimePreview.setTag(null);
        this.recordButton.setTag(null);
        setRootTag(root);
        // The handlers must exist before the first bind, which invalidateAll requests and which
        // attaches them to their views.
        mClickCallback5 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 5);
        mClickCallback3 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 3);
        mClickCallback1 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        mClickCallback2 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        mClickCallback6 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 6);
        mClickCallback4 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 4);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (transportBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        transportBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePercentProgress((ProgressOverlayBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets bit 0x1 and is reported as relevant; any other field id is ignored.
     */
    private boolean onChangePercentProgress(ProgressOverlayBinding PercentProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        mClickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPlaybackState(AudioFormat PlaybackState) {
        this.playbackState = PlaybackState;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setPaused(boolean Paused) {
        this.mPaused = Paused;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setRecording(boolean Recording) {
        this.mRecording = Recording;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        boolean clickHandlerNull = false;
        boolean clickHandlerNull1 = false;
        boolean clickHandlerNull2 = false;
        boolean clickHandlerNull3 = false;
        boolean clickHandlerNull4 = false;
        android.view.View.OnClickListener clickHandler = mClickHandler;
        boolean clickHandlerNull5 = false;

        switch (sourceId) {

            case 5: {
                clickHandlerNull5 = (clickHandler != null);
                if (clickHandlerNull5) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 3: {
                clickHandlerNull3 = (clickHandler != null);
                if (clickHandlerNull3) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 1: {
                clickHandlerNull = (clickHandler != null);
                if (clickHandlerNull) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 2: {
                clickHandlerNull1 = (clickHandler != null);
                if (clickHandlerNull1) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 6: {
                clickHandlerNull2 = (clickHandler != null);
                if (clickHandlerNull2) {
                    clickHandler.onClick(view);
                }
                break;
            }
            case 4: {
                clickHandlerNull4 = (clickHandler != null);
                if (clickHandlerNull4) {
                    clickHandler.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock keeps bits set by concurrent setters for
        // the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean recording = mRecording;
        boolean paused = mPaused;
        AudioFormat playbackState = this.playbackState;
        int recordingViewGONEViewVISIBLE = 0;
        boolean recordingNot = false;
        int recordingViewVISIBLEViewGONE = 0;
        boolean playbackStateMP3 = false;
        boolean hideFormatOption = true;
        int formatOptionVisibility = 0;

        // While recording, the idle action container is GONE and the pause button and time preview
        // are VISIBLE; when not recording it is the reverse, and recordingNot feeds the settings
        // container's selected state.
        if ((dirtyFlags & 0x24L) != 0) {

            if ((dirtyFlags & 0x24L) != 0) {
                if (recording) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000L;
                }
            }

            if (recording) {
                recordingViewGONEViewVISIBLE = View.GONE;
            } else {
                recordingViewGONEViewVISIBLE = View.VISIBLE;
            }

            recordingNot = !recording;

            if (recording) {
                recordingViewVISIBLEViewGONE = View.VISIBLE;
            } else {
                recordingViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The comparison is by reference against AudioFormat.MP3, so a null playbackState
            // counts as not MP3.
            playbackStateMP3 = playbackState == AudioFormat.MP3;

            if ((dirtyFlags & 0x34L) != 0) {
                if (playbackStateMP3) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {

            if ((dirtyFlags & 0x24L) != 0) {
                if (recording) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // hidden for MP3 or while recording
            if (!playbackStateMP3) {
                hideFormatOption = recording;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (hideFormatOption) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // Example: MP3 leaves hideFormatOption at its default true, so the option is GONE; any
            // other format while not recording gives false and VISIBLE.
            if (hideFormatOption) {
                formatOptionVisibility = View.GONE;
            } else {
                formatOptionVisibility = View.VISIBLE;
            }
        }
        // Listeners are attached only on a full bind; later setter calls never re-attach them.
        if ((dirtyFlags & 0x20L) != 0) {
            formatOptionContainer.setOnClickListener(mClickCallback4);
            idleActionContainer.setOnClickListener(mClickCallback3);
            pauseButton.setOnClickListener(mClickCallback6);
            recordFormatChooser.setOnClickListener(mClickCallback2);
            settingsContainer.setOnClickListener(mClickCallback1);
            recordButton.setOnClickListener(mClickCallback5);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            formatOptionContainer.setVisibility(formatOptionVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            idleActionContainer.setVisibility(recordingViewGONEViewVISIBLE);
            pauseButton.setVisibility(recordingViewVISIBLEViewGONE);
            // The settings container is passed !recording as its selected state.
            com.solvafen.beatbox.audio.UiHelper.setViewSelected(settingsContainer, recordingNot);
            recordingTimePreview.setVisibility(recordingViewVISIBLEViewGONE);
            // setActivated exists from API level 11 on, hence the guard.
            if (getBuildSdkInt() >= 11) {
                recordButton.setActivated(recording);
            }
        }
        // Runs on bit 0x8 or a full bind; only the pause button's activated state depends on
        // paused.
        if ((dirtyFlags & 0x28L) != 0) {

            if (getBuildSdkInt() >= 11) {
                pauseButton.setActivated(paused);
            }
        }
        // Flushes transportBar after this binding's own view updates.
        ViewDataBinding.executeBindingsOn(this.transportBar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else if (7 == variableId) {
            setPlaybackState((AudioFormat) variable);
        } else if (22 == variableId) {
            setPaused((Boolean) variable);
        } else if (25 == variableId) {
            setRecording((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
