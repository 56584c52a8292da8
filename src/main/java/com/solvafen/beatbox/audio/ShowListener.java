/*
 * Animation end handler used by ViewFader.fadeIn that finishes a show by forcing full opacity and
 * enabling the view; fadeIn has already made the view VISIBLE before the animation starts.
 */
package com.solvafen.beatbox.audio;

import android.animation.Animator;
import android.view.View;

import com.solvafen.beatbox.common.listener.impl.BaseAnimationListener;

import kotlin.jvm.internal.Intrinsics;

public final class ShowListener extends BaseAnimationListener {
    final View view;

    ShowListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        super.onAnimationEnd(animation);
        this.view.setAlpha(1.0F);
        this.view.setEnabled(true);
    }
}
