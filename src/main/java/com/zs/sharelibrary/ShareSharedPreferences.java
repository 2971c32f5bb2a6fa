/*
 * Wraps the private preferences file share_preferences, opened through the application context so
 * no Activity is held. getInstance returns a new wrapper on every call, yet all of them read and
 * write the same file.
 */
package com.zs.sharelibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The share library's own preferences file.
 */
public class ShareSharedPreferences {
    private final SharedPreferences preferences;

    private ShareSharedPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
    }

    public static ShareSharedPreferences getInstance(Context context) {
        return new ShareSharedPreferences(context);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
