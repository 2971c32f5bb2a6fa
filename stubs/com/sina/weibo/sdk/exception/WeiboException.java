/*
 * Stand-in for the Weibo SDK (not served by any registry; sign-in is not rebuilt): the error its callbacks report.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
