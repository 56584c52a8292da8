/*
 * Binds a name dialog so both buttons send their clicks to the dialog fragment set as the view
 * model. setViewModel stores the fragment, sets dirty bit 1 and requests a rebind. executeBindings
 * then gives the left and right buttons a shared ClickHandler bound to that fragment. When the
 * view model is null, the buttons are given a null listener instead. The handler is created on
 * first use and reused, so each rebind only changes which fragment it forwards to.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.dialogs.SetNameDialogFragment;

public class NameDialogBinding extends AbstractNameDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on first use in executeBindings and reused on every later bind.
     */
    private ClickHandler mClickHandler;
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1;

    public NameDialogBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Five slots: the root and the left and right buttons are found by tag, and the title and
        // name box by ID.
        this(dataBindingComponent, root,
                ViewDataBinding.mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NameDialogBinding(DataBindingComponent dataBindingComponent, View root, Object bindings[]) {
        super(dataBindingComponent, root, 0
                , (AppCompatEditText) bindings[4]
                , (Button) bindings[1]
                , (Button) bindings[2]
                , (AppCompatTextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftButton.setTag(null);
        // Clears the lookup tags of the three views found without IDs.
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.name_box, 4);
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
            // Bit 2 is the full refresh. Together with bit 1 from setViewModel it forms mask 3, so
            // either bit re-wires the buttons.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable SetNameDialogFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Id 8 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        SetNameDialogFragment viewModel = this.viewModel;
        // Stays null when the view model is null, and that null is what both buttons then receive.
        ClickHandler viewModelOnClickAndroidViewViewOnClickListener = null;

        long dirtyFlagsAndViewModel = dirtyFlags & 3;

        if (dirtyFlagsAndViewModel != 0) {

            if (viewModel != null) {
                ClickHandler viewModelOnClickAndroidViewViewOnClickListenerOld = mClickHandler;
                // Reuses the stored handler if one exists; otherwise it creates a new one and
                // stores it.
                viewModelOnClickAndroidViewViewOnClickListener = (viewModelOnClickAndroidViewViewOnClickListenerOld == null) ? (mClickHandler = new ClickHandler()) : viewModelOnClickAndroidViewViewOnClickListenerOld;
                // Binding the handler returns the same instance, now pointing at the current
                // fragment.
                viewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener.bindViewModel(viewModel);
            }
        }

        if ((dirtyFlags & 3) != 0) {
            this.leftButton.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.rightButton.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * A listener that forwards clicks to the current fragment. Each binding keeps one instance.
     */
    public static class ClickHandler implements View.OnClickListener {

        private SetNameDialogFragment viewModel;

        /**
         * Returns this for a non-null fragment and null otherwise, so the result can be passed
         * straight to setOnClickListener.
         */
        public ClickHandler bindViewModel(SetNameDialogFragment value) {
            this.viewModel = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Passes the clicked view through, so the fragment can tell the left and right buttons
            // apart.
            viewModel.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids return false, which tells the caller this variable is not used here.
        if (8 == variableId) {
            setViewModel((SetNameDialogFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
