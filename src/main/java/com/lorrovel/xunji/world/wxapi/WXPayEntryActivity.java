/*
 * Receives WeChat SDK callbacks for this package: the launch intent and any intent re-delivered to
 * a running instance are both handed to the SDK, which calls back onResp or onReq here. A response
 * whose type is 5 is forwarded with its error code to PayWayActivity. Every other response and
 * request is only logged.
 */
package com.lorrovel.xunji.world.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.priravio.xunji.activity.PayWayActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String logTag = WXPayEntryActivity.class.getName();
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() matching the intent just handed to the SDK when
		// this instance is reused rather than recreated.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(logTag, "onPayFinish, errCode = " + resp.errCode + "," + resp.errStr);
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			PayWayActivity.invoke(WXPayEntryActivity.this, resp.errCode);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e(logTag, "onPayFinish, errCode = " + req.transaction);
	}
}
