/*
 * Holds shared, mutable HTTP settings: the channel value added to form requests, and an APK file
 * name.
 */
package com.priravio.xunji.http;

public class HttpConstants {
    public static String channel = "test";
    public static String apkFileName = "xunji.apk";
    public static final boolean isBaseUrlMismatch() {
        return !"http://api.app.example/".equalsIgnoreCase("http://api.app.example/");
    }

}
