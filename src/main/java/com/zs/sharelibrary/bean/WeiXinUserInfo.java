package com.zs.sharelibrary.bean;

import java.io.Serializable;

/**
 * The WeChat profile of a logged-in user, filled by Gson from the userinfo response.
 */
public class WeiXinUserInfo implements Serializable {
    /**
     * The field names must equal the JSON keys, because Gson maps them by name.
     */
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
