/*
 * Runs as a started Android service that keeps a static reference to itself and a map from string
 * keys to download managers. Callers fetch it with getService, register a manager and a network
 * listener, then route start, pause and remove requests by key; unknown keys are ignored. A
 * NetworkObserver registered with NetworkManager in onStart turns connectivity changes into
 * listener calls, and onDestroy unregisters it.
 */
package com.priravio.xunji.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.priravio.xunji.download.networkmanager.NetworkManager;
import com.priravio.xunji.download.networkmanager.NetworkObserver;

import java.util.HashMap;

public class DownLoadService extends Service {
    private static final String TAG = DownLoadService.class.getSimpleName();

    private static DownLoadService instance;
    private HashMap<String, DownloadManager> managers = new HashMap<>();
    private DownLoadNetworkListener networkListener;

    /**
     * Each call configures the shared DownloadManager: the listener is replaced, the pool is built
     * only if none exists, so size applies only on the first call, and the key is mapped to that
     * same manager.
     */
    public void createManager(DownloadListener listener, int size, String key) {
        DownloadManager downloadManager = DownloadManager.getInstance(this);
        downloadManager.setListener(listener);
        downloadManager.createPool(size);
        managers.put(key, downloadManager);
    }

    public void setNetworkListener(DownLoadNetworkListener listener) {
        this.networkListener = listener;
    }

    /**
     * Returns null on the first call: startService is asynchronous and instance is set only in
     * onStart, so callers must handle null and ask again later.
     */
    public static DownLoadService getService(Context context){
        if (instance == null){
            Intent intent = new Intent(context, DownLoadService.class);
            context.startService(intent);
        }
        return instance;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService and the static
        // instance.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e(TAG, "onStart...");

        // instance must be set before registerNetwork, which looks the service up through
        // getService; otherwise that lookup would find null and skip registration.
        instance = this;

        NetworkManager.getInstance(this);
        registerNetwork(this);
    }

    public void startDownload(DownloadInfo info, String key) {
        DownloadManager downloadManager = managers.get(key);
        if (downloadManager != null) {
            downloadManager.startDownload(info);
        }
    }

    public void pauseDownload(DownloadInfo info, String key) {
        DownloadManager downloadManager = managers.get(key);
        if (downloadManager != null) {
            downloadManager.pauseDownload(info);
        }
    }

    /**
     * prepareFile pauses the task, which cancels its transfer, and resets the partial cache file;
     * then the task entry is dropped.
     */
    public void removeDownload(DownloadInfo info, String key) {
        DownloadManager downloadManager = managers.get(key);
        if (downloadManager != null) {
            downloadManager.prepareFile(info);
            downloadManager.removeTask(info);
        }
    }

    private NetworkObserver networkObserver = new NetworkObserver() {
        @Override
        public void onNetworkChanged(boolean isConnect, NetworkInfo activeNetwork, NetworkInfo otherNetwork) {
            // With no listener set, network changes are ignored. A null active network or
            // isConnect false is reported as disconnected, and any connected type other than
            // mobile, such as Wi-Fi or Ethernet, is reported as onWifiConnected.
            if (networkListener != null) {
                if (activeNetwork == null) {
                    networkListener.onDisconnected();
                } else {
                    if (isConnect) {
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                            networkListener.onMobileConnected();
                        } else {
                            networkListener.onWifiConnected();
                        }
                    } else {
                        networkListener.onDisconnected();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetwork(this);
    }

    public static void registerNetwork(Context context) {
        DownLoadService service = getService(context);
        if (service != null) {
            NetworkObserver observer = service.getNetworkObserver();
            if (observer != null) {
                NetworkManager.getInstance(service).registerObserver(observer);
            }
        }
    }

    public static void unregisterNetwork(Context context) {
        DownLoadService service = getService(context);
        if (service != null) {
            NetworkObserver observer = service.getNetworkObserver();
            if (observer != null) {
                NetworkManager.getInstance(service).unregisterObserver(observer);
            }
        }
    }

    public NetworkObserver getNetworkObserver() {
        return networkObserver;
    }

}
