/*
 * Starts the push SDK from a context and app key in a fixed order: debug mode, then init, then
 * channel.
 */
package com.priravio.xunji.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 用于推送的初始化
 */
public class QPushAdapter {
    private static final String TAG = QPushAdapter.class.getSimpleName();

    public static void initJPush(Context context, String appKey) {
        // Debug logging is switched on at every call, whatever the build type.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        JPushInterface.setChannel(context, appKey);
        Log.e(TAG, "jpush init....");
    }
}
