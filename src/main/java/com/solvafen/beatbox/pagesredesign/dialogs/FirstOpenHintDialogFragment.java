package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.h_2;

import com.voxbox.drumpad.R;

public class FirstOpenHintDialogFragment extends h_2 {
    public FirstOpenHintDialogFragment() {
    }

    @Override
    public View J0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dp_first_open_hint_dialog, container, false);
    }

    @Override
    public void g1(View view, Bundle savedInstanceState) {
        super.g1(view, savedInstanceState);
        view.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FirstOpenHintDialogFragment.this.f2();
            }
        });
    }

}
