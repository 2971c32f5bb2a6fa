/*
 * Reads and writes strings and string lists in one private preferences file. Each write uses
 * apply, which updates memory at once and stores to disk in the background. A list is stored as a
 * JSON array string, so a list of a and b is saved as ["a","b"].
 */
package com.priravio.xunji.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's own SharedPreferences file; a list is kept as a JSON array string.
 */
public class PreferenceUtil {
    private static final String NAME = "xunji_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key) {
        // A missing key reads as an empty string, the same as a stored empty value.
        return preferences(context).getString(key, "");
    }

    public static void putPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static CopyOnWriteArrayList<String> getPreferenceList(Context context, String key) {
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
        try {
            // A missing key parses as an empty array. A stored value that is not a JSON array is
            // printed and gives an empty list.
            JSONArray array = new JSONArray(preferences(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void putPreferenceList(Context context, String key, CopyOnWriteArrayList<String> list) {
        // The whole list replaces any earlier value under the key.
        preferences(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static void clearPreferences(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
