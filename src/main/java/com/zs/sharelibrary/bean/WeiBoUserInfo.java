package com.zs.sharelibrary.bean;

/**
 * The Weibo profile of a logged-in user, filled by Gson from users/show; the
 * login callback does not read it.
 */
public class WeiBoUserInfo {
}
