/*
 * Pairs the banner list with the banner button list. Unlike HomeListBean, both lists have setters,
 * so code can build one without parsing.
 */
package com.priravio.xunji.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerButtonBean implements DontObfuscateInterface {
    /**
     * Both lists are null until they are set or filled from JSON, so callers must check for null.
     */
    private List<BannerListBean> bannerList;
    private List<BannerButtonListBean> bannerButtonList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerButtonListBean> getBannerButtonList() {
        return bannerButtonList;
    }

    public void setBannerButtonList(List<BannerButtonListBean> bannerButtonList) {
        this.bannerButtonList = bannerButtonList;
    }
}
