/*
 * Keeps one shared record of whether the device has connectivity and which network is active, and
 * passes changes on to registered observers. getInstance creates the singleton and, given a
 * context, calls init, which registers a connectivity broadcast receiver once and reads the
 * current active network. Each connectivity broadcast updates the shared connected and networkInfo
 * fields, then hands the new state and the network seen before it to the observable. Observer
 * registration and unregistration lock on the observable.
 */
package com.priravio.xunji.download.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
    private Context appContext;
    private boolean connected;
    private ConnectivityManager connectivityManager;
    private final NetworkObservable networkObservable;
    private NetworkInfo networkInfo;
    /**
     * Set by the first init, so later init calls only re-read the active network and never
     * register a second receiver.
     */
    private boolean receiverRegistered;

    private static NetworkManager instance = null;


    private NetworkManager() {
        this.connected = false;
        this.networkInfo = null;
        this.networkObservable = new NetworkObservable();
        this.receiverRegistered = false;
    }

    /**
     * The context is used only when the singleton is first created; later calls return the same
     * instance and ignore it. If the first call passes null, init has not run, so init(Context)
     * must be called before the receiver exists or the fields reflect the device.
     */
    public static NetworkManager getInstance(Context context) {
        synchronized (NetworkManager.class) {
            if (instance == null) {
                instance = new NetworkManager();
                if (context != null) {
                    instance.init(context);
                }
            }
            return instance;
        }
    }

    public void init(Context context) {
        if (!this.receiverRegistered) {
            this.appContext = context.getApplicationContext();
            this.connectivityManager = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.appContext.registerReceiver(new NetworkReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.receiverRegistered = true;
        }

        // Runs on every call, so calling init again refreshes connected from the system without
        // touching the receiver.
        this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
        this.connected = this.networkInfo != null && this.networkInfo.isConnected();
    }

    public void registerObserver(NetworkObserver observer) {
        try {
            // Any exception thrown by register is caught and dropped, so a failed registration
            // gives the caller no signal.
            synchronized (this.networkObservable) {
                this.networkObservable.register(observer);
            }
        } catch (Exception ignored) {
        }

    }

    public void unregisterObserver(NetworkObserver observer) {
        try {
            synchronized (this.networkObservable) {
                this.networkObservable.unregister(observer);
            }
        } catch (Exception ignored) {
        }

    }

    private class NetworkReceiver extends BroadcastReceiver {
        private NetworkReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    // Captured before the fields are overwritten so observers receive both the old
                    // and the new network.
                    NetworkInfo previousInfo = NetworkManager.this.networkInfo;
                    // The broadcast's noConnectivity extra alone decides connected; when it is
                    // true, networkInfo is cleared to null rather than queried.
                    boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
                    NetworkManager.this.connected = !noConnectivity;
                    if (NetworkManager.this.connected) {
                        NetworkManager.this.networkInfo = NetworkManager.this.connectivityManager.getActiveNetworkInfo();
                    } else {
                        NetworkManager.this.networkInfo = null;
                    }

                    NetworkManager.this.networkObservable.notifyNetworkChanged(NetworkManager.this.connected, NetworkManager.this.networkInfo, previousInfo);
                }
            }
        }
    }
}
