/*
 * Marker type with no members, letting callers hold a DownloadManager abstractly.
 */
package com.priravio.xunji.download;

public interface IDownloadManager {
}
