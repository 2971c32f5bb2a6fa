/*
 * Factory offering either a fresh DownloadManager, which needs createPool and setListener before
 * use, or the shared singleton.
 */
package com.priravio.xunji.download;

import android.content.Context;

public class DownloadManagerCreaterImpl implements IDownloadManagerCreater {
    @Override
    public IDownloadManager create(Context context) {
        return new DownloadManager(context);
    }

    @Override
    public IDownloadManager getInstance(Context context) {
        return DownloadManager.getInstance(context);
    }
}
