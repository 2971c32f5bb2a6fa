/*
 * Contract for the cache list. The presenter declares no load method, and the view adds
 * getListResp to IListView's shared error and refresh hooks.
 */
package com.priravio.xunji.presenter.ipresenter;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

public interface ICacheListPresenter extends MvpPresenter<ICacheListPresenter.ICacheListView>{

    interface ICacheListView extends IListView{
        void getListResp(List<SpecialColumnBean> list);
    }
}
