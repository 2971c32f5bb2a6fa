/*
 * Sends a WeChat in-app payment request. The constructor creates the SDK API and registers
 * WXPayConstants.APP_ID, so APP_ID must be set before construction. pay turns the server's order
 * JSON into a PayReq sent through that API.
 */
package com.mirinor.paylibrary.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayment {
	private static final String TAG = WXPayment.class.getName();
	private IWXAPI api;
	private Context context;
	public WXPayment(Context context) {
		super();
		this.context = context;
		registerApp();

	}

	/**
	 * 注册appid
	 */
	private void registerApp() {
		api = WXAPIFactory.createWXAPI(this.context, null);
		api.registerApp(WXPayConstants.APP_ID);
	}

	/**
	 *
	 * @param json  从服务端获取下单参数
	 */

	public void pay(String json) {
		// Below PAY_SUPPORTED_SDK_INT the request is only logged, and the caller is told nothing.
		boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
		if (!isPaySupported) {
			Log.e(TAG, " not support");

		} else {
			Log.e(TAG, "get server pay params:" + json);
			try {
				JSONObject orderObj = new JSONObject(json);
				// An order carrying "retcode" is logged by its "retmsg" and not sent; a missing
				// "retmsg" throws into the catch below.
				if(orderObj == null || orderObj.has("retcode")) {
					Log.d(TAG, "返回错误" + orderObj.getString("retmsg"));
					return;
				}

				PayReq req = new PayReq();
				// Every field uses getString, so any missing key throws JSONException and no
				// request is sent.
				req.appId = orderObj.getString("appid");
				req.partnerId = orderObj.getString("partnerid");
				req.prepayId = orderObj.getString("prepayid");
				req.nonceStr = orderObj.getString("noncestr");
				req.timeStamp = orderObj.getString("timestamp");
				req.packageValue = orderObj.getString("package");
				req.sign = orderObj.getString("sign");
				req.extData = "app data";
				Log.e(TAG, "wx sendReq success");
				api.sendReq(req);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	//app支付，判断sdk是否支持支付功能
	private static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

}
