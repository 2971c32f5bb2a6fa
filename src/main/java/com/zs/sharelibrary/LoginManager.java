/*
 * Handles third-party login for one Activity and reports results through LoginManagerCallBack.
 * getInstance releases the previous manager and builds a new one, whose constructor registers a
 * receiver for the WeChat login broadcast. loginWithWeixin sends a WeChat auth request and returns
 * at once; the receiver forwards the extras of each matching broadcast to onWeixinLogin. On Weibo
 * authorization AuthDialogListener stores the uid and token, then fetchWeiboUserInfo queries the
 * profile and calls onWeiboLogin, while qqAuthListener passes QQ user info to onQQLogin. release
 * unregisters the receiver and clears the shared instance.
 */
package com.zs.sharelibrary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zs.sharelibrary.bean.AccountInfo;
import com.zs.sharelibrary.bean.QQUserInfo;
import com.zs.sharelibrary.bean.WeiBoUserInfo;
import com.zs.sharelibrary.bean.WeiXinUserInfo;
import com.zs.sharelibrary.platform.AccessTokenKeeper;
import com.zs.sharelibrary.platform.QQAuthUtil;
import com.zs.sharelibrary.platform.WXState;
import com.zs.sharelibrary.platform.WeiXinTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Set when Weibo authorization completes; being static, it outlives any one manager.
     */
    public static Oauth2AccessToken accessToken;

    /**
     * Private, so instances come only from getInstance; registering here means each live manager
     * listens for the WeChat login broadcast from the start.
     */
    private LoginManager(Context context, LoginManagerCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        registerWxReceiver();
    }

    /**
     * Each call returns a new manager bound to the given callback and never the previous one; a
     * non-Activity context throws RuntimeException and leaves the previous manager untouched.
     */
    public static synchronized LoginManager getInstance(Context context, LoginManagerCallBack callBack) {
        if (context instanceof Activity) {
            // The earlier manager's receiver goes, so one login result reaches one callback. That
            // of a destroyed activity is already gone.
            if (instance != null) {
                try {
                    instance.release();
                } catch (IllegalArgumentException e) {
                    Log.e("LoginManager", "receiver already gone");
                }
            }
            instance = new LoginManager(context, callBack);
            return instance;
        }
        else {
            throw new RuntimeException("传递的 Context 必须是 Activity");
        }

    }

    private static LoginManager instance;

    /**
     * Each result path checks callBack for null first, so with no callback a result is dropped
     * silently.
     */
    public interface LoginManagerCallBack {
        void onWeiboLogin(WeiBoUserInfo weiBoUserInfo);

        void onQQLogin(QQUserInfo qqUserInfo);

        void onWeixinLogin(boolean result, WeiXinUserInfo weiXinUserInfo, WeiXinTokenInfo weiXinTokenInfo);
    }


    /**
     * 获取新浪用户信息
     */
    public void fetchWeiboUserInfo(String uid, Oauth2AccessToken oauth2AccessToken) {
        // Built per call with the Weibo app key and the token passed in, not the static
        // accessToken.
        UsersAPI usersAPI = new UsersAPI(context, IShareAppKeyUtils.WEIBO_APP_KEY, oauth2AccessToken);
        // A uid that fails to parse leaves userId at 0, and the request is still sent with it.
        long userId = 0;
        try {
            userId = Long.parseLong(uid);
        }
        catch (Exception e) {
        }
        usersAPI.show(userId, new RequestListener() {
            @Override
            public void onComplete(String result) {
                // getString throws JSONException when id, name or profile_image_url is missing, so
                // a partial response skips both the saved login and onWeiboLogin.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String profileImage = jsonObject.getString("profile_image_url");
                    // The Weibo id and name are recorded as the third-party login before the
                    // callback fires.
                    AccountInfo.saveThirdLogin(context, AccountInfo.THIRDTYPE.SINA_WEIBO.toString(), id, name);
                    WeiBoUserInfo weiBoUserInfo = new Gson().fromJson(result, WeiBoUserInfo.class);
                    if (callBack != null) {

                        callBack.onWeiboLogin(weiBoUserInfo);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures are only logged; onWeiboLogin is not called.
            @Override
            public void onWeiboException(WeiboException e) {
                Log.e("LoginManager", "获取微博用户信息失败");
            }
        });
    }

    /**
     * 微信登录
     */
    public void loginWithWeixin() {
        // A new IWXAPI is created and registered with WECHAT_APPID on every call, replacing wxApi.
        wxApi = WXAPIFactory.createWXAPI(context, IShareConstantsUtils.WECHAT_APPID, true);
        wxApi.registerApp(IShareConstantsUtils.WECHAT_APPID);
        boolean wxInstalled = wxApi.isWXAppInstalled();
        // Without the WeChat app installed only a toast is shown; no request is sent and no
        // callback follows.
        if (!wxInstalled) {
            Toast.makeText(context, "登录失败,您还没有安装微信!", Toast.LENGTH_LONG).show();
        }
        else {
            WXState.setState(context, 3);
            // sendReq returns at once; this method never calls callBack itself, only
            // WXBroadCastReceiver does.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "get_simple_userinfo";
            wxApi.sendReq(req);
        }
    }

    private IWXAPI wxApi;

    /**
     * Non-null exactly while registered; release uses it to decide whether to unregister.
     */
    public WXBroadCastReceiver wxReceiver;

    private class WXBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // weiXinStatus reads as false when absent; it and the two serializable info objects go
            // unchanged to onWeixinLogin.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                Boolean weiXinStatus = bundle.getBoolean("weiXinStatus");
                WeiXinUserInfo weiXinUserInfo = (WeiXinUserInfo) bundle.getSerializable("weiXinUserInfo");
                WeiXinTokenInfo weiXinTokenInfo = (WeiXinTokenInfo) bundle.getSerializable("weiXinTokenInfo");

                if (callBack != null) {
                    callBack.onWeixinLogin(weiXinStatus, weiXinUserInfo, weiXinTokenInfo);
                }
            }
        }
    }

    private void registerWxReceiver() {
        // The null check keeps one manager from registering the same receiver twice.
        if (wxReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorrovel.xunji.login.wxlogin");
            wxReceiver = new WXBroadCastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 on the receiver is registered as not exported, so only
                // broadcasts from this app reach it.
                context.registerReceiver(wxReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            else {
                // Only a sender holding the app's own signature permission is heard.
                context.registerReceiver(wxReceiver, intentFilter, "com.lorrovel.xunji.permission.WX_LOGIN", null);
            }
        }
    }

    /**
     * A second call finds wxReceiver null and does nothing; the first also clears the static
     * instance, so getInstance will not release this manager again.
     */
    public void release() {
        if (wxReceiver != null) {
            context.unregisterReceiver(wxReceiver);
            this.wxReceiver = null;

            instance = null;
        }
    }

    LoginManagerCallBack callBack;

    /**
     * Always an Activity, as getInstance enforces; used to register receivers, show toasts and
     * build the SDK clients.
     */
    private Context context;

    private class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {

            // The uid is stored as login_token and SINA_WEIBO as login_type, then the token is
            // parsed, saved through AccessTokenKeeper, and the profile fetched.
            String uid = values.getString("uid");

            ShareSharedPreferences.getInstance(context).putString(
                    "login_token", uid);
            ShareSharedPreferences.getInstance(context).putString(
                    "login_type", "" + AccountInfo.THIRDTYPE.SINA_WEIBO);
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            AccessTokenKeeper.saveToken(context, accessToken);
            fetchWeiboUserInfo(uid, Oauth2AccessToken.parseAccessToken(values));
        }

        /**
         * Errors and cancellation do nothing, so no callback runs when Weibo authorization fails
         * or is cancelled.
         */
        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }

    QQAuthUtil.QQAuthListener qqAuthListener = new QQAuthUtil.QQAuthListener() {

        @Override
        public void onUserInfo(QQUserInfo userInfo) {
            if (callBack != null) {
                callBack.onQQLogin(userInfo);
            }
        }
    };

}
