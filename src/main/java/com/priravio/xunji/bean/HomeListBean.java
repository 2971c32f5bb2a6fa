/*
 * Home page data: banners, icon buttons and sections. Each is a list with a getter only, and each
 * stays null when the JSON does not carry it.
 */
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

    public List<BannerButtonListBean> getIcons() {
        return icons;
    }

    public List<HomeDataBean> getDataList() {
        return dataList;
    }
}
