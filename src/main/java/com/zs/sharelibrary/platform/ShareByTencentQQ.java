/*
 * Shares a link card to QQ through the Tencent SDK from one lazily created instance. share checks
 * that the QQ app is installed, keeps the activity, callback and content in fields, builds the
 * parameter Bundle and hands it to shareToQQ together with uiListener. When QQ returns, uiListener
 * reads those same fields and reports 0 for error, 1 for completion or 2 for cancel. The static
 * Tencent object is created on the first share and reused afterwards.
 */
package com.zs.sharelibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯qq 分享类
 */
public class ShareByTencentQQ {

	/**
	 * Passed to Tencent.createInstance, and read only on the first share, while tencent is still
	 * null.
	 */
	public static String appId = "YOUR_QQ_APP_ID"; // *********for need appId********

	/**
	 * Written into req_type after the literal 1, so this field decides the value that is sent.
	 */
	private int reqType = 1;

	private static ShareByTencentQQ instance;

	/**
	 * Static, so once created the same Tencent object serves every later share in the process.
	 */
	public static Tencent tencent;
	public Activity activity;
	private ShareManager.ShareManagerCallBack callback;
	private ShareContent content;

	private ShareByTencentQQ() {
	}

	public static ShareByTencentQQ getInstance() {
		if (instance == null) {
			instance = new ShareByTencentQQ();
		}
		return instance;
	}

	/**
	 * 分享至腾讯QQ
	 * 
	 * @param activity
	 */
	public void share(Activity activity, ShareContent content,
			ShareManager.ShareManagerCallBack callback) {
		boolean hasQQ = isAppInstalled(activity, "com.tencent.mobileqq");
		if (hasQQ) {
			// uiListener reads these fields when QQ returns. If a second share starts before the
			// first reports back, the first result is delivered with the second callback and
			// content.
			this.callback = callback;
			this.activity = activity;
			this.content = content;

			if (tencent == null) {
				tencent = Tencent.createInstance(appId, this.activity);
			}

			// The title is cut to 30 chars and the summary to 40; null or empty text passes
			// through unchanged.
			String title = ShareByTencentQQ.truncate(content.getTitle(), 30);
			String summary = truncate(content.getContent(), 40);
			String imageUrl = "";
			if (!TextUtils.isEmpty(content.getPicUrl())) {
				imageUrl = content.getPicUrl();
			}

			final Bundle params = new Bundle();
			params.putInt("req_type", 1);

			params.putString("title", title);// 标题
			params.putString("targetUrl", content.getUrl());// 内容地址

			params.putString("summary", summary);// 摘要

			params.putString("imageUrl", imageUrl);// 图片地址
			params.putString("appName", "循迹");// 手Q客户端顶部，替换“返回”按钮文字，如果为空，用返回代替
			// Replaces the req_type put above, because a Bundle keeps one value per key.
			params.putInt("req_type", reqType);

			params.putInt("cflag", 2);
			doShare(params);
		} else {
			Toast.makeText(activity, "您尚未安装QQ客户端，无法进行分享", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void doShare(Bundle params) {
		tencent.shareToQQ(activity, params, uiListener);
	}

	/**
	 * Counts UTF-16 chars, not bytes. With len 40, a 45-char string yields its first 40 chars, and
	 * a string of 40 chars or fewer comes back as the same object.
	 */
	public static String truncate(String content, int len) {
		if (!TextUtils.isEmpty(content) && content.length() > len) {
			content = content.substring(0, len);
		}
		return content;
	}

	/**
	 * 分享成功回调
	 */
	public void onShareSucceeded() {
		if (activity != null) {
		}
	}

	/**
	 * An ApplicationInfo lookup that throws NameNotFoundException means not installed. A null or
	 * empty name returns false without any lookup.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean isInstalled;
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	IUiListener uiListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.e("ShareByTencentQQ", "share to tencent qq onCancel");
			callback.onShareResult(2, content);
		}

		@Override
		public void onComplete(Object response) {
			Log.e("ShareByTencentQQ",
					"share to tencent qq success" + response.toString());
			// Any completion reports 1 before ret is examined. Only ret == 0 also sets result code
			// 111 on the stored activity.
			callback.onShareResult(1, content);
			if (response != null) {
				try {
					JSONObject jsonResponse = new JSONObject(response.toString());
					if (jsonResponse.getInt("ret") == 0) {
						onShareSucceeded();
						Log.e("ShareByTencentQQ", "share to tencent qq success");
						if (activity != null) {
							activity.setResult(111);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(UiError e) {
			Log.e("ShareByTencentQQ",
					"share to tencent qq onError: " + e.errorMessage);
			Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
			// After a toast with the SDK's error message, the failure is reported as 0.
			callback.onShareResult(0, content);
		}
	};

}
