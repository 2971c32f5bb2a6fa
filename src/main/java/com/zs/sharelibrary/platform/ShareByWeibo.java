/*
 * Runs the Weibo login-then-share flow. share checks the saved token through isLoggedIn. With a
 * valid session and content, it opens ShareWeiboActivity directly. Otherwise it parks the content
 * in pendingContent and starts SSO authorization with an AuthDialogListener. That inner listener
 * saves the new token and then either launches the parked share or notifies the activity. The
 * singleton keeps the first context it is given.
 */
package com.zs.sharelibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.acitivity.ShareWeiboActivity;
import com.zs.sharelibrary.bean.AccountInfo;

/**
 * 微博分享
 */
public class ShareByWeibo {

    /**
     * The token is stored only when token.isSessionValid() is true. Then either the pending share is launched
     * or the activity is told via onBound. pendingContent is cleared in finally so a later login
     * does not repeat the share.
     */
    public class AuthDialogListener implements WeiboAuthListener {

        /**
         * The activity the token is saved against and the share or onBound notification goes to.
         */
        private Activity activity = null;

        private Oauth2AccessToken token = null;

        public AuthDialogListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Bundle values) {
            // Builds a token from the authorization Bundle; the shares and notifications below run
            // only when the token is a valid session.
            token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
                AccessTokenKeeper.saveToken(activity, token);
                // 分享

                if (pendingContent != null) {
                    try {
                        shareWeibo(activity, pendingContent);
                    } catch (WeiboException e) {
                        e.printStackTrace();
                    } finally {
                        pendingContent = null;
                    }
                } else {
                    if (activity instanceof AccountInfo.BoundListener) {
                        ((AccountInfo.BoundListener) activity).onBound();
                    }
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Uses the outer object's context, the one first passed to getInstance, rather than
            // this listener's activity.
            Toast.makeText(context, "微博绑定失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passed to AuthInfo each time createSsoHandler runs, together with redirectUrl.
     */
    public static String appKey = "YOUR_WEIBO_APP_KEY"; // ********for need appKey********;

    public static String redirectUrl = "http://login.share.example"; // ********for need redirectUrl********;

    /**
     * Created once, so contexts passed to later getInstance calls are ignored.
     */
    private static ShareByWeibo instance;

    private Context context;

    private AuthInfo authInfo;

    /**
     * Set by share only on the authorization path, and read when authorization completes.
     */
    private ShareContent pendingContent;

    private ShareByWeibo(Context context) {
        this.context = context;
    }

    /**
     * 获取ShareByWeibo 实例
     * 
     * @param context
     *            非空
     * @return
     */
    public static ShareByWeibo getInstance(Context context) {
        if (instance == null) {
            instance = new ShareByWeibo(context);
        }
        return instance;
    }

    /**
     * 判断当前是否已经授权登陆
     * 
     * @return
     */
    public static boolean isLoggedIn(Context context) {
        // readToken falls back to empty values when nothing is saved, so a missing login reads as
        // an invalid session.
        Oauth2AccessToken token = AccessTokenKeeper.readToken(context);
        if (!token.isSessionValid()) {
            // An invalid session also wipes the saved token and cookies, so checking for a login
            // logs out an expired one.
            AccessTokenKeeper.clearToken(context);
            ShareByWeibo.clearCookies(context);
            return false;
        }
        return true;
    }

    /**
     * 创建SsoHandler
     * 
     * @param activity
     * @param authListener
     * @return
     */
    public SsoHandler createSsoHandler(Activity activity,
            WeiboAuthListener authListener) {
        SsoHandler ssoHandler = null;
        // 创建授权认证信息
        authInfo = new AuthInfo(activity, appKey, redirectUrl, null);
        if (authInfo != null) {
            // 创建 SsoHandler 对象
            ssoHandler = new SsoHandler(activity, authInfo);
            // 开始授权流程，并设置 SDK 授权回调
            ssoHandler.authorize(authListener);
        }
        return ssoHandler;
    }

    /**
     * 安全退出（清空cookies 和Access_token）
     */
    public void logout(Context context) {
        // 清空Access_token
        AccessTokenKeeper.clearToken(context);
        // 清空cookies
        clearCookies(context);
    }

    /**
     * 清空cookies， 包括 sso 的cookie，webkit 的cookie
     */
    public static void clearCookies(Context context) {
        // Sets up the cookie sync singleton before CookieManager removes every WebView cookie.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 微博登陆并且分享
     * 
     * @param activity
     */
    @SuppressWarnings("null")
    public SsoHandler share(Activity activity, ShareContent content) {
        SsoHandler ssoHandler = null;
        // 判断是否登陆
        if (!isLoggedIn(activity) || content == null) {
            this.pendingContent = content;
            ssoHandler = createSsoHandler(activity, new AuthDialogListener(
                    activity));
        } else {
            try {
                shareWeibo(activity, content);
            } catch (WeiboException e) {
                e.printStackTrace();
            }
        }
        // Null when the share ran directly, so only the login path hands a handler back.
        return ssoHandler;
    }

    /**
     * 微博分享
     * 
     * @throws WeiboException
     */
    private void shareWeibo(Activity activity, ShareContent content)
            throws WeiboException {
        // 启动微博分享Activity
        ShareWeiboActivity.launch(activity, content);

    }

}
