/*
 * Binding for a single color preview item that locates its root frame, card and image but binds no
 * variables. The constructor maps three views, passes the card and image to the parent, and marks
 * the binding dirty. executeBindings then only clears that mark, since there is no value to push
 * into any view.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class ColorItemBinding extends DrumButtonColorPreviewItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the root card to slot 1 and the color image to slot 2 by view id; slot 0 holds the
        // root frame.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_card, 1);
        sViewsWithIds.put(R.id.color_image, 2);
    }

    private final FrameLayout mboundView0;
    /**
     * Starts at -1 so hasPendingBindings reports true until the first pass; afterwards 1 is the
     * only bit ever set.
     */
    private long mDirtyFlags = -1L;

    public ColorItemBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        3,
                        sIncludes,
                        sViewsWithIds));
    }

    private ColorItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The parent expects the image before the card, which is the reverse of their slot order.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[2],
                (CardView) bindings[1]);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock is the entire pass; no view is changed.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set even though no value is stored, so a caller gets
        // success for any id.
        return true;
    }
}
