/*
 * Receives WeChat SDK callbacks in an Activity. It creates the SDK API for WXPayConstants.APP_ID
 * and passes each incoming intent, from launch or onNewIntent, to api.handleIntent with itself as
 * handler. When a pay response arrives, it shows a dialog with the error string and code, and it
 * ignores requests.
 */
package com.mirinor.paylibrary.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mirinor.paylibrary.R;
import com.mirinor.paylibrary.wxpay.WXPayConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *
 * 主要用来返回支付成功结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayEntryActivity.class.getName();
	
    private IWXAPI api;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.pay_result);
        
    	api = WXAPIFactory.createWXAPI(this, WXPayConstants.APP_ID);

        api.handleIntent(getIntent(), this);
    }

	/**
	 * Storing the new intent keeps getIntent() current; the api created in onCreate is reused.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
		Log.e(TAG, "onPayFinish, getType = " + resp.getType());

		
		// Only pay responses are shown; errStr and errCode are joined, so errStr null with errCode
		// -2 formats as "null;code=-2" into pay_result_callback_msg.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(getString(R.string.pay_result_callback_msg, resp.errStr +";code=" + String.valueOf(resp.errCode)));
			builder.show();
		}
	}
}
