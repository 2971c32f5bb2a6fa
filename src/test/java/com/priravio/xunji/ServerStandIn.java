package com.priravio.xunji;

import stubserver.XunjiServer;

/**
 * Starts the server stand-in once for the whole test run and points the app and its WeChat sign-in
 * at it; the app keeps its Retrofit client, and so its base URL, for the life of the process.
 */
public class ServerStandIn {
    public static XunjiServer server;

    public static synchronized void start() throws Exception {
        // The property doubles as the started flag. Port 0 lets the system pick a free port.
        if (System.getProperty("xunji.baseUrl") == null) {
            server = new XunjiServer(0).start();
            System.setProperty("xunji.baseUrl", server.baseUrl());
            System.setProperty("xunji.weChatApiUrl", server.baseUrl());
        }
    }
}
