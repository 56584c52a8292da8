/*
 * Shows one of three RecyclerViews according to a ChooserLevel and drives an included empty-state
 * panel from a downloading flag and an ObservableBoolean. Each setter stores its value, sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits,
 * computes visibilities and the label only for inputs that changed, and pushes them to the lists
 * and the nested emptyState binding. The bits are 1 for viewModel, 2 for chooserType, 4 for
 * downloading and 8 for a full refresh. The ObservableBoolean is watched through local field slot
 * 0, so its changes also set bit 1.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.chooser.beats.BeatsFragment;

public class BeatsListBinding extends BeatsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 8 before any
     * rebind runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final PadItemBaseBinding emptyState;

    static {
        // The root at index 0 includes empty_state_panel, whose binding lands in slot 4 of the
        // five-slot array that mapBindings fills. No views are looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"empty_state_panel"}, new int[]{4}, new int[]{R.layout.empty_state_panel});
        sViewsWithIds = null;
    }

    public BeatsListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The slots come from layout tags: 0 is the root, 1 the sounds list, 2 the groups list, 3 the
     * categories list and 4 the included empty state. A local field count of 1 reserves slot 0 for
     * viewModel.
     */
    private BeatsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[3], (RecyclerView) bindings[2],
                (RecyclerView) bindings[1]);
        // The tags only served mapBindings to find these views, so they are cleared once the
        // references are held.
        this.groupCategoriesRecyclerView.setTag(null);
        this.groupsRecyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyState = (PadItemBaseBinding) bindings[4];
        // Registers emptyState as a child binding, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.emptyState);
        this.soundsRecyclerView.setTag(null);
        // set root
        setRootTag(root);
        // Marks everything dirty, so the first pass applies all visibilities, the icon, the color
        // and the label.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that the setters and executeBindings use. Pending
        // work in the included panel also counts, so a queued label change there makes this return
        // true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 8 alone passes every mask tested in
            // executeBindings (0xa, 0xd, 0xc and 8), so it stands for a full refresh.
            mDirtyFlags = 8;
        }
        this.emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the ObservableBoolean registered by setViewModel, is observed. Returning
        // false for any other slot tells the base class that nothing became dirty.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ObservableBoolean viewModel) {
        // Swaps the observed object in slot 0 before storing it. Later set() calls on the new
        // ObservableBoolean then reach onFieldChange, and changes on the old one no longer do.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Id 6 is the same id that setVariable routes to this setter, so property observers of
        // this binding hear the change.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        // Id 14 matches the setVariable route for downloading.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setChooserType(@Nullable BeatsFragment.ChooserLevel chooserType) {
        this.chooserType = chooserType;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        // Id 28 matches the setVariable route for chooserType.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    private boolean onViewModelChanged(ObservableBoolean viewModel, int fieldId) {
        // fieldId 0 is what an ObservableBoolean reports when its value changes. Setting bit 1
        // makes the label be recomputed on the next rebind.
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
        // The flags are copied and zeroed in one locked step. A setter that runs during this
        // method therefore marks a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final int groupsListVisibility;
        final int categoriesListVisibility;
        final int beatsListVisibility;
        String emptyMessage;
        // Starts as View.GONE and becomes View.VISIBLE only in the branches below.
        int emptyStateVisibility = 8;
        boolean isDownloading = downloading;
        BeatsFragment.ChooserLevel level = chooserType;
        boolean cantDownload = false;
        ObservableBoolean emptyMessageViewModel = viewModel;
        // Runs when the chooser level changed or on a full refresh. Each list is VISIBLE only for
        // its own level. For example, with CATEGORIES only groupCategoriesRecyclerView shows, and
        // a null level hides all three.
        if ((dirtyFlags & 0xa) != 0) {
            boolean isGroupLevel = (level == BeatsFragment.ChooserLevel.GROUPS);
            boolean isCategoryLevel = (level == BeatsFragment.ChooserLevel.CATEGORIES);
            boolean isBeatLevel = (level == BeatsFragment.ChooserLevel.BEATS);
            if ((dirtyFlags & 0xa) != 0) {
                dirtyFlags |= (isGroupLevel) ? 0x8000 : 0x4000;
            }
            if ((dirtyFlags & 0xa) != 0) {
                dirtyFlags |= isCategoryLevel ? 0x200 : 0x100;
            }
            if ((dirtyFlags & 0xa) != 0) {
                dirtyFlags |= (isBeatLevel) ? 0x2000 : 0x1000;
            }
            groupsListVisibility = (isGroupLevel) ? View.VISIBLE : View.GONE;
            categoriesListVisibility = (isCategoryLevel) ? View.VISIBLE : View.GONE;
            beatsListVisibility = (isBeatLevel) ? View.VISIBLE : View.GONE;
        } else {
            // These zeros are never applied, because the lists are updated only under the same 0xa
            // mask.
            groupsListVisibility = 0;
            categoriesListVisibility = 0;
            beatsListVisibility = 0;
        }
        // Runs when the view model, downloading or full-refresh bit is set. The panel becomes
        // visible if downloading; with downloading false and bit 4 set, it stays GONE.
        if ((dirtyFlags & 0xd) != 0L) {
            if ((dirtyFlags & 0xd) != 0L) {
                if (isDownloading) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
            if ((dirtyFlags & 0xc) != 0L) {
                dirtyFlags |= (isDownloading) ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xc) == 0L || isDownloading) {
                emptyStateVisibility = 0;
            }
        } else {
            // This value is never applied, because the panel is updated only under 0xc, which is a
            // subset of 0xd.
            emptyStateVisibility = 0;
        }
        // the view model is only read while downloading
        boolean notViewModelValue = (dirtyFlags & 0x80) != 0
                ? !(emptyMessageViewModel != null ? emptyMessageViewModel.get() : false) : false;
        // While downloading, cantDownload is the negated view-model value. A null or false
        // ObservableBoolean selects cant_download_beats, and true selects downloading_beats. When
        // not downloading, cantDownload stays false and the downloading_beats text is used.
        if ((dirtyFlags & 0xd) != 0L) {
            if (isDownloading) {
                cantDownload = notViewModelValue;
            }
            if ((dirtyFlags & 0xd) != 0L) {
                dirtyFlags |= cantDownload ? 32 : 16;
            }
            emptyMessage = getRoot().getResources().getString(cantDownload ? R.string.cant_download_beats
                    : R.string.downloading_beats);
        } else {
            emptyMessage = null;
        }
        // Each view is updated only under the same mask that computed its value, so inputs that
        // did not change cause no view calls.
        if ((dirtyFlags & 0xa) != 0) {
            this.groupCategoriesRecyclerView.setVisibility(categoriesListVisibility);
            this.groupsRecyclerView.setVisibility(groupsListVisibility);
            this.soundsRecyclerView.setVisibility(beatsListVisibility);
        }
        if ((dirtyFlags & 0xc) != 0) {
            this.emptyState.getRoot().setVisibility(emptyStateVisibility);
        }
        // The icon and the white text color never change, so they are pushed only on a full
        // refresh.
        if ((dirtyFlags & 8) != 0) {
            this.emptyState.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_empty_track_list_white));
            this.emptyState.setTextColor(getColorFromResource(getRoot(), android.R.color.white));
        }
        if ((dirtyFlags & 0xd) != 0) {
            this.emptyState.setLabel(emptyMessage);
        }
        // Runs the included panel's own bindings now, so the label, icon and color set above reach
        // its views in this same pass.
        executeBindingsOn(this.emptyState);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller the variable was not used. Id 14 needs a
        // non-null Boolean because the value is unboxed.
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((ObservableBoolean) variable);
        } else if (14 == variableId) {
            setDownloading((Boolean) variable);
        } else if (28 == variableId) {
            setChooserType((BeatsFragment.ChooserLevel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
