/*
 * Fetches the signed-in QQ user's profile and hands it to a QQAuthListener. QQAuthorizeListener
 * fills in the activity, listener and tencent fields from outside and reads them after login.
 * fetchUserInfo needs tencent to already hold a token. A successful reply is parsed by Gson into
 * QQUserInfo and stamped with the openid. A parse failure or SDK error delivers null, and a cancel
 * delivers nothing.
 */
package com.zs.sharelibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zs.sharelibrary.bean.QQUserInfo;

public class QQAuthUtil {

	Activity activity;

	QQAuthListener listener;

	Tencent tencent;

	final void fetchUserInfo(final Context context,
			final QQAuthListener listener, final String openId) {
		// UserInfo API, query nick name and logo
		UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
		userInfo.getUserInfo(new IUiListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
				try {
					Gson gson = new Gson();
					QQUserInfo userinfo = gson.fromJson(response.toString(),
							QQUserInfo.class);
					Log.i("", "mTencent openId :" + openId);
					userinfo.setId(openId);
					if (listener != null) {
						listener.onUserInfo(userinfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onUserInfo(null);
					}
				}
			}

			@Override
			public void onError(UiError uiError) {
				if (listener != null) {
					listener.onUserInfo(null);
				}
			}
		});
	}

	public interface QQAuthListener {
		void onUserInfo(QQUserInfo userinfo);
	}

}
