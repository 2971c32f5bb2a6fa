package com.priravio.xunji.download.networkmanager;

import android.net.NetworkInfo;

/**
 * The registered network observers, told of each connectivity change in registration order.
 */
public class NetworkObservable extends Observable<NetworkObserver> {

    public void notifyNetworkChanged(boolean connected, NetworkInfo networkInfo, NetworkInfo previousInfo) {
        // The loop runs over a copy, so an observer that unregisters during its callback does not
        // break the iteration.
        for (NetworkObserver observer : new java.util.ArrayList<>(observers)) {
            observer.onNetworkChanged(connected, networkInfo, previousInfo);
        }
    }
}
