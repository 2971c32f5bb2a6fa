/*
 * Holds only a private log tag taken from the class's simple name.
 */
package com.priravio.xunji.utils;

public class AppInfo {
	private static final String TAG = AppInfo.class.getSimpleName();
}
