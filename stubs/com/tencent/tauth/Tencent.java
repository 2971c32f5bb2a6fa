/*
 * Stand-in for the QQ SDK (not served by any registry; sign-in and sharing are not rebuilt): keeps the session's token; no QQ client is on this machine, so a share is cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        Tencent tencent = new Tencent();
        tencent.token.appId = appId;
        return tencent;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }
}
