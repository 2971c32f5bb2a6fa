/*
 * Builds the "我的" tab: a header showing the avatar, nickname and ID from UserUtils, and a vertical
 * entrance list that the presenter fills through getListDataResp. setLoginData runs on every
 * onResume and after a logout, so the header follows the login state. Tapping the header opens
 * phone login when logged out, or else a confirm dialog whose confirm action clears the user data,
 * stops playback, redraws the header and posts LoginOutBean on EventBus. initData subscribes to
 * String events on RxBus and keeps the Disposable in compositeDisposable, which onDestroy
 * disposes.
 */
package com.priravio.xunji.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.activity.LoginPhoneActivity;
import com.priravio.xunji.adapter.MineEntranceAdapter;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.FLifecycleDelegate;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.LoginOutBean;
import com.priravio.xunji.bean.MineBean;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.presenter.MinePresenter;
import com.priravio.xunji.presenter.delegate.MineDelegate;
import com.priravio.xunji.presenter.ipresenter.IMinePresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.song.PlayerService;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.RxBus;
import com.priravio.xunji.views.CommonTitleView;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.StatisticsUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends MvpFragment<IMinePresenter.IMineView, IMinePresenter>
        implements View.OnClickListener, IMinePresenter.IMineView {

    /**
     * Not bound by ButterKnife: initView takes it from the host activity, as are mTvTitle and
     * mTitleRight.
     */
    CommonTitleView mTitleView;
    @BindView(R.id.ui_error_view)
    View errorView;

    @BindView(R.id.rv_entrance)
    RecyclerView mEntranceRecyclerview;

    @BindView(R.id.ci_mine_head)
    ImageView mHeadView;
    @BindView(R.id.tv_mine_username)
    TextView mUserName;
    @BindView(R.id.tv_mine_yuesao_level)
    TextView mUserId;
    @BindView(R.id.iv_mine_coin_yuesao)
    ImageView mCoinYuesao;
    @BindView(R.id.tv_mine_address)
    TextView mAddress;
    @BindView(R.id.tv_mine_worknum)
    TextView mWorkNum;
    @BindView(R.id.iv_authenticated)
    ImageView mAuthenticatedState;
    @BindView(R.id.iv_level)
    ImageView mlevel;
    @BindView(R.id.tv_current_identity)
    TextView mCurrentIdentity;
    @BindView(R.id.headerlayout)
    View headerlayout;

    @BindView(R.id.id_recyclerview_horizontal)
    RecyclerView mHorizontalRv;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollView;
    TextView mTvTitle;
    TextView mTitleRight;
    private int mHeight;
    @BindView(R.id.rl_mine_changeidentity_btn)
    RelativeLayout rlChangeIdentityBtn;

    /**
     * The same list object is shared with mineEntranceAdapter, and getListDataResp refills it in
     * place.
     */
    private List<MineBean> entranceBeanList;
    private MineEntranceAdapter mineEntranceAdapter;

    @Override
    @NonNull
    public IMinePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView(View view) {
        headerlayout.setOnClickListener(this);
        rlChangeIdentityBtn.setOnClickListener(this);

        // The lookup goes through the activity rather than this fragment's view, so the host
        // layout must contain main_title as a CommonTitleView.
        mTitleView = (CommonTitleView) getActivity().findViewById(R.id.main_title);
        mTvTitle = mTitleView.getTvTitle();
        mTitleRight = mTitleView.getBtRight();
        mTitleView.setTitleStr("我的");

        // Alpha 0 makes the right title button invisible, but it keeps its place in the title bar.
        mTitleRight.setAlpha(0f);
        mHeight = 40;
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        LinearLayoutManager entranceManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mEntranceRecyclerview.setLayoutManager(entranceManager);
        // With nested scrolling off, the entrance list moves with the enclosing NestedScrollView
        // instead of scrolling by itself.
        mEntranceRecyclerview.setNestedScrollingEnabled(false);
        entranceBeanList = new ArrayList<>();
        mineEntranceAdapter = new MineEntranceAdapter(getActivity(), entranceBeanList);
        mEntranceRecyclerview.setAdapter(mineEntranceAdapter);


    }

    private void setLoginData() {
        // When logged in, Glide loads the stored head image as a center-cropped bitmap and the ID
        // is shown as "ID:" plus the user id; otherwise a default drawable and a "not logged in"
        // text replace them and the ID line is emptied.
        if (UserUtils.getInstance().isLogin()) {
            Glide.with(this)
                    .load(UserUtils.getInstance().getUserHead())
                    .asBitmap()
                    .centerCrop()
                    .into(mHeadView);
            mUserName.setText(UserUtils.getInstance().getUserNickname());
            mUserId.setText("ID:" + UserUtils.getInstance().getUserId());
        } else {
            mHeadView.setImageResource(R.drawable.header_wangye_3x);
            mUserName.setText("您还未登录");
            mUserId.setText("");
        }
    }

    @Override
    protected void initData() {
        // This must exist before subscribe, because RxJava calls onSubscribe during subscribe and
        // onSubscribe adds the Disposable to it.
        compositeDisposable = new CompositeDisposable();
        //观察String事件
        RxBus.getInstance()
                .toObservable(String.class)
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        onStringEvent(s);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onStringEvent(String event) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoginData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerlayout:
                // The "click_logout" event is recorded on every header tap, whether or not the
                // user is logged in.
                StatisticsUtils.onEvent(mActivity, "click_logout", null);
                if (!UserUtils.getInstance().isLogin()) {
                    // These callbacks do nothing; the header is only redrawn when onResume next
                    // calls setLoginData.
                    LoginPhoneActivity.startLogin(mActivity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {

                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                } else {
                    // init binds the dialog helper to this activity before the dialog is shown;
                    // the dialog has no title, uses the logout prompt as its message, and offers a
                    // confirm button and a cancel button.
                    DialogUtil.getInstance().init(mActivity);
                    DialogUtil.getInstance().showCustomDialog(null, getString(R.string.login_out_toast), 0, "退出登录",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The steps run in this order: close the dialog, clear the user data,
                            // stop playback, redraw the header (which now takes the logged-out
                            // branch), record success, and finally broadcast LoginOutBean to
                            // EventBus subscribers.
                            DialogUtil.getInstance().dismissAllDialogs();
                            UserUtils.getInstance().clearUserInfo();
                            PlayerService.stopPlayback();
                            setLoginData();
                            StatisticsUtils.onEvent(mActivity, "click_logout_success", null);
                            EventBus.getDefault().post(new LoginOutBean());
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    protected FLifecycleDelegate<IMinePresenter.IMineView, IMinePresenter> getLifecycleDelegate() {
        // Replaces the base lifecycle delegate with a MineDelegate built from this fragment.
        return new MineDelegate<>(this, this);
    }

    /**
     * Holds the RxBus subscription made in initData.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where initData never ran, and the isDisposed check avoids
        // disposing twice.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    public void stateError() {

    }

    public void stateEmpty() {

    }

    public void stateLoading() {

    }

    @Override
    public void getUserInfoResp(UserInfoBean userInfoBean) {
    }

    @Override
    public void getListDataResp(List<MineBean> datalist) {
        // datalist must not be null, because addAll rejects null. The old entries are cleared
        // first, so each reply replaces the list instead of adding to it.
        if (entranceBeanList == null) {
            entranceBeanList = new ArrayList<>();
        }
        if (entranceBeanList != null && entranceBeanList.size() > 0) {
            entranceBeanList.clear();
        }
        entranceBeanList.addAll(datalist);

        if (mineEntranceAdapter == null) {
            mineEntranceAdapter = new MineEntranceAdapter(getActivity(), entranceBeanList);
        }

        // setData and notifyDataSetChanged redraw the adapter from the refilled list.
        mineEntranceAdapter.setData(entranceBeanList);
        mineEntranceAdapter.notifyDataSetChanged();

    }

}
