/*
 * Receives cache-video download events; onError carries only the info, with no DownloadError.
 */
package com.priravio.xunji.download;

public interface CacheVideoDownLoadListener {
    void onStart(DownloadInfo info);
    void onProgress(DownloadInfo info, long progress, long total);
    void onPaused(DownloadInfo info);
    void onFinished(DownloadInfo info);
    void onCancelled(DownloadInfo info);
    void onError(DownloadInfo info);
    void onExists(DownloadInfo info);
}
