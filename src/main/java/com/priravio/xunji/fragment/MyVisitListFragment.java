/*
 * Lists visit records on BaseListFragment, reusing the cache-list view contract. A refresh loads
 * through VisitListPresenter with 0 and an empty string and sets invoke type 4, and each reply
 * goes to notifyDataSetChanged.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.presenter.VisitListPresenter;
import com.priravio.xunji.presenter.ipresenter.ICacheListPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyVisitListFragment extends BaseListFragment<ICacheListPresenter.ICacheListView, ICacheListPresenter>
        implements ICacheListPresenter.ICacheListView {
    private static final String TAG = MyVisitListFragment.class.getSimpleName();

    public static MyVisitListFragment newInstance() {
        MyVisitListFragment fragment = new MyVisitListFragment();
        Bundle args = new Bundle();
        // An empty Bundle is still set, so getArguments on this fragment returns a Bundle rather
        // than null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public VisitListPresenter initPresenter() {
        return new VisitListPresenter();
    }

    @Override
    public void onListRefresh() {
        ((VisitListPresenter) getPresenter()).loadVisitList(mActivity, 0, "");
        setInvokeType(4);
    }

    @Override
    public void getListResp(List<SpecialColumnBean> list) {
        // The raw cast works only when the presenter delivers an ArrayList.
        notifyDataSetChanged((ArrayList) list);
    }
}
