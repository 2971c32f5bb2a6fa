package com.zs.sharelibrary.bean;

/**
 * The QQ profile of a logged-in user, filled by Gson; the id is the user's open id.
 */
public class QQUserInfo {
    /**
     * Only the id is declared, so Gson drops every other profile field.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
