package com.zs.sharelibrary.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param context 应用程序上下文环境
	 * @param token   Token 对象
	 */
	public static void saveToken(Context context, Oauth2AccessToken token) {
		// All three methods use the same "com_weibo_sdk_android" file and the same key names.
		// Renaming a key here without changing readToken means saved values are no longer found.
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.getUid());
		editor.putString("token", token.getToken());
		editor.putString("refresh_token", token.getRefreshToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * 清空 SharedPreferences 中 Token信息。
	 * 
	 * @param context 应用程序上下文环境
	 */
	public static void clearToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param context 应用程序上下文环境
	 * 
	 * @return 返回 Token 对象
	 */
	public static Oauth2AccessToken readToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND);
		// Missing keys fall back to null for uid, "" for both token strings and 0 for expiresTime.
		// A token that was never saved therefore still comes back as an object, never null.
		token.setUid(pref.getString("uid", null));
		token.setToken(pref.getString("token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}
}
