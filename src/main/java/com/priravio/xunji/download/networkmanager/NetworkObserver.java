/*
 * Callback contract that receives each connectivity change with the current and previous network.
 */
package com.priravio.xunji.download.networkmanager;

import android.net.NetworkInfo;

public abstract class NetworkObserver {
    public abstract void onNetworkChanged(boolean connected, NetworkInfo networkInfo, NetworkInfo previousInfo);
}
