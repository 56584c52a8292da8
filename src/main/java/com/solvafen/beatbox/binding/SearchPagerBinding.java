/*
 * Toggles views of a page with tabs, a pager, a search box and an ad area from two flags,
 * pendingLoad and pendingSetup, and forwards rebinds to a nested binding. The setters store a
 * flag, set a dirty bit and request a rebind. executeBindings takes and clears the bits, works out
 * visibilities only for the flags that changed, and applies them. The bits are 1 for a
 * ProgressOverlayBinding change, 4 for pendingSetup, 8 for pendingLoad and 16 for a full refresh.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio.UiHelper;
import com.solvafen.beatbox.view.custom.TextViewPopupSpinner;

public class SearchPagerBinding extends MainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ImageView leftImage;
    private final ImageView rightImage;
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout2;

    static {
        // The root includes percent_progress, whose binding fills slot 8 of the 19-slot array.
        // Views with ids take slots 9 to 18, and slots 0 to 7 are found by tag.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"percent_progress"}, new int[]{8}, new int[]{R.layout.percent_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_btn, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.refresh_btn, 11);
        sViewsWithIds.put(R.id.search_algorithm_chooser, 12);
        sViewsWithIds.put(R.id.search_audio, 13);
        sViewsWithIds.put(R.id.tab_layout, 14);
        sViewsWithIds.put(R.id.selected_tab_indicator, 15);
        sViewsWithIds.put(R.id.pager, 16);
        sViewsWithIds.put(R.id.adViewContainer, 17);
        sViewsWithIds.put(R.id.adView, 18);
    }

    public SearchPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * The slots are passed in the order the MainBinding constructor's parameter types require.
     * Slot 8 is cast to ProgressOverlayBinding, the same type onFieldChange expects for local
     * field 0.
     */
    private SearchPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AdView) bindings[18], (FrameLayout) bindings[17], (FrameLayout) bindings[2],
                (ImageButton) bindings[9], (AppCompatTextView) bindings[7], (ViewPager) bindings[16],
                (ProgressOverlayBinding) bindings[8], (ConstraintLayout) bindings[3], (ImageButton) bindings[11],
                (TextViewPopupSpinner) bindings[12], (FrameLayout) bindings[1], (SearchView) bindings[13], (View) bindings[15],
                (FrameLayout) bindings[4], (TabLayout) bindings[14], (AppCompatTextView) bindings[10]);
        // Only views that were located by tag have their tag cleared here.
        this.titleText.setTag(null);
        this.currentRecordDuration.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.leftImage = (ImageView) bindings[5];
        this.leftImage.setTag(null);
        this.rightImage = (ImageView) bindings[6];
        this.rightImage.setTag(null);
        this.recordPanel.setTag(null);
        this.overlayContainer.setTag(null);
        this.footerContainer.setTag(null);
        // set root
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A pending change in navigationBinding also counts as pending here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.navigationBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone passes both masks used in executeBindings, 0b10100 and 0b11000, so it
            // forces every view update. navigationBinding is invalidated as well.
            mDirtyFlags = 16;
        }
        this.navigationBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the only observed slot. Any other slot returns false and marks
                // nothing.
                return onPercentProgressChanged((ProgressOverlayBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setPlaying(boolean pendingLoad) {
        // setPlaying writes pendingLoad under bit 8. Id 25 is also the id that setVariable routes
        // here.
        this.pendingLoad = pendingLoad;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean pendingSetup) {
        // setLoading writes pendingSetup under bit 4 and id 41.
        this.pendingSetup = pendingSetup;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    private boolean onPercentProgressChanged(ProgressOverlayBinding percentProgress, int fieldId) {
        // fieldId 0 sets bit 1, and returning true lets the base class schedule a rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under one lock, so a flag set during this pass starts a
        // new pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final int titleImageVisibility;
        final int hideWhileLoading;
        boolean visibleWhileShowingEdits = false;
        boolean itemSelectedFooter = pendingLoad;
        boolean selectedFooter = pendingSetup;
        int titleImageVisibilitycast = 0;
        // Runs when pendingSetup changed or on a full refresh. For example, true makes titleText,
        // recordPanel and footerContainer VISIBLE, and false makes them GONE.
        if ((dirtyFlags & 0b10100) != 0L) {
            if ((dirtyFlags & 0b10100) != 0L) {
                if (selectedFooter) {
                    dirtyFlags |= 0b100000000;
                } else {
                    dirtyFlags |= 0b10000000;
                }
            }
            hideWhileLoading = (selectedFooter) ? View.VISIBLE : View.GONE;
        } else {
            // This zero is never applied, because those views are updated only under the same
            // mask.
            hideWhileLoading = 0;
        }
        // Runs when pendingLoad changed or on a full refresh. With true, currentRecordDuration and
        // rightImage are VISIBLE, leftImage is GONE and overlayContainer receives false. With
        // false, each of these flips.
        if ((dirtyFlags & 0b11000) != 0L) {
            if ((dirtyFlags & 0b11000) != 0L) {
                if (itemSelectedFooter) {
                    dirtyFlags |= 0b1000000L;
                    dirtyFlags |= 0b10000000000L;
                } else {
                    dirtyFlags |= 0b100000L;
                    dirtyFlags |= 0b1000000000L;
                }
            }
            titleImageVisibility = (itemSelectedFooter) ? View.VISIBLE : View.GONE;
            titleImageVisibilitycast = (itemSelectedFooter) ? View.GONE : View.VISIBLE;
            visibleWhileShowingEdits = !itemSelectedFooter;
        } else {
            // This is also never applied, because the block that reads it checks the same mask.
            titleImageVisibility = 0;
        }
        if ((dirtyFlags & 0b10100) != 0L) {
            this.titleText.setVisibility(hideWhileLoading);
            this.recordPanel.setVisibility(hideWhileLoading);
            this.footerContainer.setVisibility(hideWhileLoading);
        }
        if ((dirtyFlags & 0b11000) != 0L) {
            this.currentRecordDuration.setVisibility(titleImageVisibility);
            this.rightImage.setVisibility(titleImageVisibility);
            this.leftImage.setVisibility(titleImageVisibilitycast);
            UiHelper.setViewSelected(this.overlayContainer, visibleWhileShowingEdits);
        }
        // Runs the nested binding's pending work in the same pass, after this binding's views are
        // set.
        executeBindingsOn(navigationBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false. Ids 25 and 41 need a non-null Boolean because the value is
        // unboxed.
        boolean variableSet = true;
        if (25 == variableId) {
            setPlaying((Boolean) variable);
        } else if (41 == variableId) {
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
