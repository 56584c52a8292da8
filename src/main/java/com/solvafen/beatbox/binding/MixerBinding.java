/*
 * Binds the mixer screen. It turns the inherited level and enabled values into visibility for a
 * level icon and a button, and sends button clicks to the current click listener. executeBindings
 * takes a snapshot of mDirtyFlags and clears it under the lock, then applies each view change only
 * when a bit in that change's mask is set. invalidateAll sets bit 8, which is in every mask, so
 * the first pass after construction sets both visibilities and attaches the fixed ClickCallback.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.listeners.callback.ClickCallback;

public class MixerBinding extends AbstractMixerBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Found by its binding tag, not by ID. It is shown only when level is above 2.
     */
    @NonNull
    private final ImageView levelIcon;
    /**
     * A fixed callback with id 1, attached to the button once. Its clicks go to handleClick.
     */
    @NonNull
    private final View.OnClickListener clickListener9;
    private long mDirtyFlags = -1;

    public MixerBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Thirteen slots: the root (0), the button (1) and the level icon (2) are found by tag,
        // and the other ten by ID.
        this(dataBindingComponent, root,
                ViewDataBinding.mapBindings(dataBindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MixerBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (TextView) bindings[7]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[9]
                , (RecyclerView) bindings[10]
                , (AppCompatTextView) bindings[6]
                , (ImageButton) bindings[1]
                , (RecyclerView) bindings[12]
                , (TextView) bindings[11]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[5]
                , (Toolbar) bindings[4]
        );
        this.levelIcon = (ImageView) bindings[2];
        this.levelIcon.setTag(null);
        this.button.setTag(null);
        // rootLayout is the inherited field filled from slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener9 = new ClickCallback(this, 1);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.tool_bar, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.no_internet, 6);
        sViewsWithIds.put(R.id.drum_pad_category_title, 7);
        sViewsWithIds.put(R.id.drum_pad_recycler_view, 8);
        sViewsWithIds.put(R.id.mixer_category_title, 9);
        sViewsWithIds.put(R.id.mixer_recycler_view, 10);
        sViewsWithIds.put(R.id.quick_use_tools_category_title, 11);
        sViewsWithIds.put(R.id.quick_tools_recycler_view, 12);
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
            // Bit 8 is in all three masks (9, 12 and 8), so a full refresh redoes both
            // visibilities and the listener.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void handleClick(int viewID, View view) {
        // Read when the click happens, so a new listener takes effect without a rebind.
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

        int level = this.level;
        boolean isEnabled = this.isEnabled;

        int levelIcon = 0;
        int button = 0;

        // Mask 9 covers bit 8 and bit 1.
        long dirtyFlagsAndLevel = dirtyFlags & 9;

        if (dirtyFlagsAndLevel != 0) {
            // True means level is above 2. Example: level 3 gives VISIBLE and level 2 gives GONE.
            boolean levelLess = level > 2;

            if (dirtyFlagsAndLevel != 0) {
                if (levelLess) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            //noinspection SimplifyBooleanExpression
            if (levelLess) {
                levelIcon = View.VISIBLE;
            } else {
                levelIcon = View.GONE;
            }

        }

        // Mask 12 covers bit 8 and bit 4.
        long dirtyFlagsAndIsEnabled = dirtyFlags & 12;

        if (dirtyFlagsAndIsEnabled != 0) {

            if (dirtyFlagsAndIsEnabled != 0) {
                if (isEnabled) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }

            // Enabled hides the button and disabled shows it. Example: isEnabled false gives
            // VISIBLE.
            button = isEnabled ? View.GONE : View.VISIBLE;
        }

        // Uses the same mask as the calculation above, so the default of 0 is written only after a
        // real visibility has been computed.
        if ((dirtyFlags & 9) != 0) {
            this.levelIcon.setVisibility(levelIcon);
        }

        long dirtyFlagsAndClick = dirtyFlags & 8;

        if (dirtyFlagsAndClick != 0) {
            // Runs only on a full refresh. The callback never changes, so it is attached once.
            this.button.setOnClickListener(this.clickListener9);
        }

        if ((dirtyFlags & 12) != 0) {
            this.button.setVisibility(button);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
