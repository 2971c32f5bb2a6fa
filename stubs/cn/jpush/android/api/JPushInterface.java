/*
 * Stand-in for the JPush SDK (not served by any registry; push delivery is not rebuilt): remembers its settings and logs them; no push connection is made.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;
    private static String channel;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init " + context.getPackageName());
        }
    }

    public static void setChannel(Context context, String value) {
        channel = value;
        if (debugMode) {
            Log.d("JPushInterface", "channel " + channel);
        }
    }
}
