/*
 * One ObjectAnimator, made on the first start and then kept, fades the frame's alpha from 1 to 0.4
 * and back without end. Stopping cancels it and puts the alpha back to 1 so the content is fully
 * visible again.
 */
package com.priravio.xunji.views.load;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose content pulses while the shimmer animation runs.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private ObjectAnimator animator;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmerAnimation() {
        // Built lazily and reused, so repeated starts do not pile up animators.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            // 800 ms each way, so one full fade out and back takes 1.6 s.
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // A running animator is left alone rather than restarted from full alpha.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // cancel leaves alpha wherever the fade stopped, hence the explicit reset; it also runs
        // when no animation was ever started.
        setAlpha(1f);
    }
}
