package com.zs.sharelibrary.platform;

/**
 * A QQ access token with its open id; expires_in holds the expiry time in milliseconds.
 */
public class QQ_Oauth2AccessToken {
    private String access_token;
    private String openid;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Compare this with the current time in milliseconds to tell whether the token has expired.
     */
    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
