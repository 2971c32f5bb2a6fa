/*
 * Read-only banner entry holding an image url, a skip type and a skip target; with no setters, the
 * values come only from deserialization.
 */
package com.priravio.xunji.bean;

public class BannerListBean implements DontObfuscateInterface {
    private String img_url;
    private int skip_type;
    private String skip_target;

    public String getImg_url() {
        return img_url;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public String getSkip_target() {
        return skip_target;
    }
}
