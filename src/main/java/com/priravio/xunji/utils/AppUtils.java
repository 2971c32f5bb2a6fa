/*
 * Supplies app-wide resources: drawable ids for the launcher icon and the default picture, and the
 * app name as a fixed escaped string.
 */
package com.priravio.xunji.utils;

import com.priravio.xunji.R;

public class AppUtils {
	
	/**
	 * 获取APP的log图片
	 */
	public static int getLauncherIcon() {
		// The literal ends with itself, so this test is false and the else branch returns
		// ic_launcher.
		if (!"com.example.lecture".endsWith("com.example.lecture")) {
			if ("com.example.lecture".endsWith("com.example.partner")) {
				return R.drawable.ic_launcher_ytf;
			} else {
				return R.drawable.ic_launcher;
			}
		} else {
			return R.drawable.ic_launcher;
		}
	}

	/**
	 * 默认图片
	 */
	public static int getDefaultPicture() {
		if (!"com.example.lecture".endsWith("com.example.lecture")) {
			if ("com.example.lecture".endsWith("com.example.partner")) {
				return R.drawable.ic_launcher_ytf;
			} else {
				return R.drawable.default_pic;
			}
		} else {
			return R.drawable.default_pic;
		}
	}

	public static String getAppName(){
		return "\u5faa\u8ff9\u8bb2\u5802";
	}

}
