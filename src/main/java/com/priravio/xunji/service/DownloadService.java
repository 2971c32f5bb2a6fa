/*
 * Downloads an APK through the system DownloadManager and, once that download finishes, opens the
 * platform installer for it. onStartCommand reads the URL, version and file name from the start
 * intent, registers a completion receiver and enqueues the request. When the receiver sees the
 * stored downloadId, it installs the file and stops the service. The static path helpers rebuild
 * the location the request wrote to: the app's external Downloads files directory, then
 * "/.xunjidownload/<version>/", then the APK name. Starting the installer also ends the app's own
 * process.
 */
package com.priravio.xunji.service;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 安装新版本APK的服务
 */
public class DownloadService extends Service {
    public static final String logTag = DownloadService.class.getSimpleName();

    private DownloadManager downloadManager;
    private String downloadUrl;
    private String downloadApkName;
    /**
     * Id returned by enqueue in startDownload; the completion receiver compares each broadcast
     * against it.
     */
    private long downloadId;
    private String downloadVersion;

    private BroadcastReceiver completeReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other downloads on the device finish too; only this one's end installs.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                onDownloadComplete();
                // Reached only when no installer was launched, because a successful launch ends
                // the process inside onDownloadComplete.
                DownloadService.this.stopSelf();
            }
        };
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered before the download is enqueued, so the completion broadcast cannot arrive
        // unheard; onDestroy unregisters it.
        registerReceiver(completeReceiver, intentFilter);

        Bundle extras = intent.getExtras();
        downloadUrl = extras.getString("downloadUrl");
        downloadVersion = extras.getString("downloadVersion");
        downloadApkName = extras.getString("downloadApkName");
        // For example "xunji" becomes "xunji.apk", while "xunji.apk" is kept as is;
        // installDownloadedApk rebuilds the path from this same value.
        if(!downloadApkName.endsWith(".apk")) downloadApkName += ".apk";
        startDownload();
        // Not sticky, so the system does not recreate the service with a null intent, which the
        // lines above read without a check.
        return START_NOT_STICKY;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        // The file lands under getExternalFilesDir(DIRECTORY_DOWNLOADS) plus this subpath; for
        // example, version "2.1" and "xunji.apk" give "/.xunjidownload/2.1/xunji.apk" below that
        // directory.
        request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, getVersionPath(downloadVersion) + downloadApkName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("正在下载" + downloadApkName);
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * 根据版本号生成路径
     */
    public static String getVersionPath(String version) {
        StringBuffer sb = new StringBuffer(getDownloadFolderName());
        sb.append("/").append(version).append("/");
        return sb.toString();
    }

    /**
     * 应用保存文件的文件夹名称
     */
    public static String getDownloadFolderName() {
        StringBuffer sb = new StringBuffer();
        sb.append("/").append(".xunjidownload");
        return sb.toString();
    }

    /**
     * 获取版本下载路径
     */
    public static String getVersionDownloadPath(Context context, String version) {
        // Absolute counterpart of getVersionPath, made of the root from getDownloadRootPath plus
        // "/<version>/"; a null context yields "".
        if (context == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(getDownloadRootPath(context));
            sb.append("/").append(version).append("/");
            return sb.toString();
        }
    }

    /**
     * 获取下载路径
     */
    public static String getDownloadRootPath(Context context) {
        if (context == null) {
            return "";
        } else
            return new StringBuffer(getExternalDownloadDir(context))
                    .append(getDownloadFolderName())
                    .toString();
    }

    /**
     * 获取根目录
     */
    public static String getExternalDownloadDir(Context context) {
        // Returns "" unless external storage is mounted and the context is an Application
        // instance, so an Activity or Service context also gives "" and the root path shrinks to
        // "/.xunjidownload".
        if (isExternalStorageMounted()) {
            // if is an Application Context
            if (context instanceof Application) {
                return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
            }
        }
        return "";
    }

    /**
     * Is External Storage Mounted
     */
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 下载完成
     */
    private void onDownloadComplete() {
        installDownloadedApk();
    }

    /**
     * 安装APK文件
     */

    private void installDownloadedApk() {
        // Must match the destination set in startDownload, so both need the same folder and
        // version layout.
        String path = TextUtils.concat(getVersionDownloadPath(getApplicationContext(),this.downloadVersion), downloadApkName).toString();

        Log.e(logTag, "path:" + path);

        if (!TextUtils.isEmpty(path)) {
            installFromPath(getApplicationContext(), path);
        }
    }

    /**
     * 根据路径打开安装页面
     */
    public static void installFromPath(Context context, String path) {
        File file = new File(path);
        // A path that names no existing file does nothing, so a mismatch with the downloaded file
        // skips installation without notice.
        if (file.exists()) {
            Log.e(logTag, "File:" + file.getAbsolutePath());
            // Makes the file readable to others (mode 644) in a separate process so the installer
            // can read it; the process is started but not awaited, and a failure to start it is
            // only printed.
            String[] commands = {"chmod", "644", file.getPath()};
            ProcessBuilder processBuilder = new ProcessBuilder(commands);
            try {
                processBuilder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            startInstallIntent(context, file);
        }
    }

    /**
     * 跳转到安装页面
     */
    public static void startInstallIntent(Context context, File apkFile) {

        try {
            Intent installIntent = new Intent();
            // NEW_TASK is required because callers pass an application context rather than an
            // Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(android.content.Intent.ACTION_VIEW);

            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 生成公共uri
                data = FileProvider.getUriForFile(context, "com.lorrovel.xunji.fileprovider", apkFile);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else
                data = Uri.fromFile(apkFile);

            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(installIntent);

            // If startActivity throws, the catch below runs instead and the process stays alive.
            killCurrentProcess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 杀死当前进程
     */
    public static void killCurrentProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(completeReceiver);
        super.onDestroy();
    }
}
