/*
 * Binds a small panel of two texts, a button row and two image buttons to a click listener and two
 * flags. Each flag maps true to GONE: showDuration hides leftText and rightText, and
 * showDurationMs hides buttonRow. The setters set a bit and request a rebind; executeBindings
 * applies only the marked changes. After a full invalidation it gives the two buttons
 * ClickHandlers whose ids both lead to clickListener.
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

import com.voxbox.drumpad.R;

public class DurationPanelBinding extends ButtonSettingsPanelBinding implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;

    private final android.view.View.OnClickListener decrementClickListener;
    private final android.view.View.OnClickListener incrementClickListener;

    // bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    static {
        // There are no included layouts. The eight slots are the root in 0, tagged views in 1 to
        // 5, and views found by id in 6 and 7.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.duration_label, 6);
        sViewsWithIds.put(R.id.duration_ms_value, 7);
    }

    public DurationPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * The casts must follow the order the super constructor expects. The 0 for local fields means
     * no child object is observed, which is why onFieldChange has no cases.
     */
    private DurationPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (ImageButton) bindings[4]
                , (ImageButton) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        this.buttonRow.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);
        // listeners
        decrementClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        incrementClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        // Replaces the starting value -1 of mDirtyFlags with 0x8 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask of executeBindings (0x9, 0xC and 0x8), so a full pass rewrites
            // both visibilities and reattaches the buttons' listeners.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEnabled(boolean showDuration) {
        this.showDuration = showDuration;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setVisible(boolean showDurationMs) {
        this.showDurationMs = showDurationMs;
        synchronized (this) {
            mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int flag, android.view.View view) {
        switch (flag) {
            case 1: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
            case 2: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, then reads both flags from the local copies.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showDuration = this.showDuration;
        boolean showDurationMs = this.showDurationMs;
        int textVisibility = 0;
        int buttonRowVisibility = 0;

        if ((dirtyFlags & 0x9L) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= showDuration ? 0x80L : 0x40L;
            }
            textVisibility = showDuration ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0xCL) != 0) {
            if ((dirtyFlags & 0xCL) != 0) {
                dirtyFlags |= showDurationMs ? 0x20L : 0x10L;
            }
            buttonRowVisibility = showDurationMs ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x9L) != 0) {

            this.leftText.setVisibility(textVisibility);
            this.rightText.setVisibility(textVisibility);
        }
        if ((dirtyFlags & 0xCL) != 0) {

            this.buttonRow.setVisibility(buttonRowVisibility);
        }
        // Only a full invalidation sets bit 0x8, so the listeners are attached once per
        // invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.leftButton.setOnClickListener(incrementClickListener);
            this.rightButton.setOnClickListener(decrementClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (10 == variableId) {
            setEnabled((Boolean) variable);
        } else if (11 == variableId) {
            setVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
