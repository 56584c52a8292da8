/*
 * Acts only while the layout is in editing mode. It sets dragging, calls vibrateFor with 50 and
 * showRemovePanelOf, and brings the selected button's view to the front. It then centers that view
 * on the last touch point. If the selected holder or its view is null, the matching step is
 * skipped.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom;

import android.view.View;

final class PadPlacementTask implements Runnable {

    final CustomDrumPadLayout layout;

    PadPlacementTask(CustomDrumPadLayout layout) {
        super();
        this.layout = layout;
    }

    public final void run() {
        if (this.layout.isEditingMode()) {
            CustomDrumPadLayout.setDragging(this.layout, true);
            CustomDrumPadLayout.vibrateFor(this.layout, 50L);
            CustomDrumPadLayout.showRemovePanelOf(this.layout);
            CustomDrumPadLayout.ButtonHolder selectedButtonHolderCopy = CustomDrumPadLayout.getSelectedButton(this.layout);
            View view;
            if (selectedButtonHolderCopy != null) {
                view = selectedButtonHolderCopy.getItemView();
                if (view != null) {
                    view.bringToFront();
                }
            }

            CustomDrumPadLayout.ButtonHolder selectedButtonHolderCopyX = CustomDrumPadLayout.getSelectedButton(this.layout);
            if (selectedButtonHolderCopyX != null) {
                view = selectedButtonHolderCopyX.getItemView();
                if (view != null) {
                    // Subtracting half of btnSize centers the view: touch x 300 with btnSize 120
                    // puts its left edge at 240.
                    view.setX(CustomDrumPadLayout.getLastPoint(this.layout).x - (float) this.layout.getBtnSize() / (float) 2);
                }
            }

            CustomDrumPadLayout.ButtonHolder selectedButtonHolderCopyY = CustomDrumPadLayout.getSelectedButton(this.layout);
            if (selectedButtonHolderCopyY != null) {
                view = selectedButtonHolderCopyY.getItemView();
                if (view != null) {
                    view.setY(CustomDrumPadLayout.getLastPoint(this.layout).y - (float) this.layout.getBtnSize() / (float) 2);
                }
            }
        }

    }
}
