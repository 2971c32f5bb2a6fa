/*
 * Holds a user's id, token, nickname and small head picture. Only the id and token have setters,
 * and being Serializable, a whole object can be written to a stream.
 */
package com.priravio.xunji.bean;

import java.io.Serializable;

public class UserInfoBean implements DontObfuscateInterface, Serializable {
    private String uid;
    private String token;
    private String nickname;
    private String head_pic_small;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic_small() {
        return head_pic_small;
    }
}
