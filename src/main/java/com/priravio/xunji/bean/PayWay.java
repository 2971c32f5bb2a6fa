/*
 * A payment way with a type string and a message; the type can be set, while the message comes
 * only from parsing.
 */
package com.priravio.xunji.bean;

public class PayWay implements DontObfuscateInterface {
    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }
}
