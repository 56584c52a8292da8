/*
 * Binds the projects list screen: an app bar, a recycler view, a view-mode button, an add button
 * and an included empty-state panel whose binding is nested in this one. Four setters each store a
 * value in a ListScreenBinding field, set one dirty bit (clickListener 1, editing 2, selecting 4,
 * hideFab 8), notify the property id and request a rebind. invalidateAll sets bit 16 and
 * invalidates the panel too. executeBindings clears the flags, derives the panel's label,
 * visibility and listener and the add button's visibility, then runs the panel's own bindings.
 * Both buttons send clicks through ClickHandler wrappers to the same clickListener.
 */
package com.solvafen.beatbox.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.generated.callback.ClickHandler;

public class ProjectsBinding extends ListScreenBinding implements ClickHandler.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View.OnClickListener mFirstClickListener;
    @NonNull
    private final View.OnClickListener mSecondClickListener;
    @NonNull
    private final PadItemBaseBinding emptyStatePanel;
    /**
     * Stays -1 until invalidateAll in the constructor sets 16. Bits 1, 2, 4 and 8 belong to the
     * setters, and bits from 32 upward are set only on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // 8 is the slot count. The root, index 0, contains one include, empty_state_panel, which
        // goes in slot 3 and is inflated from R.layout.empty_state_panel.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(
                0,
                new String[]{"empty_state_panel"},
                new int[]{3},
                new int[]{R.layout.empty_state_panel});

        // Slots 1 and 2 are absent; they hold the view-mode and add buttons, found by their
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.tool_bar, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.projects_recycler_view, 7);
    }

    public ProjectsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProjectsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (AppBarLayout)bindings[4],
                (ImageButton)bindings[1],
                (RecyclerView)bindings[7],
                (ImageButton)bindings[2],
                (ConstraintLayout)bindings[0],
                (AppCompatTextView)bindings[6],
                (Toolbar)bindings[5]);

        // Slot 3 holds the included layout's binding, a PadItemBaseBinding, not a view.
        this.emptyStatePanel = (PadItemBaseBinding)bindings[3];
        // Links the panel to this binding so its rebind requests go through this one and both are
        // bound in one pass.
        setContainedBinding(this.emptyStatePanel);
        this.projectsShowingViewMode.setTag(null);
        this.addButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Ids 1 and 2 tell handleClick which button was clicked; both paths end at clickListener.
        this.mFirstClickListener = new ClickHandler(this, 1);
        this.mSecondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        // Checked after the lock is released, so a clean parent still reports pending work while
        // the included panel is dirty.
        if (this.emptyStatePanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }
        // Invalidating the panel makes a full rebind redraw it; its flags are cleared when
        // executeBindingsOn runs at the end of executeBindings.
        this.emptyStatePanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = (clickListener);
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        // 3 is the property id for clickListener and the same id setVariable checks.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The expanded value is stored in editing, which executeBindings tests under bit 2.
        this.editing = (expanded);
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        // The selection-mode value is stored in hideFab, which sets the add button's visibility
        // under bit 8.
        this.hideFab = (selectionMode);
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setSearchMode(boolean searchMode) {
        // The search-mode value is stored in selecting, which chooses the panel's label under bit
        // 4.
        this.selecting = (searchMode);
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int id, android.view.View view) {
        View.OnClickListener callbackArg0;

        switch(id) {
            // Id 1 is the view-mode button; a null listener drops the click.
            case 1:
                callbackArg0 = this.clickListener;
                boolean canExec = callbackArg0 != null;
                if (canExec) {
                    callbackArg0.onClick(view);
                }
                break;
            case 2:
                callbackArg0 = this.clickListener;
        // The labeled block returns when the listener is null and otherwise breaks out to the
        // call, so case 2 ends the same way as case 1.
        content:
                {
                    if (callbackArg0 != null) {
                        boolean canExec1 = true;
                        if (canExec1) {
                            break content;
                        }
                    }
                    return;
                }
                callbackArg0.onClick(view);
                break;
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The fields are copied once so every check in the pass sees the same values.
        View.OnClickListener clickListener = this.clickListener;
        boolean editing = this.editing;
        boolean selectionMode = this.selecting;
        boolean hideFab = this.hideFab;

        // Mask 22 covers bits 2, 4 and 16: editing changed, selecting changed, or a full
        // invalidation. Bits 32 and 64 set here only record the branch taken, and of these only 32
        // is tested again later in this method.
        if ((dirtyFlags & 22L) != 0L) {
            if ((dirtyFlags & 22L) != 0L) {
                if (editing) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
        }

        // Mask 20 covers bits 4 and 16. For example, after setSearchMode(true) the flags are 4,
        // and 4 & 20 = 4, so the label becomes need_permission_title; with selecting false it
        // becomes no_packages_tap_to_create.
        boolean selectionModeBool = (dirtyFlags & 20L) != 0L;
        // Stays null when mask 20 is clear, but the setLabel step is then skipped under the same
        // mask.
        String emptyTitlePanelText = null;
        if (selectionModeBool) {
            if ((dirtyFlags & 20L) != 0L) {
                if (selectionMode) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }
            emptyTitlePanelText = this.getRoot().getResources().getString(selectionMode ? R.string.need_permission_title : R.string.no_packages_tap_to_create);
        }

        // Mask 24 covers bits 8 and 16. OR with 0 just yields hideFabVisibility: GONE when hideFab
        // is true, VISIBLE otherwise.
        int editingVisibility = 0;
        if ((dirtyFlags & 24L) != 0L) {
            if ((dirtyFlags & 24L) != 0L) {
                if (hideFab) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }
            }
            int hideFabVisibility = hideFab ? View.GONE : View.VISIBLE;
            editingVisibility = editingVisibility | hideFabVisibility;
        }

        // Bit 32 was set above when mask 22 matched and editing was false; this branch only
        // records bit 128 or 256.
        if ((dirtyFlags & 32L) != 0L) {
            if ((dirtyFlags & 20L) != 0L) {
                if (selectionMode) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }
        }

        int emptyStatePanelVisibility = 0;
        if ((dirtyFlags & 22L) != 0L) {
            // the empty state panel shows while editing or selecting
            if (editing) {
                // Only the local copy changes, and the label was already computed from the
                // unchanged value. Moving this step above the label would let editing change the
                // label.
                selectionMode = true;
            }
            if ((dirtyFlags & 22L) != 0L) {
                if (selectionMode) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }
            // Example: editing false and selecting false give GONE; editing true gives VISIBLE
            // whatever selecting holds.
            int selectedVisibility = selectionMode ? View.VISIBLE : View.GONE;
            emptyStatePanelVisibility = emptyStatePanelVisibility | selectedVisibility;
        }

        if ((dirtyFlags & 22L) != 0L) {
            PadItemBaseBinding emptyStatePanelUnboxed = this.emptyStatePanel;
            // Visibility is applied to the panel's root view directly, not through a panel
            // variable.
            emptyStatePanelUnboxed.getRoot().setVisibility(emptyStatePanelVisibility);
        }

        // Mask 17 covers bits 1 and 16, so a new listener or a full invalidation passes it on to
        // the panel.
        if ((dirtyFlags & 17L) != 0L) {
            this.emptyStatePanel.setClickListener(clickListener);
        }

        // Bit 16 comes only from invalidateAll, so the icon, text color and both button wrappers
        // are set on the first pass and after each full invalidation, never on a setter change.
        if ((dirtyFlags & 16L) != 0L) {
            Context context = this.getRoot().getContext();
            Drawable emptyTitlePanelIcon = AppCompatResources.getDrawable(context, R.drawable.ic_empty_track_list);
            this.emptyStatePanel.setIcon(emptyTitlePanelIcon);
            int emptyTitlePanelTextColor = R.color.colorTextPrimary;
            // Resolves the color resource id to a color int through the root view's context.
            emptyTitlePanelTextColor = ViewDataBinding.getColorFromResource(this.getRoot(), emptyTitlePanelTextColor);
            this.emptyStatePanel.setTextColor(emptyTitlePanelTextColor);
            this.projectsShowingViewMode.setOnClickListener(this.mFirstClickListener);
            this.addButton.setOnClickListener(this.mSecondClickListener);
        }

        if ((dirtyFlags & 20L) != 0L) {
            PadItemBaseBinding emptyTitlePanelUnboxed2 = this.emptyStatePanel;
            emptyTitlePanelUnboxed2.setLabel(emptyTitlePanelText);
        }

        if ((dirtyFlags & 24L) != 0L) {
            this.addButton.setVisibility(editingVisibility);
        }

        // Runs the panel's pending bindings after every setter above, so its new values apply in
        // this same pass.
        executeBindingsOn(this.emptyStatePanel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 3, 17, 24 and 27 match the property ids the setters notify; any other id returns
        // false.
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (17 == variableId) {
            setExpanded((Boolean) variable);
        } else if (24 == variableId) {
            setSelectionMode((Boolean) variable);
        } else if (27 == variableId) {
            setSearchMode((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
