/*
 * Receives push-service broadcasts and branches on their action strings. Most branches only log
 * fields from the intent's extras. An opened notification hands its extra JSON to
 * openUrlFromExtra, which parses it and, if it holds a non-empty url, starts MainActivity with
 * that url attached as invokeUrl. No state is kept between broadcasts, so each intent is handled
 * on its own.
 */
package com.priravio.xunji.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.priravio.xunji.MainActivity;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // All branches except the connection branch and the unhandled fallback read their values
        // from this bundle of extras.
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e("JPush-mirinor", "[MyReceiver] Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e("JPush-mirinor", "[MyReceiver] EXTRA_MESSAGE: " + bundle.getString("cn.jpush.android.MESSAGE"));
            Log.e("JPush-mirinor", "[MyReceiver] EXTRA_EXTRA: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e("JPush-mirinor", "JPush Nofification Received == " + bundle.toString());
            // Only an opened notification goes through openUrlFromExtra, so a notification
            // carrying a url starts MainActivity when the user taps it, not on arrival.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Log.e("JPush-mirinor", "" + extra);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e("JPush-mirinor", "JPush Nofification Opened == " + bundle.getString("cn.jpush.android.EXTRA"));

            String extra = bundle.getString("cn.jpush.android.EXTRA");
            openUrlFromExtra(context, extra);
            Log.e("JPush-mirinor", "" + extra);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.e("JPush-mirinor", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // When the extra is absent the state defaults to false, so a missing flag is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush-mirinor", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.e("JPush-mirinor", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Only the url key decides whether anything opens; title is read but never passed on. Example:
     * {"title":"t","url":"u"} starts MainActivity with invokeUrl "u", while {"title":"t"} leaves
     * url null and returns without starting anything.
     */
    public void openUrlFromExtra(Context context, String extra) {
        // A missing or empty extra parses to null and opens nothing.
        JSONObject extrasJson = JSONObject.parseObject(extra);
        if (extrasJson == null) {
            return;
        }
        String title = null;
        if (extrasJson.containsKey("title")) {
            title = extrasJson.getString("title");
        }

        String url = null;
        if (extrasJson.containsKey("url")) {
            url = extrasJson.getString("url");
        }

        // TextUtils.isEmpty treats both null and "" as empty, so a url key with an empty value
        // also opens nothing.
        if (!TextUtils.isEmpty(url)) {

            Intent mainActivityIntent =
                    new Intent(context.getApplicationContext(), MainActivity.class);
            // invokeUrl is the only extra passed to MainActivity, so any code reading it must use
            // this same key.
            mainActivityIntent.putExtra("invokeUrl", url);
            // the receiver's context is not an Activity, so a new task is required
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainActivityIntent);
        }
    }
}
