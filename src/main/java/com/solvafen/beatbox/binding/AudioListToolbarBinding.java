/*
 * Binds a toolbar layout that has a back button and a frame hosting an audio list. The back button
 * is hidden while the inherited selected flag is true, and its clicks go to the current click
 * listener. Setters set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and applies only the view changes those bits cover. The back
 * button receives one fixed ClickCallback, and handleClick looks up clickListener again on every
 * click.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.listeners.callback.ClickCallback;

public class AudioListToolbarBinding extends ExportedListBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view IDs to slots in the bindings array. The root (slot 0) and the back button
     * (slot 1) have no entry, so mapBindings finds them by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener mClickCallback;
    /**
     * Starts with every bit set, so hasPendingBindings reports work before the constructor's
     * invalidateAll narrows the value to 16.
     */
    private long mDirtyFlags = -1L;

    public AudioListToolbarBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Six slots: the root, the back button and the four views listed in sViewsWithIds.
        this(dataBindingComponent, root,
                ViewDataBinding.mapBindings(dataBindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AudioListToolbarBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (FrameLayout) bindings[5]
                , (ImageButton) bindings[1]
                , (AppCompatTextView) bindings[4]
                , (Toolbar) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tags that were used to find these two views during mapping.
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        // One callback with id 1 is kept for the life of the binding, and handleClick ignores the
        // id.
        this.mClickCallback = new ClickCallback(this, 1);
        // Marks everything dirty and schedules the first executeBindings, which attaches the
        // callback and sets the back button's visibility.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.audio_list_fragment, 5);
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
            // Bit 16 is the full-refresh bit. It is in both masks executeBindings tests (20 and
            // 16), so one call redoes both the listener and the visibility.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 1 is in neither mask executeBindings tests, so this rebind changes no view.
            // Clicks still reach the new listener because handleClick reads the field on each
            // click.
            this.mDirtyFlags |= 1L;
        }
        // Id 3 is the same variable id that setVariable accepts for the click listener.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int viewID, View view) {
        View.OnClickListener listener = this.clickListener;
        // True when a listener is set.
        boolean clickListenerNull = listener != null;
        if (clickListenerNull) {
            listener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the bits and clears them under the lock, so changes made while
            // bindings run set new bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean selectedNull = this.selected;
        int visibility = 0;

        // Mask 20 covers bit 16 (full refresh) and bit 4.
        long dirtyFlagsAndSelected = dirtyFlags & 20;

        if (dirtyFlagsAndSelected != 0) {
            if (dirtyFlagsAndSelected != 0) {
                if (selectedNull) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }

            // Example: selected true gives GONE, so the back button disappears and frees its
            // space; false gives VISIBLE.
            visibility = selectedNull ? View.GONE : View.VISIBLE;
        }

        long dirtyFlagsAndClick = dirtyFlags & 16;

        if (dirtyFlagsAndClick != 0) {
            // Runs only on a full refresh. The callback object never changes, so it does not need
            // re-attaching when the listener changes.
            this.backButton.setOnClickListener(this.mClickCallback);
        }

        if ((dirtyFlags & 20) != 0) {
            // Uses the same mask as the calculation above, so the default visibility of 0 is
            // written only after it has been computed.
            this.backButton.setVisibility(visibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this variable is not part of this
        // layout.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
