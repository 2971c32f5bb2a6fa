/*
 * Shows the user's orders as a paged list inside a pull-to-refresh RecyclerView, where one
 * DelegateAdapter holds an OrderAdapter followed by a FooterAdapter. Every load goes through the
 * presenter's loadOrders, which reads the page back through getPageIndex. onResume and onRefresh
 * reset the page to 0, while scrolling onto the last row moves it forward by one. Results come
 * back in getOrderResp, which replaces the list on page 0 and appends on later pages, and the
 * hasmore and loadingMore flags decide whether a scroll may start another load. A
 * CommonLoadingView over the content area shows the loading, empty and network-error states.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.activity.OrderActivity;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.adapter.OrderAdapter;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.OrderBean;
import com.priravio.xunji.presenter.OrderPresenter;
import com.priravio.xunji.presenter.ipresenter.IOrderPresenter;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;
import com.mirinor.baselibrary.utils.StatisticsUtils;

import java.util.ArrayList;

/**
 * 订单页面
 */
public class OrderFragment extends MvpFragment<IOrderPresenter.IOrderView,IOrderPresenter> implements View.OnClickListener, IOrderPresenter.IOrderView, SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_swipeRefresh)
    SwipeRefreshLayout	mRefreshLayout;
    @BindView(R.id.contentView)
    RelativeLayout	mContentView;

    /**
     * Set when a scroll starts a next-page load and cleared in getOrderResp and setRefreshingStop,
     * so scrolling keeps at most one next-page request going at a time.
     */
    private boolean loadingMore = false;
    /**
     * True only after a page returned 10 or more orders; onRefresh and an empty later page set it
     * back to false.
     */
    private boolean hasmore = false;
    /**
     * Zero-based page for the next request; the presenter reads it through getPageIndex.
     */
    public int mPageIndex = 0;
    private OrderAdapter mOrderAdapter;
    private FooterAdapter mFooterAdapter;
    /**
     * Shared with mOrderAdapter, which initData builds over this same list.
     */
    ArrayList<OrderBean> mOrderList;
    private CommonLoadingView mLoadingView;

    private DelegateAdapter mDelegateAdapter;
    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void stateError() {
    }

    public void stateEmpty() {
        // 无数据
    }

    public void stateLoading() {
        // 加载中
    }

    @NonNull
    @Override
    public IOrderPresenter initPresenter() {
        return new OrderPresenter();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_messsage;
    }

    /**
     * Must run before initData, because initData adds its adapters to the mDelegateAdapter created
     * here.
     */
    @Override
    protected void initView(View mRootView)
    {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.initRefreshStyle();

        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        //复用viewpool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled views of view type 0 in the pool set above.
        viewPool.setMaxRecycledViews(0, 10);

        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll paging is skipped completely while no network is available.
                if(!MyHelp.isNetworkAvailable(mActivity))
                    return;
                super.onScrolled(recyclerView, dx, dy);
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // This is the last position across both adapters. With 10 orders and a one-row
                // footer the count is 11, so the load fires once position 10 is visible;
                // lastVisibleItem > 0 stops a list that only shows position 0 from triggering it.
                int totalItemCount = recyclerView.getAdapter().getItemCount()-1;
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount) {
                    if(hasmore){
                        if (!loadingMore) {
                            loadingMore = true;
                            //加载更多数据
                            mPageIndex++;
                            getPresenter().loadOrders(mActivity);
                        }
                    }
                }
            }
        });

        /*错误页面*/
        mLoadingView = new CommonLoadingView(getActivity(), mContentView);
        // The loading state stays until setRefreshingStop or showNetworkExceptionLayout(false)
        // hides it.
        mLoadingView.showLoading();
        // Retrying from the loading view reloads page 0; showNoDataErrorLayout later replaces this
        // listener.
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                OrderFragment.this.onRefresh();
            }
        });
        mLoadingView.setNoDataMessage(R.string.loadview_nodata_order);
        mLoadingView.setNoDataReloadText(R.string.loadview_nodata_order_gobuy);
    }
    @Override
    protected void initData()
    {
        // The orders adapter is added before the footer, so the footer always comes after the last
        // order.
        mOrderList = new ArrayList<>();
        mOrderAdapter = new OrderAdapter(mActivity, new LinearLayoutHelper(), mOrderList);
        mDelegateAdapter.addAdapter(mOrderAdapter);

        // The footer starts with no rows; getOrderResp gives it one row from the second page on.
        mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(), 0);
        mDelegateAdapter.addAdapter(mFooterAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page every time the fragment resumes.
        mPageIndex = 0;
        getPresenter().loadOrders(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                showNetworkErrorLayout(false);
                // Clicking the refresh text reloads from page 0.
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void getOrderResp(ArrayList<OrderBean> value) {
        // With 10 orders on page 0, the list is cleared, the footer gets 0 rows and hasmore
        // becomes true. If page 1 then brings 3 orders, they are appended, the footer gets 1 row
        // and hasmore becomes false. An empty page 0 shows the no-data view, while an empty later
        // page keeps the list and only stops paging.
        if (value != null&&value.size()>0) {
            if(mPageIndex == 0) {
                mOrderList.clear();
                mFooterAdapter.setCount(0);
            }else{
                mFooterAdapter.setCount(1);
            }
            mOrderList.addAll(value);
            mOrderAdapter.setData(mOrderList);
            mOrderAdapter.notifyDataSetChanged();
            // A page of fewer than 10 orders is taken as the last one.
            hasmore = value.size()<10 ? false : true ;
            mFooterAdapter.setHasMore(hasmore);
        } else {
            if (mPageIndex > 0){
                hasmore = false;
            }else {
                showNoDataErrorLayout(false);
                mFooterAdapter.setCount(0);
            }
            mFooterAdapter.setHasMore(false);
        }
        // Cleared in every case so the next scroll may load again.
        loadingMore = false;
        mFooterAdapter.notifyDataSetChanged();
    }

    public void showNetworkErrorLayout(boolean show) {
        mLoadingView.showNetError();
    }

    @Override
    public void showNoDataErrorLayout(boolean show) {
        // A failed later page is asked for again on the next scroll.
        if (show && mPageIndex > 0) {
            mPageIndex--;
        }
        mLoadingView.showNoData();
        // What the no-data action does depends on the host: in MainActivity it logs an event and
        // switches to the home tab, in OrderActivity it logs and reloads, and in any other host it
        // opens MainActivity and finishes the current one.
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() instanceof MainActivity) {
                    StatisticsUtils.onEvent(mActivity, "click_tab_order_loadmore", null);
                    ((MainActivity) getActivity()).setSwitchFragment("tab_home");
                }else if(getActivity() instanceof OrderActivity){
                    StatisticsUtils.onEvent(mActivity, "click_order_refresh", null);
                    OrderFragment.this.onRefresh();
                }else{
                    MainActivity.invoke(mActivity);
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public void showNetworkExceptionLayout(boolean show, String message) {
        // On failure a later page is stepped back so the next scroll asks for it again; show false
        // only hides the loading view.
        if (show) {
            if (mPageIndex > 0) {
                mPageIndex--;
            }
            mLoadingView.showNetError();
        } else {
            mLoadingView.hideLoading();
        }
    }
    @Override
    public void setRefreshingStop()
    {
        // Ends both the pull-to-refresh spinner and the loading view, and clears loadingMore so
        // scroll paging can start again.
        loadingMore = false;
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);

        // mLoadingView is only created in initView, so it is checked for null first.
        if (null != mLoadingView)
            mLoadingView.hideLoading();
    }

    @Override
    public void onRefresh()
    {
        //下拉刷新数据
        hasmore = false;
        mPageIndex = 0;
        getPresenter().loadOrders(mActivity);
    }
}
