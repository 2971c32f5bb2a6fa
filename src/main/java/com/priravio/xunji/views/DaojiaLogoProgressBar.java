/*
 * Draws a logo that fills as progress rises: the bottom bitmap is drawn whole, then the top bitmap
 * is drawn only from a cut line up to the bottom edge, and a 1px circle outline is added on top.
 * setProgress maps an input percentage into the stored range and requests a redraw.
 * animateProgress drives setProgress through an ObjectAnimator on the "progress" property. fadeOut
 * animates alpha to 0, and onDraw hides the view once progress is at 100 and alpha is 0. The
 * nested listener and runnable classes act on the bar they reference to chain animators, fade out,
 * or hide.
 */
package com.priravio.xunji.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.BitmapUtil;

/**
 * 图标的水滴进度
 */
public class DaojiaLogoProgressBar extends View {

    // 图标的高度
    private float logoHeight = 120.0f;
    /**
     * The stored progress never drops below this value, so even an input of 0 shows part of the
     * top bitmap.
     */
    private float baseOffset = 21.0f;
    // 最大进度
    private int maxProgress = 100;
    // 当前进度
    private float progress = 0;

    /**
     * Decoded lazily on the first draw at the view's size at that moment; later size changes do
     * not trigger a new decode.
     */
    private Bitmap bottomBitmap;

    private Bitmap topBitmap;

    // 正在执行的动画和之后要执行的动画
    ObjectAnimator firstAnimator;
    /**
     * ChainListener starts this animator when the current one ends, then clears both fields.
     */
    ObjectAnimator nextAnimator;

    private Paint paint = new Paint();

    public DaojiaLogoProgressBar(Context context) {
        this(context, null);
    }

    public DaojiaLogoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaojiaLogoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        final int width = getWidth();
        final int height = getHeight();

        // Decoded here rather than in the constructor because width and height are only known
        // after layout.
        if (bottomBitmap == null) {
            bottomBitmap = BitmapUtil.decodeBitmap(R.drawable.loadview_shimmer, width, height);
        }
        if (topBitmap == null) {
            topBitmap = BitmapUtil.decodeBitmap(R.drawable.loadview_shimmer_top, width, height);
        }

        canvas.drawBitmap(bottomBitmap, 0, 0, paint);

        // Each progress unit is height/120 pixels. For example, height 240 and progress 61 give
        // 240 − 2·61 = 118, so rows 118 to 240 show the top bitmap. At progress 100 the cut is at
        // 40.
        int topY = (int) (height - (height / logoHeight) * progress);
        Rect clipRect = new Rect(0, topY, width, height);
        // Using the same rect as source and destination copies pixels without scaling, which
        // relies on the bitmap having been decoded at view size.
        canvas.drawBitmap(topBitmap, clipRect, clipRect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.divider_default_color));
        // Radius and centre are both taken from the width, so the circle fits only when the view
        // is square.
        final int r = getWidth() / 2;
        paint.setStrokeWidth(1.0f);
        canvas.drawCircle(r, r, r - 0.5f, paint);

        // This check runs only when onDraw is called, so hiding happens on a draw after the alpha
        // reaches 0.
        if (progress >= 100 && getAlpha() <= 0) {
            setVisibility(View.GONE);
        }
    }

    public void fadeOut() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f));
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Accessors are synchronized because setProgress may be called off the UI thread;
     * postInvalidate below is the thread-safe way to redraw.
     */
    public synchronized float getProgress() {
        return progress;
    }

    public synchronized void setProgress(float progress) {
        // Scales input 0–100 into 21–101 and then clamps. For example, 50 → 21 + 40 = 61, and 100
        // → 101, which is clamped to 100.
        this.progress = baseOffset + (progress * 80) / 100;
        if (this.progress > maxProgress) {
            this.progress = maxProgress;
        }
        postInvalidate();
    }

    /**
     * set progress with animation from 0 to input
     */
    public void setProgressWithAnimation(int progress){
        this.animateProgress(progress, 1000);
    }

    /**
     * set progress with animation from 0 to input
     */
    public void animateProgress(int progress, int duration){
        // The animator calls setProgress(float) each frame with values from 0 to progress, so
        // every value passes through the offset mapping. The animation always restarts from 0,
        // whatever the current progress is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0, progress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 顺序执行另外一个Animator
     */
    static class ChainListener implements Animator.AnimatorListener{

        /**
         * Must be assigned before the listener is attached; onAnimationEnd dereferences it
         * unconditionally.
         */
        DaojiaLogoProgressBar bar;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (bar.nextAnimator != null){
                bar.nextAnimator.start();
                // Cleared after starting so the queued animator runs only once.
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

    /**
     * Fades the referenced bar out once the animation it listens to finishes.
     */
    static class FadeOutListener implements Animator.AnimatorListener{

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

    /**
     * Hides the bar immediately when run, without waiting for any fade.
     */
    static class HideRunnable implements Runnable{

        DaojiaLogoProgressBar bar;

        @Override
        public void run() {
            bar.setVisibility(View.GONE);
        }
    }
}
