/*
 * Exposes the single RecyclerView of the bottom-sheet list chooser layout and provides inflate
 * methods for that layout. inflate passes the default binding component to inflateInternal, which
 * inflates the layout through ViewDataBinding and returns its binding.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;

public abstract class BottomSheetListChooserBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView itemsRecyclerView;


    protected BottomSheetListChooserBinding(Object _bindingComponent, View root
            , int localFieldCount, RecyclerView itemsRecycler
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.itemsRecyclerView = itemsRecycler;

    }

    @NonNull
    public static BottomSheetListChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app has set one through DataBindingUtil.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomSheetListChooserBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The result type is inferred from the declared return type, so no cast is written. When
        // attachToRoot is true, the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_list_chooser_fragment, root, attachToRoot, _bindingComponent);
    }
}
