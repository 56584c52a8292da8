/*
 * Starts the layout's scale animator if one exists and is not already running, so posting this
 * task again never restarts an animation in progress.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom;

import android.animation.ValueAnimator;

final class AnimatorStartTask implements Runnable {
   final CustomDrumPadLayout layout;

   AnimatorStartTask(CustomDrumPadLayout layout) {
      super();
      this.layout = layout;
   }

   public final void run() {
      ValueAnimator animator = CustomDrumPadLayout.getScaleAnimator(this.layout);
      if (animator != null && !animator.isRunning()) {
         animator = CustomDrumPadLayout.getScaleAnimator(this.layout);
         if (animator != null) {
            animator.start();
         }
      }

   }
}
