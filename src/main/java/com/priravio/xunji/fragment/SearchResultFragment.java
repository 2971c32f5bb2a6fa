/*
 * Reuses ClassRoomListFragment for keyword search results, putting in SearchResultPresenter and
 * passing the keyword on through the inherited skip_target field. The keyword is read from the
 * arguments in initData and can be replaced later through setKeyword.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.priravio.xunji.presenter.SearchResultPresenter;
import com.priravio.xunji.presenter.ipresenter.IClassRoomListPresenter;

/**
 * 搜索列表
 */
public class SearchResultFragment extends ClassRoomListFragment
{
    String keyword;

    public static SearchResultFragment newInstance(String keyword)
    {
        Bundle bundle = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        // The keyword goes into the arguments so initData can read it back.
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }
    @NonNull
    @Override
    public IClassRoomListPresenter initPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected void initData()
    {
        // The inherited setup runs first, and only after it is skip_target set from the "keyword"
        // argument.
        super.initData();
        keyword = this.getArguments().getString("keyword");
        skip_target = keyword;
    }

    /**
     * Replaces the keyword and loads its first page at once, as a refresh does.
     */
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        skip_target = keyword;
        onRefresh();
    }
}
