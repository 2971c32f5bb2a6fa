package com.priravio.xunji.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeListBean implements DontObfuscateInterface {
    private List<BannerListBean> banner;
    private List<BannerButtonListBean> icons;
    private List<HomeDataBean> dataList;

    public List<BannerListBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerListBean> banner) {
        this.banner = banner;
    }

    public List<BannerButtonListBean> getIcons() {
        return icons;
    }

    public void setIcons(List<BannerButtonListBean> icons) {
        this.icons = icons;
    }

    public List<HomeDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeDataBean> dataList) {
        this.dataList = dataList;
    }
}
