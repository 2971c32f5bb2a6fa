package com.facebook.drawee.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL on a worker thread and reports to the listener on the main thread.
 */
public class ZSImageLoader {

    public static void a(final String url, final ZSPreLoadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.a();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception ignored) {
                }
                final Bitmap loaded = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            listener.a(loaded);
                        } else {
                            listener.b();
                        }
                    }
                });
            }
        }).start();
    }
}
