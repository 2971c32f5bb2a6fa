package com.priravio.xunji.bean;

public class BannerListBean implements DontObfuscateInterface {
    private String img_url;
    private int skip_type;
    private String skip_target;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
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
