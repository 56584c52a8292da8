/*
 * Binds the video preview screen. The inherited premium flag decides whether the home icon, centre
 * frame and right frame are visible, and clicks on the left frame go to the current click
 * listener. executeBindings takes a snapshot of mDirtyFlags and clears it under the lock. It
 * applies the visibility when a bit in mask 5 is set, and the listener when bit 4 is set.
 * invalidateAll sets bit 4, so the first pass after construction does both.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.listeners.callback.ClickCallback;

public class VideoPreviewBinding extends AbstractVideoPreviewBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * A fixed callback with id 1, attached to the left frame once.
     */
    @NonNull
    private final View.OnClickListener clickListener10;
    private long mDirtyFlags = -1;

    public VideoPreviewBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Eleven slots: slots 0 to 4 (the root, the home icon and three frames) are found by tag,
        // and slots 5 to 10 (six views) by ID.
        this(dataBindingComponent, root,
                ViewDataBinding.mapBindings(dataBindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private VideoPreviewBinding(DataBindingComponent dataBindingComponent, View root, Object bindings[]) {
        // Slots 2, 3 and 4 hold the right, left and centre frames, but the parameters take them in
        // left, centre, right order.
        super(dataBindingComponent, root, 0
                , (AdView) bindings[10]
                , (ImageButton) bindings[5]
                , (ImageView) bindings[1]
                , (AppCompatTextView) bindings[6]
                , (ImageButton) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (FrameLayout) bindings[2]
                , (TextureView) bindings[9]
                , (RelativeLayout) bindings[8]
        );

        // Clears the lookup tags of the views found without IDs. The root is included through the
        // inherited rootLayout field.
        this.homeIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.leftFrame.setTag(null);
        this.centerFrame.setTag(null);
        this.rightFrame.setTag(null);

        setRootTag(root);
        this.clickListener10 = new ClickCallback(this, 1);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 5);
        sViewsWithIds.put(R.id.drum_button_setting_title, 6);
        sViewsWithIds.put(R.id.home_btn, 7);
        sViewsWithIds.put(R.id.video_preview_container, 8);
        sViewsWithIds.put(R.id.video_preview, 9);
        sViewsWithIds.put(R.id.adView, 10);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks (5 and 4), so a full refresh redoes the visibility and the
            // listener.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void handleClick(int viewID, View view) {
        // Read on each click, so replacing the listener needs no rebind.
        View.OnClickListener listener = this.clickListener;
        boolean clickListenerNull = listener != null;
        if (clickListenerNull) {
            listener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }


        boolean isPremium = this.isPremium;
        int isPremiumReverseCount = 0;
        // Mask 5 covers bit 4 and bit 1.
        long dirtyFlagsAnd = dirtyFlags & 5;

        if (dirtyFlagsAnd != 0) {
            if (dirtyFlagsAnd != 0) {
                if (isPremium) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            // This holds a visibility value: premium true gives VISIBLE and false gives GONE.
            isPremiumReverseCount = isPremium ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 5) != 0) {
            // Applied only under the same mask, so the default of 0 is written only after it has
            // been computed.
            this.homeIcon.setVisibility(isPremiumReverseCount);
            this.centerFrame.setVisibility(isPremiumReverseCount);
            this.rightFrame.setVisibility(isPremiumReverseCount);
        }

        if ((dirtyFlags & 4) != 0) {
            // Attached only on a full refresh, because the callback never changes.
            this.leftFrame.setOnClickListener(this.clickListener10);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
