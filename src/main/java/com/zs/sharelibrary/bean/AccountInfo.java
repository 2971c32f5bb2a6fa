package com.zs.sharelibrary.bean;

import android.content.Context;

import com.zs.sharelibrary.ShareSharedPreferences;

/**
 * The third-party account a user logged in with.
 */
public class AccountInfo {
    public enum THIRDTYPE {
        SINA_WEIBO, QQ, WEIXIN
    }

    /**
     * Told when a third-party account has been bound.
     */
    public interface BoundListener {
        void onBound();
    }

    /**
     * A later login overwrites all three keys, and a null value removes its key.
     */
    public static void saveThirdLogin(Context context, String type, String id, String name) {
        ShareSharedPreferences preferences = ShareSharedPreferences.getInstance(context);
        preferences.putString("third_login_type", type);
        preferences.putString("third_login_id", id);
        preferences.putString("third_login_name", name);
    }
}
