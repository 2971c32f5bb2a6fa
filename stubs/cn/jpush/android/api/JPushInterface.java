/*
 * Stand-in for the JPush SDK (not served by any registry; push delivery is not rebuilt): remembers
 * its settings and logs them; no push connection is made. A message handed to deliver() reaches
 * the app as the real service would send it, as a broadcast to its receivers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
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

    /** Broadcasts a push of the given action (such as cn.jpush.android.intent.NOTIFICATION_OPENED) with its extra JSON. */
    public static void deliver(Context context, String action, String extraJson) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extraJson);
        context.sendBroadcast(intent);
    }
}
