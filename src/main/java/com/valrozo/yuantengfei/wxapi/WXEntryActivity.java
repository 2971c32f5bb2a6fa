/*
 * Handles WeChat SDK responses for sharing and login, and picks the path by the state WXState
 * stores, not by the response type. In states 1 and 2 it broadcasts the share outcome with the
 * cached share content, and clears that cache after a success. In state 3 a successful response
 * starts two chained HTTP steps: the code is exchanged for an access token, then the token for
 * user info. Each step runs on its own thread and posts the raw answer to WXHandler, which parses
 * it on the main thread, keeps the token in tokenInfo and starts the next step.
 */
package com.valrozo.yuantengfei.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.ShareSharedPreferences;
import com.zs.sharelibrary.bean.WeiXinUserInfo;
import com.zs.sharelibrary.platform.WXState;
import com.zs.sharelibrary.platform.WeiXinTokenInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Assigned on the main thread when the token answer is parsed, even if that answer holds no
	 * token, and attached to each later login broadcast while it is non-null.
	 */
	WeiXinTokenInfo tokenInfo;

	private IWXAPI wxApi;

	private WXHandler handler;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("WXEntryActivity", "onCreate...");
		context = this;
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        handler = new WXHandler();
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("WXEntryActivity", "req =" + req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXEntryActivity", "resp=" + resp.errCode + "|" + resp.errStr);
		// Only errCode 0 does work in this switch and the negative codes are just logged; the
		// state checks below run for every code.
		switch (resp.errCode) {
		case -4:
			Log.e("WXEntryActivity", "分享授权失败");
			break;
		case -3:
			Log.e("WXEntryActivity", "分享失败");
			break;
		case -2:
			Log.e("WXEntryActivity", "分享取消");
			break;
		case -5:
			Log.e("WXEntryActivity", "分享不支持");
			break;
		case 0:
			// In state 3 the response is cast to SendAuth.Resp and its code starts the token
			// exchange; in the other states a success needs nothing here.
			if (WXState.getState(context) == 3) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				requestAccessToken(authResp.code);
			}
			break;
		}

		// A finished share's cached content is cleared only after its broadcast has read it.
		if (WXState.getState(context) == 2) {
			// Example: state 2 with errCode -2 broadcasts type "4" with share_status 2 and keeps
			// the cache, because only errCode 0 clears it; state 1 does the same under type "3".
			sendShareBroadcast(resp.errCode, "4");
			if (resp.errCode == 0) {
				clearShareCache("4");
			}
		} else if (WXState.getState(context) == 1) {

			sendShareBroadcast(resp.errCode, "3");
			if (resp.errCode == 0) {
				clearShareCache("3");
			}
		} else if (WXState.getState(context) == 3) {
			// A successful login reports later from the network steps, so only a failed one
			// broadcasts here.
			if (resp.errCode != 0) {
				sendLoginBroadcast(false, null);
			}
		}

		// The activity finishes at once, but a token request that has already started keeps
		// running on its own thread and still posts to handler.
		finish();
	}

	private void clearShareCache(String type) {
		Log.e("WXEntryActivity", "ShareSharedPreferences.SHAREURL="
				+ ShareSharedPreferences.getInstance(context).getString(
						"shareurl", ""));
		// Nothing is removed unless a non-empty shareurl is cached; in that case the url, keyword
		// and srpid entries are removed together.
		if (!TextUtils.isEmpty(ShareSharedPreferences.getInstance(context).getString(
				"shareurl", ""))) {

			ShareSharedPreferences.getInstance(context).remove(
					"shareurl");
			ShareSharedPreferences.getInstance(context).remove(
					"keyword");
			ShareSharedPreferences.getInstance(context).remove(
					"srpid");
		}
	}

	/**
	 * 请求access_token
	 * 
	 * @param code
	 *            换取access_token的票据
	 */
	public void requestAccessToken(String code) {
		// The auth code goes into the query unchanged, after the fixed appid and secret
		// parameters.
		final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid="
				+ "YOUR_WECHAT_APP_ID"
				+ "&secret="
				+ "YOUR_WECHAT_APP_SECRET"
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";

		// 开线程请求网络
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread. A 200 answer goes to handler as WX_ACCESSTOKEN, while
				// any other status or an IOException broadcasts a failed login from this thread.
				HttpGet httpRequest = new HttpGet(accessTokenUrl);
				try {
					// 获取HttpClient对象
					HttpClient httpClient = new DefaultHttpClient();
					// 获取HttpResponse实例
					HttpResponse httpResp = httpClient.execute(httpRequest);
					// 判断是够请求成功
					if (httpResp.getStatusLine().getStatusCode() == 200) {
						// 获取返回的数据
						String result = EntityUtils.toString(httpResp
								.getEntity());
						Log.e("WXEntryActivity", "getAccess_token result received");

						// obtainMessage binds the message to handler, so sendToTarget queues it on
						// the main looper that handler was created on in onCreate.
						Message msg = handler
								.obtainMessage(WXHandler.WX_ACCESSTOKEN);
						msg.obj = result;
						msg.sendToTarget();
					} else {
						sendLoginBroadcast(false, null);
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendLoginBroadcast(false, null);
				}

			}
		});
		t.start();
	}

	/**
	 * 请求用户个人信息
	 * 
	 * @param tokenInfo
	 *            含access_token与openid
	 */
	public void requestUserInfo(WeiXinTokenInfo tokenInfo) {
		final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?"
				+ "access_token=" + tokenInfo.getAccess_token() + "&openid="
				+ tokenInfo.getOpenid();

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
				String result = "";

				HttpGet httpRequest = new HttpGet(userInfoUrl);
				// The request declares a UTF-8 content charset, and the body below is read as
				// UTF-8 when the response names no charset of its own.
				httpRequest.getParams().setParameter(
						"http.protocol.content-charset", "UTF-8");

				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResp = httpClient.execute(httpRequest);
					// 判断是够请求成功
					if (httpResp.getStatusLine().getStatusCode() == 200) {
						// 获取返回的数据
						result = EntityUtils.toString(httpResp.getEntity(),
								"UTF-8");
						Message msg = handler
								.obtainMessage(WXHandler.WX_USERINFO);
						msg.obj = result;
						msg.sendToTarget();
					} else {
						sendLoginBroadcast(false, null);
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendLoginBroadcast(false, null);
				}
			}
		});
		t.start();
	}

	/**
	 * Sends action com.lorrovel.xunji.login.wxlogin, limited to this app by setPackage.
	 * weiXinStatus is always present, while user info and tokenInfo are added only when they are
	 * non-null.
	 */
	private void sendLoginBroadcast(boolean status, WeiXinUserInfo userInfo) {
		Log.e("WXEntryActivity", "sendUserInfo.... success :" + status);
		Intent intent = new Intent();
		intent.setAction("com.lorrovel.xunji.login.wxlogin");
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putBoolean("weiXinStatus", status);

		if (userInfo != null) {
			bundle.putSerializable("weiXinUserInfo", userInfo);
		}
		if (tokenInfo != null) {
			bundle.putSerializable("weiXinTokenInfo", tokenInfo);
		}
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Rebuilds ShareContent from the cached entries, with absent keys read as empty strings. It
	 * maps errCode to share_status: 0 gives 1, -2 gives 2, and any other code, such as -3, gives
	 * 0.
	 */
	private void sendShareBroadcast(int status, String which) {
		Log.e("WXEntryActivity", "senShareInfo....");

		ShareContent shareContent = new ShareContent();
		shareContent.setUrl(ShareSharedPreferences.getInstance(context).getString(
				"shareurl", ""));
		shareContent.setSrpId(ShareSharedPreferences.getInstance(context).getString(
				"srpid", ""));
		shareContent.setKeyword(ShareSharedPreferences.getInstance(context).getString(
				"keyword", ""));
		shareContent.setContent(ShareSharedPreferences.getInstance(context).getString(
				"content", ""));

		Intent intent = new Intent();
		intent.setAction("com.lorrovel.xunji.wx.share");
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putString("com.lorrovel.xunji.wx.share.type", which);
		if (status == 0) {
			bundle.putInt("share_status", 1);
		} else if (-2 == status) {
			bundle.putInt("share_status", 2);
		} else {
			bundle.putInt("share_status", 0);
		}
		bundle.putSerializable("ShareContent", shareContent);

		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	class WXHandler extends Handler {

		/**
		 * Message codes for the two steps, which arrive in this order: 10 carries the token answer
		 * and 11 the user-info answer, each as the raw body string.
		 */
		public static final int WX_ACCESSTOKEN = 10;
		public static final int WX_USERINFO = 11;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WX_ACCESSTOKEN:
				String result = (String) msg.obj;
				Log.e("WXEntryActivity", "result received");
				Gson gson = new Gson();
				// The field is assigned before the check, so a failure broadcast sent after this
				// point still carries whatever this answer parsed to.
				tokenInfo = gson.fromJson(result, WeiXinTokenInfo.class);
				// An error answer, such as an expired code, carries no token.
				if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccess_token())) {
					sendLoginBroadcast(false, null);
					break;
				}
				requestUserInfo(tokenInfo);
				break;
			case WX_USERINFO:
				String userInfo = (String) msg.obj;
				Log.e("WXEntryActivity", "userInfo:" + userInfo);
				// Gson returns null for an empty body, and the null test below turns that into a
				// failed login.
				WeiXinUserInfo weiXinUserInfo = new Gson().fromJson(userInfo,
						WeiXinUserInfo.class);

				// An error answer carries no openid.
				sendLoginBroadcast(weiXinUserInfo != null && !TextUtils.isEmpty(weiXinUserInfo.getOpenid()), weiXinUserInfo);
				break;
			}
		}

	}
}
