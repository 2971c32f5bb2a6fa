/*
 * Loads locally stored history items of one type from the database, synchronously on the calling
 * thread, and gives them to the view; a null or empty result shows the no-data layout instead. The
 * disposables field holds nothing added here and is only disposed in destroy.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.presenter.ipresenter.IHistoryListPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class HistoryListPresenter extends MvpBasePresenter<IHistoryListPresenter.IHistoryListView> implements IHistoryListPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void loadHistory(Context context, int type) {
        List<ColumnBean> itemBeen = GDBManager.queryHistoryList(type);

        if (type == MyCacheActivity.CacheType_ING && itemBeen != null) {
        }
        if(getView() != null) {
            // The refresh indicator stops only on the non-empty path; an empty result switches
            // straight to the no-data layout.
            if (itemBeen != null && itemBeen.size() > 0) {
                getView().setRefreshingStop();
                getView().getListResp(itemBeen);
            } else {
                getView().showNoDataErrorLayout(true);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(disposables != null){
            disposables.dispose();
        }
    }
}
