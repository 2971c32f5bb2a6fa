/*
 * Shows a paged list of classroom entries for one target id passed in the arguments, with
 * pull-to-refresh and load-more on scroll. A refresh resets the page index to 0 and asks the
 * presenter for rooms. The scroll listener bumps the index when the bottom is reached and more
 * rows are expected. The presenter answers through getRoomListResp, setRefreshingStop or an error
 * layout, each of which adjusts mPageIndex, hasmore and loadingMore so the next scroll asks for
 * the right page.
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
import com.priravio.xunji.R;
import com.priravio.xunji.adapter.AudioListAdapter;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.base.mvp.FLifecycleDelegate;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.presenter.ClassRoomListPresenter;
import com.priravio.xunji.presenter.delegate.ClassRoomListDelegate;
import com.priravio.xunji.presenter.ipresenter.IClassRoomListPresenter;
import com.priravio.xunji.presenter.ipresenter.IClassRoomListPresenter.IClassRoomListView;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;

//课堂
public class ClassRoomListFragment extends MvpFragment<IClassRoomListView, IClassRoomListPresenter>
		implements View.OnClickListener, IClassRoomListView,
		SwipeRefreshLayout.OnRefreshListener {

	protected String title;
	protected String skip_target;

	/**
	 * Set while a load-more request is in flight so further scroll events don't send another;
	 * getRoomListResp and setRefreshingStop clear it.
	 */
	private boolean loadingMore = false;
	/**
	 * True only when the last page returned 10 or more rows; onRefresh clears it so no load-more
	 * runs before the first page arrives.
	 */
	private boolean hasmore = false;
	/**
	 * Must be set through setShowLoading before initView runs; when false no loading view is built
	 * and mLoadingView stays null, which is why each use of it is null-checked.
	 */
	private boolean showLoading = true;

	@BindView(R.id.rv_content)
	RecyclerView mRecyclerView;
	@BindView(R.id.layout_swipeRefresh)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.contentView)
	RelativeLayout mContentView;
	protected CommonLoadingView mLoadingView;

	private AudioListAdapter mFreeOrderAdapter;
	private FooterAdapter mFooterAdapter;
	ArrayList<ColumnBean> mFreeOrderList;

	private DelegateAdapter mDelegateAdapter;

	/**
	 * Zero-based page number, read back through getPageIndex: onRefresh resets it, each load-more
	 * adds one and a failed later page takes one back.
	 */
	public int mPageIndex = 0;

	/**
	 * Stores the arguments under the keys initData reads back, so both must use the same key
	 * strings.
	 */
	public static ClassRoomListFragment newInstance(String title, String skipTarget) {
		ClassRoomListFragment fragment = new ClassRoomListFragment();
		Bundle arguments = new Bundle();
		arguments.putString("titleString", title);
		arguments.putString("skip_target", skipTarget);
		fragment.setArguments(arguments);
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
	public void showNetworkExceptionLayout(boolean isError, String msg) {
		// Stepping back means a failure on page 2 leaves the index at 1, so the next scroll to the
		// bottom asks for page 2 again; the guard keeps the index from going below 0.
		if (isError) {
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
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void getRoomListResp(ArrayList<ColumnBean> beanlist) {
		// A non-empty page 0 replaces the whole list and hides the footer; a later page is
		// appended and shows the footer row.
		if (beanlist != null && beanlist.size() > 0) {
			if (mPageIndex == 0) {
				mFreeOrderList.clear();
				mFooterAdapter.setCount(0);
			} else {
				mFooterAdapter.setCount(1);
			}
			mFreeOrderList.addAll(beanlist);
			mFreeOrderAdapter.setData(mFreeOrderList);
			mFreeOrderAdapter.notifyDataSetChanged();
			// A short page ends paging: 10 rows sets hasmore so reaching the bottom requests the
			// next page, while 7 rows clears it.
			if (beanlist.size() < 10) {
				hasmore = false;
			} else {
				hasmore = true;
			}
			mFooterAdapter.setHasMore(hasmore);
		} else {
			// An empty later page only stops paging and keeps the rows already shown; an empty
			// first page shows the no-data layout and hides the footer, without stepping the index
			// back since false is passed.
			if (mPageIndex > 0) {
				hasmore = false;
			} else {
				showNoDataErrorLayout(false);
				mFooterAdapter.setCount(0);
			}
			mFooterAdapter.setHasMore(false);
		}
		loadingMore = false;
        mFooterAdapter.notifyDataSetChanged();
	}

	@Override
	public int getPageIndex() {
		return mPageIndex;
	}

	@Override
	public void onRefresh() {
		hasmore = false;
		mPageIndex = 0;
    	// The page index is not passed here; the presenter can read it back through getPageIndex.
    	getPresenter().loadRooms(mActivity, skip_target);
	}

	@NonNull
	@Override
	public IClassRoomListPresenter initPresenter() {
		return new ClassRoomListPresenter();
	}

	@NonNull
	@Override
	protected FLifecycleDelegate<IClassRoomListView, IClassRoomListPresenter> getLifecycleDelegate() {
		ClassRoomListDelegate<IClassRoomListView, IClassRoomListPresenter>
				delegate = new ClassRoomListDelegate<>(this, this);
		delegate.setClassId(skip_target);
		return delegate;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_classlist;
	}

	@Override
	protected void initView(View view) {
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.initRefreshStyle();
		final VirtualLayoutManager layoutManager = new VirtualLayoutManager(
				mActivity);
		mRecyclerView.setLayoutManager(layoutManager);

		//设置界面item复用
		RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
		mRecyclerView.setRecycledViewPool(viewPool);
		viewPool.setMaxRecycledViews(0, 10);

		//创建adapter，并添加数据
		mDelegateAdapter = new DelegateAdapter(layoutManager, false);
		mRecyclerView.setAdapter(mDelegateAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Returning before the check means no page index is used up while offline.
				if (!MyHelp.isNetworkAvailable(mActivity)) {
					return;
				}
				super.onScrolled(recyclerView, dx, dy);
				VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = recyclerView.getAdapter().getItemCount();
				// The item count spans both delegated adapters, footer included: 10 rows and a
				// hidden footer give 10 items, so the load fires once position 9 is visible;
				// lastVisibleItem > 0 keeps a visible item at position 0 alone from triggering it.
				if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 1) {
					// 到达底部，加载更多数据
					if (hasmore && !loadingMore) {
						loadingMore = true;
						mPageIndex++;
						getPresenter().loadRooms(mActivity, skip_target);
					}
				}
			}
		});

		if (showLoading) {
			mLoadingView = new CommonLoadingView(getActivity(), mContentView);
			mLoadingView.showLoading();
			// The loading view's retry runs the same reset-and-reload as a pull refresh.
			mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
				@Override
				public void onRefresh() {
					ClassRoomListFragment.this.onRefresh();
				}
			});
		}

		initAdapterData();

	}

	public void setShowLoading(boolean show) {
		showLoading = show;
	}

	/**
	 * Adding the list adapter before the footer adapter places the footer after all rows; the list
	 * adapter gets the same ArrayList that getRoomListResp fills.
	 */
	private void initAdapterData() {
		mFreeOrderList = new ArrayList<>();
		mFreeOrderAdapter = new AudioListAdapter(mActivity, new LinearLayoutHelper(), mFreeOrderList);
		mDelegateAdapter.addAdapter(mFreeOrderAdapter);
		mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(), 0);
		mDelegateAdapter.addAdapter(mFooterAdapter);
	}

	@Override
	protected void initData() {
		// getArguments must be non-null here, so the fragment should be built through newInstance.
		title = getArguments().getString("titleString");
		skip_target = getArguments().getString("skip_target");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_refresh_data:
				showNetworkErrorLayout(false);
				onRefresh();
				break;
			default:
				break;
		}
	}
}
