/*
 * Lists cached items of one cache type, built on BaseListFragment. The factories store the type,
 * and optionally a productId, in the fragment arguments, and onViewCreated reads them back.
 * onListRefresh asks CacheListPresenter for the list and switches the list mode to match the type.
 * getListResp hands each result to notifyDataSetChanged, and initData starts the first load
 * through onDataRefresh after the base setup.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.presenter.CacheListPresenter;
import com.priravio.xunji.presenter.ipresenter.ICacheListPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyCacheListFragment extends BaseListFragment<ICacheListPresenter.ICacheListView, ICacheListPresenter>
        implements ICacheListPresenter.ICacheListView {
    /**
     * Takes its value from the "CacheTpe" argument, which defaults to
     * MyCacheActivity.CacheType_ING when that argument is missing.
     */
    private int cacheType;
    private String productId;

    /**
     * This overload stores no productId, so onViewCreated reads it as null and the presenter
     * receives null.
     */
    public static MyCacheListFragment newInstance(int cacheType) {
        MyCacheListFragment fragment = new MyCacheListFragment();
        Bundle args = new Bundle();
        args.putInt("CacheTpe", cacheType);
        fragment.setArguments(args);
        return fragment;
    }

    public static MyCacheListFragment newInstance(int cacheType, String productId) {
        MyCacheListFragment fragment = new MyCacheListFragment();
        Bundle args = new Bundle();
        args.putInt("CacheTpe", cacheType);
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cacheType = getArguments().getInt("CacheTpe", MyCacheActivity.CacheType_ING);
        productId = getArguments().getString("productId");
    }

    @Override
    @NonNull
    public CacheListPresenter initPresenter() {
        return new CacheListPresenter();
    }

    @Override
    public void onListRefresh() {
        ((CacheListPresenter) getPresenter()).loadCacheList(mActivity, cacheType, productId);
        // CacheType_ING turns on the download controls with invoke type 2, and CacheType_HAS turns
        // on the delete controls with invoke type 3; any other type changes neither.
        if (cacheType == MyCacheActivity.CacheType_ING) {
            showDownLoad(true);
            setInvokeType(2);
        }
        if (cacheType == MyCacheActivity.CacheType_HAS) {
            showDelete(true);
            setInvokeType(3);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onDataRefresh();
    }

    @Override
    public void getListResp(List<SpecialColumnBean> list) {
        // The raw cast needs the presenter to deliver an ArrayList; any other List implementation
        // throws ClassCastException here.
        notifyDataSetChanged((ArrayList) list);
    }


}
