package com.mirinor.paylibrary;

import com.mirinor.paylibrary.wxpay.WXPayConstants;

/**
 * Hands the app's WeChat Pay account to the pay library.
 */
public class QPayAdapter {

    /**
     * Overwrites global static fields, so the last call decides the account for every later user
     * of WXPayConstants.
     */
    public void init(String appId, String apiKey, String mchId) {
        WXPayConstants.APP_ID = appId;
        WXPayConstants.API_KEY = apiKey;
        WXPayConstants.PARTNER_ID = mchId;
    }
}
