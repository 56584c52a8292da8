/*
 * Shows a dialog with a name field and reports either the entered name or a cancel to a
 * NameCallback. The field is prefilled, and a title is optionally shown, from the fragment
 * arguments. onCreateView hands this fragment to the binding as its view model, which exposes
 * onClick to the layout's data-binding expressions. onViewCreated then fills the fields.
 */
package com.solvafen.beatbox.pagesredesign.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.AbstractNameDialogBinding;

public class SetNameDialogFragment extends AppCompatDialogFragment {
    private SetNameDialogFragment.NameCallback listener;
    private AbstractNameDialogBinding binding;

    public SetNameDialogFragment() {
    }

    /**
     * Reads "showDialogTitle", "dialogTitle" and "changedName" from the arguments. For example,
     * with changedName "Beat" the field shows "Beat" and the cursor sits at index 4, the end. A
     * missing name gives an empty field. The title is shown only when the flag is true and a title
     * exists. Without arguments nothing changes.
     */
    private void populateFields() {
        Bundle args = this.getArguments();
        if (args != null) {
            boolean showTitle = args.getBoolean("showDialogTitle");
            String title = args.getString("dialogTitle");
            String name = args.getString("changedName");
            if (name != null) {
                this.binding.nameBox.setText(name);
                this.binding.nameBox.setSelection(name.length());
            } else {
                this.binding.nameBox.setText("");
            }

            if (showTitle && title != null) {
                this.binding.titleText.setText(title);
                this.binding.titleText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (AbstractNameDialogBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.set_name, container, false);
        this.binding.setViewModel(this);
        this.binding.rightButton.setActivated(true);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is assigned in onCreateView, so filling the fields has to wait until here;
        // an earlier call would dereference a null binding.
        this.populateFields();
    }

    /**
     * negative calls onCancel and then dismisses. rename with an empty field shows a toast and
     * returns, leaving the dialog open; otherwise it calls onRename with the text and dismisses.
     * With no listener, both ids dismiss without checking the field. Any other id returns without
     * dismissing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative:
                if (this.listener != null) {
                    this.listener.onCancel();
                }
                break;
            case R.id.rename:
                if (this.listener != null) {
                    if (TextUtils.isEmpty(this.binding.nameBox.getText())) {
                        Toast.makeText(this.getActivity(), "Name can't be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    this.listener.onRename(this.binding.nameBox.getText().toString());
                }
                break;
            default:
                return;
        }

        this.dismiss();
    }

    /**
     * Set the listener before the user clicks. Without one, neither button reports anything.
     */
    public void setListener(SetNameDialogFragment.NameCallback listener) {
        this.listener = listener;
    }

    public interface NameCallback {
        void onRename(String name);
        void onCancel();
    }
}
