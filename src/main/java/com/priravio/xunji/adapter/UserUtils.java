/*
 * Keeps the logged-in user's id, nickname, avatar URL and token as preference entries, reached
 * through one lazily created shared instance. setContext must be called before any getter or
 * setter, because every read and write passes the stored context to PreferenceUtil. saveUserInfo
 * copies a UserInfoBean into the four entries, clearUserInfo overwrites them with empty strings,
 * and isLogin reads two of them back.
 */
package com.priravio.xunji.adapter;

import android.content.Context;

import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.utils.PreferenceUtil;
import com.priravio.xunji.utils.StringUtils;

public class UserUtils {

	/**
	 * The four keys name the preference entries. They are public and non-final, so reassigning one
	 * makes later reads and writes use a different entry.
	 */
	public static String userIdKey = "userid";
	public static String userNicknameKey = "usernickname";
	public static String userHeadKey = "userhead";
	public static String userTokenKey = "usertoken";

	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static UserUtils instance;
	private Context context;

	private UserUtils() {

	}

	public static UserUtils getInstance() {
		if (instance == null) {
			instance = new UserUtils();
			return instance;
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUserId() {
		return PreferenceUtil.getPreference(context, userIdKey);
	}

	public void setUserId(String userId) {
		PreferenceUtil.putPreference(context, userIdKey, userId);
	}

	public String getUserNickname() {
		return PreferenceUtil.getPreference(context, userNicknameKey);
	}

	public void setUserNickname(String userNickname) {
		PreferenceUtil.putPreference(context, userNicknameKey, userNickname);
	}

	public String getUserHead() {
		return PreferenceUtil.getPreference(context, userHeadKey);
	}

	public void setUserHead(String url) {
		PreferenceUtil.putPreference(context, userHeadKey, url);
	}

	public String getUserToken() {
		return PreferenceUtil.getPreference(context, userTokenKey);
	}

	public void setUserToken(String token) {
		PreferenceUtil.putPreference(context, userTokenKey, token);
	}

	public static void saveUserInfo(UserInfoBean user) {
		getInstance().setUserId(user.getUid());
		getInstance().setUserHead(user.getHead_pic_small());
		getInstance().setUserNickname(user.getNickname());
		getInstance().setUserToken(user.getToken());
	}

	/**
	 * Writes empty strings instead of removing the entries, so isLogin reports false afterwards.
	 */
	public void clearUserInfo() {
		getInstance().setUserId("");
		getInstance().setUserNickname("");
		getInstance().setUserHead("");
		getInstance().setUserToken("");
	}
	
	/**
	 * Both id and token must be non-blank. An id stored without a token counts as logged out.
	 */
	public boolean isLogin() {
		return !StringUtils.isBlank(getInstance().getUserId()) && !StringUtils.isBlank(getInstance().getUserToken());
	}
}
