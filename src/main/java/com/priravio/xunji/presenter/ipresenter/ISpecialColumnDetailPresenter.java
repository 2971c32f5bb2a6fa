/*
 * Contract for the channel detail screen. loadChannelDetail takes a context and a channel id. The
 * view receives a ColumnBean plus error, empty-state and refresh-stop hooks. ChanelDetailDelegate
 * binds this pair but calls no load itself.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.ColumnBean;

public interface ISpecialColumnDetailPresenter extends MvpPresenter<ISpecialColumnDetailPresenter.IChannelDetailView>{

    void loadChannelDetail(Context context, String channelId);

    interface IChannelDetailView extends MvpView{
        void getChannelDetailResp(ColumnBean detail);

        void showNetworkExceptionLayout(boolean show, String errorMsg);

        void showNoDataErrorLayout(boolean isShw);

        void setRefreshingStop();
    }
}
