/*
 * Stand-in for the Weibo SDK (not served by any registry; sign-in is not rebuilt): the answer of an open-API request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String result);

    void onWeiboException(WeiboException e);
}
