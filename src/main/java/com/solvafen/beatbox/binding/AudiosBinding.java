/*
 * Binds an audio list screen: a RecyclerView plus an included empty-state panel whose label, icon,
 * text color, click listener and visibility follow the loading, hasItems, emptyIconRes and
 * clickListener fields. Each setter stores its value, sets one bit in mDirtyFlags and asks for a
 * rebind. executeBindings then reads and clears those bits and pushes only the affected values
 * into the panel. Changes to the panel's own observable are reported through onFieldChange. Those
 * changes, and the panel's own pending work, also mark this binding dirty.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;

public class AudiosBinding extends RecyclerBinding {

    /**
     * Describes the included empty_state_panel layout. The view at binding index 0 holds it, and
     * its binding lands at index 1 of the array mapBindings returns, which the constructor casts
     * to PadItemBaseBinding.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;
    static {
        includes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0
                , new String[] {"empty_state_panel"}
                , new int[] {1}
                , new int[] {R.layout.empty_state_panel});
        // Maps the recycler view id to index 2 of the same array. Index 0 is the root layout, so
        // the array needs the size 3 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audios_recycler_view, 2);
    }

    /**
     * Bits: 0x1 panel changed, 0x2 click listener, 0x4 hasItems, 0x8 loading, 0x10 empty icon,
     * 0x20 full invalidation. Starting at -1 sets every bit until the constructor's invalidateAll
     * call narrows it to 0x20.
     */
    private long mDirtyFlags = -1;

    public AudiosBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    private AudiosBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
        // localFieldCount 1 reserves observable slot 0, which onFieldChange routes to
        // onEmptyStateChanged.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[2]
                , (PadItemBaseBinding) bindings[1]
                , (RelativeLayout) bindings[0]
        );
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onEmptyStateChanged(PadItemBaseBinding emptyState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports work still pending inside the included panel, whose own flags this binding
        // does not hold.
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask executeBindings tests, so this single bit makes each
            // panel property be set again on the next pass.
            mDirtyFlags = 0x20L;
        }
        this.emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEmptyStateChanged((PadItemBaseBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setEmptyIcon(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A setter running during this pass therefore
        // sets a fresh bit and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        boolean hasItems = this.hasItems;
        boolean loading = this.loading;
        java.lang.String stateTitle = null;
        int emptyIconRes = this.emptyIconRes;
        boolean hasItemsStatePanelVisible = false;

        if ((dirtyFlags & 0x24L) != 0) {
            if((dirtyFlags & 0x24L) != 0) {
                if(hasItems) {
                    dirtyFlags |= 0x800L;
                } else { dirtyFlags |= 0x400L; }
            }
            // Example: hasItems false gives the no_audios text; hasItems true gives
            // need_permission_title.
            stateTitle = (hasItems) ? getRoot().getResources().getString(R.string.need_permission_title) : getRoot().getResources().getString(R.string.no_audios);
        }
        int statePanelVisible = 0;

        if ((dirtyFlags & 0x2cL) != 0) {
            if((dirtyFlags & 0x2cL) != 0) {
                if(loading) {
                    dirtyFlags |= 0x80L;
                } else { dirtyFlags |= 0x40L; }
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                if (hasItems) {
                    dirtyFlags |= 0x800L;
                } else { dirtyFlags |= 0x400L; }
            }
        }

        if ((dirtyFlags & 0x2cL) != 0) {
            // The panel shows when hasItems or loading is true. Both false yields GONE; any other
            // pair yields VISIBLE.
            hasItemsStatePanelVisible = hasItems | loading;
            if ((dirtyFlags & 0x2cL) != 0) {
                dirtyFlags |= (hasItemsStatePanelVisible) ? 0x200L : 0x100L;
            }

            statePanelVisible = hasItemsStatePanelVisible ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x2cL) != 0) {
            this.emptyState.getRoot().setVisibility(statePanelVisible);
        }

        if ((dirtyFlags & 0x22L) != 0) {
            this.emptyState.setClickListener(clickListener);
        }

        if ((dirtyFlags & 0x20L) != 0) {
            // The icon drawable is loaded only on a full invalidation; setEmptyIcon's 0x10 bit
            // does not reach this branch.
            this.emptyState.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_empty_track_list));
        }

        if ((dirtyFlags & 0x24L) != 0) {
            this.emptyState.setLabel(stateTitle);
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // emptyIconRes goes to the panel's setTextColor when it changes (0x10) or on a full
            // invalidation.
            this.emptyState.setTextColor(emptyIconRes);
        }
        // Flushes the included panel's own pending bindings in the same pass, after its inputs
        // were set above.
        ViewDataBinding.executeBindingsOn(this.emptyState);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids match those each setter passes to notifyPropertyChanged. An unknown id returns false
        // and changes nothing.
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (17 == variableId) {
            setLoading((Boolean) variable);
        } else if (27 == variableId) {
            setHasItems((Boolean) variable);
        } else if (53 == variableId) {
            setEmptyIcon((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
