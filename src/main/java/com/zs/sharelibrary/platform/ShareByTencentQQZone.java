/*
 * share checks that the QQ app is installed, reuses or creates the Tencent instance kept in
 * ShareByTencentQQ, packs the content into a Bundle and hands it to shareToQzone. The SDK's answer
 * reaches the caller as a status through onShareResult, along with the same content. When QQ is
 * missing only a toast appears and the callback is never called.
 */
package com.zs.sharelibrary.platform;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.ShareManager;

import java.util.ArrayList;

/**
 * Shares a link to QQ Zone through the QQ client, with the app id of ShareByTencentQQ.
 */
public class ShareByTencentQQZone {
    private static ShareByTencentQQZone instance;

    private ShareByTencentQQZone() {
    }

    public static ShareByTencentQQZone getInstance() {
        if (instance == null) {
            instance = new ShareByTencentQQZone();
        }
        return instance;
    }

    public void share(final Activity activity, final ShareContent content, final ShareManager.ShareManagerCallBack callback) {
        if (!ShareByTencentQQ.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, "您尚未安装QQ客户端，无法进行分享", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ShareByTencentQQ.tencent == null) {
            // The instance lives in a static field of ShareByTencentQQ, so once either class
            // creates it, both QQ and QQ Zone shares reuse it.
            ShareByTencentQQ.tencent = Tencent.createInstance(ShareByTencentQQ.appId, activity);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Title and summary pass through ShareByTencentQQ.truncate with limits 30 and 40.
        params.putString("title", ShareByTencentQQ.truncate(content.getTitle(), 30));
        params.putString("summary", ShareByTencentQQ.truncate(content.getContent(), 40));
        params.putString("targetUrl", content.getUrl());
        ArrayList<String> imageUrls = new ArrayList<>();
        // The image list is always sent, and it is empty when there is no picture URL.
        if (!TextUtils.isEmpty(content.getPicUrl())) {
            imageUrls.add(content.getPicUrl());
        }
        params.putStringArrayList("imageUrl", imageUrls);
        ShareByTencentQQ.tencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Status 1 reports success, 0 an error and 2 a cancel, as these three callbacks
                // pass them.
                callback.onShareResult(1, content);
            }

            @Override
            public void onError(UiError e) {
                Log.e("ShareByTencentQQZone", "share to qzone onError: " + e.errorMessage);
                callback.onShareResult(0, content);
            }

            @Override
            public void onCancel() {
                callback.onShareResult(2, content);
            }
        });
    }
}
