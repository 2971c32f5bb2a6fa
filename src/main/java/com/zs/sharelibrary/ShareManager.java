/*
 * Runs the share flow for one Activity across Weibo, WeChat friends, WeChat Moments, QQ and QZone,
 * using type codes 1 to 5, while codes 6 to 8 only notify the callback. A menu choice reaches
 * pickMethod, which checks storage, network and callback; share then dispatches to a shareTo
 * method. Each such method fetches content from ShareManagerCallBack, fills defaults in
 * prepareContent, tags the URL with a clickFrom source through buildShareUrl, hands off to the
 * platform class and calls onShareStart. WeChat and Weibo outcomes arrive as broadcasts that two
 * receivers, registered in the constructor, forward to onShareResult; getInstance unregisters the
 * previous manager's receivers before building a new one.
 */
package com.zs.sharelibrary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageLoader;
import com.facebook.drawee.view.ZSPreLoadListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.zs.sharelibrary.dialog.LoadImageDialog;
import com.zs.sharelibrary.platform.ShareApi;
import com.zs.sharelibrary.platform.ShareByTencentQQ;
import com.zs.sharelibrary.platform.ShareByTencentQQZone;
import com.zs.sharelibrary.platform.ShareByWeibo;
import com.zs.sharelibrary.platform.ShareByWeixin;
import com.zs.sharelibrary.platform.ShareUtils;

public class ShareManager implements IPickerMethod {

    private static final String TAG = ShareManager.class.getName();

    private static ShareManager instance;
    private Context context;
    private ShareMenuDialog menuDialog;
    private ExtraData extraData;
    /**
     * Code of the last share attempted: 1 Weibo, 2 WeChat friends, 3 Moments, 4 QQ, 5 QZone, or 6
     * to 8 when set by share.
     */
    private int shareType = 0;

    private ShareManagerCallBack callBack;
    /**
     * Holds the SsoHandler returned by the Weibo share in shareToWeibo.
     */
    private SsoHandler ssoHandler;

    /**
     * When non-empty, passed to the menu dialog's three-argument constructor.
     */
    private String source;
    private WXBroadCastReceiver wxReceiver;
    private WeiboBroadCastReceiver weiboReceiver;

