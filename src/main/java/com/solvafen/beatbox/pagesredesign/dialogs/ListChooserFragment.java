package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvafen.beatbox.BaseListChooser;
import com.solvafen.beatbox.binding.BottomSheetListChooserBinding;

import d.d.a.b_2;

import h.a0.c.a;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListChooserFragment<T> extends b_2 {
    public BottomSheetListChooserBinding binding;
    private BaseListChooser<T> adapter;
    private ArrayList<T> items = new ArrayList();
    private HashMap viewCache;

    @Override
    public void A2() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public final void setAdapter(BaseListChooser<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public View J0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        BottomSheetListChooserBinding inflated = BottomSheetListChooserBinding.inflate(inflater, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "BottomSheetListChooserFr…flater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        return inflated.z();
    }

    @Override
    public void M0() {
        super.M0();
        this.A2();
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        BaseListChooser currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // lets the adapter close this sheet
            currentAdapter.setDismissAction(new a() {
                @Override
                public Object b() {
                    ListChooserFragment.this.f2();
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
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this.z()));
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView recyclerView = currentBinding.itemsRecyclerView;
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "binding.itemsRecyclerView");
        recyclerView.setAdapter(this.adapter);
    }
}
