/*
 * Provides a TextureView whose measured size is the width and height last passed to its setters,
 * whatever the parent's measure specs say. It also returns no bitmap for non-positive capture
 * sizes, logs each size change, and catches exceptions thrown while detaching from the window.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class FullscreenTextureView extends TextureView {

    /**
     * Only stores the value; it is applied the next time onMeasure runs, since the setter itself
     * requests no layout.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Both start at 0, so until the setters are called the view measures as 0 by 0.
     */
    private int width;
    private int height;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure still runs, and then its result is overwritten by the stored
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.width, this.height);
    }


    @Override
    public Bitmap getBitmap(int width, int height) {
        // Returns null without calling the superclass capture when either dimension is zero or
        // negative.
        return width > 0 && height > 0? super.getBitmap(width, height):null;
    }

    public FullscreenTextureView(Context context) {
        super(context);
    }

    public FullscreenTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("FullscreenTextureView", " MPVideoPlayer onSizeChanged: e="+w+" h="+h+" oldw:"+oldw+" oldh:"+oldh);
    }
    @Override
    protected void onDetachedFromWindow() {
        // Any exception from the superclass detach is logged and dropped, so detaching never
        // throws from here.
        try {
            super.onDetachedFromWindow();
        }catch (Exception e) {
            Log.e("FullscreenTextureView", "onDetachedFromWindow"+e.getMessage() );
        }

    }
}
