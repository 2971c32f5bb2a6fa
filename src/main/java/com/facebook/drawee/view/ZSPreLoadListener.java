package com.facebook.drawee.view;

import android.graphics.Bitmap;

/**
 * Told when a picture starts loading (a()), has loaded (a(Bitmap)) or failed (b()).
 */
public interface ZSPreLoadListener {
    void a();

    void a(Bitmap bitmap);

    void b();
}
