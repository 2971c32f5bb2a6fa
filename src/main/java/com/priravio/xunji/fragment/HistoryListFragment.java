/*
 * Shows the viewing history through the base list fragment. Each resume sets invoke type 3 and
 * calls onRefresh, onListRefresh asks the presenter for type-3 history, and the presenter's rows
 * come back in getListResp, which passes them to the base class.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.presenter.HistoryListPresenter;
import com.priravio.xunji.presenter.ipresenter.IHistoryListPresenter;
import com.priravio.xunji.presenter.ipresenter.IHistoryListPresenter.IHistoryListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryListFragment extends BaseHistoryListFragment<IHistoryListView, IHistoryListPresenter>
    implements IHistoryListView {

    /**
     * An empty Bundle is attached so getArguments is non-null for this fragment.
     */
    public static HistoryListFragment newInstance() {
        HistoryListFragment fragment = new HistoryListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public IHistoryListPresenter initPresenter() {
        return new HistoryListPresenter();
    }

    @Override
    public void onListRefresh() {
        ((IHistoryListPresenter) getPresenter()).loadHistory(mActivity, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type is set before onRefresh so the reload that runs each time the fragment resumes
        // uses it.
        setInvokeType(3);
        onRefresh();
        GDBManager.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        onDataRefresh();
    }

    @Override
    public void getListResp(final List<ColumnBean> list) {
        // The raw cast requires the presenter to pass an ArrayList or null; any other List
        // implementation throws ClassCastException.
        notifyDataSetChanged((ArrayList) list);
    }

}
