/*
 * Abstract holder for a color picker layout. It keeps references to the root layout, two images,
 * two circle color views, a floating action button, a label, a row and several frames, and
 * declares setters for four view states and a click listener. Concrete subclasses implement those
 * setters. The only logic here is two getters that read back the stored pressed flag and the
 * listener.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvafen.beatbox.view.drawing.CircleColorView;

public abstract class ColorPickerBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView editLoopRecImage;


    @NonNull
    public final CircleColorView editLoopRecTouchInsideIndicator;


    @NonNull
    public final FloatingActionButton loopRecDragItem;


    @NonNull
    public final AppCompatTextView colorLabel;

    @NonNull
    public final FrameLayout loopRecsContainerRoot;


    @NonNull
    public final LinearLayout loopRecsContainer;


    @NonNull
    public final FrameLayout endFrame;


    @NonNull
    public final FrameLayout allRecordButton;


    @NonNull
    public final FrameLayout frame4;

    @NonNull
    public final ImageView removeLoopRecImage;


    @NonNull
    public final CircleColorView removeLoopRecTouchInsideIndicator;


    /**
     * State flags that subclass setters write; only pressedFlag has a getter in this class.
     */
    protected boolean checkedFlag;

    protected boolean pressedFlag;

    protected boolean selectedFlag;

    protected boolean focusedFlag;

    /**
     * Stays null until a listener is stored through setClickListener.
     */
    @Nullable
    protected View.OnClickListener clickListener;

    /**
     * Views are matched by position, and several are stored under other names: colorImage becomes
     * editLoopRecImage, colorFab becomes loopRecDragItem, frame1 to frame3 become
     * loopRecsContainerRoot, endFrame and allRecordButton, and the overlay image and color view
     * become the remove pair.
     */
    protected ColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, ImageView colorImage, CircleColorView colorView,
            FloatingActionButton colorFab, AppCompatTextView colorLabel, FrameLayout frame1,
            LinearLayout row, FrameLayout frame2, FrameLayout frame3, FrameLayout frame4,
            ImageView overlayImage, CircleColorView overlayColorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.editLoopRecImage = colorImage;
        this.editLoopRecTouchInsideIndicator = colorView;
        this.loopRecDragItem = colorFab;

        this.colorLabel = colorLabel;
        this.loopRecsContainerRoot = frame1;
        this.loopRecsContainer = row;
        this.endFrame = frame2;
        this.allRecordButton = frame3;

        this.frame4 = frame4;
        this.removeLoopRecImage = overlayImage;
        this.removeLoopRecTouchInsideIndicator = overlayColorView;

    }

    public abstract void setSelected(boolean selected);

    public abstract void setPressed(boolean pressed);

    public abstract void setChecked(boolean checked);

    public abstract void setFocused(boolean focused);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Returns the last stored pressed state, which is false until a subclass sets it.
     */
    public boolean isPressed() {
        return pressedFlag;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

}
