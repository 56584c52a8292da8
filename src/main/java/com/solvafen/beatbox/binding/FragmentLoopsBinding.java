/*
 * Typed binding for the loops fragment layout that exposes its two RecyclerViews and inflates that
 * layout through the data binding library. Three boolean flags and an ObservableBoolean are set
 * through abstract setters and read back through getters that return the protected fields.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;

public abstract class FragmentLoopsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView categoriesRecyclerView;
    @NonNull
    public final RecyclerView soundsRecyclerView;
    protected boolean isVisible;
    protected boolean isEnabled;
    protected boolean isSelected;
    protected ObservableBoolean mCallback;

    /**
     * The RecyclerViews are taken by position: loopsList becomes categoriesRecyclerView and
     * loopsRecords becomes soundsRecyclerView.
     */
    protected FragmentLoopsBinding(Object object, View view, int localFieldCount
            , RecyclerView loopsList
            , RecyclerView loopsRecords
    ) {
        super(object, view, localFieldCount);
        this.categoriesRecyclerView = loopsList;
        this.soundsRecyclerView = loopsRecords;
    }
    public abstract void setGroupSelected(boolean LoopsVisible);
    public abstract void setGroupsEmpty(boolean RecordsVisible);
    public abstract void setLoopsEmpty(boolean EditMode);
    public abstract void setCallback(@Nullable ObservableBoolean Callback);

    /**
     * Each getter returns a differently named field: getGroupSelected reads isVisible,
     * getGroupsEmpty reads isEnabled and getLoopsEmpty reads isSelected. All three read false
     * until a subclass writes them.
     */
    public boolean getGroupSelected() {
        return isVisible;
    }

    public boolean getGroupsEmpty() {
        return isEnabled;
    }

    public boolean getLoopsEmpty() {
        return isSelected;
    }

    @Nullable
    public ObservableBoolean getCallback() {
        return mCallback;
    }


    @NonNull
    public static FragmentLoopsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateFragmentWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLoopsBinding inflateFragmentWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_loops and returns its binding, which the cast
        // turns into this type.
        return (FragmentLoopsBinding)inflateInternal(inflater, R.layout.fragment_loops, root, attachToRoot, component);
    }
}
