/*
 * Factory contract returning either a fresh download manager or the shared one.
 */
package com.priravio.xunji.download;

import android.content.Context;

import com.priravio.xunji.bean.DontObfuscateInterface;

public interface IDownloadManagerCreater extends DontObfuscateInterface {
    IDownloadManager create(Context context);
    IDownloadManager getInstance(Context context);
}
