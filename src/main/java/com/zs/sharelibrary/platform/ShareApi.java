/*
 * Builds server addresses from the http_env string resource. getEnv parses it as an integer,
 * getBaseUrl maps that number to a base URL, and getLogoUrl appends the logo image path.
 */
package com.zs.sharelibrary.platform;

import android.content.Context;

import com.zs.sharelibrary.R;

public class ShareApi {

	public static int getEnv(Context context) {
		final String http_env_str = context.getResources().getString(
				R.string.http_env);
		// A non-numeric http_env value makes parseInt throw NumberFormatException, which reaches
		// every caller of getBaseUrl and getLogoUrl.
		int HTTP_ENV = Integer.parseInt(http_env_str);
		return HTTP_ENV;
	}

	/**
	 * 获取分享文本描述
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @return 分享文本
	 */
	public static String getShareFromText(Context context) {
		return "【 " + context.getString(R.string.share_weibo_from) + " 】";
	}

	/**
	 * 获取logo的Url地址
	 * 
	 * @return logo的Url地址
	 */
	public static String getLogoUrl(Context context) {
		String fileurl = getBaseUrl(context).concat("images/headline_logo.png");
		return fileurl;
	}

	/**
	 * 获取封装后的baseurl
	 * 
	 * @return 按服务器环境选择的baseurl
	 */
	public static String getBaseUrl(Context context) {
		int serverEnv = getEnv(context);
		String baseUrl = "http://api.share.example/headline/";
		// 0, 1 and 3 pick hosts on port 8889; 2 and every other number pick the same address the
		// variable starts with.
		switch (serverEnv) {
		case 0:
			baseUrl = "http://203.0.113.24:8889/headline/";
			break;
		case 1:
			baseUrl = "http://203.0.113.25:8889/headline/";
			break;
		case 2:
			baseUrl = "http://api.share.example/headline/";
			break;
		case 3:
			baseUrl = "http://203.0.113.39:8889/headline/";
			break;
		default:
			baseUrl = "http://api.share.example/headline/";
			break;
		}
		return baseUrl;
	}
}
