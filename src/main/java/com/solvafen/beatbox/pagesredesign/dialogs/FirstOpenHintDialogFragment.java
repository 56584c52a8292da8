/*
 * Shows a hint dialog from a fixed layout and closes it when the got_it view is tapped.
 */
package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.voxbox.drumpad.R;

public class FirstOpenHintDialogFragment extends AppCompatDialogFragment {
    public FirstOpenHintDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dp_first_open_hint_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping got_it is the only close action wired here. setCancelable is left at its
        // default, so the back key can also close the dialog.
        view.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FirstOpenHintDialogFragment.this.dismiss();
            }
        });
    }

}
