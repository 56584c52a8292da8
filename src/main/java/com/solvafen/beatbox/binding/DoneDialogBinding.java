/*
 * Concrete binding, extending FrameTextBinding, for a dialog with a subtitle and a done button. It
 * builds a three-slot view array, passes the done frame and the subtitle text to the parent and
 * keeps one dirty-flag word under the instance lock. With no variables or observed fields,
 * executeBindings only clears that word.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class DoneDialogBinding extends FrameTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, subtitle sits at 1 and done_btn at 2, which matches the array size
        // of 3 passed to mapBindings.
        sViewsWithIds.put(R.id.subtitle, 1);
        sViewsWithIds.put(R.id.done_btn, 2);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;
    // state vars
    private long dirtyFlags = -1L;

    // Constructor
    public DoneDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DoneDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the done frame, is passed before slot 1, the subtitle, to follow the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        // initialize views
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // bindings
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Because dirtyFlags starts at -1, this returns true until the first executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing anything.
        return true;
    }
}
