/*
 * Shows a paged message list in a RecyclerView driven by vlayout's DelegateAdapter, which holds
 * the message rows followed by a footer. A load from page 0 starts on each onResume, on
 * pull-to-refresh and on the loading view's retry. Scrolling onto the last row asks for the next
 * page, but only when the previous reply said more may exist. getMessegeResp is the callback for
 * every load: it replaces or appends rows, updates hasmore and clears loadingMore. The error
 * callbacks step mPageIndex back, and setRefreshingStop ends the spinner and the paging lock.
 */
package com.priravio.xunji.fragment;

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
import com.priravio.xunji.R;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.adapter.MessageAdapter;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.MessageBean;
import com.priravio.xunji.presenter.MessegePresenter;
import com.priravio.xunji.presenter.ipresenter.IMessegePresenter;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;

//消息
public class MessageFragment extends
        MvpFragment<IMessegePresenter.IMessegeView, IMessegePresenter>
        implements View.OnClickListener, IMessegePresenter.IMessegeView,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * These three views are assigned by MessageFragment_ViewBinding from the inflated layout, so
     * they are null before binding and after unbind.
     */
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_swipeRefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.contentView)
    RelativeLayout mContentView;


    /**
     * initData adds mMessageAdapter and then mFooterAdapter to it, and nothing else adds adapters,
     * so the footer rows come after the messages.
     */
    private DelegateAdapter mDelegateAdapter;

    /**
     * Set by the scroll listener when it requests a page and cleared in getMessegeResp and
     * setRefreshingStop; while it is true, reaching the end again sends no second request.
     */
    private boolean loadingMore = false;

    /**
     * Only becomes true when a reply carries 10 or more items; onRefresh and an empty later page
     * set it back to false, which stops the scroll listener from paging.
     */
    private boolean hasmore = false; //加载更多
    /**
     * Zero-based page number: 0 means the first page, which replaces the list, and higher values
     * append. It is handed to the presenter through getPageIndex().
     */
    public int mPageIndex = 0;

    private CommonLoadingView mLoadingView;
    private FooterAdapter mFooterAdapter;
    private MessageAdapter mMessageAdapter;
    /**
     * The same list object is given to MessageAdapter at construction and again through setData,
     * and getMessegeResp changes it in place.
     */
    ArrayList<MessageBean> mMessageList;

    @Override
    @NonNull
    public IMessegePresenter initPresenter() {
        return new MessegePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_messsage;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.initRefreshStyle();
        // The DelegateAdapter below is built on this manager, so the two must stay paired.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        //复用池，类型0最多缓存10个
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the host activity is no longer alive, scroll events are ignored and no
                // request is sent.
                if (MyHelp.isActivityAlive(mActivity)) {
                    super.onScrolled(recyclerView, dx, dy);

                    int position = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // getItemCount covers both sub-adapters, so this is the index of the last row;
                    // with 21 rows it is 20, and paging starts once position 20 is visible. The
                    // position > 0 test means a list with at most one row (position 0, totalCount
                    // 0) never triggers paging.
                    int totalCount = recyclerView.getAdapter().getItemCount()-1;
                    if (position > 0 && (position) >= totalCount) {
                        if (hasmore && !loadingMore) {
                            // The lock is set before the request so further scroll events cannot
                            // start another load; mPageIndex is raised first because the page to
                            // load is read from it.
                            loadingMore = true;
                            mPageIndex++;
                            //加载下一页数据
                            getPresenter().loadMessages(mActivity);
                        }
                    }
                }
            }
        });

        // The loading view sits inside mContentView and starts in the loading state; its retry
        // action runs the same page-0 reload as pull-to-refresh.
        mLoadingView = new CommonLoadingView(getActivity(), mContentView);
        mLoadingView.showLoading();
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                MessageFragment.this.onRefresh();
            }
        });

        mLoadingView.setNoDataMessage(R.string.loadview_nodata_msg);
    }

    @Override
    protected void initData() {
        // This uses mDelegateAdapter, so it has to run after initView has created it.
        mMessageList = new ArrayList<>();

        mMessageAdapter = new MessageAdapter(mActivity, new LinearLayoutHelper(), mMessageList);
        mDelegateAdapter.addAdapter(mMessageAdapter);
        // The footer starts with count 0; getMessegeResp sets it to 1 only when a later page is
        // appended.
        mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(), 0);
        mDelegateAdapter.addAdapter(mFooterAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        //请求接口，从第一页重新加载
        mPageIndex = 0;
        getPresenter().loadMessages(mActivity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry control switches the loading view and then reloads from page 0.
            case R.id.tv_refresh_data:
                showNetworkErrorLayout(false);
                onRefresh();
                break;
            default:
                break;
        }
    }


    public void stateError() {

    }

    public void stateEmpty() {

    }

    public void stateLoading() {

    }

    @Override
    public void getMessegeResp(ArrayList<MessageBean> messageList) {
        // For a non-empty reply, page 0 replaces the list and hides the footer, while a later page
        // appends and shows the footer. A reply of 10 items sets hasmore to true and one of 7 sets
        // it to false.
        if (messageList != null && messageList.size() > 0) {
            if (mPageIndex == 0) {
                mMessageList.clear();
                mFooterAdapter.setCount(0);
            }else{
                mFooterAdapter.setCount(1);
            }
            mMessageList.addAll(messageList);
            mMessageAdapter.setData(mMessageList);
            mMessageAdapter.notifyDataSetChanged();
            hasmore = messageList.size() < 10 ? false : true;
            mFooterAdapter.setHasMore(hasmore);
        }else{
            // For an empty reply, a later page just stops further paging, while an empty first
            // page shows the no-data view and hides the footer. The call passes false, so
            // mPageIndex is not stepped back.
            if (mPageIndex > 0) {
                hasmore = false;
            }else{
                showNoDataErrorLayout(false);
                mFooterAdapter.setCount(0);
            }
            mFooterAdapter.setHasMore(false);
        }
        // Every reply, empty or not, releases the paging lock so that the next scroll to the end
        // can load again.
        loadingMore = false;
        mFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }


    public void showNetworkErrorLayout(boolean isShow) {
        mLoadingView.showNetError();
    }

    @Override
    public void showNoDataErrorLayout(boolean isShow) {
        // A failed later page is asked for again on the next scroll.
        if (isShow && mPageIndex > 0) {
            mPageIndex--;
        }
        mLoadingView.showNoData();
    }

    @Override
    public void showNetworkExceptionLayout(boolean isShow, String msg) {
        if (isShow) {
            if (mPageIndex > 0) {
                mPageIndex--;
            }
            mLoadingView.showNetError();
        } else {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void setRefreshingStop() {
        // Clearing loadingMore here releases paging even when no getMessegeResp follows a request.
        // The null check covers calls made before initView has created the loading view.
        loadingMore = false;
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void onRefresh() {
        // hasmore is reset so that scrolling cannot request page 1 before the fresh page-0 reply
        // has arrived.
        hasmore = false;
        mPageIndex = 0;
        getPresenter().loadMessages(mActivity);
    }

}
