/*
 * Contract for the home screen. The presenter loads the banner and the home data separately, and
 * the view has one callback per result plus error, empty-state and refresh-stop hooks.
 * HomeDelegate starts both loads when the fragment view is created.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.HomeBannerButtonBean;
import com.priravio.xunji.bean.HomeListBean;

public interface IHomePresenter extends MvpPresenter<IHomePresenter.IHomeView> {
    void loadBanner(Context context);

    void loadHomeData(Context context);

    interface IHomeView extends MvpView {
        void getBannerDataResp(HomeBannerButtonBean headerData);

        void getHomeDataResp(HomeListBean data);

        void showNetworkExceptionLayout(boolean show, String errorMsg);

        void showNoDataErrorLayout(boolean isShw);

        void setRefreshingStop();
    }
}
