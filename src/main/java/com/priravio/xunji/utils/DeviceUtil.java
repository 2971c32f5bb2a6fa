/*
 * Reads the default display's metrics through the window service to report screen width and height
 * in pixels.
 */
package com.priravio.xunji.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtil {
	/**
	 * 获取屏的宽
	 */
	public static int getScreenWidth(Context context) {
		// The context must be non-null, and a fresh DisplayMetrics is filled on each call, so
		// nothing is cached between calls.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * @return 屏幕的高
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
