package com.priravio.xunji.views;

import android.animation.Animator;

/**
 * When the animation it listens to ends, it fades out bar, which must be assigned beforehand.
 */
class DaojiaLogoProgressBarFadeOutListener implements Animator.AnimatorListener{

    DaojiaLogoProgressBar bar;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.fadeOut();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
