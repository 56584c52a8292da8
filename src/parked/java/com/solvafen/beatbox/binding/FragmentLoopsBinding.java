package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.j_2;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;

public abstract class FragmentLoopsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView loopsList;
    @NonNull
    public final RecyclerView loopsRecords;
    protected boolean mLoopsVisible;
    protected boolean mRecordsVisible;
    protected boolean mEditMode;
    protected j_2 mCallback;

    protected FragmentLoopsBinding(Object object, View view, int localFieldCount
            , RecyclerView loopsList
            , RecyclerView loopsRecords
    ) {
        super(object, view, localFieldCount);
        this.loopsList = loopsList;
        this.loopsRecords = loopsRecords;
    }
    public abstract void setLoopsVisible(boolean LoopsVisible);
    public abstract void setRecordsVisible(boolean RecordsVisible);
    public abstract void setEditMode(boolean EditMode);
    public abstract void setCallback(@Nullable j_2 Callback);

    @NonNull
    public static FragmentLoopsBinding inflateFragment(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateFragmentWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLoopsBinding inflateFragmentWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentLoopsBinding)inflateInternal(inflater, R.layout.fragment_loops, root, attachToRoot, component);
    }
}
