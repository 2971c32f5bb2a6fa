/*
 * Holds payment parameters read by Gson: app and partner ids, prepay id, nonce, timestamp and
 * sign.
 */
package com.priravio.xunji.bean;

import com.google.gson.annotations.SerializedName;

public class WXPayInfo implements DontObfuscateInterface {
    /**
     * The JSON key is package, a Java keyword, hence the field's other name.
     */
    @SerializedName("package")
    private String packageValue;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
}
