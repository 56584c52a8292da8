/*
 * Concrete binding for a video preview screen whose back button forwards clicks to the shared
 * clickListener. Its home icon, centre frame and right frame are shown or hidden together from
 * isPremium. Bit 4 from invalidateAll refreshes everything, while bit 1, matched through mask 5,
 * refreshes only the visibility.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class VideoPreviewHomeBinding extends AbstractVideoPreviewBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.drum_button_setting_title, 5);
        sViewsWithIds.put(R.id.home_btn, 6);
        sViewsWithIds.put(R.id.video_preview_container, 7);
        sViewsWithIds.put(R.id.video_preview, 8);
        sViewsWithIds.put(R.id.adView, 9);
    }

    private final View.OnClickListener clickListener11;
    private long mDirtyFlags = -1L;

    public VideoPreviewHomeBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root at 0, four tagged views at 1 to 4 and five views found by id at 5 to
        // 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private VideoPreviewHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AdView) bindings[9], (ImageButton) bindings[1], (ImageView) bindings[2], (AppCompatTextView) bindings[5], (ImageButton) bindings[6], (ConstraintLayout) bindings[0], null, (FrameLayout) bindings[4], (FrameLayout) bindings[3], (TextureView) bindings[8], (RelativeLayout) bindings[7]);
        // Clears the tags on the views that mapBindings located by tag.
        this.backButton.setTag(null);
        this.homeIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.centerFrame.setTag(null);
        this.rightFrame.setTag(null);
        setRootTag(root);
        // Id 1 is passed to handleClick, which ignores it because only one view uses this handler.
        this.clickListener11 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void handleClick(int id, View view) {
        // Reads clickListener at click time, so a listener set after binding is used without
        // reattaching; with none set, the click does nothing.
        View.OnClickListener listener = this.clickListener;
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
        boolean isFreeUser = this.isPremium;
        int visibility = 0;
        long isEnabledDirtyFlags = localDirtyFlags & 5L;
        // visibility stays 0 (View.VISIBLE) when isPremium is true and becomes 8 (View.GONE) when
        // it is false. On the first pass the flags are 4, and 4 & 5 = 4, so the three views get
        // their visibility.
        if (isEnabledDirtyFlags != 0L) {
            if (isEnabledDirtyFlags != 0L) {
                localDirtyFlags |= isFreeUser ? 16L : 8L;
            }
            if (!isFreeUser) {
                visibility = 8;
            }
        }
        // Flag 4 is only set by invalidateAll, so the click listener is attached once
        if ((4L & localDirtyFlags) != 0L) {
            this.backButton.setOnClickListener(this.clickListener11);
        }
        if ((localDirtyFlags & 5L) != 0L) {
            // All three views share one visibility value, so they appear or disappear together.
            this.homeIcon.setVisibility(visibility);
            this.centerFrame.setVisibility(visibility);
            this.rightFrame.setVisibility(visibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing a value.
        return true;
    }
}
