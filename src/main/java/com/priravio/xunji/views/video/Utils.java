/*
 * Static helpers for the video views: aspect ratios rounded half up to two decimals with
 * BigDecimal, a read of the system auto-rotate setting, and a way to keep the screen on while a
 * video plays.
 */
package com.priravio.xunji.views.video;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;

import java.math.BigDecimal;

public class Utils {

    static float ratio16x9 = new BigDecimal(16f / 9).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 1.78
    static float ratio2x1 = new BigDecimal(2f / 1).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 2.00
    static float ratio1x1 = new BigDecimal(1f / 1).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 1.00
    static float ratio9x16 = new BigDecimal(9f / 16).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 0.56

    /**
     * Returns true only when ACCELEROMETER_ROTATION reads exactly 1. When the setting is missing,
     * autoRotate stays 0 and the result is false.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        boolean enabled = true;
        int autoRotate = 0;
        try {
            autoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (autoRotate != 1) {
            enabled = false;
        }
        return enabled;
    }


    /**
     * Only an Activity context has an effect. The keep-screen-on flag is set on the activity's
     * content root, so it applies while that view is shown.
     */
    public static void setScreenOnWhilePlaying(Context context, boolean isPlaying) {
        if (context != null && context instanceof Activity) {
            Log.e("VideoPlayUtils", " screenOnWhilePlaying:" + isPlaying);
            ViewGroup contentViewGroup = ((Activity) context).findViewById(android.R.id.content);
            contentViewGroup.setKeepScreenOn(isPlaying);
        }
    }
}
