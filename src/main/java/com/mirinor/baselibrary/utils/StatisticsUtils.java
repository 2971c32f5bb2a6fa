package com.mirinor.baselibrary.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Usage statistics of the base library: page and event records go to the log.
 */
public class StatisticsUtils {
    private static final String TAG = "Statistics";

    /**
     * Only logs the context's class name, so the context must not be null.
     */
    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        // A null map logs the event name alone, with no trailing values.
        Log.d(TAG, "event " + event + (values == null ? "" : " " + values));
    }
}
