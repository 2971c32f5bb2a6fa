/*
 * Holds the WeChat app id that the login and share code registers with.
 */
package com.zs.sharelibrary;

public interface IShareConstantsUtils {
	/**分享到微信id*/
	public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

}
