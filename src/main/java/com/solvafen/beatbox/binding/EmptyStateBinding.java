/*
 * Binds three booleans and an observable boolean onto two RecyclerViews and an included
 * empty-state panel. Each setter stores its value, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits and recomputes only the view properties
 * whose inputs changed. isVisible decides which of the two lists shows, while the panel's
 * visibility and its label come from combinations of all four inputs. The included panel binding
 * is invalidated, checked for pending work and flushed together with this binding, so it stays in
 * step with it.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class EmptyStateBinding extends FragmentLoopsBinding  {

    /**
     * Declares one included layout, empty_state_panel, placed in binding slot 3 under the root at
     * slot 0; 4 is the total slot count, also passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(0, new String[] {"empty_state_panel"},
                new int[] {3}, new int[] {R.layout.empty_state_panel});
        // No view-id table is needed, so mapBindings fills every slot from the layout and the
        // include table.
        viewsWithIds = null;
    }
    /**
     * Pending-change bits: 0x1 callback (the object or its value), 0x2 isSelected, 0x4 isEnabled,
     * 0x8 isVisible, 0x10 full invalidation; higher bits exist only inside executeBindings.
     * Starting at -1 keeps everything dirty until the constructor's invalidateAll narrows it to
     * 0x10.
     */
    private long mDirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Child binding for the included panel; it is registered as contained in the constructor and
     * receives its icon, colour and label from executeBindings.
     */
    private final PadItemBaseBinding emptyStatePanel;

    public EmptyStateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private EmptyStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, which setCallback fills at local id 0 through
        // updateRegistration.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        categoriesRecyclerView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyStatePanel = (PadItemBaseBinding) bindings[3];
        setContainedBinding(this.emptyStatePanel);
        soundsRecyclerView.setTag(null);
        setRootTag(root);
        // Forces a first full bind: 0x10 is part of every mask in executeBindings, and the panel
        // is invalidated as well.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyStatePanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        emptyStatePanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCallback((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * A value change of the observed boolean arrives as fieldId 0 and sets bit 0x1, the same bit
     * setCallback uses, so the label is recomputed; returning true marks the change as relevant.
     */
    private boolean onChangeCallback(ObservableBoolean Callback, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLoopsEmpty(boolean IsSelected) {
        this.isSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setGroupsEmpty(boolean IsEnabled) {
        this.isEnabled = IsEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setCallback(ObservableBoolean Callback) {
        // Registering the new ObservableBoolean under local id 0 lets its later value changes
        // reach onFieldChange.
        updateRegistration(0, Callback);
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setGroupSelected(boolean IsVisible) {
        this.isVisible = IsVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSelected = this.isSelected;
        ObservableBoolean callback = this.mCallback;
        boolean isEnabled = this.isEnabled;
        boolean isVisible = this.isVisible;
        java.lang.String downloadDescription = null;
        int loopsRecordsVisibility = 0;
        int loopsListVisibility = 0;
        boolean isEnabledAndNotVisible = false;
        boolean isEnabledOrIsSelected = false;
        boolean cantDownload = false;
        // Default true is the result kept when isEnabledAndNotVisible holds.
        boolean showEmptyState = true;
        int emptyStateVisibility = 0;

        // Masks used below: 0x1e is isSelected, isEnabled, isVisible or a full bind; 0x17 is the
        // callback, isSelected, isEnabled or a full bind; 0x18 is isVisible or a full bind.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x1eL) != 0) {
                if (isEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x17L) != 0) {
                if (isEnabled) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {
                if (isVisible) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (isVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            // isVisible true shows soundsRecyclerView and hides categoriesRecyclerView, and false
            // swaps them, so exactly one list is visible after a pass touching 0x18.
            loopsRecordsVisibility = isVisible ? View.VISIBLE : View.GONE;
            loopsListVisibility = isVisible ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x40L) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {
                if (isVisible) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (isVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            // Together with the next block this yields isEnabled && !isVisible: bit 0x40 is set
            // only when isEnabled is true, and the next block clears the result when isEnabled is
            // false.
            isEnabledAndNotVisible = !isVisible;
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            if (!isEnabled) {
                isEnabledAndNotVisible = false;
            }
            if (isEnabledAndNotVisible) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    // 0x80000 marks that the empty state is not forced by isEnabledAndNotVisible;
                    // the isSelected check before showEmptyState depends on it.
                    dirtyFlags |= 0x80000L;
            }
        } else {
            isEnabledAndNotVisible = false;
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // isEnabledOrIsSelected is isEnabled || isSelected; bit 0x10000 records it so the
            // callback is read only when the label can depend on it.
            if (isEnabled) {
                isEnabledOrIsSelected = true;
            } else {
                isEnabledOrIsSelected = isSelected;
            }
            if (isEnabledOrIsSelected) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
        }
        if ((dirtyFlags & 0x10000L) != 0) {
                // A null callback counts as false, so with no callback set cantDownload is true
                // whenever isEnabledOrIsSelected holds.
                cantDownload = !((callback != null) ? callback.get() : false);
        }
        if ((dirtyFlags & 0x80000L) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {
                if (isVisible) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (isVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // Net result: cantDownload = (isEnabled || isSelected) && !callback.get(). For
            // example, isEnabled false, isSelected true and a callback value of true gives false
            // and the downloading_beats text; a callback value of false gives cant_download_beats.
            if (!isEnabledOrIsSelected) {
                cantDownload = false;
            }
            if (cantDownload) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }

            if (cantDownload) {
                downloadDescription = getRoot().getResources().getString(R.string.cant_download_beats);
            } else {
                downloadDescription = getRoot().getResources().getString(R.string.downloading_beats);
            }
        }
        // the selected state only counts while the lists are visible
        if ((dirtyFlags & 0x80000L) == 0 || !isVisible) {
            // Only the local copy changes, not the field; from here isSelected is true only when
            // bit 0x80000 is set and isVisible holds.
            isSelected = false;
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            if (!isEnabledAndNotVisible) {
                // Net rule: showEmptyState = (isEnabled && !isVisible) || (isSelected &&
                // isVisible). isEnabled true with isVisible false shows the panel whatever
                // isSelected is; isEnabled false, isSelected true and isVisible true also shows
                // it; isEnabled false with isVisible false hides it.
                showEmptyState = isSelected;
            }
            if (showEmptyState) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }

            emptyStateVisibility = showEmptyState ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            categoriesRecyclerView.setVisibility(loopsListVisibility);
            soundsRecyclerView.setVisibility(loopsRecordsVisibility);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            emptyStatePanel.getRoot().setVisibility(emptyStateVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Icon and white text colour never change, so they are applied only on a full bind
            // (0x10).
            emptyStatePanel.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_empty_track_list_white));
            emptyStatePanel.setTextColor(ViewDataBinding.getColorFromResource(getRoot(), android.R.color.white));
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // The same 0x17 guard that computed downloadDescription protects this call, so the
            // label is never set to the initial null.
            emptyStatePanel.setLabel(downloadDescription);
        }
        // Flushes the included binding after its setters ran, so icon, colour and label take
        // effect in this same pass.
        ViewDataBinding.executeBindingsOn(this.emptyStatePanel);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setLoopsEmpty((Boolean) variable);
        } else if (2 == variableId) {
            setGroupsEmpty((Boolean) variable);
        } else if (6 == variableId) {
            setCallback((ObservableBoolean) variable);
        } else if (19 == variableId) {
            setGroupSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
