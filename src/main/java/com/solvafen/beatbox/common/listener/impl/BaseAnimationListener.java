package com.solvafen.beatbox.common.listener.impl;

import android.animation.Animator;

/** An AnimatorListener that does nothing: listeners override only the callbacks they need. */
public class BaseAnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
