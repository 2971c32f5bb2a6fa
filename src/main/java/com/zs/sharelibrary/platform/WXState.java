/*
 * Keeps the WeChat share target chosen last in the private wxstate preferences file.
 * ShareByWeixin.sendWebpage writes it before each request, so getState returns the target of the
 * most recent share attempt.
 */
package com.zs.sharelibrary.platform;

import android.content.Context;
import android.content.SharedPreferences;

public class WXState {
    public static void setState(Context context, int state) {
        SharedPreferences wxstate = context.getSharedPreferences("wxstate",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = wxstate.edit();
        editor.putInt("wxstate", state);
        editor.commit();
    }

    // 0 默认值
    // 1 表示分享好友
    // 2 表示分享朋友圈
    public static int getState(Context context) {
        SharedPreferences wxstate = context.getSharedPreferences("wxstate",
                context.MODE_PRIVATE);
        int wx_state = wxstate.getInt("wxstate", 0);
        return wx_state;
    }
}
