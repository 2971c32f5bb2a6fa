/*
 * Handles the QQ login reply. It reads access_token, openid and expires_in from the JSON, loads
 * them into auth's Tencent instance, saves them through QQAccessTokenKeeper, and then asks
 * QQAuthUtil for the user profile. The auth field must be assigned before the SDK calls back.
 */
package com.zs.sharelibrary.platform;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQAuthorizeListener implements IUiListener {
	QQAuthUtil auth;

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object values) {
		if (values != null) {
			JSONObject jsonObject = (JSONObject) values;
			try {
				String accessToken = jsonObject.getString("access_token");
				String openId = jsonObject.getString("openid");
				String expiresIn = jsonObject.getString("expires_in");
				// expires_in counts seconds from now, so it becomes an absolute millisecond time:
				// 7200 gives now + 7,200,000.
				long expiresTime = System.currentTimeMillis()
						+ (Long.parseLong(expiresIn) * 1000);
				QQ_Oauth2AccessToken qqToken = new QQ_Oauth2AccessToken();
				qqToken.setAccess_token(accessToken);
				qqToken.setOpenid(openId);
				qqToken.setExpires_in(expiresTime);
				// 登录成功后保存token信息
				auth.tencent.setAccessToken(accessToken, expiresIn);
				auth.tencent.setOpenId(openId);
				QQAccessTokenKeeper.saveToken(auth.activity, qqToken);
				// Comes after setAccessToken and setOpenId because fetchUserInfo builds its
				// request from tencent.getQQToken().
				auth.fetchUserInfo(auth.activity, auth.listener, openId);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(auth.activity, "授权失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(auth.activity, "授权失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onError(UiError uiError) {
	}
}
