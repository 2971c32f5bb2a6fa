/*
 * A single shared instance opens a share menu on each call. The library calls back for the content
 * when it needs it, and passes the outcome on to the caller's ShareView. The column, activity and
 * view are captured by the anonymous callback for as long as the library holds it.
 */
package com.priravio.xunji.manager;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.priravio.xunji.R;
import com.priravio.xunji.bean.ColumnBean;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.ShareManager;

/**
 * Shares a column through the share menu (WeChat friends and timeline) and reports the result:
 * 0 failed, 1 succeeded, 2 cancelled.
 */
public class XJShareManager {
    private static final XJShareManager instance = new XJShareManager();

    public interface ShareView {
        void onShareResult(int status);
    }

    public static XJShareManager getInstance() {
        return instance;
    }

    public void share(final Activity activity, final ColumnBean column, final ShareView shareView) {
        ShareManager.getInstance(activity, new ShareManager.ShareManagerCallBack() {
            @Override
            public ShareContent getShareContent() {
                // An empty or null summary falls back to the app's default share text.
                String content = TextUtils.isEmpty(column.getSummary()) ? activity.getString(R.string.share_content) : column.getSummary();
                // The launcher icon is decoded on each request and used as the picture, and the
                // column's image URL is passed last.
                return new ShareContent(column.getTitle(), null,
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), content, column.getImg_url());
            }

            @Override
            public void onShareStart(int shareType, ShareContent content) {
            }

            @Override
            public void onShareResult(int shareType, ShareContent content) {
                // The library's shareType argument is forwarded unchanged as the status code.
                shareView.onShareResult(shareType);
            }
        }, "SHARE_WITH_WX").showMenu();
    }
}
