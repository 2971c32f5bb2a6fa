package com.priravio.xunji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priravio.xunji.MainApplication;

/**
 * Decodes drawable resources at a given size.
 */
public class BitmapUtil {

    /**
     * Decodes the resource and scales it to width x height; a size under one pixel keeps the
     * resource's own size.
     */
    public static Bitmap decodeBitmap(int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId);
        // A resource that cannot be decoded gives null, which is returned as it is.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Scales to exactly width by height without keeping the aspect ratio. Filtering is on for
        // smoother results.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
