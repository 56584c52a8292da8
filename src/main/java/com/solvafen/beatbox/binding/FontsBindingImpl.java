/*
 * Connects the fonts screen's button to a click listener supplied through setVariable. One
 * ClickHandler callback is installed on the button on the first binding pass. handleClick reads
 * mClickListener at click time, so the listener can be set or replaced without a rebind.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class FontsBindingImpl extends FontsBinding implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The root and the button are found by binding tags in slots 0 and 1. The recycler view
        // fills slot 2 of the three-slot array.
        sViewsWithIds.put(R.id.fonts_recycler_view, 2);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public FontsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FontsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.button.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag. invalidateAll sets it so the first pass attaches the
                // button's listener.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidation bit installs the listener, and nothing else here sets bits.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void handleClick(int sourceId , android.view.View view) {
        // The source id is ignored because only the button uses this callback. A null listener
        // makes the click do nothing.
        android.view.View.OnClickListener clickListener = mClickListener;

        final boolean clickListenerJavaLangObjectNull = (clickListener != null);

        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            // The listener is stored with no dirty bit or notification. This is enough because
            // handleClick reads it at click time.
            this.mClickListener = (android.view.View.OnClickListener) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
