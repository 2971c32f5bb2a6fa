/*
 * Holds two static cache fields: an index that starts at -1 and a value that starts at null.
 */
package com.priravio.xunji.views.video;

public class ApplicationUtils {
    private static int cachedIndex = -1;
    private static String cachedValue = null;

}