    /**
     * Always builds a new manager for the given callback; a non-Activity context throws
     * RuntimeException and leaves the previous manager registered.
     */
    public static synchronized ShareManager getInstance(Context context, ShareManagerCallBack callBack, String source) {
        if (context instanceof Activity) {
            // The earlier manager's receivers go, so each share result reaches one callback. Those
            // of a destroyed activity are already gone.
            if (instance != null) {
                try {
                    instance.context.unregisterReceiver(instance.wxReceiver);
                    instance.context.unregisterReceiver(instance.weiboReceiver);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "receivers already gone");
                }
            }
            instance = new ShareManager(context, callBack, source);
            return instance;
        }
        else {
            throw new RuntimeException("传递的 Context 必须是 Activity");
        }

    }

    /**
     * Registering both receivers here means a manager hears share results from construction until
     * getInstance replaces it.
     */
    private ShareManager(Context context, ShareManagerCallBack callBack, String source) {
        this.context = context;
        this.callBack = callBack;
        this.source = source;

        registerWxReceiver();
        registerWeiboReceiver();
    }


    /**
     * A new dialog is built on every call and shown only while the Activity is not finishing; the
     * cast holds because getInstance accepts only an Activity.
     */
    public void showMenu() {
        if (!TextUtils.isEmpty(source)) {
            menuDialog = new ShareMenuDialog(context, this, source);
        }
        else {
            menuDialog = new ShareMenuDialog(context, this);
        }
        if (menuDialog != null && !menuDialog.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                menuDialog.showMenu();
            }
        }
    }

    /**
     * getShareContent is called anew for every share, and prepareContent and the shareTo methods
     * then change the returned object in place.
     */
    public interface ShareManagerCallBack {
        void onShareStart(int shareType, ShareContent content);

        void onShareResult(int shareType, ShareContent content);

        ShareContent getShareContent();
    }

    /**
     * 分发实际的分享
     */
    @Override
    public void pickMethod(int type) {
        // Storage, then network, then the callback are checked in turn; a failure at any step
        // shows a toast and no share starts.
        if (!isSdcardMounted()) {
            Toast.makeText(context, context.getString(R.string.share_sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.share_sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        if (callBack != null) {
            // The prepared content goes to share, which tags its URL before the matching shareTo
            // method runs.
            share(type, prepareContent(callBack.getShareContent()));
        }
        else {
            Toast.makeText(context, context.getString(R.string.share_sdcard_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes and returns the same object: empty title and content get a fixed default text,
     * non-empty ones go through ShareByTencentQQ.truncate with limits 30 and 60, an image is
     * scaled by ShareUtils.scaleThumb, and empty url and picUrl fall back to a fixed page and
     * ShareApi.getLogoUrl. Afterwards the URL is never empty, which buildShareUrl relies on.
     */
    private ShareContent prepareContent(ShareContent shareContent) {

        if (TextUtils.isEmpty(shareContent.getTitle())) {
            Log.e(TAG, "content.getTitle() is  empty !!!");
            shareContent.setTitle("必看，给你好看！");
        }
        else {
            shareContent.setTitle(ShareByTencentQQ.truncate(shareContent.getTitle(), 30));
        }
        Log.e(TAG, "title : " + shareContent.getTitle());

        if (TextUtils.isEmpty(shareContent.getContent())) {
            Log.e(TAG, "content.getContent() is  empty !!!");
            shareContent.setContent("必看，给你好看！");
        }
        else {
            shareContent.setContent(ShareByTencentQQ.truncate(shareContent.getContent(), 60));
        }
        Log.e(TAG, "content : " + shareContent.getContent());

        if (shareContent.getImage() == null) {
            Log.e(TAG, "content.getImage() is  empty !!!");
        }
        else {
            Log.e(TAG, "content.getImage() deal with bitmap");
            shareContent.setImage(ShareUtils.scaleThumb(shareContent.getImage()));
        }

        if (TextUtils.isEmpty(shareContent.getUrl())) {
            Log.e(TAG, "content.getUrl() is  empty !!!");
            shareContent.setUrl("http://m.sharedemo.example/bikan");
        }

        if (TextUtils.isEmpty(shareContent.getPicUrl())) {
            Log.e(TAG, "content.getPicUrl()  is  empty !!!");
            shareContent.setPicUrl(ShareApi.getLogoUrl(context));
        }

        Log.e(TAG, "content.getPicUrl()  is：" + shareContent.getPicUrl());

        return shareContent;

    }

    public void shareToQQ() {
        // When offline this returns with no message, while pickMethod shows a toast.
        if (!isNetworkAvailable(context)) {
            return;
        }

        shareType = 4;

        // callBack must be non-null when this is called directly, because getShareContent is
        // called on it unguarded.
        ShareContent shareContent = prepareContent(callBack.getShareContent());

        shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "qqpal"));

        // The callback is also handed to the QQ share class; onShareStart fires only after that
        // share call returns.
        ShareByTencentQQ.getInstance().share((Activity) context, shareContent, callBack);
        if (callBack != null) {
            callBack.onShareStart(4, shareContent);
        }

    }

    /**
     * Same steps as shareToQQ, with code 5, the QZone share class and the clickFrom value qzone.
     */
    public void shareToQZone() {
        if (!isNetworkAvailable(context)) {
            return;
        }
        shareType = 5;

        ShareContent shareContent = prepareContent(callBack.getShareContent());

        shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "qzone"));

        ShareByTencentQQZone.getInstance().share((Activity) context, shareContent, callBack);
        if (callBack != null) {
            callBack.onShareStart(5, shareContent);
        }
    }


    public void shareToWeixin() {

        if (!isNetworkAvailable(context)) {
            return;
        }

        shareType = 2;

        // final so the preload listener can set the image on it later.
        final ShareContent shareContent = prepareContent(callBack.getShareContent());

        shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "wxpal"));

        //分享预加载
        if (shareContent.getImage() == null) {
            // With no bitmap, the picture at picUrl is loaded first; a progress dialog shows from
            // onStart until success or failure, and the listener sends the share with the scaled
            // bitmap, or with the default thumb when the bitmap is null or loading fails.
            ZSPreLoadListener zSPreLoadListener = new ZSPreLoadListener() {
                @Override
                public void onStart() {
                    Log.e(TAG, "pre load onStart");
                    LoadImageDialog.newDialog(context).show();
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    Log.e(TAG, "pre load onSuccess");
                    LoadImageDialog.currentDialog(context).dismiss();
                    //有可能bitmap 为空
                    if (bitmap != null) {
                        shareContent.setImage(ShareUtils.scaleThumb(bitmap));
                    }
                    else {
                        shareContent.setImage(ShareUtils.getDefaultThumb(context));
                    }
                    ShareByWeixin.getInstance(context).share(shareContent, false);
                }

                @Override
                public void onFailed() {
                    Log.e(TAG, "pre load onFialed");
                    LoadImageDialog.currentDialog(context).dismiss();
                    shareContent.setImage(ShareUtils.getDefaultThumb(context));
                    ShareByWeixin.getInstance(context).share(shareContent, false);
                }
            };
            // preLoad receives the listener; the WeChat share happens inside that listener, not on
            // this line.
            ZSImageLoader.preLoad(shareContent.getPicUrl(), zSPreLoadListener);
        }
        else {
            ShareByWeixin.getInstance(context).share(shareContent, false);
        }

        // onShareStart follows the preLoad call directly, not the listener's share call.
        if (callBack != null) {
            callBack.onShareStart(2, shareContent);
        }

    }


    public void shareToWeixinCircle() {
        if (!isNetworkAvailable(context)) {
            return;
        }

        shareType = 3;

        // The description is replaced before prepareContent runs: the title if non-empty, else the
        // existing content, else the default text; for example title "A" with content "B" gives
        // content "A".
        ShareContent originShareContent = callBack.getShareContent();

        //设置微信简介内容
        originShareContent.setContent(
                TextUtils.isEmpty(originShareContent.getTitle()) ?
                        (TextUtils.isEmpty(originShareContent.getContent()) ? "必看，给你好看！" : originShareContent.getContent()) : originShareContent.getTitle());

        final ShareContent shareContent = prepareContent(originShareContent);

        shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "wxcircle"));

        //如果微信朋友圈预加载
        if (shareContent.getImage() == null) {
            ZSPreLoadListener zSPreLoadListener = new ZSPreLoadListener() {
                @Override
                public void onStart() {
                    LoadImageDialog.newDialog(context).show();
                    Log.e(TAG, "pre load onStart");
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    Log.e(TAG, "pre load onSuccess");
                    LoadImageDialog.currentDialog(context).dismiss();

                    if (bitmap != null) {
                        // The loaded bitmap is used here without scaleThumb, unlike shareToWeixin,
                        // and this share call passes true where the friend share passes false.
                        shareContent.setImage(bitmap);
                    }
                    else {
                        shareContent.setImage(ShareUtils.getDefaultThumb(context));
                    }

                    ShareByWeixin.getInstance(context).share(shareContent, true);
                }

                @Override
                public void onFailed() {
                    LoadImageDialog.currentDialog(context).dismiss();
                    Log.e(TAG, "pre load onFialed");
                    shareContent.setImage(ShareUtils.getDefaultThumb(context));
                    ShareByWeixin.getInstance(context).share(shareContent, true);
                }
            };
            ZSImageLoader.preLoad(shareContent.getPicUrl(), zSPreLoadListener);
        }
        else {
            ShareByWeixin.getInstance(context).share(shareContent, true);
        }

        if (callBack != null) {
            callBack.onShareStart(3, shareContent);
        }

    }

    public void shareToWeibo() {

        if (!isNetworkAvailable(context)) {
            return;
        }
        shareType = 1;

        ShareContent originShareContent = callBack.getShareContent();

        // Same description rule as shareToWeixinCircle: the title, else the content, else the
        // default text.
        originShareContent.setContent(TextUtils.isEmpty(originShareContent.getTitle()) ? (TextUtils.isEmpty(originShareContent.getContent()) ? "必看，给你好看！" : originShareContent.getContent()) : originShareContent.getTitle());

        final ShareContent shareContent = prepareContent(originShareContent);

        shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "weibo"));

        // The Weibo share needs the Activity and returns the SsoHandler kept in ssoHandler.
        ssoHandler = ShareByWeibo.getInstance(context).share((Activity) context, shareContent);

        if (callBack != null) {
            callBack.onShareStart(1, shareContent);
        }

    }

    /**
     * For codes 1 to 5 the given content gets its clickFrom tag and the matching shareTo method
     * runs, which fetches and prepares content from callBack itself; codes 6 to 8 only report
     * onShareStart with the given content; any other code only records shareType.
     */
    private void share(int type, ShareContent shareContent) {

        shareType = type;

        switch (type) {
            case 4:
                shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "qqpal"));
                shareToQQ();
                break;
            case 5:
                shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "qzone"));
                shareToQZone();
                break;
            case 1:
                shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "weibo"));
                shareToWeibo();
                break;
            case 2:
                shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "wxpal"));
                shareToWeixin();
                break;
            case 3:
                shareContent.setUrl(buildShareUrl(shareContent.getUrl(), "wxcircle"));
                shareToWeixinCircle();
                break;

            case 6:
                if (callBack != null) {
                    callBack.onShareStart(type, shareContent);
                }
                break;
            case 7:
                if (callBack != null) {
                    callBack.onShareStart(type, shareContent);
                }
                break;
            case 8:
                if (callBack != null) {
                    callBack.onShareStart(type, shareContent);
                }
                break;
        }
    }

    /**
     * Values appended to every share URL when extraData is set.
     */
    public static class ExtraData {
        private String channel;
        private String versionCode;
        private String imei;
        private String userId;

    }

    private String buildShareUrl(String originShareUrl, String shareFrom) {
        if (originShareUrl.contains("?")) {
            originShareUrl = originShareUrl + "&" + "clickFrom" + "=" + shareFrom;
        }
        else {
            originShareUrl = originShareUrl + "?" + "clickFrom" + "=" + shareFrom;
        }
        // Fields are joined as they stand, so a null field appears as the text null.
        if (extraData != null) {
            originShareUrl = originShareUrl + "&" + "channel" + "=" + extraData.channel + "&" + "vc" + "=" + extraData.versionCode + "&" + "imei" + "=" + extraData.imei + "&" + "userid" + "=" + extraData.userId;
        }
        return originShareUrl;
    }

    private static boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage makes pickMethod stop with a
        // toast.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private boolean isNetworkAvailable(Context context) {
        try {
            // Needs an active network that is both available and connected; any exception while
            // querying is logged and treated as offline.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isAvailable() && info.isConnected()) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            Log.v("connectivity", e.toString());
        }
        return false;
    }

    private class WXBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // share_status reads as 0 when absent and is passed as the first argument of
                // onShareResult, the parameter the interface names shareType.
                Bundle bundle = intent.getExtras();
                ShareContent shareContentResult = (ShareContent) bundle.getSerializable("ShareContent");
                int shareStatus = bundle.getInt("share_status");

                if (callBack != null) {
                    Log.e(TAG, "share to wx code ：" + shareStatus);
                    callBack.onShareResult(shareStatus, shareContentResult);
                }
                else {
                    Log.e(TAG, "share to wx  failed ");
                }

            }
        }
    }

    private class WeiboBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Same handling as the WeChat receiver, for broadcasts on the Weibo share action.
                ShareContent shareContentResult = (ShareContent) bundle.getSerializable("ShareContent");
                int shareStatus = bundle.getInt("share_status");

                if (callBack != null) {
                    Log.e(TAG, "share weibo success");
                    callBack.onShareResult(shareStatus, shareContentResult);
                }
                else {
                    Log.e(TAG, "share weibo failed");
                }

            }
        }
    }

    private void registerWxReceiver() {
        // Guarded so a manager registers this receiver once; from Android 13 it is registered as
        // not exported, below that with the two-argument form.
        if (wxReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorrovel.xunji.wx.share");
            wxReceiver = new WXBroadCastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(wxReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            else {
                context.registerReceiver(wxReceiver, intentFilter);
            }
        }
    }

    private void registerWeiboReceiver() {
        // Same registration rules as registerWxReceiver, for the Weibo share action.
        if (weiboReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorrovel.xunji.weibo.share");
            weiboReceiver = new WeiboBroadCastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(weiboReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            else {
                context.registerReceiver(weiboReceiver, intentFilter);
            }
        }
    }


}
