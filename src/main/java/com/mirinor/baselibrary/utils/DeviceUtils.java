/*
 * Screen size lookups in pixels, read from the context's display metrics, plus a dp-to-pixel
 * conversion that ConvertToUtils performs.
 */
package com.mirinor.baselibrary.utils;

import android.content.Context;

public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The shorter side of the screen, whatever the orientation.
     */
    public static int getDisplayWidth(Context context) {
        // widthPixels and heightPixels swap when the screen rotates, so on a 1080x1920 screen this
        // gives 1080 in both portrait and landscape.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int dip2px(Context context, float dp) {
        return ConvertToUtils.dip2px(context, dp);
    }
}
