package com.zs.sharelibrary.platform;

import java.io.Serializable;

/**
 * The token answer of a WeChat login, filled by Gson from the access_token response.
 */
public class WeiXinTokenInfo implements Serializable {
    private String access_token;
    /**
     * This is a String, so Gson stores a numeric expiry as its text, and callers must parse it.
     */
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }
}
