package com.facebook.drawee.view;

import android.graphics.Bitmap;

/**
 * Told when a picture starts loading, has loaded or failed.
 */
public interface ZSPreLoadListener {
    /**
     * Called before either onSuccess or onFailed, on the main thread.
     */
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
