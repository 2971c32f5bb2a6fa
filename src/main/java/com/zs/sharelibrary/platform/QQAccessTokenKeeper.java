/*
 * Stores a QQ login token's openid, access token and expiry value in the "com_qq_sdk_android"
 * preferences file, and writes only when both the context and the token are non-null.
 */
package com.zs.sharelibrary.platform;

import android.content.Context;
import android.content.SharedPreferences;

public class QQAccessTokenKeeper {

	/**
	 * 保存QQ_Oauth2AccessToken对象到SharedPreferences
	 * 
	 * @param context
	 *            上下文环境
	 * @param token
	 *            QQ_Oauth2AccessToken对象
	 */
	public static void saveToken(Context context, QQ_Oauth2AccessToken token) {
		if (context != null && token != null) {
			SharedPreferences pref = context.getSharedPreferences(
					"com_qq_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("openid", token.getOpenid());
			editor.putString("access_token", token.getAccess_token());
			editor.putLong("expires_in", token.getExpires_in());
			editor.commit();
		}

	}
}
