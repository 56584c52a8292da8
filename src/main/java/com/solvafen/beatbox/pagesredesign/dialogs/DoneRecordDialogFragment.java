/*
 * Shows a dialog with discard, project and export buttons that the user cannot cancel. The
 * inflated binding sends clicks to this fragment. onClick maps the clicked view id to one Callback
 * method on the listener given through setListener, then dismisses. If no listener has been set, a
 * tap only closes the dialog.
 */
package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.DoneDrumRecordDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class DoneRecordDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private DoneDrumRecordDialogBinding binding;
    private DoneRecordDialogFragment.Callback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        DoneDrumRecordDialogBinding inflated = DoneDrumRecordDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DoneDrumRecordDialogBind…flater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Handing this fragment to the binding as its click handler is how button clicks are
        // routed into onClick.
        inflated.setClickHandler(this);
        DoneDrumRecordDialogBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        return currentBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onClick(View v) {
        // The id is boxed so that a null view gives null. No callback runs then, but the dialog is
        // still dismissed below.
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

        // Every click closes the dialog, including ids that match no button. The dismiss happens
        // after the callback returns, so the callback runs while the dialog is still showing.
        this.dismiss();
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With cancel turned off, back presses and outside touches do not close the dialog. It
        // closes only through onClick or an explicit dismiss.
        this.setCancelable(false);
    }

    /**
     * Receives the user's choice. Each recognised button click calls exactly one of these methods,
     * before the dialog is dismissed.
     */
    public interface Callback {
        void onProjectSaved();

        void onDiscard();

        void onExport();
    }
}
