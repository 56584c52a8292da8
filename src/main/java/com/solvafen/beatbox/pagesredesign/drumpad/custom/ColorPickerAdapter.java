/*
 * Shows DrumPadHelper's drawable list as tappable swatches. A tap stores the drawable id as
 * selectedColor, passes it to onColorSelected and rebinds every row. After that, only the swatch
 * whose id equals selectedColor is raised on a white card. selectedColor holds a drawable resource
 * id, not a color value.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvafen.beatbox.binding.DrumButtonColorPreviewItemBinding;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    public final ArrayList<Integer> getColors() {
        return colors;
    }
    public final Function1<Integer, Unit> getOnColorSelected() {
        return (Function1<Integer, Unit>) onColorSelected;
    }

    public final void setOnColorSelected(@NonNull Function1<? super Integer, Unit> onColorSelected) {
        this.onColorSelected = onColorSelected;
    }

    /**
     * Does not refresh the rows; the highlight changes on the next bind, which the click handler
     * forces.
     */
    public final void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public ColorPickerAdapter.ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DrumButtonColorPreviewItemBinding binding = DrumButtonColorPreviewItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ColorPickerAdapter.ColorViewHolder holder = new ColorPickerAdapter.ColorViewHolder(binding);

        binding.rootCard.setOnClickListener(new View.OnClickListener() {
                                                   public final void onClick(View it) {
                                                       // -1 is RecyclerView's no-position value, reported
                                                       // when the holder is not bound to a current item.
                                                       if (holder.getAdapterPosition() != -1) {
                                                           setSelectedColor(getColors().get(holder.getAdapterPosition()));

                                                           getOnColorSelected().invoke(getColors().get(holder.getAdapterPosition()));

                                                           // Rebinds every row so the previously selected
                                                           // swatch loses its highlight.
                                                           notifyDataSetChanged();
                                                       }
                                                   }
                                               }
        );

        return holder;
    }

    @Override
    public final int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorPickerAdapter.ColorViewHolder holder, int position) {
        // Uses the holder's current position instead of the argument and skips binding when that
        // position is -1.
        int adapterPosition = holder.getAdapterPosition();

        if (adapterPosition != -1) {
            int selectedColor = this.selectedColor;
            Integer colorId = colors.get(adapterPosition);
            // Elevation 6 on a white card marks the selection. Every other swatch is flat and
            // transparent, which also resets recycled holders.
            if (colorId != null && selectedColor == colorId) {
                CardView previewCard = holder.getBinding().rootCard;

                previewCard.setCardElevation(6.0F);

                holder.getBinding().rootCard.setCardBackgroundColor(Color.WHITE);
            } else {
                CardView previewCard = holder.getBinding().rootCard;

                previewCard.setCardElevation(0.0F);

                holder.getBinding().rootCard.setCardBackgroundColor(Color.TRANSPARENT);
            }

            ImageView previewImage = holder.getBinding().previewImage;

            Object colorResId = colors.get(adapterPosition);

            previewImage.setBackgroundResource((int) colorResId);
        }
    }

    /**
     * The same list object that DrumPadHelper holds.
     */
    @NonNull
    private final ArrayList<Integer> colors = DrumPadHelper.instance.getColorResIds();
    /**
     * A no-op by default, so a tap before setOnColorSelected is still handled.
     */
    @NonNull
    private Function1<? super Integer, Unit> onColorSelected = colorResId -> Unit.INSTANCE;
    private int selectedColor;

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {

        public final DrumButtonColorPreviewItemBinding getBinding() {
            return binding;
        }

        public ColorViewHolder(@NonNull DrumButtonColorPreviewItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @NonNull
        private DrumButtonColorPreviewItemBinding binding;
    }
}
