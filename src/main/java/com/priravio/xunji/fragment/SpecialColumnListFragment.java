/*
 * Shows one column's content as a paged, sortable list. A RecyclerView with a vlayout
 * DelegateAdapter stacks, in this order, a content title, the content items, a column title, the
 * column items and a load-more footer. Every load goes through the presenter's loadColumnList with
 * the column id, sort order and product type. The answer comes back in getColumnListResp, which
 * builds the adapters on first use, replaces the lists on page 0 and appends on later pages.
 * mPageIndex, hasmore and loadingMore are shared by the scroll listener, the response and the
 * error callbacks: scrolling to the end moves the page forward and an error moves it back.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.adapter.AudioListAdapter;
import com.priravio.xunji.adapter.CommonOrderTitleAdapter;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.adapter.SpecialCloumnListAdapter;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.presenter.SpecialColumnListPresenter;
import com.priravio.xunji.presenter.ipresenter.ISpecialColumnListPresenter;
import com.priravio.xunji.utils.DensityUtil;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;
import com.mirinor.baselibrary.utils.StatisticsUtils;

import java.util.ArrayList;

public class SpecialColumnListFragment extends MvpFragment<ISpecialColumnListPresenter.ISpecialColumnListView, ISpecialColumnListPresenter> implements View.OnClickListener, ISpecialColumnListPresenter.ISpecialColumnListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;
    @BindView(R.id.contentView)
    RelativeLayout mContentView;

    /**
     * Column whose content is listed; read from the arguments in initData or replaced through
     * setDataForBean, and dereferenced by every load, so it must be set before onResume or a
     * refresh.
     */
    private ColumnBean mColumnBean;
    /**
     * A value of 1 hides the pay mark in the column item adapter; any other value shows it.
     */
    private int is_available=0;

    /**
     * True while a later page is in flight, so the scroll listener asks for only one page at a
     * time; cleared by every response and by setRefreshingStop.
     */
    private boolean loadingMore = false;
    /**
     * Set when the last content page held 10 or more items; the scroll listener loads another page
     * only while this is true.
     */
    private boolean hasmore = false;
    /**
     * Zero-based page of the last request, public and also exposed to the presenter through
     * getPageIndex.
     */
    public int mPageIndex = 0;
    private DelegateAdapter mDelegateAdapter;
    private CommonOrderTitleAdapter mResAdapter;
    private CommonLoadingView mLoadingView;
    private SpecialCloumnListAdapter mResListAdapter;
    private CommonOrderTitleAdapter mCloumnAdapter;
    private AudioListAdapter mSpecialCloumnListAdapter;
    private FooterAdapter mFooterAdapter;
    public static final String aesc = "asc";
    public static final String desc = "desc";
    /**
     * Sort order sent with every load; the title clicks toggle it between asc and desc.
     */
    private String order_by = aesc;
    /**
     * Column items shown by the AudioListAdapter; created in initAdapterData, so it stays null
     * until the first response.
     */
    ArrayList<ColumnBean> mSpecialCloumnList;
    /**
     * Content items shown by the SpecialCloumnListAdapter, filled from the result argument of each
     * response.
     */
    ArrayList<SpecialColumnBean> mResCloumnList;

    public static SpecialColumnListFragment newInstance(ColumnBean bean) {
        Bundle bundle = new Bundle();
        SpecialColumnListFragment fragment=new SpecialColumnListFragment();
        // Read back under the same key in initData.
        bundle.putParcelable("ColumnBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showMsg(String msg) {
        MyHelp.showToast(getActivity(), msg);
    }

    public void stateLoading() {
    }

    public void stateEmpty() {
    }

    public void stateError() {
    }

    public void showNetworkErrorLayout(boolean isShow) {
        if (mLoadingView != null) {
            mLoadingView.showNetError();
        }
    }

    @Override
    public void showNoDataErrorLayout(boolean isShow) {
        // A failed later page is asked for again on the next scroll.
        if (isShow && mPageIndex > 0) {
            mPageIndex--;
        }
        if (mLoadingView != null) {
            mLoadingView.showNoData();
        }
    }

    @Override
    public void showNetworkExceptionLayout(boolean isShow, String errorMsg) {
        // On failure a later page is stepped back and the error view replaces the list; with
        // isShow false the loading view is only hidden.
        if (isShow) {
            if (mPageIndex > 0) {
                mPageIndex--;
            }
            if (mLoadingView != null) {
                mLoadingView.showNetError();
            }
        } else {
            if (mLoadingView != null) {
                mLoadingView.hideLoading();
            }
        }
    }

    @Override
    public void setRefreshingStop() {
        loadingMore = false;
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void getColumnListResp(ArrayList<ColumnBean> data,ArrayList<SpecialColumnBean> result) {

        // Builds the adapters and lists only on the first response; later calls reuse them.
        initAdapterData();
        // Column items: page 0 replaces the list and later pages append; the column title shows
        // only while this response has items.
        if (data!=null && data.size() > 0) {
            if (mPageIndex == 0) {
                mSpecialCloumnList.clear();
            }
            mCloumnAdapter.setmCount(1);
            mSpecialCloumnList.addAll(data);
            mSpecialCloumnListAdapter.setData(mSpecialCloumnList);
            mSpecialCloumnListAdapter.notifyDataSetChanged();
        } else {
            mCloumnAdapter.setmCount(0);
        }
        mCloumnAdapter.notifyDataSetChanged();
        // Content items follow the same replace-or-append rule; the footer stays hidden on page 0
        // and appears from page 1 onward.
        if(result!=null && result.size() > 0) {
            if (mPageIndex == 0) {
                mResCloumnList.clear();
                mFooterAdapter.setCount(0);
            } else {
                mFooterAdapter.setCount(1);
            }

            mResCloumnList.addAll(result);
            mResListAdapter.setData(mResCloumnList);
            mResListAdapter.notifyDataSetChanged();
            // A page of 10 or more items means another may follow. For example, 10 items sets
            // hasmore true and the next scroll asks for page 1, while 7 items ends paging.
            if (result.size() >= 10) {
                hasmore = true;
            } else {
                hasmore = false;
            }
            mFooterAdapter.setHasMore(hasmore);
            mResAdapter.setmCount(1);
        }else {
            // An empty later page only ends paging and keeps what is shown; an empty page 0 hides
            // the content title and the footer.
            if (mPageIndex>0){
                hasmore = false;
            }else {
                mResAdapter.setmCount(0);
                mFooterAdapter.setCount(0);
            }
            mFooterAdapter.setHasMore(false);
        }
        loadingMore = false;
        mFooterAdapter.notifyDataSetChanged();
        mResAdapter.notifyDataSetChanged();

        // Only a first page in which neither list holds items shows the no-data view; passing
        // false keeps the page index unchanged.
        if ((data==null || data.size()==0)&& (result==null ||result.size()==0) && mPageIndex==0) {
            showNoDataErrorLayout(false);
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void onRefresh() {
        // Restarts from page 0; hasmore stays false until the response shows a full page, so a
        // scroll cannot ask for page 1 before page 0 arrives.
        hasmore = false;
        mPageIndex = 0;
        getPresenter().loadColumnList(mActivity,mColumnBean.getId(),order_by,mColumnBean.getProduct_type());
    }

    @NonNull
    @Override
    public ISpecialColumnListPresenter initPresenter() {
        return new SpecialColumnListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_specialcolumnlist;
    }

    @Override
    protected void initView(View view) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // 最大复用数量
        viewPool.setMaxRecycledViews(0, 10);
        mDelegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is skipped entirely while no network is available.
                if (MyHelp.isNetworkAvailable(mActivity)) {
                    super.onScrolled(recyclerView, dx, dy);
                    // load the next page once the last item is visible
                    int lastVisibleItemPosition = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Index of the last item over all delegate adapters, footer included. For
                    // example, with 1 + 10 + 1 + 3 + 1 items it is 15, and loading starts once
                    // item 15 is visible.
                    int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
                    // The check lastVisibleItemPosition > 0 keeps an empty list (-1) or a lone
                    // first item from triggering a load; loadingMore stops repeated scroll events
                    // from asking for the same page twice.
                    if (lastVisibleItemPosition > 0 && lastVisibleItemPosition >= totalItemCount && hasmore && !loadingMore) {
                        loadingMore = true;
                        mPageIndex++;
                        getPresenter().loadColumnList(mActivity,mColumnBean.getId(), order_by,mColumnBean.getProduct_type());
                    }
                }
            }

        });
        // The loading view covers mContentView until setRefreshingStop or an error callback
        // changes it; its retry action reloads from page 0.
        mLoadingView = new CommonLoadingView(getActivity(), mContentView);
        mLoadingView.showLoading();
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                SpecialColumnListFragment.this.onRefresh();
            }
        });
    }

    /**
     * Runs its body once, guarded by the null list; the addAdapter order fixes the order of the
     * sections on screen.
     */
    private void initAdapterData(){
        if(mSpecialCloumnList ==null) {
            mSpecialCloumnList = new ArrayList<>();
            mResCloumnList = new ArrayList<>();

            mResAdapter = new CommonOrderTitleAdapter(mActivity, new SingleLayoutHelper(),0) {
                @Override
                protected String getText() {
                    return mActivity.getString(R.string.title_content);
                }

                @Override
                protected void getOnClickListener() {
                    // Toggles the order and reloads from page 0, then marks the title 1 for desc
                    // or 2 for asc and logs the click.
                    if (order_by.equals(aesc)) {
                        order_by = desc;
                        onRefresh();
                        mResAdapter.setOrderType(1);
                        StatisticsUtils.onEvent(mActivity,  "click_desc", null);
                    } else {
                        order_by = aesc;
                        onRefresh();
                        mResAdapter.setOrderType(2);
                        StatisticsUtils.onEvent(mActivity, "click_aesc", null);
                    }
                    mResAdapter.notifyDataSetChanged();
                }

                @Override
                protected int getTitleType() {
                    return TITLE_NONE;
                }
            };
            mResAdapter.setOrderType(0);
            mResListAdapter = new SpecialCloumnListAdapter(mActivity, new LinearLayoutHelper(), mResCloumnList);
            mResListAdapter.setmColumnBean(mColumnBean);

            mCloumnAdapter = new CommonOrderTitleAdapter (mActivity,new SingleLayoutHelper(),0) {
                @Override
                protected String getText() {
                    return mActivity.getString(R.string.title_column);
                }
                @Override
                protected void getOnClickListener() {
                    // Toggles the same order_by as the content title and reloads, then redraws the
                    // content title.
                    setOrderBy();
                    mResAdapter.notifyDataSetChanged();
                }

                @Override
                protected int getTitleType() {
                    return TITLE_NONE;
                }
            };
            mCloumnAdapter.setOrderType(1);

            mSpecialCloumnListAdapter = new AudioListAdapter(mActivity, new LinearLayoutHelper(),mSpecialCloumnList);
            // Uses is_available as it stands when the adapter is created; later changes arrive
            // through setUserIs_Available.
            mSpecialCloumnListAdapter.setShowPay(is_available==1?false:true);

            mDelegateAdapter.addAdapter(mResAdapter);
            mDelegateAdapter.addAdapter(mResListAdapter);
            mDelegateAdapter.addAdapter(mCloumnAdapter);
            mDelegateAdapter.addAdapter(mSpecialCloumnListAdapter);

            mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(), 0);
            mDelegateAdapter.addAdapter(mFooterAdapter);
        }
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setUserIs_Available(int is_available) {
        this.is_available=is_available;
        // Before the first response the adapter is null, so only the field is kept and
        // initAdapterData applies it later.
        if(mSpecialCloumnListAdapter!=null)mSpecialCloumnListAdapter.setShowPay(is_available==1?false:true);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads from the first page on every resume, so the response replaces the lists.
        mPageIndex = 0;
        getPresenter().loadColumnList(mActivity,mColumnBean.getId(), order_by,mColumnBean.getProduct_type());
    }

    /**
     * Flips order_by, reloads from page 0 through onRefresh, and logs which order was chosen.
     */
    public void setOrderBy() {
        if (order_by.equals(aesc)) {
            order_by = desc;
            onRefresh();
            StatisticsUtils.onEvent(mActivity,  "click_desc", null);
        }else {
            order_by = aesc;
            onRefresh();
            StatisticsUtils.onEvent(mActivity,  "click_aesc", null);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh_data:
                showNetworkErrorLayout(false);
                onRefresh();
                break;
        }
    }

    @Override
    protected void initData() {
        mColumnBean = getArguments().getParcelable("ColumnBean");

        // A column that has a price and is not available (is_available other than 1) gets a 64dp
        // bottom margin under the list; any other column gets 10dp.
        if (!TextUtils.isEmpty(mColumnBean.getPrice()) && mColumnBean.getIs_available() != 1 && mRecyclerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mActivity, 64));
            mRecyclerView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mActivity, 10));
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }

    public void setDataForBean(ColumnBean bean) {
        // Only swaps the bean; nothing reloads until the next refresh, resume or scroll.
        mColumnBean = bean;
    }
}
