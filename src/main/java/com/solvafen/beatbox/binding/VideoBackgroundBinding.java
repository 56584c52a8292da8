/*
 * Concrete binding for a video background screen that includes the percent_progress layout as a
 * nested ProgressOverlayBinding. The nested binding is observed as local field 0: its changes set
 * bit 1 here, hasPendingBindings and invalidateAll pass through to it, and every executeBindings
 * pass ends by running its pending bindings. The close button forwards clicks to the shared
 * clickListener, and the container is hidden when isEnabled is false.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class VideoBackgroundBinding extends AbstractAdRecyclerBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // percent_progress is included inside the view in slot 0, and its binding lands in slot 3
        // of the bindings array.
        sIncludes.setIncludes(0, new String[]{"percent_progress"}, new int[]{3}, new int[]{R.layout.percent_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.done_btn, 5);
        sViewsWithIds.put(R.id.video_bg_recycler_view, 6);
        sViewsWithIds.put(R.id.adView, 7);
    }

    private final View.OnClickListener clickListener12;
    /**
     * Bit 1 marks a change in the included binding and bit 8 a full refresh; mask 12 also lets bit
     * 4 update the container's visibility.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public VideoBackgroundBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private VideoBackgroundBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the included binding is tracked as local field 0, which
        // onFieldChange receives.
        super(bindingComponent, root, 1, (AdView) bindings[7], (ImageButton) bindings[1], (ImageButton) bindings[5], (ProgressOverlayBinding) bindings[3], (LinearLayout) bindings[2], (AppCompatTextView) bindings[4], (RecyclerView) bindings[6]);
        this.closeButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        this.clickListener12 = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onPercentProgressChanged(ProgressOverlayBinding viewModel, int fieldId) {
        // Only fieldId 0 marks this binding dirty; other ids return false, so no rebind is
        // requested for them here.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Checked outside this binding's lock, because the included binding keeps its own flags.
        if (this.includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        // Cascades so the included layout also refreshes fully on the next pass.
        this.includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPercentProgressChanged((ProgressOverlayBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void handleClick(int id, View view) {
        View.OnClickListener listener = this.clickListener;
        // Reads clickListener at click time, so a listener set after binding is used without
        // reattaching; with none set, the click does nothing.
        boolean hasListener = (listener != null ? 1 : 0) != 0;
        if (hasListener) {
            listener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean isEnabled = this.isEnabled;
        int visibility = 0;
        long isEnabledDirtyFlags = localDirtyFlags & 12L;
        // visibility becomes 8 (View.GONE) when isEnabled is false and otherwise stays 0
        // (View.VISIBLE). On the first pass the flags are 8, so 8 & 12 = 8 and the container takes
        // its visibility from isEnabled.
        if (isEnabledDirtyFlags != 0L) {
            if (isEnabledDirtyFlags != 0L) {
                localDirtyFlags |= isEnabled ? 32L : 16L;
            }
            if (!isEnabled) {
                visibility = 8;
            }
        }
        // The close button handler is attached only on the full-refresh pass, since it reads the
        // listener field on each click.
        if ((8L & localDirtyFlags) != 0L) {
            this.closeButton.setOnClickListener(this.clickListener12);
        }
        if ((localDirtyFlags & 12L) != 0L) {
            this.container.setVisibility(visibility);
        }
        // Runs the included binding's pending updates as part of this pass, so the progress
        // overlay stays in step with this layout.
        ViewDataBinding.executeBindingsOn(this.includedLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing a value.
        return true;
    }
}
