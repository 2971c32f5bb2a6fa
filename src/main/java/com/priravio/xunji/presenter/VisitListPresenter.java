/*
 * Shows the locally cached list of visited items. The list is read straight from the database
 * through GDBManager on the calling thread, with no network request. A non-empty list stops
 * refreshing and goes to the view; an empty or null list shows the no-data layout.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.presenter.ipresenter.ICacheListPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class VisitListPresenter extends MvpBasePresenter<ICacheListPresenter.ICacheListView> implements ICacheListPresenter {
    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadVisitList(final Context context, int pageIndex, String key) {
        // Reads the cached visit list from the local database; pageIndex and key are not used.
        List<SpecialColumnBean> visitListBeans = GDBManager.queryVisitList();
        // The empty branch shows the no-data layout without calling setRefreshingStop. getView is
        // not checked, so the view must be attached in both branches.
        if (visitListBeans != null && visitListBeans.size() > 0) {
            getView().setRefreshingStop();
            getView().getListResp(visitListBeans);
        } else {
            getView().showNoDataErrorLayout(true);
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
