/*
 * A frameless dialog that lays out tool buttons in a RecyclerView grid, with up to two optional
 * text buttons below it. A grid tap passes that cell's ToolButtonAction to the ToolSelectListener,
 * a text button passes a COMMON_ACTION value, and a tap on the root view dismisses the dialog.
 * Call the setters before onActivityCreated: the grid column count, the spacing decoration and the
 * text labels are all read then. With more than six actions the grid has three columns; otherwise
 * it has two.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.ToolButtonsMaskBinding;
import com.solvafen.beatbox.binding.ToolMaskButtonBinding;

import java.util.HashMap;

public final class ToolButtonsFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Only ever cleared, in onDestroyView.
     */
    private HashMap _$_findViewCache;

    /**
     * Created in onActivityCreated before setupRecyclerView runs; setupRecyclerView throws a
     * NullPointerException if it is still null.
     */
    public ToolButtonsSpacingDecoration decoration;
    private ToolButtonsMaskBinding binding;
    private ToolSelectListener toolSelectListener;
    /**
     * Default grid when setToolActions is never called: cut, volume and tempo.
     */
    private ToolButtonAction[] toolActions = new ToolButtonAction[]{ToolButtonAction.CUT,
            ToolButtonAction.VOLUME, ToolButtonAction.TEMPO};

    /**
     * A value of zero (the default) or less hides that text button instead of labelling it.
     */
    private int actionBtn1TextRes;
    private int actionBtn2TextRes;

    public interface ToolSelectListener {
        void onToolSelected(ToolButtonAction toolAction);
    }

    /**
     * Grid actions carry an icon and a label resource; COMMON_ACTION_1 and COMMON_ACTION_2 use 0
     * for both and are sent only from the text buttons.
     */
    public enum ToolButtonAction {
        CUT(R.drawable.ic_cutter_tool, R.string.tools_cut_audio),
        VOLUME(R.drawable.ic_volume_tool, R.string.tools_change_volume),
        TEMPO(R.drawable.ic_tempo_tool, R.string.tools_change_tempo),

        MERGE(R.drawable.ic_merge_track, R.string.merge_track),
        LOOP_TRACK(R.drawable.ic_track_looper, R.string.repeat_content),
        MOVE_TRACK(R.drawable.ic_move_gray, R.string.move_content),
        DUPLICATE(R.drawable.ic_track_duplicate, R.string.duplicate),

        MOVE_TRACK_UP(R.drawable.ic_move_track_up, R.string.move_track_up),
        MOVE_TRACK_DOWN(R.drawable.ic_move_track_down, R.string.move_track_down),

        // COMMON BUTTONS
        COMMON_ACTION_1(0, 0),
        /**
         * Ends the constants, which are followed by the fields and constructor.
         */
        COMMON_ACTION_2(0, 0);

        private int iconResId;
        private int labelResId;

        public final int getIconResId() {
            return iconResId;
        }

        public final int getLabelResId() {
            return labelResId;
        }

        private ToolButtonAction(int iconResId, int labelResId) {
            this.iconResId = iconResId;
            this.labelResId = labelResId;
        }
    }

    public final void setToolSelectListener(
            ToolButtonsFragment.ToolSelectListener toolSelectListener) {
        this.toolSelectListener = toolSelectListener;
    }

    /**
     * The array is stored as given, not copied. The adapter reads the current array on every bind
     * and click, while the column count is fixed when onActivityCreated runs.
     */
    public final void setToolActions(ToolButtonAction[] toolButtonActionArr) {
        this.toolActions = toolButtonActionArr;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 2 is DialogFragment.STYLE_NO_FRAME, so the dialog draws no frame of its own around the
        // layout.
        setStyle(2, R.style.MenuFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the fragment becomes the binding's click listener, so taps
        // on the text buttons and root arrive in onClick.
        ToolButtonsMaskBinding inflate = ToolButtonsMaskBinding.inflate(
                layoutInflater, viewGroup, false);
        this.binding = inflate;
        if (inflate == null) {
            // throw null raises a NullPointerException; the same holds for each later throw null
            // in this class.
            throw null;
        }
        inflate.setClickListener(this);
        ToolButtonsMaskBinding binding2 = this.binding;
        if (binding2 != null) {
            return binding2.rootLayout;
        }
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache with the view so entries from a destroyed view are not reused.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Window window;
        super.onViewCreated(view, bundle);
        Dialog dialog = getDialog();
        // 2 is FLAG_DIM_BEHIND: the background behind the dialog is not dimmed
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            window.clearFlags(2);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Built here rather than in a field initializer because its constructor needs getResources
        // and the final toolActions, which are only ready once the fragment is attached and
        // configured.
        decoration = new ToolButtonsSpacingDecoration();
        setupRecyclerView();
        int btn1TextRes = this.actionBtn1TextRes;
        // Only a positive resource id is shown; for example, 0 sets the first text button to GONE,
        // so it takes no space.
        if (btn1TextRes > 0) {
            ToolButtonsMaskBinding toolButtonsMaskBinding = this.binding;
            if (toolButtonsMaskBinding != null) {
                toolButtonsMaskBinding.actionBtn1Text.setText(btn1TextRes);
            } else {
                throw null;
            }
        } else {
            ToolButtonsMaskBinding toolButtonsMaskBinding2 = this.binding;
            if (toolButtonsMaskBinding2 != null) {
                TextView textView = toolButtonsMaskBinding2.actionBtn1Text;
                textView.setVisibility(View.GONE);
            } else {
                throw null;
            }
        }
        int btn2TextRes = this.actionBtn2TextRes;
        if (btn2TextRes > 0) {
            ToolButtonsMaskBinding toolButtonsMaskBinding3 = this.binding;
            if (toolButtonsMaskBinding3 != null) {
                toolButtonsMaskBinding3.actionBtn2Text.setText(btn2TextRes);
            } else {
                throw null;
            }
        } else {
            ToolButtonsMaskBinding toolButtonsMaskBinding4 = this.binding;
            if (toolButtonsMaskBinding4 != null) {
                TextView textView2 = toolButtonsMaskBinding4.actionBtn2Text;
                textView2.setVisibility(View.GONE);
            } else {
                throw null;
            }
        }
    }

    private void setupRecyclerView() {
        ToolButtonsMaskBinding toolButtonsMaskBinding = this.binding;
        int spanCount = 2;
        if (toolButtonsMaskBinding != null) {
            // Must agree with the column count in ToolButtonsSpacingDecoration; for example, 7
            // actions give 3 columns and 6 give 2.
            spanCount = this.toolActions.length > 6 ? 3 : 2;
            RecyclerView recyclerView = toolButtonsMaskBinding.toolButtonsRecyclerView;
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            ToolButtonsMaskBinding toolButtonsMaskBinding2 = this.binding;
            if (toolButtonsMaskBinding2 != null) {
                RecyclerView recyclerView2 = toolButtonsMaskBinding2.toolButtonsRecyclerView;
                // Adds the decoration only when none is present, so running the setup again on the
                // same RecyclerView does not double the spacing.
                if (recyclerView2.getItemDecorationCount() == 0) {
                    ToolButtonsMaskBinding toolButtonsMaskBinding3 = this.binding;
                    if (toolButtonsMaskBinding3 != null) {
                        RecyclerView recyclerView3 = toolButtonsMaskBinding3.toolButtonsRecyclerView;
                        ToolButtonsSpacingDecoration toolButtonsSpacingDecoration = this.decoration;
                        if (toolButtonsSpacingDecoration != null) {
                            recyclerView3.addItemDecoration(toolButtonsSpacingDecoration);
                        } else {
                            throw null;
                        }
                    } else {
                        throw null;
                    }
                }
                // A fresh adapter each time; it reads toolActions from this fragment instead of
                // taking a copy.
                ToolButtonsAdapter toolButtonsAdapter = new ToolButtonsAdapter();
                ToolButtonsMaskBinding toolButtonsMaskBinding4 = this.binding;
                if (toolButtonsMaskBinding4 != null) {
                    RecyclerView recyclerView4 = toolButtonsMaskBinding4.toolButtonsRecyclerView;
                    recyclerView4.setAdapter(toolButtonsAdapter);
                    return;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        boolean rootClicked = false;
        // A null view gives a null id, so no branch matches and nothing happens.
        Integer clickedId = view != null ? view.getId() : null;
        if (clickedId != null && clickedId.intValue() == R.id.action_btn_2) {
            ToolSelectListener listener = this.toolSelectListener;
            if (listener != null) {
                listener.onToolSelected(ToolButtonAction.COMMON_ACTION_1);
            }
        } else if (clickedId != null && clickedId.intValue() == R.id.action_btn_1) {
            ToolSelectListener listener = this.toolSelectListener;
            if (listener != null) {
                listener.onToolSelected(ToolButtonAction.COMMON_ACTION_2);
            }
        } else if (clickedId != null && clickedId.intValue() == R.id.root) {
            rootClicked = true;
        }
        // Only a tap on the root dismisses; the text buttons report to the listener but leave the
        // dialog open.
        if (rootClicked) {
            dismiss();
        }
    }

    /**
     * Inner class, so the item count and each bind read the fragment's current toolActions array.
     */
    public final class ToolButtonsAdapter extends RecyclerView.Adapter<ToolButtonViewHolder> {
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return getToolActions().length;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public ToolButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ToolMaskButtonBinding inflate = ToolMaskButtonBinding.inflate(LayoutInflater.from(
                    getActivity()), viewGroup, false);
            final ToolButtonViewHolder holder = new ToolButtonViewHolder(inflate);
            inflate.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // -1 is RecyclerView.NO_POSITION, seen while a holder is being removed or is
                    // not yet laid out; taps then are ignored so the array is never indexed with
                    // -1.
                    if (holder.getAdapterPosition() != -1) {
                        // Read at tap time, so a listener set after the holder was created is
                        // still used.
                        ToolSelectListener listener = getToolSelectListener();
                        if (listener != null) {
                            listener.onToolSelected(getToolActions()[holder.getAdapterPosition()]);
                        }
                    }
                }
            });
            return holder;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(ToolButtonViewHolder toolButtonViewHolder, int position) {
            int adapterPosition;
            // Uses the holder's adapter position, not the position parameter, and leaves the row
            // unbound when that is NO_POSITION.
            adapterPosition = toolButtonViewHolder.getAdapterPosition();
            if (adapterPosition != -1) {
                toolButtonViewHolder.getBinding().icon.setImageResource(getToolActions()[adapterPosition].getIconResId());
                toolButtonViewHolder.getBinding().label.setText(
                        getToolActions()[adapterPosition].getLabelResId());
            }
        }
    }

    public static final class ToolButtonViewHolder extends RecyclerView.ViewHolder {
        private ToolMaskButtonBinding binding;

        public final ToolMaskButtonBinding getBinding() {
            return this.binding;
        }

        public ToolButtonViewHolder(ToolMaskButtonBinding toolMaskButtonBinding) {
            super(toolMaskButtonBinding.getRoot());
            this.binding = toolMaskButtonBinding;
        }
    }

    /**
     * Adds spacing after each grid cell; its column count uses the same more-than-six rule as the
     * layout manager.
     */
    public final class ToolButtonsSpacingDecoration extends RecyclerView.ItemDecoration {
        private int columns;
        private int marginPx;

        public ToolButtonsSpacingDecoration() {
            Resources resources = getResources();
            this.columns = 2;
            // Reads toolActions while the constructor runs, so replacing the actions afterwards
            // does not change this count.
            this.columns = getToolActions().length > 6 ? 3 : 2;
            this.marginPx = resources.getDimensionPixelSize(R.dimen.tools_button_margin);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            float childAdapterPosition = (float) recyclerView.getChildAdapterPosition(view);
            int columnCount = this.columns;
            float column = childAdapterPosition % ((float) columnCount);
            int sign = column < 0.0f ? -1 : column == 0.0f ? 0 : 1;
            int margin = this.marginPx;
            // Every cell gets half the margin on its right and the full margin below, whatever its
            // column; for example, 10 px gives 5 right and 10 bottom, and an odd 5 px gives 2
            // right through integer division.
            rect.set(0, 0, margin / 2, margin);
        }
    }

    /**
     * Used by the adapter's click handler so that grid taps reach the same listener as the text
     * buttons.
     */
    public final ToolSelectListener getToolSelectListener() {
        return this.toolSelectListener;
    }

    public final ToolButtonAction[] getToolActions() {
        return this.toolActions;
    }

    /**
     * Takes a string resource id, not text; set it before onActivityCreated or the button stays
     * hidden.
     */
    public final void setActionBtn1TextRes(int actionBtn1TextRes) {
        this.actionBtn1TextRes = actionBtn1TextRes;
    }

    public final void setActionBtn2TextRes(int actionBtn2TextRes) {
        this.actionBtn2TextRes = actionBtn2TextRes;
    }
}
