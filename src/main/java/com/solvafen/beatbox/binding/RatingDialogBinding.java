/*
 * Resolves the rating dialog's views by id and hands them to RatingDialogBaseBinding, with nothing
 * bound to data. invalidateAll sets dirty bit 1, executeBindings only clears the flags, and
 * setVariable accepts every id without storing it. The object therefore serves as a typed holder
 * for the dialog's views.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class RatingDialogBinding extends RatingDialogBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Stays -1 until invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        // The subtitle, five stars and cancel button take slots 1 to 7; slot 0 is the root
        // FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subtitle, 1);
        sViewsWithIds.put(R.id.star_1, 2);
        sViewsWithIds.put(R.id.star_2, 3);
        sViewsWithIds.put(R.id.star_3, 4);
        sViewsWithIds.put(R.id.star_4, 5);
        sViewsWithIds.put(R.id.star_5, 6);
        sViewsWithIds.put(R.id.cancel_btn, 7);
    }

    public RatingDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RatingDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The cancel button's slot 7 is cast to FrameLayout and passed as leftContainer, and stars
        // 1 to 5 become button1 to button5 in order.
        super(bindingComponent,
                root,
                0,
                (FrameLayout)bindings[7],
                (ImageButton)bindings[2],
                (ImageButton)bindings[3],
                (ImageButton)bindings[4],
                (ImageButton)bindings[5],
                (ImageButton)bindings[6],
                (AppCompatTextView)bindings[1]);

        this.rootLayout = (FrameLayout)bindings[0];
        // Clears the root's lookup tag; setRootTag then marks it as belonging to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and discards the value.
        return true;
    }
}
