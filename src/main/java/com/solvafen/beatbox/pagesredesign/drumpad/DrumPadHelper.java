/*
 * Sizes the drum pad grid, holds the drawable ids used to color pad buttons, and opens the custom
 * drum pad screen. The static methods keep no state. The singleton instance is only a way to reach
 * getColorResIds, whose list ColorPickerAdapter uses as its swatches.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.analytics.Analytics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;

public final class DrumPadHelper {
    public static final DrumPadHelper instance = new DrumPadHelper();
    
    /**
     * getColorResIds hands out this same list object, so a caller that changes it changes the
     * colors every other user sees.
     */
    private static final ArrayList<Integer> colorResIds = CollectionsKt.arrayListOf(
            R.drawable.drum_button_green,
            R.drawable.drum_button_yellow,
            R.drawable.drum_button_orange,
            R.drawable.drum_button_pink,
            R.drawable.drum_button_blue,
            R.drawable.drum_button_magenta,
            R.drawable.drum_button_cyan
    );

    private DrumPadHelper() {

    }

    /**
     * Passes (columns, rows, button size in pixels) to callback. The size is capped at the width a
     * button would have in a three-column row.
     */
    public static void calculateGridLayout(int height, int buttonCount, Resources resources,
            Function3<? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        int spacing = resources.getDimensionPixelSize(R.dimen.drum_pad_buttons_margin);
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int maxButtonSize = (screenWidth - (spacing * 4)) / 3;
        int columnCount = 1;
        int rowCount = 1;
        // Grows the grid column by column; a row is added whenever square buttons
        // of the current row height would not fit into the screen width.
        while (true) {
            int horizontalSpacing = spacing * (columnCount + 1);
            int buttonWidth = (screenWidth - horizontalSpacing) / columnCount;
            int buttonHeight = (height - (spacing * (rowCount + 1))) / rowCount;
            int cellCount = columnCount * rowCount;
            // Example with screen width 1080, spacing 10, height 700 and 6 buttons: 1x1 fits. At
            // 2x1, two 680-px squares plus 30 spacing exceed 1080, so a second row is added. At
            // 3x2, 3*335+40=1045 fits and 6 cells hold 6 buttons, so the callback gets (3, 2,
            // 335).
            if (columnCount * buttonHeight + horizontalSpacing > screenWidth) {
                if (cellCount >= buttonCount) {
                    callback.invoke(columnCount, rowCount, Math.min(maxButtonSize, Math.min(buttonHeight, buttonWidth)));
                    return;
                }
                rowCount++;
            } else if (cellCount >= buttonCount) {
                callback.invoke(columnCount, rowCount, Math.min(maxButtonSize, Math.min(buttonHeight, buttonWidth)));
                return;
            }
            // This can run right after rowCount was raised above, so the button height is
            // recomputed for the new row count.
            if (columnCount * rowCount >= buttonCount) {
                int rowButtonHeight = (height - (spacing * (rowCount + 1))) / rowCount;
                callback.invoke(columnCount, rowCount, Math.min(maxButtonSize, Math.min(rowButtonHeight, buttonWidth)));
                return;
            }
            columnCount++;
        }
    }

    public final ArrayList<Integer> getColorResIds() {
        return colorResIds;
    }

    public static void openCustomDrumPad(Activity activity) {
        Analytics.getInstance(activity).logOpenTool("custom_drum_pad");

        Intent intent = new Intent(activity, DrumPadActivity.class);
        intent.putExtra("extra.drum.mode", DrumPadActivity.DrumPadMode.CUSTOM);
        // The calling activity's onActivityResult receives request code 5 when the custom pad
        // screen finishes.
        activity.startActivityForResult(intent, 5);
    }
}
