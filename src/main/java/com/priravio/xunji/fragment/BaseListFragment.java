/*
 * Abstract list screen that shows special-column items in a RecyclerView laid out with vlayout,
 * with pull-to-refresh and an optional full-screen loading view. initView wires the refresh
 * layout, builds a DelegateAdapter holding a SpecialCloumnListAdapter followed by a footer, and
 * starts the loading view; subclasses supply the fetch in onListRefresh. A refresh runs on every
 * onResume, on a swipe, from the loading view's retry and from the tv_refresh_data click.
 * onDataRefresh lets the adapter itself request a full reload, and the download, delete and
 * invoke-type settings pass straight through to the adapter.
 */
package com.priravio.xunji.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.adapter.SpecialCloumnListAdapter;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.presenter.ipresenter.IListView;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;

public abstract class BaseListFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment implements View.OnClickListener, IListView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_swipeRefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.contentView)
    RelativeLayout mContentView;//父布局

    private DelegateAdapter mDelegateAdapter;
    private SpecialCloumnListAdapter mFreeOrderAdapter;
    private FooterAdapter mFooterAdapter;
    private CommonLoadingView mLoadingView;//加载动画
    /**
     * loadingMore is set by the scroll listener at the end of the list; hasmore is cleared on
     * every refresh.
     */
    private boolean loadingMore = false;
    private boolean hasmore = false;
    /**
     * Controls whether initView creates mLoadingView; all later uses null-check it, so false just
     * skips the loading and error states.
     */
    private boolean showLoading = true;

    public BaseListFragment() {
    }

    public void showMsg(String msg) {
        MyHelp.showToast(this.getActivity(), msg);
    }

    public void stateError() {
    }

    public void stateEmpty() {
    }

    public void stateLoading() {
    }

    /**
     * A reload is started every time the fragment resumes, so returning to the screen always
     * refetches.
     */
    public void onResume() {
        super.onResume();
        this.onRefresh();
    }

    public void showNetworkErrorLayout(boolean show) {
        if(this.mLoadingView != null) {
            this.mLoadingView.showNetError();
        }
    }

    public void showNoDataErrorLayout(boolean show) {
        if(this.mLoadingView != null) {
            this.mLoadingView.showNoData();
        }

    }

    /**
     * true shows the network-error view; false hides the loading view and exposes the list
     * underneath.
     */
    public void showNetworkExceptionLayout(boolean showError, String message) {
        if(showError){
            if(this.mLoadingView != null) {
                this.mLoadingView.showNetError();
            }
        }
        else if(!showError){
            if(mLoadingView !=null){
                mLoadingView.hideLoading();
            }
        }

    }

    /**
     * The loading view hides immediately and the swipe spinner stops 500 ms later; run re-checks
     * mRefreshLayout because unbind may have nulled it before the delayed task executes.
     */
    public void setRefreshingStop() {
        if(this.mLoadingView != null) {
            this.mLoadingView.hideLoading();
        }

        if(this.mRefreshLayout != null) {
            this.mRefreshLayout.postDelayed(new Runnable() {
                public void run() {
                    if(mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }

                }
            }, 500L);
        }

    }

    /**
     * With a null list the adapter keeps its data but is still told to redraw. The adapter is
     * created in initView, so this must come after it.
     */
    public void notifyDataSetChanged(ArrayList list) {
        if(list != null) {
            mFreeOrderAdapter.setData(list);
        }
        this.mFreeOrderAdapter.notifyDataSetChanged();
    }

    public void onRefresh() {
        hasmore=false;
        onListRefresh();
    }

    public abstract void onListRefresh();

    protected void initData() {
    }

    protected int getLayoutId() {
        return R.layout.fragment_classlist;
    }

    protected void initView(View view) {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.initRefreshStyle();

        // One layout manager is shared by the RecyclerView and the DelegateAdapter, which places
        // each sub-adapter through its own LayoutHelper.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this.mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Allows up to 10 recycled holders of view type 0 in the pool created for this list.
        viewPool.setMaxRecycledViews(0, 10);
        mDelegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(MyHelp.isNetworkAvailable(mActivity)) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisiblePosition = ((VirtualLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    // Counts the footer: for 10 items plus the footer, itemCount is 11, so
                    // reaching position 10 satisfies 10 >= 11 - 1. Position 0 never triggers, and
                    // nothing happens while the network is unavailable.
                    if(lastVisiblePosition > 0 && lastVisiblePosition >= itemCount - 1 && hasmore && !loadingMore) {
                        loadingMore = true;
                    }
                }

            }
        });

        if (this.showLoading) {
            this.mLoadingView = new CommonLoadingView(this.getActivity(), this.mContentView);
            this.mLoadingView.showLoading();
            this.mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
                public void onRefresh() {
                    BaseListFragment.this.onRefresh();
                }
            });
        }

        this.initAdapterData();

    }

    private void initAdapterData() {
        this.mFreeOrderAdapter = new SpecialCloumnListAdapter(this.mActivity, new LinearLayoutHelper(), null);
        // Adding the list adapter first places the footer after every list item.
        this.mDelegateAdapter.addAdapter(this.mFreeOrderAdapter);

        this.mFooterAdapter = new FooterAdapter(this.mActivity, new SingleLayoutHelper(), 0);
        this.mDelegateAdapter.addAdapter(this.mFooterAdapter);
    }

    /**
     * Gives the adapter a way to request a full reload: onDataChanged calls onRefresh, which
     * clears hasmore and runs onListRefresh again. Before initView the adapter is null and this
     * does nothing.
     */
    protected void onDataRefresh() {
        if(this.mFreeOrderAdapter != null) {
            this.mFreeOrderAdapter.setmClickLisenter(new SpecialCloumnListAdapter.ClickLisenter() {
                public void onDataChanged() {
                    BaseListFragment.this.onRefresh();
                }
            });
        }

    }

    /**
     * showDownLoad, setInvokeType and showDelete forward to the adapter without a null check, so
     * initView must have run first.
     */
    public void showDownLoad(boolean isshow){
        mFreeOrderAdapter.showDownload(isshow);
    }

    public void setInvokeType(int invokeType) {
        mFreeOrderAdapter.setInvokeType(invokeType);
    }
    public void showDelete(boolean isshow){
        mFreeOrderAdapter.setShowDeleteBtn(isshow);
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_refresh_data:
                this.showNetworkErrorLayout(false);
                this.onRefresh();
                break;
            default:
                break;
        }

    }
}
