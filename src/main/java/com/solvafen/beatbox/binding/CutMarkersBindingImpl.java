/*
 * Binds the cut-marker panel: two marker times rendered as text, one click listener shared by both
 * marker containers, and a drag-all flag that drives the root layout's visibility. Each setter
 * stores its value in the parent's field, sets its dirty bit, notifies observers and requests a
 * rebind. executeBindings later snapshots and clears the bits, computes only what a set bit asks
 * for, and pushes the results into the views. Bit 0x10 marks a full invalidation and is part of
 * every mask, so after construction all values are pushed once.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio.TimeFormatter;

/**
 * The parent CutMarkerBaseBinding holds the view fields and the four bound values that the setters
 * here write.
 */
public class CutMarkersBindingImpl extends CutMarkerBaseBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers must match the casts in the private constructor. Slots 0 to 4 are not
        // listed here; mapBindings finds them through the binding tags in the layout. The array is
        // sized 14 for slots 0 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.left_marker_label, 5);
        sViewsWithIds.put(R.id.right_marker_preview_guide, 6);
        sViewsWithIds.put(R.id.right_marker_label, 7);
        sViewsWithIds.put(R.id.cut_duration_label, 8);
        sViewsWithIds.put(R.id.cut_duration_ms_value, 9);
        sViewsWithIds.put(R.id.drag_all_mask_container, 10);
        sViewsWithIds.put(R.id.drag_all_mask_label, 11);
        sViewsWithIds.put(R.id.drag_all_mask_switcher, 12);
        sViewsWithIds.put(R.id.set_marker_buttons_container, 13);
    }
    /**
     * Cached forwarding listener. It is created on first need and reused, so both containers get
     * the same instance across rebinds.
     */
    private com.solvafen.beatbox.binding.CutMarkersBindingImpl.ForwardingClickListener mClickListenerAndroidViewViewOnClickListener;

    public CutMarkersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CutMarkersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.Switch) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[4]
            );
        // Clearing these tags removes the markers that mapBindings used to locate the bound views.
        this.rootLayout.setTag(null);
        this.leftMarkerValue.setTag(null);
        this.rightMarkerValue.setTag(null);
        this.leftMarkerContainer.setTag(null);
        this.rightMarkerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit is set. Every mask in executeBindings includes 0x10,
                // so all four outputs are recomputed on the next pass.
                mDirtyFlags = 0x10L;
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

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify the
     * property id, then request a rebind. The views change only when executeBindings runs.
     */
    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setCutEnd(int rightMarkerTime) {
        this.rightMarkerTime = rightMarkerTime;

        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setDragAllEnabled(boolean dragAllEnabled) {
        this.dragAllEnabled = dragAllEnabled;

        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setCutStart(int leftMarkerTime) {
        this.leftMarkerTime = leftMarkerTime;

        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock lets a setter called during this pass mark
        // work for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every expression in this pass uses the same values.
        final android.view.View.OnClickListener clickListener = this.clickListener;
        final int rightMarkerTime = this.rightMarkerTime;
        final int leftMarkerTime = this.leftMarkerTime;
        final boolean dragAllEnabled = this.dragAllEnabled;

        int rootLayoutVisibility = 0;

        // reuse one forwarding listener instance for both marker containers
        final com.solvafen.beatbox.binding.CutMarkersBindingImpl.ForwardingClickListener clickListenerAndroidViewViewOnClickListener = ((dirtyFlags & 0x11L) != 0) && clickListener != null ? ((mClickListenerAndroidViewViewOnClickListener == null) ? (mClickListenerAndroidViewViewOnClickListener = new com.solvafen.beatbox.binding.CutMarkersBindingImpl.ForwardingClickListener()) : mClickListenerAndroidViewViewOnClickListener).setListener(clickListener) : null;
        // Each text is computed only when its own bit or the invalidate-all bit is set. Otherwise
        // it stays null and is not applied below.
        final java.lang.String rightMarkerValueAndroidStringString = (dirtyFlags & 0x12L) != 0 ? TimeFormatter.formatMillis(rightMarkerTime, false) : null;
        final java.lang.String leftMarkerTimeLeftMarkerValueAndroidStringString = (dirtyFlags & 0x14L) != 0 ? TimeFormatter.formatMillis(leftMarkerTime, false) : null;
        // Enabled maps to VISIBLE and disabled to GONE. When this block is skipped, the local
        // keeps its default and the view is not touched.
        if ((dirtyFlags & 0x18L) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                dirtyFlags |= (dragAllEnabled) ? (0x40L) : (0x20L);
            }
            rootLayoutVisibility = (dragAllEnabled)?(android.view.View.VISIBLE):(android.view.View.GONE);
        }

        if ((dirtyFlags & 0x18L) != 0) {
            this.rootLayout.setVisibility(rootLayoutVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftMarkerValue, leftMarkerTimeLeftMarkerValueAndroidStringString);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightMarkerValue, rightMarkerValueAndroidStringString);
        }
        // When the click listener is null, the computed value is null and both containers'
        // listeners are cleared.
        if ((dirtyFlags & 0x11L) != 0) {
            this.leftMarkerContainer.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.rightMarkerContainer.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
    }
    /**
     * Wraps a caller's listener so one stable object can be installed on both containers.
     * setListener returns this for a non-null value and null otherwise, so its result can go
     * straight into setOnClickListener.
     */
    public static class ForwardingClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        public ForwardingClickListener setListener(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Calls whichever listener was set last. One setListener call therefore retargets both
            // containers at once.
            this.value.onClick(view); 
        }
    }
    /**
     * Routes a variable id to its typed setter. Ids 3, 5, 32 and 51 match the ids the setters pass
     * to notifyPropertyChanged, and any other id returns false. A value of the wrong type fails
     * the cast, and for ids 5, 32 and 51 a null value throws on unboxing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (5 == variableId) {
            setCutEnd((Integer) variable);
        } else if (32 == variableId) {
            setDragAllEnabled((Boolean) variable);
        } else if (51 == variableId) {
            setCutStart((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): rightMarkerTime
        flag 2 (0x4L): leftMarkerTime
        flag 3 (0x8L): dragAllEnabled
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
