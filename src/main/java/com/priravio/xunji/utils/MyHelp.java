/*
 * Static helpers for activity liveness, click debouncing, network checks, phone number format and
 * toasts. The click check keeps one timestamp for the whole process, so a click on any screen
 * counts against a click on any other.
 */
package com.priravio.xunji.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import com.priravio.xunji.R;

import com.priravio.xunji.views.ToastView;

import java.util.regex.Pattern;

public class MyHelp {
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Shared by all callers; 0 means no click has been allowed yet.
     */
    private static long lastClickTime;

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * False for a second click within a second of the one before.
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, which wall-clock changes do not affect. For example, with clicks
        // at 5000 and 5800 ms, the second is refused and the stored time stays 5000, so a third
        // click at 6100 is allowed.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Needs a connected active network of Wi-Fi type, so mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // Spaces at either end are trimmed first, and null gives false.
        return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
    }

    public static void showIconToast(Context context, int icon, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // Padding values are raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        view.setCompoundDrawablePadding(16);
        // The icon is a drawable resource id placed left of the text.
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setBackgroundResource(R.drawable.bg_toast);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showTextToast(Context context, String text) {
        ToastView.show(context, text, 64f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
