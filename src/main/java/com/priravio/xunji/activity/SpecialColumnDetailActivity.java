/*
 * Shows one column's detail screen: a header with image, title and summary, a two-tab pager
 * (description, then item list) and a bottom purchase bar. The column arrives either as a
 * parcelled ColumnBean or as an id string in the intent. With a bean, the fragments are built at
 * once; with only an id, a loading view shows until the presenter's loadChannelDetail answers
 * through getChannelDetailResp. onResume and the loading view's retry both request the detail
 * again by mColumnId. The pager adapter reads the shared fragments list, so that list must be
 * filled before notifyDataSetChanged is called.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.fragment.SpecialColumnDescFragment;
import com.priravio.xunji.fragment.SpecialColumnListFragment;
import com.priravio.xunji.manager.XJShareManager;
import com.priravio.xunji.presenter.ChannelDetailPresenter;
import com.priravio.xunji.presenter.ipresenter.ISpecialColumnDetailPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.song.PlayListManager;
import com.priravio.xunji.utils.AppUtils;
import com.priravio.xunji.utils.DensityUtil;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.PagerSlidingTabStrip;
import com.priravio.xunji.views.StickyNavLayout;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.ToastUtils;

import java.util.ArrayList;

public class SpecialColumnDetailActivity extends MvpActivity<ISpecialColumnDetailPresenter.IChannelDetailView, ISpecialColumnDetailPresenter>
        implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, ISpecialColumnDetailPresenter.IChannelDetailView, PagerSlidingTabStrip.PagerSlidingTabStripInterface {

    /**
     * Tag used by the log call in checkCurrentTab.
     */
    private static final String TAG = SpecialColumnDetailActivity.class.getSimpleName();
    @BindView(R.id.main_title)
    CommonTitleView mainTitle;

    /**
     * Id sent with every detail request; comes from the id extra, but is overwritten by the bean's
     * id when a bean was passed.
     */
    private String mColumnId;

    /**
     * Backing list of the pager adapter: index 0 is the description fragment, index 1 the list
     * fragment; filled once, in initView or in the first getChannelDetailResp.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles added in initView, in the same order as fragments.
     */
    private ArrayList<String> titlelist = new ArrayList<>();

    private SpecialColumnDescFragment descFragment;
    private SpecialColumnListFragment listFragment;

    @BindView(R.id.iv_channel_icon)
    ImageView mChannelIcon; //头像

    @BindView(R.id.tv_channel_free)
    TextView mChannelFreeIcon;

    @BindView(R.id.tv_channel_title)
    TextView mChannelTitle; //标题

    @BindView(R.id.tv_description)
    TextView mChannelDescription; //描述

    @BindView(R.id.paixuImage)
    ImageView paixuImage;

    @BindView(R.id.paixuTv)
    TextView paixuTv;

    @BindView(R.id.id_stickynavlayout_indicator)
    PagerSlidingTabStrip mPagerSlidingTab;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.StickyNavLayout)
    StickyNavLayout mStickyNavLayout;

    @BindView(R.id.contentView)
    RelativeLayout mContentView;

    @BindView(R.id.buttomview)
    View buttomview;

    @BindView(R.id.btn_price)
    TextView priceTv;

    @BindView(R.id.btn_confirm_free)
    TextView priceFreeTv;


    @BindView(R.id.goHomeIv)
    ImageView goHomeIv;

    private CommonLoadingView mLoadingView;

    PagerAdapter mPagerAdapter;
    /**
     * Current column; replaced by every presenter response.
     */
    private ColumnBean mColumnBean;

    /**
     * Opens with full column data, so initView builds the tabs without waiting for the network.
     */
    public static void invoke(Context context, ColumnBean bean) {
        Intent intent = new Intent(context, SpecialColumnDetailActivity.class);
        intent.putExtra("ColumnBean", bean);
        context.startActivity(intent);
    }

    /**
     * Opens with only an id; the screen shows loading until the first response arrives.
     */
    public static void invoke(Context context, String columnId) {
        Intent intent = new Intent(context, SpecialColumnDetailActivity.class);
        intent.putExtra("ColumnBeanIdString", columnId);
        context.startActivity(intent);
    }


    @NonNull
    @Override
    public ISpecialColumnDetailPresenter initPresenter() {
        return new ChannelDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channeldetail;
    }


    @Override
    protected void initView() {
        titlelist.add(getString(R.string.channel_detail_title1));
        titlelist.add(getString(R.string.channel_detail_title2));
        // Both extras are read; when a bean is present, its id wins over the id extra.
        mColumnBean = getIntent().getParcelableExtra("ColumnBean");
        mColumnId = getIntent().getStringExtra("ColumnBeanIdString");
        mLoadingView = new CommonLoadingView(mActivity, mContentView);
        if (mColumnBean != null) {
            PlayListManager.getInstance().setColumn(mColumnBean);
            mColumnId = mColumnBean.getId();
            descFragment = SpecialColumnDescFragment.newInstance(mColumnBean);
            fragments.add(descFragment);
            listFragment = SpecialColumnListFragment.newInstance(mColumnBean);
            fragments.add(listFragment);
            mLoadingView.hideLoading();
        } else {
            mLoadingView.showLoading();
        }
        // The adapter is created even when fragments is empty; its count stays 0 until a response
        // fills the list.
        mPagerAdapter = new PagerViewAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        //设置切换监听
        mViewPager.addOnPageChangeListener(SpecialColumnDetailActivity.this);
        mPagerSlidingTab.setPagerSlidingTabStripInterface(this);
        mPagerSlidingTab.setViewPager(mViewPager);
        // The loading view's retry action runs the same path as onRefresh.
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                SpecialColumnDetailActivity.this.onRefresh();
            }
        });
        // Jumps to the list tab when the column has a price and is_available is 1, or when desc is
        // empty. Example: price "9.9", is_available 1 → tab 1; price "9.9", is_available 0 with a
        // non-empty desc → stays on tab 0.
        if(mColumnBean != null && ( (!TextUtils.isEmpty(mColumnBean.getPrice()) && mColumnBean.getIs_available() == 1) || TextUtils.isEmpty(mColumnBean.getDesc()))
                ){
            mViewPager.setCurrentItem(1);
            mPagerAdapter.notifyDataSetChanged();
        }
        initTitle();

        // onClick carries @OnClick only for paixuView, so these two buttons need explicit
        // listeners to reach the same switch.
        priceTv.setOnClickListener(this);
        priceFreeTv.setOnClickListener(this);

    }


    /**
     * Sets the title only when a bean is present; setdata later overwrites it with the title, name
     * or desc fallback.
     */
    private void initTitle() {
        if (mColumnBean != null) {
            mainTitle.setTitleStr(mColumnBean.getTitle());
        }
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        mainTitle.setRightButtonVisable(true);
        mainTitle.setRightButtonDrawable(R.drawable.video_detail_forward_selector);
        mainTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColumnBean != null) {
                    XJShareManager.getInstance().share(mActivity, mColumnBean, new XJShareManager.ShareView() {

                        @Override
                        public void onShareResult(int status) {
                            // Status 0 shows the failure toast, 1 and 2 the success toast, and any
                            // other value is ignored.
                            switch (status) {
                                case 0: //失败
                                    ToastUtils.showToast(mActivity, "分享失败！");
                                    break;
                                case 1: //成功
                                    ToastUtils.showToast(mActivity, "分享成功！");
                                    break;
                                case 2:
                                    ToastUtils.showToast(mActivity, "分享成功！");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Passes a bean that may be null; setdata then skips the header and price part but still
        // wires its two listeners.
        setdata(mColumnBean);
    }

    private void setdata(ColumnBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getImg_url())) {
                Glide.with(mContext).load(bean.getImg_url()).asBitmap().centerCrop().placeholder(mContext.getResources().getDrawable(AppUtils.getDefaultPicture())).into(mChannelIcon);
            }
            // Title falls back from title to name to desc. Example: title empty, name "A" → "A".
            String title = "";
            if (TextUtils.isEmpty(bean.getTitle())) {
                if (TextUtils.isEmpty(bean.getName())) {
                    title = bean.getDesc();
                } else {
                    title = bean.getName();
                }
            } else {
                title = bean.getTitle();
            }

            mainTitle.setTitleStr(title);
            mChannelTitle.setText(title);
            mChannelDescription.setText(bean.getSummary());

            // The purchase bar is shown only for a priced column the user does not have. Example:
            // price "9.9", is_available 0 → visible; is_available 1 → gone.
            if( !TextUtils.isEmpty(bean.getPrice()) && bean.getIs_available() != 1 ){
                buttomview.setVisibility(View.VISIBLE);
            } else {
                buttomview.setVisibility(View.GONE);
            }
            // Reserves 44dp under the pager whether or not the bar is visible.
            mViewPager.setPadding(0, 0, 0, DensityUtil.dip2px(mActivity, 44.0F));
            // This reads the field mColumnBean, not the parameter. Every shown caller passes
            // mColumnBean, so the two are the same object. A free column may have no price.
            StringBuilder builder = new StringBuilder(mColumnBean.getPrice() == null ? "" : mColumnBean.getPrice());
            // A positive period picks the membership label, otherwise the single-purchase label.
            // Example: period 30, price "9.9" → "开通会员：9.9".
            if (bean.getPeriod() > 0) {
                priceTv.setText("开通会员：" + builder.toString());
            } else {
                priceTv.setText("单买：" + builder.toString());
            }
            // The free button appears only when the column has parent info.
            if(bean.getParent_info() != null){
                priceFreeTv.setVisibility(View.VISIBLE);
            }else{
                priceFreeTv.setVisibility(View.GONE);
            }
        }

        // These listeners are set even when bean is null.
        mChannelFreeIcon.setOnClickListener(this);
        goHomeIv.setOnClickListener(this);
    }

    @Override
    @OnClick(R.id.paixuView)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_price:
                // When logged out, the login screen opens and payment starts only in
                // onLoginSuccess; cancelling does nothing.
                if (!UserUtils.getInstance().isLogin()) {
                    LoginPhoneActivity.startLogin(mContext, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            PayWayActivity.invoke(mContext, mColumnBean);
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                } else {
                    PayWayActivity.invoke(mContext, mColumnBean);
                }
                break;

            case R.id.btn_confirm_free:
                if (!UserUtils.getInstance().isLogin()) {
                    LoginPhoneActivity.startLogin(mContext, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // Reads mColumnBean when the login callback runs, so a response that
                            // arrived in the meantime is used.
                            if(mColumnBean.getParent_info() != null){
                                SpecialColumnDetailActivity.invoke(mContext, mColumnBean.getParent_info().getId());
                            }
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                } else {
                    if(mColumnBean.getParent_info() != null){
                        SpecialColumnDetailActivity.invoke(mContext, mColumnBean.getParent_info().getId());
                    }
                }
                break;
            // Opens the main screen and closes this one.
            case R.id.goHomeIv:
                MainActivity.invoke(mActivity);
                mActivity.finish();
                break;
            case R.id.paixuView:
                // setOrderBy flips the list fragment's order, then the label reads it back: "asc"
                // shows the ascending text and icon, and any other value shows descending.
                listFragment.setOrderBy();
                if(listFragment.getOrder_by().equals("asc")){
                    paixuTv.setText("升序");
                    paixuImage.setImageResource(R.drawable.shengxu);
                }else{
                    paixuTv.setText("降序");
                    paixuImage.setImageResource(R.drawable.jiangxu);
                }
                break;
            default:

                break;

        }

    }

    @Override
    public boolean isShowDetailedSize() {
        return false;
    }

    @Override
    public String getTitleName(int position) {
        // The position must index titlelist, so 0 or 1.
        return titlelist.get(position);
    }


    @Override
    public int getTitleCnt(int position) {
        // Returns the tab count no matter which position is asked for.
        return titlelist.size();
    }


    @Override
    public void changeToTitle(int title) {
        checkCurrentTab(title);
    }


    public void checkCurrentTab(int position) {
        Log.e(TAG, "checkCurrentTab..." + position);
        // The bounds check keeps get from throwing while fragments is still empty.
        if (fragments != null && fragments.size() > position) {
            Fragment f = fragments.get(position);
        }
    }

    @Override
    public int getTitleSize() {
        return titlelist.size();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRefresh() {
        // With an id, asks the presenter again; without one, there is nothing to load, so the
        // loading view is hidden after 2000 ms by posting on mChannelIcon.
        if (!TextUtils.isEmpty(mColumnId)) {
            getPresenter().loadChannelDetail(this, mColumnId);
        } else {
            mChannelIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshingStop();
                }
            }, 2000);
        }
    }


    /**
     * 网络错误 展示错误页面
     */
    public void showNetworkErrorLayout(boolean isShow) {
        // Shows the error page whatever isShow is.
        mLoadingView.showNetError();
    }

    /**
     * 异常加载状态
     */
    @Override
    public void showNoDataErrorLayout(boolean isShow) {

    }

    @Override
    public void showNetworkExceptionLayout(boolean isShow, String error) {
        // true shows the error page; false hides the loading view.
        if (isShow) {
            mLoadingView.showNetError();
        } else {
            mLoadingView.hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start right after initView, so the id-only
        // path gets its first load here and the bean path gets fresh data.
        if (!TextUtils.isEmpty(mColumnId))
            getPresenter().loadChannelDetail(this, mColumnId);
    }

    @Override
    public void getChannelDetailResp(ColumnBean bean) {
        // The bean is registered with the playlist manager again, as in initView.
        mColumnBean = bean;
        PlayListManager.getInstance().setColumn(mColumnBean);
        // An empty list means the screen was opened by id, so this first response builds both
        // tabs.
        if (fragments.size() == 0) {
            descFragment = SpecialColumnDescFragment.newInstance(mColumnBean);
            fragments.add(descFragment);
            listFragment = SpecialColumnListFragment.newInstance(mColumnBean);
            fragments.add(listFragment);
        } else {
            // Later responses refresh the description only once its fragment is attached.
            if (descFragment.isAdded()) {
                descFragment.setDataForBean(mColumnBean);
            }
        }
        // Passes the availability to the list fragment on every response.
        listFragment.setUserIs_Available(mColumnBean.getIs_available());
        // Lets the adapter pick up newly added fragments before setdata and the tab jump.
        mPagerAdapter.notifyDataSetChanged();
        setdata(mColumnBean);
        if(mColumnBean != null && ( (!TextUtils.isEmpty(mColumnBean.getPrice()) && mColumnBean.getIs_available() == 1) || TextUtils.isEmpty(mColumnBean.getDesc()))
                ){
            mViewPager.setCurrentItem(1);
            mPagerAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void setRefreshingStop() {
        // Guards the case where mLoadingView has not been created yet.
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
    }

    /**
     * Serves the activity's fragments list directly, so the page count follows the list's size.
     */
    public class PagerViewAdapter extends FragmentStatePagerAdapter {
        public PagerViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不要 super，这样 destroy 就没有用了。
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from the list instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
