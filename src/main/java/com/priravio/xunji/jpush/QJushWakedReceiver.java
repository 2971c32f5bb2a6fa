/*
 * Logs the wake type each time the push SDK reports that the app was woken, after the base class
 * has handled it.
 */
package com.priravio.xunji.jpush;

import android.util.Log;

import cn.jpush.android.service.WakedResultReceiver;

public class QJushWakedReceiver extends WakedResultReceiver {
    private static final String TAG = QJushWakedReceiver.class.getSimpleName();

    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);
        Log.e(TAG, "onWake:" + wakeType);
    }
}
