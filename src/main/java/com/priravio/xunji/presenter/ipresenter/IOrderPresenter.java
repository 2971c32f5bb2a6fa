/*
 * Contract for the order list. loadOrders takes only a context, so paging relies on the view's
 * getPageIndex. The view receives orders through getOrderResp, plus hooks for network errors,
 * empty data and stopping the refresh indicator.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.OrderBean;

import java.util.ArrayList;

public interface IOrderPresenter extends MvpPresenter<IOrderPresenter.IOrderView>{

    void loadOrders(Context context);

    interface IOrderView extends MvpView{
        void getOrderResp(ArrayList<OrderBean> list);

        void showNetworkExceptionLayout(boolean show, String errorMsg);

        void showNoDataErrorLayout(boolean isShw);

        void setRefreshingStop();

        /**
         * Zero-based page index used when requesting orders.
         */
        int getPageIndex();
    }
}
