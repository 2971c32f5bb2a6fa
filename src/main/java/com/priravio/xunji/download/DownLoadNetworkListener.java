/*
 * Receives connectivity changes reported as mobile, disconnected, or any other connected type.
 */
package com.priravio.xunji.download;

public interface DownLoadNetworkListener {
    void onWifiConnected();
    void onMobileConnected();
    void onDisconnected();
}
