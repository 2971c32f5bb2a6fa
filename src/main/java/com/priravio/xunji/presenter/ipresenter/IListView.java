/*
 * Shared view hooks for list screens: a network error layout with a message, an empty-data layout,
 * and stopping the refresh indicator.
 */
package com.priravio.xunji.presenter.ipresenter;

import com.priravio.xunji.base.mvp.MvpView;

public interface IListView extends MvpView{
    void showNetworkExceptionLayout(boolean show, String errorMsg);

    void showNoDataErrorLayout(boolean isShw);

    void setRefreshingStop();
}
