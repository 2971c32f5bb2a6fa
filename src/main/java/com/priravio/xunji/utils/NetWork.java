package com.priravio.xunji.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP reads.
 */
public class NetWork {

    /**
     * Opens the body of a GET; null when the request fails or the answer is not 200.
     */
    public static InputStream openHttpStream(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only status 200 counts. Any other status, 204 or 206 included, gives null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The caller owns the stream and must close it.
                return connection.getInputStream();
            }
            connection.disconnect();
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
