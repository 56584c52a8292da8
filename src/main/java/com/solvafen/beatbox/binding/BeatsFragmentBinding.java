/*
 * Declares the views and bindable values for the fragment_beats layout: three RecyclerViews, an
 * ObservableBoolean, a downloading flag and the chooser level. The static inflate methods go
 * through DataBindingUtil to build the concrete subclass. That subclass's setters store values
 * into the protected fields and schedule a rebind, and the getters here only read those fields
 * back.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.chooser.beats.BeatsFragment;

public abstract class BeatsFragmentBinding extends ViewDataBinding  {

    @NonNull
    public final RecyclerView groupCategoriesRecyclerView;
    @NonNull
    public final RecyclerView groupsRecyclerView;
    @NonNull
    public final RecyclerView soundsRecyclerView;
    /**
     * These are protected so subclass setters can write them and subclass binding code can read
     * them. Each is null or false until its setter runs.
     */
    protected boolean downloading;
    @Nullable
    protected BeatsFragment.ChooserLevel chooserType;
    @Nullable
    protected ObservableBoolean viewModel;

    protected BeatsFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                   RecyclerView categoriesList, RecyclerView groupsList, RecyclerView beatsList) {
        super(bindingComponent, root, localFieldCount);
        this.groupCategoriesRecyclerView = categoriesList;
        this.groupsRecyclerView = groupsList;
        this.soundsRecyclerView = beatsList;
    }

    /**
     * Uses the component set as default on DataBindingUtil, so callers without a custom component
     * can use this overload.
     */
    @NonNull
    public static BeatsFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BeatsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_beats and returns the binding object that the
        // data binding library maps to that layout.
        return inflateInternal(inflater, R.layout.fragment_beats, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(@Nullable ObservableBoolean viewModel);

    public abstract void setDownloading(boolean downloading);

    public abstract void setChooserType(@Nullable BeatsFragment.ChooserLevel chooserType);

    @Nullable
    public BeatsFragment.ChooserLevel getChooserType() {
        return chooserType;
    }

    public boolean getDownloading() {
        return downloading;
    }

    @Nullable
    public ObservableBoolean getViewModel() {
        return viewModel;
    }
}
