/*
 * Reads cached column items of one type from the local database, filtered by key when one is
 * given, and passes them to the view, or shows the no-data layout when nothing comes back. For the
 * in-progress type, it first sets status 2 on each item whose download file already exists on
 * disk, saves it, and queries again so the view sees the updated statuses. Everything runs
 * synchronously on the calling thread.
 */
package com.priravio.xunji.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.presenter.ipresenter.ICacheListPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;

public class CacheListPresenter extends MvpBasePresenter<ICacheListPresenter.ICacheListView> implements ICacheListPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadCacheList(Context context, int type, String key) {
        List<SpecialColumnBean> itemBeen;
        if (!TextUtils.isEmpty(key)) {
            itemBeen = GDBManager.queryCacheListByKey(type, key);
        } else {
            itemBeen = GDBManager.queryCacheList(type);
        }
        if (type == MyCacheActivity.CacheType_ING && itemBeen != null) {
            for (SpecialColumnBean bean:itemBeen) {
                if (bean != null && !TextUtils.isEmpty(bean.getDownloadLocalPath()) && new File(bean.getDownloadLocalPath()).exists()) {
                    //本地缓存完成了，但是数据库状态未变
                    bean.setDownloadStatus(2);
                    GDBManager.updateCacheBean(bean);
                }
            }
            // The first list is emptied and replaced by a fresh query with the same type and key,
            // so the result comes from the updated rows.
            itemBeen.clear();
            // The re-query keeps the key's filter.
            itemBeen = !TextUtils.isEmpty(key) ? GDBManager.queryCacheListByKey(type, key) : GDBManager.queryCacheList(type);
        }
        if(getView() != null) {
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
