/*
 * Shows a bottom sheet holding a vertical RecyclerView backed by a BaseListChooser adapter
 * supplied from outside. onCreateView inflates the binding. onActivityCreated runs afterwards: it
 * gives the adapter a dismiss action, sets a linear layout manager and attaches the adapter to the
 * list. The adapter therefore has to be set with setAdapter before onActivityCreated runs.
 */
package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvafen.beatbox.BaseListChooser;
import com.solvafen.beatbox.binding.BottomSheetListChooserBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListChooserFragment<T> extends BottomSheetDialogFragment {
    /**
     * Assigned in onCreateView and null before then, so any reader has to wait until the view has
     * been created.
     */
    public BottomSheetListChooserBinding binding;
    private BaseListChooser<T> adapter;
    private ArrayList<T> items = new ArrayList();
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Call this before onActivityCreated. An adapter set afterwards is neither attached to the
     * list nor given the dismiss action.
     */
    public final void setAdapter(BaseListChooser<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        BottomSheetListChooserBinding inflated = BottomSheetListChooserBinding.inflate(inflater, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "BottomSheetListChooserFr…flater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        return inflated.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseListChooser currentAdapter = this.adapter;
        // If no adapter was set, this step is skipped, and the recycler later receives a null
        // adapter and shows no rows.
        if (currentAdapter != null) {
            // lets the adapter close this sheet
            currentAdapter.setDismissAction(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ListChooserFragment.this.dismiss();
                    return Unit.INSTANCE;
                }
            });
        }

        BottomSheetListChooserBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView itemsRecycler = currentBinding.itemsRecyclerView;
        Intrinsics.checkExpressionValueIsNotNull(itemsRecycler, "binding.itemsRecyclerView");
        // A LinearLayoutManager built with just a context lays rows out vertically in a single
        // column.
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView recyclerView = currentBinding.itemsRecyclerView;
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "binding.itemsRecyclerView");
        // This is the same adapter that received the dismiss action, so anything it triggers
        // through that action closes this sheet.
        recyclerView.setAdapter(this.adapter);
    }
}
