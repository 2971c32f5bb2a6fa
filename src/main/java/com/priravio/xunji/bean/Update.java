/*
 * Holds an update's version, download URL and description. Only the URL has a setter, so the rest
 * cannot be changed here.
 */
package com.priravio.xunji.bean;

public class Update implements DontObfuscateInterface {
    private String version;
    private String url;
    private String desc;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }
}
