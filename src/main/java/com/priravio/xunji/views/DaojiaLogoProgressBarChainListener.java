package com.priravio.xunji.views;

import android.animation.Animator;

/**
     * 顺序执行另外一个Animator
     */
    class DaojiaLogoProgressBarChainListener implements Animator.AnimatorListener{

        DaojiaLogoProgressBar bar;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Starts the queued animator once, then clears both slots so the chain never starts it
            // again.
            if (bar.nextAnimator != null){
                bar.nextAnimator.start();
                bar.nextAnimator = null;
            }
            bar.firstAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
