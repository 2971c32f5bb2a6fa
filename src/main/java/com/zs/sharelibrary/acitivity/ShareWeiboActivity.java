package com.zs.sharelibrary.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zs.sharelibrary.ShareContent;

/**
 * Posts a share to Weibo and broadcasts the result to ShareManager. The Weibo SDK here is a
 * stand-in that cannot post, so the result is always a failure (status 0).
 */
public class ShareWeiboActivity extends Activity {

    public static void launch(Context context, ShareContent content) {
        Intent intent = new Intent(context, ShareWeiboActivity.class);
        intent.putExtra("ShareContent", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent("com.lorrovel.xunji.weibo.share");
        // Only this app's own receivers get the result.
        result.setPackage(getPackageName());
        result.putExtra("ShareContent", getIntent().getSerializableExtra("ShareContent"));
        // 0 is the failure code, the same one ShareByTencentQQZone reports on error.
        result.putExtra("share_status", 0);
        sendBroadcast(result);
        // The activity finishes in onCreate without setting any content, so nothing is shown.
        finish();
    }
}
