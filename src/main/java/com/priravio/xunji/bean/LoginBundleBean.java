/*
 * Carries the state of a login screen between screens: title and content go to the base class, and
 * this class adds the button text, a tip line, account identifiers, authorization flags and a JSON
 * authorization payload. Two static factories build the two preset screens, and callers then fill
 * the other fields through plain setters. Nothing is validated or derived.
 */
package com.priravio.xunji.bean;

import org.json.JSONObject;

public class LoginBundleBean extends BaseBundleBean {

    private static final long serialVersionUID = 1L;
    private boolean ishome;
    private String userinfo;
    private String openid;
    private String unionid;
    private String uuid;
    private String mTip;
    private String mBtnStr;
    /**
     * 是否进行微信授权
     */
    private boolean wxAuthor;
    /**
     * 微信授权是否成功
     */
    private boolean wxAuthorResult;
    private boolean isBindPhone = false;
    private JSONObject authorObject;
    /** 是不是主动取消登录 */
    private boolean userCancel;
    /** 是否是快速登录 */
    private boolean quickLogin;
    // 登录成功，返回object
    public static final String LOGIN_SUC_BEAN_KEY = "login_suc_bean_key";
    //接收访问web的序列化资源
    public static final String WEB_SERIALIZABLE_KEY = "webkey";

    /**
     * Title and content are handed to the base class, and the button text and tip are kept here.
     * Every flag starts false and every other field starts null.
     */
    public LoginBundleBean(String title, String content, String mBtnStr, String mtip) {
        super(title, content);
        this.mBtnStr=mBtnStr;
        this.mTip=mtip;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }
    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }
    public boolean isWxAuthorResult() {
        return wxAuthorResult;
    }
    public void setWxAuthorResult(boolean wxAuthorResult) {
        this.wxAuthorResult = wxAuthorResult;
    }
    public boolean isWxAuthor() {
        return wxAuthor;
    }
    public void setWxAuthor(boolean wxAuthor) {
        this.wxAuthor = wxAuthor;
    }
    public JSONObject getAuthorObject() {
        return authorObject;
    }
    public void setAuthorObject(JSONObject authorObject) {
        this.authorObject = authorObject;
    }
    public boolean isUserCancel() {
        return userCancel;
    }
    public void setUserCancel(boolean userCancel) {
        this.userCancel = userCancel;
    }
    public boolean ishome() {
        return ishome;
    }

    public void setIshome(boolean ishome) {
        this.ishome = ishome;
    }

    public boolean isQuickLogin() {
        return quickLogin;
    }

    public void setQuickLogin(boolean quickLogin) {
        this.quickLogin = quickLogin;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }


    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Preset for the plain login screen. Its content is passed as null, unlike the phone overload
     * below, which puts the phone number in the content slot.
     */
    public static LoginBundleBean getLoginBundleBean() {
        return new  LoginBundleBean("登录", null,"下一步" , "输入手机号码登录");
    }

    /**
     * Preset for verifying a phone. The given phone becomes the content, and the title and button
     * carry the same verification wording.
     */
    public static LoginBundleBean getLoginBundleBean(String phone) {
        return new  LoginBundleBean("验证手机号", phone,"验证手机号" , "为了确保服务质量，请先验证您的手机");
    }


    public String getMbtnStr() {
        return this.mBtnStr;
    }

    public void setMbtnStr(String mBtnStr) {
        this.mBtnStr = mBtnStr;
    }

    public String getMTip() {
        return this.mTip;
    }

    public void setMtip(String mtip) {
        this.mTip = mtip;
    }
    /**
     * 判断是否含有 LoginSucBeanKey 属性
     */
    public boolean hasLoginSucBeanKey() {
        // Checks the inherited param container for a literal key whose text equals
        // LOGIN_SUC_BEAN_KEY. A null param yields false instead of throwing.
        return param == null ? false : param.containsKey("login_suc_bean_key");
    }
}
