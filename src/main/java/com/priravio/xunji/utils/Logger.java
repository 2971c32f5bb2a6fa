/*
 * Thin wrappers that send a message to the Android log at debug or error level under the given
 * tag.
 */
package com.priravio.xunji.utils;

import android.util.Log;

public class Logger {
    /**
     * 打印日志
     */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 日志
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
