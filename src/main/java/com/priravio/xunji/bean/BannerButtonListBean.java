package com.priravio.xunji.bean;

public class BannerButtonListBean implements DontObfuscateInterface {
    private String category_name;
    private String icon_url;
    private int skip_type;
    private String skip_target;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(int skip_type) {
        this.skip_type = skip_type;
    }

    public String getSkip_target() {
        return skip_target;
    }

    public void setSkip_target(String skip_target) {
        this.skip_target = skip_target;
    }
}
