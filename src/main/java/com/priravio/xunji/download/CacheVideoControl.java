/*
 * Wraps DownLoadService for video caching under the single manager key "cachevideo". It forwards
 * start, pause and remove requests and relays DownloadListener events to one static
 * CacheVideoDownLoadListener. The singleton and the service reference are static, so init must run
 * after getInstance to register this object as listener, request a pool of five threads and
 * subscribe to network changes. Each forwarding call does nothing while the service reference is
 * still null.
 */
package com.priravio.xunji.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mirinor.baselibrary.utils.StringUtils;

/**
 * CacheVideoControl 单独控制视频缓存下载
 */

public class CacheVideoControl implements DownLoadNetworkListener, DownloadListener {

    private static CacheVideoControl instance = null;
    /**
     * Static, so the listener from the latest non-null init call applies to every caller; passing
     * null keeps the previous one.
     */
    private static CacheVideoDownLoadListener listener = null;
    /**
     * Stays null until DownLoadService.onStart has run, because getService only starts the service
     * on the first call; getInstance and init both look it up again.
     */
    private static DownLoadService downLoadService;
    private Context context;
    private String cacheKey = "cachevideo";

    public static CacheVideoControl getInstance(Context context) {
        if (instance == null) {
            instance = new CacheVideoControl();
        }
        if (downLoadService == null) {
            downLoadService = DownLoadService.getService(context);
        }
        return instance;
    }

    public void init(Context context, CacheVideoDownLoadListener listener) {
        this.context = context;
        if (listener != null) CacheVideoControl.listener = listener;

        if (downLoadService == null) {
            downLoadService = DownLoadService.getService(context);
        }
        if (downLoadService != null) {
            // The key ties later start, pause and remove calls to the manager registered here;
            // because DownloadManager is a shared instance, this also replaces any listener set
            // for another key.
            downLoadService.createManager(this, 5, cacheKey);
            // The service keeps only one network listener, so this replaces any earlier one.
            downLoadService.setNetworkListener(this);
        }
    }

    public void startDownload(DownloadInfo info) {
        if (downLoadService != null) {
            downLoadService.startDownload(info, cacheKey);
        }
    }

    public void pauseDownload(DownloadInfo info) {
        if (downLoadService != null) {
            downLoadService.pauseDownload(info, cacheKey);
        }
    }

    public void removeDownload(DownloadInfo info) {
        if (downLoadService != null) {
            downLoadService.removeDownload(info, cacheKey);
        }
    }

    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onMobileConnected() {
        reset();
    }

    @Override
    public void onDisconnected() {
        reset();
    }

    /**
     * These callbacks arrive on the main thread, posted by DownloadTask, except onExists, which
     * DownloadManager calls on the thread that requested the start.
     */
    @Override
    public void onStart(DownloadInfo info) {
        markStarted(info);
        if (listener != null) {
            listener.onStart(info);
        }
    }

    @Override
    public void onProgress(DownloadInfo info, long progress, long total) {
        if (listener != null) {
            listener.onProgress(info, progress, total);
        }
    }

    @Override
    public void onPaused(DownloadInfo info) {
        markStopped(info);
        if (listener != null) {
            Log.e("sundu", "下载暂停");
            listener.onPaused(info);
        }
    }

    @Override
    public void onFinished(DownloadInfo info) {

        try {
            if (StringUtils.isObjectNotEmpty(info.getFlag())) {
                Log.e("sundu", "下载成功");
            }
        } catch (Exception e) {
            Log.e("sundu", "上报错误");
        }
        markFinished(info);
        if (listener != null) {
            listener.onFinished(info);
        }
    }

    @Override
    public void onCancelled(DownloadInfo info) {
        markStopped(info);
        if (listener != null) {
            listener.onCancelled(info);
        }
    }

    /**
     * The DownloadError is dropped here, since CacheVideoDownLoadListener.onError takes only the
     * info.
     */
    @Override
    public void onError(DownloadInfo info, DownloadError error) {
        markFailed(info);
        if (listener != null) {
            Log.e("sundu", "---> = 下载失败");
            listener.onError(info);
        }
    }

    @Override
    public void onExists(DownloadInfo info) {
        if (listener != null) {
            listener.onExists(info);
        }
    }

    public static void markStarted(DownloadInfo info) {
    }

    public static void markStopped(DownloadInfo info) {
    }

    public static void markFinished(DownloadInfo info) {
    }

    public static void markFailed(DownloadInfo info) {
    }

    public static void reset() {

    }

    private static final class FixedCodeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return "4004";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
