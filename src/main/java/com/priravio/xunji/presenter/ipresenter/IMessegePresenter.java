/*
 * Contract for the message list. loadMessages takes only a context, so paging relies on the view's
 * getPageIndex. Messages arrive as a list through getMessegeResp, alongside hooks for network
 * errors, empty data and stopping the refresh indicator.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.MessageBean;

import java.util.ArrayList;

public interface IMessegePresenter extends MvpPresenter<IMessegePresenter.IMessegeView>{

    void loadMessages(Context context);

    interface IMessegeView extends MvpView{
        void getMessegeResp(ArrayList<MessageBean> list);

        void showNetworkExceptionLayout(boolean show, String errorMsg);

        void showNoDataErrorLayout(boolean isShw);

        void setRefreshingStop();

        /**
         * Zero-based page index used when requesting messages.
         */
        int getPageIndex();
    }
}
