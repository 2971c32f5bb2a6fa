/*
 * Draws a flat two-part bar: a left share of the width, in proportion to a 0 to 100 progress
 * value, is filled with the progress paint and the rest with the background paint.
 * setDowningProgress stores the value and triggers a redraw, and the view consumes every touch it
 * receives.
 */
package com.priravio.xunji.views.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priravio.xunji.R;

public class CacheViewProgress extends View {
	/** 背景画笔 */
	private Paint backgroundPaint;
	/** 进度画笔 */
	private Paint progressPaint;
	/** 文件下载进度 */
	private float progress = 50;

	/**
	 * 背景画笔颜色
	 * @param color
	 */
	public void setPaintColor(int color){
		// Only the colour of the unfilled part changes, and it shows on the next draw because no
		// invalidate is called here.
		backgroundPaint.setColor(color);
	}
	
	
	public CacheViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context);
	}

	public CacheViewProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public CacheViewProgress(Context context) {
		super(context);
		initPaints(context);
	}

	private void initPaints(Context context) {
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(getResources().getColor(R.color.transparent_black_60)); 
		
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(getResources().getColor(R.color.white_trans_15)); 
	}

	/**
	 * 绘图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The split point is width * progress / 100 truncated to int, so at width 300 and progress
		// 33.3 both rectangles meet at x = 99.
		super.onDraw(canvas);
		// 绘制已下载进度
		canvas.drawRect(0, 0, (int) (getWidth() * (progress / 100)), getHeight(), progressPaint);
		//绘制未下载
		canvas.drawRect((int)(getWidth() * (progress / 100)), 0 , getWidth(), getHeight(), backgroundPaint);
	}

	/**
	 * 设置下载进度
	 * @param progress
	 */
	public void setDowningProgress(float progress) {
		this.progress = progress;
		// Values above 100 are clamped so the filled rectangle stops at the view's right edge.
		if (this.progress >= 100) {
			this.progress = 100;
		}
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so taps on the bar are not passed on to the parent.
		return true;
	}
}
