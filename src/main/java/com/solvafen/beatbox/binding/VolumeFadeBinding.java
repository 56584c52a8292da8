/*
 * Data binding for a volume and fade panel with three seek bars. setSeekBarEnabled stores its
 * flag, marks bit 0x1 and requests a rebind; executeBindings then shows or removes the divider
 * view. Bit 0x2, set by invalidateAll, also sets each seek bar's maximum to 500. The constructor
 * fills a seven-slot view array and forwards the slots to SeekBarPanelBinding in that
 * constructor's parameter order.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class VolumeFadeBinding extends SeekBarPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These are id-only views: three count texts placed at slots 4, 5 and 6 of the bindings
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.volume_count_text, 4);
        sViewsWithIds.put(R.id.fade_in_count_sec_text, 5);
        sViewsWithIds.put(R.id.fade_out_count_sec_text, 6);
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public VolumeFadeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VolumeFadeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three positions get null instead of a view. Slots 4 to 6 supply the texts, slots 1 to 3
        // the seek bars, and bindings[0] the divider argument.
        super(bindingComponent, root, 0
                , null
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[2]
                , null
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[3]
                , (android.view.View) bindings[0]
                , null
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[1]
        );
        this.fadeInSeekBar.setTag(null);
        this.fadeOutSeekBar.setTag(null);
        this.divider.setTag(null);
        this.volumeSeekBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 lies in both masks tested below, so a full pass sets both the maxima and the
            // divider visibility.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSeekBarEnabled(boolean SeekBarEnabled) {
        // Stored in pendingChange, which executeBindings reads as seekBarEnabled.
        this.pendingChange = SeekBarEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change made during this pass sets its bit
            // again and is not lost.
            mDirtyFlags = 0;
        }
        int visibilityPendingChangeAndroidVisibilityGone = 0;
        boolean seekBarEnabled = pendingChange;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(seekBarEnabled) {
                    dirtyFlags |= 0x8L;
                }else {
                    dirtyFlags |= 0x4L;
                }
            }
            if(seekBarEnabled) {
                visibilityPendingChangeAndroidVisibilityGone = View.VISIBLE;
            }else {
                visibilityPendingChangeAndroidVisibilityGone = View.GONE;
            }
        }
        // The maximum is constant, so it is written only on a full invalidation. For example,
        // dirtyFlags of 0x1 alone skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.fadeInSeekBar.setMax(500);
            this.fadeOutSeekBar.setMax(500);
            this.volumeSeekBar.setMax(500);
        }
        // False yields GONE, so the divider takes no layout space; true yields VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            ((LinearLayout) this.divider).setVisibility(visibilityPendingChangeAndroidVisibilityGone);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A null value throws NullPointerException when unboxed. Other ids return false to report
        // no such variable.
        if (32 == variableId) {
            setSeekBarEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
