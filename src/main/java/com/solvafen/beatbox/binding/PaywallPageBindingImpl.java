/*
 * Maps the paywall page layout onto the fields of ProgressListBaseBinding. These are the image,
 * label, feature list, package button row and cancel button, plus three package buttons, each with
 * its own text view and progress bar. No variables are bound, so executeBindings only clears the
 * pending flag and setVariable accepts any id.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class PaywallPageBindingImpl extends ProgressListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers must match the casts in the private constructor. mapBindings is sized 15 to
        // hold the root plus these fourteen ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.page_image, 1);
        sViewsWithIds.put(R.id.what_will_get_label, 2);
        sViewsWithIds.put(R.id.features_list, 3);
        sViewsWithIds.put(R.id.package_buttons, 4);
        sViewsWithIds.put(R.id.btn_weekly, 5);
        sViewsWithIds.put(R.id.btn_weekly_text, 6);
        sViewsWithIds.put(R.id.btn_weekly_progress, 7);
        sViewsWithIds.put(R.id.btn_monthly, 8);
        sViewsWithIds.put(R.id.btn_monthly_text, 9);
        sViewsWithIds.put(R.id.btn_monthly_progress, 10);
        sViewsWithIds.put(R.id.btn_half_yearly, 11);
        sViewsWithIds.put(R.id.btn_half_yearly_text, 12);
        sViewsWithIds.put(R.id.btn_half_yearly_progress, 13);
        sViewsWithIds.put(R.id.cancel, 14);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PaywallPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PaywallPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order, not slot order. Each
        // package contributes a frame, a progress bar and a text view, given here in half-yearly,
        // monthly, weekly order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The root is kept only to clear its mapping tag; setRootTag then links the root view to
        // this binding.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks pending work. With no expressions to evaluate, it only keeps
                // hasPendingBindings true until the next pass.
                mDirtyFlags = 0x1L;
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing, since the layout has no variables.
        return true;
    }
}
