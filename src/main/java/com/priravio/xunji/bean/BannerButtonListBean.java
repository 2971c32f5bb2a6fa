/*
 * Read-only holder of one banner button: category name, icon url, skip type and skip target,
 * filled by field name from JSON.
 */
package com.priravio.xunji.bean;

public class BannerButtonListBean implements DontObfuscateInterface {
    private String category_name;
    private String icon_url;
    private int skip_type;
    private String skip_target;

    public String getCategory_name() {
        return category_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public String getSkip_target() {
        return skip_target;
    }
}
