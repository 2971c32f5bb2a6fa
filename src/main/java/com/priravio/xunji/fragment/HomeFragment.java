/*
 * Builds the home page from two presenter responses, a banner and a list of titled sections,
 * stacked in one DelegateAdapter over a vlayout RecyclerView. onRefresh sets needClearData and
 * requests both. Whichever response arrives first empties the adapter and clears the flag, so the
 * other only adds to it. The banner is inserted at position 0, each section adds a title adapter
 * and a row adapter, and one footer goes last; login and logout events on the default EventBus run
 * the same reload.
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
import com.priravio.xunji.activity.ClassRoomListActivity;
import com.priravio.xunji.adapter.AudioListAdapter;
import com.priravio.xunji.adapter.CommonOrderTitleAdapter;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.adapter.HomeBannerButtonAdapter;
import com.priravio.xunji.base.mvp.FLifecycleDelegate;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.HomeBannerButtonBean;
import com.priravio.xunji.bean.HomeDataBean;
import com.priravio.xunji.bean.HomeListBean;
import com.priravio.xunji.bean.LoginBundleBean;
import com.priravio.xunji.bean.LoginOutBean;
import com.priravio.xunji.presenter.HomePresenter;
import com.priravio.xunji.presenter.PayWayPresenter;
import com.priravio.xunji.presenter.delegate.HomeDelegate;
import com.priravio.xunji.presenter.ipresenter.IHomePresenter;
import com.priravio.xunji.presenter.ipresenter.IHomePresenter.IHomeView;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends MvpFragment<IHomeView, IHomePresenter>
		implements View.OnClickListener, IHomeView, SwipeRefreshLayout.OnRefreshListener {

	private boolean loadingMore = false;
	private boolean hasmore = false;
	/**
	 * Set by onRefresh and cleared by the first of the two responses, so one refresh empties the
	 * old content once.
	 */
	private boolean needClearData;

	@BindView(R.id.rv_content)
	RecyclerView mRecyclerView;
	@BindView(R.id.layout_swipeRefresh)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.contentView)
	RelativeLayout mContentView;
	/**
	 * Created unconditionally in initView, so the state methods dereference it without a null
	 * check and need initView to have run.
	 */
	private CommonLoadingView mLoadingView;

	private CommonOrderTitleAdapter mFreeAdapter;
	private HomeBannerButtonAdapter mHomeBannerButtonAdapter;
	private AudioListAdapter mFreeOrderAdapter;
	private FooterAdapter mFooterAdapter;

	private DelegateAdapter mDelegateAdapter;

	public void stateLoading() {
	}

	public void stateEmpty() {
	}

	public void stateError() {
	}

	public void showNetworkErrorLayout(boolean isShow) {
		mLoadingView.showNetError();
	}

	@Override
	public void showNoDataErrorLayout(boolean isShow) {
		mLoadingView.showNoData();
	}

	@Override
	public void showNetworkExceptionLayout(boolean isError, String msg) {
		if (isError) {
			mLoadingView.showNetError();
		} else {
			mLoadingView.hideLoading();
		}
	}

	@NonNull
	@Override
	public IHomePresenter initPresenter() {
		return new HomePresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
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
				if (!MyHelp.isNetworkAvailable(mActivity)) {
					return;
				}
				super.onScrolled(recyclerView, dx, dy);
				VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = recyclerView.getAdapter().getItemCount();
				if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 1) {
				    // 到达底部
					if (hasmore && !loadingMore) {
						loadingMore = true;
					}
				}
			}
		});

		initAdapterData();

		mLoadingView = new CommonLoadingView(getActivity(), mContentView);
		mLoadingView.showLoading();
		mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
			@Override
			public void onRefresh() {
				HomeFragment.this.onRefresh();
			}
		});

		PayWayPresenter.getInstance();

		// The check keeps a repeated initView from registering twice, which EventBus rejects with
		// an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initAdapterData() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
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

	@Override
	public void getBannerDataResp(HomeBannerButtonBean bean) {
		if (needClearData) {
			mDelegateAdapter.clear();
			needClearData = false;
		}
		mHomeBannerButtonAdapter = new HomeBannerButtonAdapter(mActivity, new SingleLayoutHelper(), new HomeBannerButtonBean(), 0);
		// Put first, so the banner leads the page even when the list sections arrived before it.
		mDelegateAdapter.addAdapter(0, mHomeBannerButtonAdapter);
		// A null bean leaves the banner adapter at count 0, so it takes no rows.
		if (bean != null) {
			mHomeBannerButtonAdapter.setData(bean);
			mHomeBannerButtonAdapter.setCount(1);
			mHomeBannerButtonAdapter.notifyDataSetChanged();
		}else {
			mHomeBannerButtonAdapter.setCount(0);
			mHomeBannerButtonAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void getHomeDataResp(HomeListBean beans) {
		if (needClearData) {
			mDelegateAdapter.clear();
			needClearData = false;
		}
		// beans is dereferenced directly and must be non-null; a null section list adds nothing,
		// not even the footer.
		List<HomeDataBean> homeDataBeanList = beans.getDataList();
		if (homeDataBeanList != null) {
			int size = homeDataBeanList.size();
			// Each entry adds a title adapter and then its row adapter, so 3 entries plus banner
			// and footer leave 8 adapters; mFreeAdapter and mFreeOrderAdapter end up pointing at
			// the last section's pair.
			for (int i = 0; i < size; i++) {

				mFreeAdapter = new CommonOrderTitleAdapter(mActivity, new SingleLayoutHelper(), 0) {
					@Override
					protected String getText() {
						return HomeFragment.this.mActivity.getString(R.string.title_recent_order);
					}

					@Override
					protected void getOnClickListener() {
						// use this section's own title and url, not the last one created
						ClassRoomListActivity.invoke(HomeFragment.this.mActivity, getTitle(), getmUrl());
					}

					@Override
					protected int getTitleType() {
						// TITLE_MORE is a fixed value for these sections. After construction,
						// setmTitleType overrides the title type with the value from the entry's
						// getHasMore().
						return TITLE_MORE;
					}
				};
				mDelegateAdapter.addAdapter(mFreeAdapter);
				// Starts with null data and is filled by setData below, after being added.
				mFreeOrderAdapter = new AudioListAdapter(mActivity, new LinearLayoutHelper(), null);
				mDelegateAdapter.addAdapter(mFreeOrderAdapter);

				HomeDataBean bean = homeDataBeanList.get(i);
				mFreeAdapter.setTitle(bean.getTitle());
				mFreeAdapter.setmUrl(bean.getUrl());
				mFreeAdapter.setmCount(1);
				mFreeAdapter.setmTitleType(bean.getHasMore());
				mFreeAdapter.notifyDataSetChanged();

				//设置自己List
				mFreeOrderAdapter.setData(bean.getItems());
				mFreeOrderAdapter.notifyDataSetChanged();
			}
			// One footer is appended after all sections.
			mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(), 0);
			mDelegateAdapter.addAdapter(mFooterAdapter);
		}
	}

	@Override
	public void setRefreshingStop() {
		// Both the pull indicator and the loading overlay are stopped, whichever one started the
		// load.
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
		if (mLoadingView != null) {
			mLoadingView.hideLoading();
		}

	}

	@Override
	public void onRefresh() {
		// Both requests share one flag, so their responses can come back in either order.
		needClearData = true;
		getPresenter().loadBanner(mActivity);
		getPresenter().loadHomeData(mActivity);
	}

	@NonNull
	@Override
	protected FLifecycleDelegate<IHomeView, IHomePresenter> getLifecycleDelegate() {
		return new HomeDelegate<>(this, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView so the destroyed fragment stops receiving
		// events.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(LoginBundleBean bean) {
		onRefresh();
	}

	@Subscribe
	public void onEvent(LoginOutBean bean) {
		onRefresh();
	}
}
