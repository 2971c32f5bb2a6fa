/*
 * Converts density-independent pixels to screen pixels using the display's density; adding 0.5
 * before the cast rounds to the nearest pixel, so 10dp at density 1.5 gives 15.
 */
package com.mirinor.baselibrary.utils;

import android.content.Context;

public class ConvertToUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
