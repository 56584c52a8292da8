package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.DoneDrumRecordDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class DoneRecordDialogFragment extends androidx.fragment.app.d_2 implements View.OnClickListener {
    private HashMap viewCache;
    private DoneDrumRecordDialogBinding binding;
    private DoneRecordDialogFragment.Callback listener;

    @Override
    public View J0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        DoneDrumRecordDialogBinding inflated = DoneDrumRecordDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DoneDrumRecordDialogBind…flater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        inflated.setClickHandler(this);
        DoneDrumRecordDialogBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        return currentBinding.z();
    }

    @Override
    public void M0() {
        super.M0();
        this.clearViewCache();
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if (id != null) {
            if (id == R.id.discard_btn) {
                DoneRecordDialogFragment.Callback callback = this.listener;
                if (callback != null) {
                    callback.onDiscard();
                }
            } else if (id == R.id.project_btn) {
                DoneRecordDialogFragment.Callback callback = this.listener;
                if (callback != null) {
                    callback.onProjectSaved();
                }
            } else if (id == R.id.export_btn) {
                DoneRecordDialogFragment.Callback callback = this.listener;
                if (callback != null) {
                    callback.onExport();
                }
            }
        }

        this.f2();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public final void setListener(DoneRecordDialogFragment.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        this.p2(false);
    }

    public interface Callback {
        void onProjectSaved();

        void onDiscard();

        void onExport();
    }
}
