/*
 * Concrete binding for a reward-options dialog layout in which six clickable views all forward to
 * one shared click listener. The constructor gives each view its own ClickHandler with a distinct
 * id, and executeBindings attaches them on the full-refresh pass. A click comes back to
 * handleClick with that id, which calls the current clickListener, so setClickListener takes
 * effect without reattaching anything.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class RewardOptionsBinding extends SubscribeOrRewardedDialogBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 16 are the views found by id; slots 0 to 6 are the root and the tagged views
     * whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.watch_rewarded_icon, 8);
        sViewsWithIds.put(R.id.rewarded_btn_text, 9);
        sViewsWithIds.put(R.id.rewarded_available_count, 10);
        sViewsWithIds.put(R.id.show_ad_icon, 11);
        sViewsWithIds.put(R.id.show_ad_btn_text, 12);
        sViewsWithIds.put(R.id.show_ad_available_count, 13);
        sViewsWithIds.put(R.id.free_btn_text, 14);
        sViewsWithIds.put(R.id.free_available_count, 15);
        sViewsWithIds.put(R.id.subscribe_btn_text, 16);
    }

    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener descriptionClickListener;
    private final View.OnClickListener firstFrameClickListener;
    private final View.OnClickListener freeClickListener;
    /**
     * Bit 1 is the click listener and bit 2 the full refresh; only bit 2 changes any view.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;
    private final View.OnClickListener rewardedClickListener;
    private final View.OnClickListener showAdClickListener;

    public RewardOptionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private RewardOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[6], (ImageButton) bindings[1], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[15], (FrameLayout) bindings[4], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[10], (FrameLayout) bindings[2], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[13], (FrameLayout) bindings[3], (AppCompatTextView) bindings[12], (ImageView) bindings[11], (FrameLayout) bindings[5], (AppCompatTextView) bindings[16], (ImageView) bindings[8]);
        this.submitButton.setTag(null);
        this.closeButton.setTag(null);
        this.firstFrame.setTag(null);
        // The root in slot 0 is kept in this class rather than passed to the superclass
        // constructor.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondFrame.setTag(null);
        this.fourthFrame.setTag(null);
        this.sixthFrame.setTag(null);
        setRootTag(root);
        // The number given to each ClickHandler is the id handleClick receives; as wired in
        // executeBindings, 1 is closeButton, 2 secondFrame, 3 fourthFrame, 4 firstFrame, 5
        // sixthFrame and 6 submitButton.
        this.freeClickListener = new ClickHandler(this, 3);
        this.firstFrameClickListener = new ClickHandler(this, 4);
        this.rewardedClickListener = new ClickHandler(this, 1);
        this.showAdClickListener = new ClickHandler(this, 2);
        this.descriptionClickListener = new ClickHandler(this, 6);
        this.closeClickListener = new ClickHandler(this, 5);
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
            // Only bit 2 is set, so the next pass attaches every handler.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        // The rebind finds only bit 1 set, which executeBindings does not test, so no view
        // changes; clicks still reach the new listener because handleClick reads the field.
        super.requestRebind();
    }


    @Override
    public final void handleClick(int id, View view) {
        boolean hasListener;
        boolean firstHasListener = true;
        switch (id) {
            case 1:
                View.OnClickListener listener = this.clickListener;
                if (listener == null) {
                    firstHasListener = false;
                }
                if (firstHasListener) {
                    listener.onClick(view);
                    return;
                }
                return;
            case 2:
                listener = this.clickListener;
                if (listener == null) {
                    hasListener = false;
                } else {
                    hasListener = true;
                }
                if (hasListener) {
                    listener.onClick(view);
                    return;
                }
                return;
            case 3:
                listener = this.clickListener;
                if (listener == null) {
                    hasListener = false;
                } else {
                    hasListener = true;
                }
                if (hasListener) {
                    listener.onClick(view);
                    return;
                }
                return;
            case 4:
                listener = this.clickListener;
                if (listener == null) {
                    hasListener = false;
                } else {
                    hasListener = true;
                }
                if (hasListener) {
                    listener.onClick(view);
                    return;
                }
                return;
            case 5:
                listener = this.clickListener;
                if (listener == null) {
                    hasListener = false;
                } else {
                    hasListener = true;
                }
                if (hasListener) {
                    listener.onClick(view);
                    return;
                }
                return;
            case 6:
                listener = this.clickListener;
                if (listener == null) {
                    hasListener = false;
                } else {
                    hasListener = true;
                }
                if (hasListener) {
                    listener.onClick(view);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Handlers are attached only when bit 2 is present, that is, after invalidateAll; they
        // never need reattaching because they hold this binding, not the listener.
        if ((2 & localDirtyFlags) != 0) {
            this.submitButton.setOnClickListener(this.descriptionClickListener);
            this.closeButton.setOnClickListener(this.rewardedClickListener);
            this.firstFrame.setOnClickListener(this.firstFrameClickListener);
            this.secondFrame.setOnClickListener(this.showAdClickListener);
            this.fourthFrame.setOnClickListener(this.freeClickListener);
            this.sixthFrame.setOnClickListener(this.closeClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 3 is handled, and a value that is not a View.OnClickListener makes the cast
        // throw ClassCastException; other ids return false.
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
