/*
 * Stand-in for the JPush SDK (not served by any registry; push delivery is not rebuilt): told when the app was woken by the push service.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra("wake_type", 0));
    }

    public void onWake(int wakeType) {
    }
}
