/*
 * Contract for a history list. loadHistory takes a context and an int from. The view receives
 * results through getListResp plus IListView's shared hooks.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.bean.ColumnBean;

import java.util.List;

public interface IHistoryListPresenter extends MvpPresenter<IHistoryListPresenter.IHistoryListView>{

    void loadHistory(Context context, int from);

    interface IHistoryListView extends IListView{
        void getListResp(List<ColumnBean> list);
    }
}
