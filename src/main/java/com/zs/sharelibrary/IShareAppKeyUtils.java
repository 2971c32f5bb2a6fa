/*
 * Holds the Weibo app key and the default landing URL for shares.
 */
package com.zs.sharelibrary;

public interface IShareAppKeyUtils {

    public final static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**分享地址*/
    public final static String SHARE_URL = "http://sharedemo.example/";

}
