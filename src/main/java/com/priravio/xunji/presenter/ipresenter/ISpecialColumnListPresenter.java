/*
 * Contract for a column's listing. loadColumnList takes a context, parent id, keywords and type.
 * The view gets back two lists in one callback: sub-columns as ColumnBean and entries as
 * SpecialColumnBean.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.ArrayList;

public interface ISpecialColumnListPresenter extends MvpPresenter<ISpecialColumnListPresenter.ISpecialColumnListView>{
    /**
     * SpecailColumnListDelegate fills parentId from the column's id and type from the column's
     * product type, passing its stored keyword as keyWords.
     */
    void loadColumnList(Context context, String parentId, String keyWords, String type);

    interface ISpecialColumnListView extends MvpView{
        void getColumnListResp(ArrayList<ColumnBean> subColumns, ArrayList<SpecialColumnBean> specialList);

        void showNetworkExceptionLayout(boolean show, String errorMsg);

        void showNoDataErrorLayout(boolean isShw);

        void setRefreshingStop();

        /**
         * Zero-based page index used when requesting the list.
         */
        int getPageIndex();
    }
}
