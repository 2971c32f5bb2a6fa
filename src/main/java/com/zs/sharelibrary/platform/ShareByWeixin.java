/*
 * Sends web-page shares to WeChat friends or the timeline through one lazily created IWXAPI. The
 * constructor registers appId when the singleton is first built. share checks that WeChat is
 * installed and, for the timeline, that its reported API level is high enough, then calls
 * sendWebpage. sendWebpage records the target in WXState, builds the message and thumbnail, and
 * saves the keyword and srpid. It then sends a request whose scene comes from toScene.
 */
package com.zs.sharelibrary.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zs.sharelibrary.R;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.ShareSharedPreferences;

public class ShareByWeixin {

    /**
     * Used both to create the IWXAPI and to register the app, both only once, when the singleton
     * is first built.
     */
    public static String appId = "YOUR_WX_APP_ID"; // **********for need
                                                   // appId*************

    public IWXAPI api;

    private Context context;

    private static ShareByWeixin instance = null;

    public static ShareByWeixin getInstance(Context _context) {
        if (instance == null) {
            instance = new ShareByWeixin(_context);
        }
        return instance;
    }

    private ShareByWeixin(Context _context) {
        this.context = _context;
        // Created with signature checking off and registered once, using the context of the first
        // getInstance call.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        Log.d("ShareByWeixin", " register wx app ");

    }

    /**
     * 分享至朋友圈或者微信好友
     * 
     * @param snsText
     * @param shareToTimeline
     *            是否为朋友圈分享
     * 
     */
    public void share(ShareContent snsText, boolean shareToTimeline) {
        // When isWXAppInstalled() is false, only the share_weixin_tips toast is shown and nothing is sent.
        if (api.isWXAppInstalled()) {
            // For the timeline, an app below the fixed API level only shows share_wx_version;
            // friend shares skip this check.
            if (shareToTimeline && !isTimelineSupported(api)) {
                Toast.makeText(context, R.string.share_wx_version,
                        Toast.LENGTH_SHORT).show();
            } else {
                sendWebpage(snsText, shareToTimeline);
            }
        } else {
            Toast.makeText(context, R.string.share_weixin_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断手机客户端是否支持朋友圈
     * 
     * @param api
     * @return
     */
    private boolean isTimelineSupported(IWXAPI api) {
        int wxSdkVersion = api.getWXAppSupportAPI();
        // 0x21020001
        return wxSdkVersion >= 553779201;
    }

    /**
     * 发送分享请求至微信
     * 
     * @param content
     *            分享内容
     * @param shareToTimeline
     *            是否为朋友圈分享
     */
    public void sendWebpage(ShareContent content, boolean shareToTimeline) {
        Log.e("ShareByWeixin", "start  to  share  wx  sendReq  -- start ");
        // 1分享好友，2分享朋友圈
        if (shareToTimeline) {
            // Recorded before the request is sent, so WXState holds the target of the latest
            // attempt whether or not it succeeds.
            WXState.setState(context, 2);
        } else {
            WXState.setState(context, 1);
        }
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = content.getUrl();
        msg = new WXMediaMessage(webpage);

        // Timeline shares put getContent into the title, friend shares put getTitle; the description is
        // getContent in both.
        if (shareToTimeline) {
            msg.title = content.getContent();// 内容 代表摘要
        } else {
            msg.title = content.getTitle();// 内容 代表标题
        }
        msg.description = content.getContent();// 代表摘要
        // Without an image from the content, the packaged default logo becomes the thumbnail.
        if (content.getImage() != null) {
            msg.setThumbImage(content.getImage());
        } else {
            Bitmap thumb = ShareUtils.getDefaultThumb(context);
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }
            thumb.recycle();
        }
        if (content != null) {
            // Each share overwrites the keyword and srpid entries saved by the previous one.
            ShareSharedPreferences.getInstance(context).putString("keyword",
                    content.getKeyword());
            ShareSharedPreferences.getInstance(context).putString("srpid", content.getSrpId());
        }

        SendMessageToWX.Req reqc = new SendMessageToWX.Req();
        // Produces "webpage" followed by the current milliseconds, so two requests built in
        // different milliseconds get different transaction ids.
        reqc.transaction = ShareUtils.appendTimestamp("webpage");
        reqc.message = msg;
        reqc.scene = toScene(shareToTimeline);// 朋友圈是1，朋友是0
        api.sendReq(reqc);

        Log.e("ShareByWeixin", "start  to  share  wx sendReq  -- end");
    }

    /**
     * Returns 1 for true and 0 for false; sendWebpage passes shareToTimeline here.
     */
    private int toScene(boolean isSharedToSession) {
        return isSharedToSession ? 1 : 0;
    }

}
