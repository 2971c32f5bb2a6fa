/*
 * Activity holding two callbacks for the share library: a login callback whose three handlers do
 * nothing, and a share callback that logs each result and builds share content through
 * getShareContent. onCreate only calls super, so neither LoginManager nor ShareManager is obtained
 * here; a host passes such callbacks to their getInstance methods.
 */
package com.zs.sharelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zs.sharelibrary.bean.QQUserInfo;
import com.zs.sharelibrary.bean.WeiBoUserInfo;
import com.zs.sharelibrary.bean.WeiXinUserInfo;
import com.zs.sharelibrary.platform.WeiXinTokenInfo;

public class DemoActivitty extends Activity {

    /**
     * Every handler is empty, so Weibo, QQ and WeChat login results reach this activity and are
     * dropped.
     */
    private final LoginManager.LoginManagerCallBack loginCallBack = new LoginManager.LoginManagerCallBack() {
        @Override
        public void onWeiboLogin(WeiBoUserInfo weiBoUserInfo) {
        }

        @Override
        public void onQQLogin(QQUserInfo qqUserInfo) {
        }

        @Override
        public void onWeixinLogin(boolean result, WeiXinUserInfo weiXinUserInfo, WeiXinTokenInfo weiXinTokenInfo) {
        }
    };

    private final ShareManager.ShareManagerCallBack shareCallBack = new ShareManager.ShareManagerCallBack() {
        @Override
        public void onShareStart(int shareType, ShareContent content) {}

        @Override
        public void onShareResult(int shareType, ShareContent content) {
            Log.e("ShareManager", "result " + content.toString());
        }

        @Override
        public ShareContent getShareContent() {
            // Qualified with DemoActivitty.this because the anonymous class declares its own
            // getShareContent; an unqualified call would call itself again without end.
            return DemoActivitty.this.getShareContent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    //第三步：请参照提供的类似如下代码, 参考 getShareContent 方法
    public ShareContent getShareContent() {
        String content;
        String shareImg = null;
        String landingUrl = "";
        if(!TextUtils.isEmpty("http://images.sharedemo.example/newspic/list/2b/1f/4202b1fa4b0d9fc229b_android.jpg!android") && null ==  shareImg) {

        }

        // Fills the two format arguments of the share_content string resource with fixed words.
        content = String.format(getString(R.string.share_content),"循迹","关键词");
        // landingUrl is still the empty string here, so the URL always falls back to SHARE_URL.
        if(TextUtils.isEmpty(landingUrl)){
            landingUrl =  IShareAppKeyUtils.SHARE_URL;
        }
        //这里更新使用一张默认分享图片
        ShareContent shareContent = new ShareContent("关键词",landingUrl,null,
                content, "http://images.sharedemo.example/newspic/list/2b/1f/4202b1fa4b0d9fc229b_android.jpg!android");
        shareContent.setKeyword("关键词");
        //由于这个地方没有srpId，所以赋值空
        shareContent.setSrpId("");
        shareContent.setTitle("关键词");
        shareContent.setContent(content);
        return shareContent;
    }

}
