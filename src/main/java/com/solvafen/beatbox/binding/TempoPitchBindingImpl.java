/*
 * Binds the tempo and pitch panel. On a full invalidation it sets the two seek bar maximums, and
 * whenever visibility is set it shows or hides the root view, which serves as the visibility
 * container. setVisible stores the flag, sets bit 0x1 and requests a rebind. executeBindings
 * snapshots and clears the flags, then applies only the parts whose bits are set.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class TempoPitchBindingImpl extends TempoPitchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root, tempo seek bar and pitch seek bar sit in slots 0 to 2 and are found by binding
        // tags. These four text views fill slots 3 to 6 of the seven-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tempo_label, 3);
        sViewsWithIds.put(R.id.speed_count, 4);
        sViewsWithIds.put(R.id.pitch_label, 5);
        sViewsWithIds.put(R.id.pitch_count, 6);
    }

    public TempoPitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TempoPitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view doubles as visibilityContainer, so toggling visibility hides or shows the
        // whole panel.
        super(bindingComponent, root, 0
            , null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[0]
            , null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[1]
            );
        this.tempoSeekBar.setTag(null);
        this.visibilityContainer.setTag(null);
        this.pitchSeekBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone triggers a full pass. The visibility mask 0x3 includes it, so
                // mVisible is also applied after construction. Its default of false hides the
                // panel until setVisible(true) is called.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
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
            mDirtyFlags = 0;
        }
        // Read once so the computed visibility matches the value seen for the whole pass.
        final boolean Visible = mVisible;
        int visibilityContainerVisibility = 0;

        // true maps to VISIBLE and false to GONE. For example, setVisible(false) sets bit 0x1,
        // this block yields GONE, and the container is updated below.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= (Visible) ? (0x8L) : (0x4L);
            }
            visibilityContainerVisibility = (Visible)?(android.view.View.VISIBLE):(android.view.View.GONE);
        }

        // The maximums depend on no variable, so they are applied only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            this.tempoSeekBar.setMax(((int) (150)));
            this.pitchSeekBar.setMax(((int) (40)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ((LinearLayout) this.visibilityContainer).setVisibility(visibilityContainerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Visible
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 32 is accepted, the same id setVisible notifies. The Boolean is unboxed, so a
        // null value throws.
        if (32 == variableId) {
            setVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
