package com.facebook.drawee.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.priravio.xunji.MainApplication;

/**
 * Loads a picture from a URL with Glide and reports its start, the bitmap or the failure to the
 * listener, on the main thread.
 */
public class ZSImageLoader {

    /**
     * Glide is bound to the application context, so the load follows the application's lifecycle
     * rather than any activity's and can still call back after the calling screen is gone. The
     * listener must not be null.
     */
    public static void preLoad(String url, final ZSPreLoadListener listener) {
        Glide.with(MainApplication.getInstance()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                listener.onStart();
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onFailed();
            }
        });
    }
}
