/*
 * Binding for the drum pad screen that maps a 14-slot view array, including two included layouts:
 * a records panel in slot 5 and a percent-progress overlay in slot 6. Preview and stop clicks both
 * go through ClickHandler wrappers to the one handler listener. The setters store handler,
 * playing, recording and selected, and each sets its own bit in dirtyFlags before requesting a
 * rebind. executeBindings snapshots and clears those bits under the lock, derives visibilities and
 * an enabled state from the three booleans, and writes only the views whose bits are set. Changes
 * in either included binding dirty this one through onFieldChange, and invalidateAll,
 * hasPendingBindings and executeBindings all cascade into both children.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;
import com.solvafen.beatbox.audio.UiHelper;

public class DrumPadFragmentBinding extends PackageDrumBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener stopClickListener;
    @Nullable
    private final android.view.View.OnClickListener previewClickListener;
    // state vars
    private long dirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Both includes hang under the root, at index 0, and land in slots 5 and 6. The
        // constructor casts those slots to ColorPickerBinding and ProgressOverlayBinding.
        sIncludes.setIncludes(0, new String[]{"drum_records_panel", "percent_progress"}, new int[]{5, 6}, new int[]{R.layout.drum_records_panel, R.layout.percent_progress});
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 13 are found by id. Slots 1 to 4 have no entry here; they are the tagged
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.play_stop_preview_btn, 8);
        sViewsWithIds.put(R.id.play_stop_preview_btn_image, 9);
        sViewsWithIds.put(R.id.drum_pad_package_name, 10);
        sViewsWithIds.put(R.id.drum_pad, 11);
        sViewsWithIds.put(R.id.records_panel_placeholder, 12);
        sViewsWithIds.put(R.id.adView, 13);
    }

    // Constructor
    public DrumPadFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DrumPadFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves ids 0 and 1 for the two included bindings, and
        // onFieldChange switches on those ids.
        super(bindingComponent, root, 2
                , (AdView) bindings[13]
                , (AppCompatTextView) bindings[4]
                , (ImageButton) bindings[1]
                , (LinearLayout) bindings[11]
                , (AppCompatTextView) bindings[10]
                , (com.solvafen.beatbox.binding.ColorPickerBinding) bindings[5]
                , (AppCompatTextView) bindings[3]
                , (ImageButton) bindings[2]
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[9]
                , (com.solvafen.beatbox.binding.ProgressOverlayBinding) bindings[6]
                , (View) bindings[12]
                , (AppCompatTextView) bindings[7]
        );
        // initialize views
        this.loopRecordTimer.setTag(null);
        // Clears the binding tags on the tagged views once mapBindings has located them.
        this.firstButton.setTag(null);
        this.allRecordTimer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // The ids given to ClickHandler come back in handleClick: 1 for preview and 2 for stop.
        // Both listeners exist before invalidateAll, so the first pass can attach them.
        stopClickListener = new ClickHandler(this, 2);
        previewClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onDrumRecordsPanelChanged(com.solvafen.beatbox.binding.ColorPickerBinding object, int fieldId) {
        // Only fieldId 0 dirties this binding, using bit 0x1; any other property id from the child
        // returns false. The percent-progress handler below works the same way with bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPercentProgressChanged(com.solvafen.beatbox.binding.ProgressOverlayBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also asks both children, so pending work in an included binding keeps this binding
        // pending even when its own flags are zero.
        if (drumRecordsPanel.hasPendingBindings()) {
            return true;
        }
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-refresh bit, and every mask in executeBindings includes it, so this
            // pass rewrites every view. It overwrites the flags instead of OR-ing into them.
            dirtyFlags = 0x40L;
        }
        drumRecordsPanel.invalidateAll();
        progressOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // The case numbers match the local field ids 0 and 1 reserved by the constructor.
                return onDrumRecordsPanelChanged((com.solvafen.beatbox.binding.ColorPickerBinding) object, fieldId);
            }
            case 1: {
                return onPercentProgressChanged((com.solvafen.beatbox.binding.ProgressOverlayBinding) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // handleClick reads clickListener when the click happens, so no view write in
            // executeBindings depends on bit 0x8.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPaused(boolean playing) {
        // The value is stored as playing and marked with bit 0x4.
        this.playing = playing;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // The ids 3, 13, 21 and 24 notified by these setters are the ones setVariable dispatches
        // on.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setRecording(boolean recording) {
        this.recording = recording;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int id, android.view.View view) {
        // Both ids forward to the same clickListener, and a null handler makes the click a no-op.
        switch (id) {
            case 1: {

                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.onClick(view);
                }
                break;
            }
            case 2: {

                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    clickListener.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    public void setPremium(boolean selected) {
        // The value is stored as selected under bit 0x20, and it only drives the stop button's
        // visibility.
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared together under the lock, so a setter that runs
            // during this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean playing = this.playing;
        boolean recording = this.recording;
        boolean selected = this.selected;
        int playingLabelVisibility;
        boolean notPlaying;
        // 0x54 is the recording, full-refresh and playing bits together. For example, after
        // setPaused(true) the flags are 0x4, and 0x4 & 0x54 is non-zero, so this branch runs.
        if ((dirtyFlags & 0x54L) != 0) {
            if ((dirtyFlags & 0x44L) != 0) {
                dirtyFlags |= playing ? 0x100L : 0x80L;
            }
            // The loop timer is GONE only when the playing or full-refresh bit is set and playing
            // is false. It is applied only under mask 0x44, so the VISIBLE fallback never reaches
            // the view.
            playingLabelVisibility = (dirtyFlags & 0x44L) != 0 && !playing ? View.GONE : View.VISIBLE;
            notPlaying = !playing;
            if ((dirtyFlags & 0x54L) != 0) {
                // Bits 0x80 to 0x4000 are marks on the local copy only. 0x400 records that
                // notPlaying is true, and that mark gates the notRecording step below.
                if (notPlaying) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            playingLabelVisibility = View.VISIBLE;
            notPlaying = false;
        }
        long recordingFlags = dirtyFlags & 0x50L;
        int recordingVisibility;
        if (recordingFlags != 0) {
            if (recording) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            // The overall record timer is visible only while recording.
            recordingVisibility = recording ? View.VISIBLE : View.GONE;
        } else {
            recordingVisibility = View.VISIBLE;
        }
        long selectedFlags = dirtyFlags & 0x60L;
        int stopButtonVisibility;
        if (selectedFlags != 0) {
            dirtyFlags |= selected ? 0x4000L : 0x2000L;
            // When selected is true the stop button is hidden. For example, setPremium(true) sets
            // 0x20, which matches mask 0x60, and secondButton becomes GONE.
            stopButtonVisibility = selected ? View.GONE : View.VISIBLE;
        } else {
            stopButtonVisibility = View.VISIBLE;
        }
        boolean notRecording;
        // notRecording is computed only when 0x400 was set, that is when notPlaying is true.
        // Otherwise it stays false, which matches the result below because playing already
        // disables the buttons.
        if ((dirtyFlags & 0x400L) != 0) {
            if ((dirtyFlags & 0x50L) != 0) {
                if (recording) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            notRecording = !recording;
        } else {
            notRecording = false;
        }
        long buttonStateFlags = dirtyFlags & 0x54L;
        // preview and stop buttons are enabled only while neither playing nor recording
        boolean buttonsEnabled;
        if (buttonStateFlags != 0) {
            // Worked cases: playing false and recording false gives true; playing false and
            // recording true gives false; playing true gives false whatever recording is.
            buttonsEnabled = notPlaying ? notRecording : false;
        } else {
            buttonsEnabled = false;
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.loopRecordTimer.setVisibility(playingLabelVisibility);
            this.drumRecordsPanel.setChecked(playing);
        }
        // Listeners are attached and the records panel is set focused only on a full refresh, that
        // is after construction or invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            this.firstButton.setOnClickListener(this.previewClickListener);
            this.drumRecordsPanel.setFocused(true);
            this.secondButton.setOnClickListener(this.stopClickListener);
        }
        if (buttonStateFlags != 0) {
            UiHelper.setViewEnabled(this.firstButton, buttonsEnabled);
            UiHelper.setViewEnabled(this.secondButton, buttonsEnabled);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.drumRecordsPanel.setSelected(recording);
            this.allRecordTimer.setVisibility(recordingVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.secondButton.setVisibility(stopButtonVisibility);
        }
        // The children bind in the same pass, after this binding's own views.
        executeBindingsOn(drumRecordsPanel);
        executeBindingsOn(progressOverlay);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. The Boolean casts unbox, so a null or non-Boolean value
        // throws.
        boolean variableSet = true;
        if (3 == variableId) {
            setHandler((android.view.View.OnClickListener) variable);
        } else if (13 == variableId) {
            setPaused((Boolean) variable);
        } else if (21 == variableId) {
            setRecording((Boolean) variable);
        } else if (24 == variableId) {
            setPremium((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
