/*
 * Binds the main screen's views (ad view, bottom navigation, floating action button, page
 * indicator, view pager and an included percent_progress layout) and has no variables of its own.
 * Its only ongoing work is keeping the child binding in step: invalidation and pending checks are
 * passed to toolbarBinding, and each pass clears its own flags and runs that child's bindings.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viewpagerindicator.LinePageIndicator;
import com.voxbox.drumpad.R;

public class MainActivityBindingImpl extends MainActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;

    // bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    static {
        // Seven slots: the root in 0, the included percent_progress in 1, and views found by id in
        // 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"percent_progress"}, new int[]{1}, new int[]{R.layout.percent_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_navigation, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
        sViewsWithIds.put(R.id.page_indicator, 4);
        sViewsWithIds.put(R.id.new_project, 5);
        sViewsWithIds.put(R.id.adView, 6);
    }

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the ProgressOverlayBinding handled by onFieldChange as id 0.
        super(bindingComponent, root, 1
                , (AdView) bindings[6]
                , (BottomNavigationView) bindings[2]
                , (FloatingActionButton) bindings[5]
                , (LinePageIndicator) bindings[4]
                , (ProgressOverlayBinding) bindings[1]
                , (ViewPager) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings tests no bit, so the value only makes hasPendingBindings true until
            // the next pass.
            mDirtyFlags = 2;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return this.toolbarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressPanel((ProgressOverlayBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets bit 0x1, which keeps hasPendingBindings true until executeBindings clears
     * the flags.
     */
    private boolean onChangeProgressPanel(ProgressOverlayBinding ProgressPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
