/*
 * Stand-in for the QQ SDK (not served by any registry; sign-in and sharing are not rebuilt): the app id, access token and open id of a session.
 */
package com.tencent.connect.auth;

public class QQToken {
    public String appId;
    public String accessToken;
    public String openId;
}
