/*
 * Download lifecycle callbacks; DownloadTask posts every one except onExists to the main thread
 * through a Handler.
 */
package com.priravio.xunji.download;

public interface DownloadListener {
    void onStart(DownloadInfo info);
    void onProgress(DownloadInfo info, long progress, long total);
    void onPaused(DownloadInfo info);
    void onFinished(DownloadInfo info);
    void onCancelled(DownloadInfo info);
    void onError(DownloadInfo info, DownloadError error);
    void onExists(DownloadInfo info);
}
