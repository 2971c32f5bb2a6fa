/*
 * Plays one video item and shows its details, comments, catalogue and offline-download state in a
 * single screen. The item arrives through the arguments (or later through onNewIntent or
 * updateOnHome), is replaced by SpecialColumnBean.getDbInfo, and is then fetched again through
 * VideoDetailPresenter, whose getDetailResp callback builds the player in initVideo. A vlayout
 * DelegateAdapter stacks a header adapter, a paged comment list and a footer, and scrolling to the
 * footer requests the next comment page. MuluPresenter loads the catalogue for the popup, and
 * CacheVideoControl reports download progress to cacheVideoDownLoadListener, which writes download
 * status back through GDBManager. mSpecialColumnBean is shared by all these paths, so each of them
 * reads whichever item was set last.
 */
package com.priravio.xunji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.activity.LoginPhoneActivity;
import com.priravio.xunji.activity.VideoDetailActivity;
import com.priravio.xunji.adapter.CommentListAdapter;
import com.priravio.xunji.adapter.FooterAdapter;
import com.priravio.xunji.adapter.MuluAdapter;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.adapter.VideoHeaderAdapter;
import com.priravio.xunji.base.mvp.MvpFragment;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.bean.MuluResp;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.bean.TvItem;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.download.CacheVideoControl;
import com.priravio.xunji.download.CacheVideoDownLoadListener;
import com.priravio.xunji.download.DownloadInfo;
import com.priravio.xunji.presenter.MuluPresenter;
import com.priravio.xunji.presenter.VideoDetailPresenter;
import com.priravio.xunji.presenter.ipresenter.IMuluPresenter;
import com.priravio.xunji.presenter.ipresenter.IVideoDetailPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.FileUtils;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.CommentView;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.MuluPopUtils;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.video.IMPPlayer;
import com.priravio.xunji.views.video.MPVideoPlayer;
import com.priravio.xunji.views.video.SwitchScreenUtils;
import com.priravio.xunji.views.video.MPVideoPlayerControllerBaseTv;
import com.priravio.xunji.views.video.VideoBean;
import com.priravio.xunji.views.video.VideoPlayerInstanceManager;
import com.mirinor.baselibrary.utils.NetWorkUtils;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.mirinor.baselibrary.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放控制界面
 */

public class VideoDetailFragment extends MvpFragment<IVideoDetailPresenter.IVideoDetailView, IVideoDetailPresenter>
        implements View.OnClickListener, MuluAdapter.OnRecyclerViewListener,
        IMuluPresenter.IMuluView, IVideoDetailPresenter.IVideoDetailView {
    /**
     * Catalogue entries from the last doMuluResp; null or empty means the catalogue must be
     * requested before the popup can open.
     */
    List<SpecialColumnBean> muluList;
    ColumnBean mColumnBean;
    /**
     * The item being shown; it is replaced by the arguments, getDetailResp, updateOnHome and
     * onNewIntent, and read by every callback and adapter override.
     */
    SpecialColumnBean mSpecialColumnBean;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created on the first initVideo and reused afterwards, so switching items pauses the old
     * playback instead of building a new view.
     */
    MPVideoPlayer player;
    @BindView(R.id.videoCacheGroup)
    RelativeLayout mVideoCacheGroup;
    @BindView(R.id.mainTitle)
    CommonTitleView mainTitle;
    @BindView(R.id.detail_title_layout)
    RelativeLayout detail_title_layout;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    ArrayList<Comment> mCommentList;
    private VideoHeaderAdapter mVideoHeaderAdapter;
    private CommentListAdapter mCommentListAdapter;
    private FooterAdapter mFooterAdapter;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Set when a next-page request is sent and cleared in getCommentListResp, so repeated scroll
     * events fire only one request at a time.
     */
    private boolean loadingMore = false;
    private static final String TAG = VideoDetailFragment.class.getSimpleName();
    /**
     * Taken from the arguments; the ColumnBean factory never stores it, so getInt yields 0 there.
     * A value of 1 hides the back and home buttons, and only 0 allows the online detail load in
     * getDataFromNet.
     */
    private int invokeType;
    /**
     * True only when the last comment page came back full (10 entries), which enables the
     * scroll-triggered next page.
     */
    private boolean hasmore = false;
    /**
     * Zero-based comment page; getCommentListResp treats page 0 as a reload and replaces the list
     * instead of appending.
     */
    public int mPageIndex = 0;
    private CacheVideoControl mCacheVideoControl;
    /**
     * Download percentage of the current item as shown by the header: 0 shows nothing, 1 to 99
     * shows a percent, and 100 shows the finished text.
     */
    private int cacheSize;
    @BindView(R.id.contentView)
    RelativeLayout mContentView;
    CommonLoadingView mLoadingView;
    MuluPresenter mMuluPresenter;
    @BindView(R.id.goHomeIv)
    ImageView goHomeIv;
    CommentView mCommentView;
    int lastSavedProgress = 0;

    /**
     * Builds the fragment for a call site that passes an invocation type and no ColumnBean, so
     * mColumnBean stays null.
     */
    public static VideoDetailFragment newInstance(SpecialColumnBean bean, int type) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("invokeType", type);
        bundle.putParcelable("SpecialColumnBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the fragment with a ColumnBean and no invocation type, which leaves invokeType at 0
     * and allows the online path.
     */
    public static VideoDetailFragment newInstance(SpecialColumnBean bean, ColumnBean columnBean) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ColumnBean", columnBean);
        bundle.putParcelable("SpecialColumnBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videodetail;
    }

    /**
     * Runs before initData, which depends on mDelegateAdapter and mLoadingView created here in
     * initRecycler.
     */
    @Override
    protected void initView(View view) {
        mCacheVideoControl = CacheVideoControl.getInstance(mActivity);
        // The listener is registered before any download can start, so progress from downloads
        // already running also reaches this screen.
        mCacheVideoControl.init(mActivity, cacheVideoDownLoadListener);
        mSpecialColumnBean = getArguments().getParcelable("SpecialColumnBean");
        invokeType = getArguments().getInt("invokeType");
        mColumnBean = getArguments().getParcelable("ColumnBean");
        // The stored copy replaces the parcelled bean before the title and catalogue request read
        // it.
        mSpecialColumnBean = SpecialColumnBean.getDbInfo(mSpecialColumnBean);
        initTitle(mSpecialColumnBean);
        initRecycler();
        if (invokeType == 1) {
            showOnHome();
        }
        mMuluPresenter = new MuluPresenter();
        mMuluPresenter.attachView(this);
        String productId = SpecialColumnBean.getProductId(mSpecialColumnBean, mColumnBean);
        // The catalogue is requested at once so gotoMulu can usually open the popup without
        // waiting.
        mMuluPresenter.loadCatalog(mActivity, productId, "");
    }

    /**
     * Attaches the shared player to the cache container and points it at the item's video,
     * resuming from the stored position. It may be called again for a new item, so every step
     * works with a player that already exists.
     */
    private void initVideo(SpecialColumnBean bean) {
        // If video view is created for the first time in the page
        if (player == null) {
            player = new MPVideoPlayer(getContext());
        } else {
            // Pauses the running playback before its data and controller are swapped.
            player.togglePause(true);
        }

        // A fresh controller is attached each time, so the progress and start callbacks below are
        // bound to the current call.
        MPVideoPlayerControllerBaseTv controller = new MPVideoPlayerControllerBaseTv(getContext());
        player.setController(controller);

        // Set video playback address and relevant parameters
        VideoBean videoBean = new VideoBean();
        if (bean != null) {
            // a finished download plays from the local file
            if (!TextUtils.isEmpty(bean.getDownloadLocalPath()) && bean.getDownloadStatus() == 2) {
                videoBean.url = bean.getDownloadLocalPath();
            } else {
                videoBean.url = bean.getVideo_url();
            }
            Log.e(TAG, "initVideo url: "  + videoBean.url);
            // Marks the item as played locally and saves it before playback starts.
            bean.setLocalPlayStatus(2);
            GDBManager.saveSpecialColumn(bean);
        }
        videoBean.tvItem = new TvItem();
        player.setVideoData(videoBean, null, 0, 12);
        // Get video playback state
        VideoPlayerInstanceManager.playerState =
                VideoPlayerInstanceManager.playerState == 7 ?
                        9 : VideoPlayerInstanceManager.playerState;
        // Set video playback state
        player.setState(VideoPlayerInstanceManager.playerState);
        if (controller != null) controller.setControllerState(VideoPlayerInstanceManager.playerState);
        controller.setOnUpdateProgress(new MPVideoPlayerControllerBaseTv.OnUpdateProgress() {
            @Override
            public void onProgress(long currentPosition) {
                // Saves the position only on non-zero positions divisible by 5, for example 15 and
                // 20 but not 16, which limits how often the database is written.
                if (mSpecialColumnBean != null && currentPosition != 0 && ((int) currentPosition % 5 == 0)) {
                    Log.e(TAG, "updateProgress:" + currentPosition);
                    mSpecialColumnBean.setPlayingPosition(currentPosition);
                    GDBManager.saveSpecialColumn(mSpecialColumnBean);
                }
            }
        });
        controller.setOnPlayStart(new MPVideoPlayerControllerBaseTv.OnPlayStart() {
            @Override
            public void onStart() {
                // Starts from the saved position so the item resumes where the progress callback
                // last stored it; a saved 0 starts from the beginning.
                if (mSpecialColumnBean != null)
                    if (mSpecialColumnBean.getPlayingPosition().longValue() != 0) {
                        player.seekTo(mSpecialColumnBean.getPlayingPosition().longValue());
                    }
            }
        });

        // Playback starts only when the player is in none of the active or transitional states and
        // is idle or in error; otherwise it already has a session, and only its listeners are
        // registered again.
        if (!player.isPlaying()
                && !player.isPaused()
                && !player.isCompleted()
                && !player.isPreparing()
                && !player.isWaiting()
                && !player.isStalled()
                && !player.isSwitching()
                && !player.isRecovering()) {
            if (player.isIdle() || player.isError()) {
                // The context is null once the fragment is detached, and playback is then not
                // started.
                if (getContext() != null) {
                    player.startPlayback();
                }
            }
        } else {
            player.registerListeners();
        }
        player.setmOnCompletionListener(new IMPPlayer.IMPCompleteListener() {
            @Override
            public void onComplete(IMPPlayer player) {
                // When the video ends, detail is requested again with an empty id, and
                // getDetailResp then rebuilds the player.
                getPresenter().loadDetail(mActivity, "");
            }
        });
        // Set MPVideoPlayer
        VideoPlayerInstanceManager.setSecondPlayer(player);
        // Clears the container first so that re-adding the reused player never leaves two player
        // views inside it.
        mVideoCacheGroup.removeAllViews();
        mVideoCacheGroup.addView(player, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The separate title bar is hidden once the player occupies the top of the screen.
        detail_title_layout.setVisibility(View.GONE);
    }

    /**
     * The comment count comes from the bean; with a null bean only the back button is set up.
     */
    private void initTitle(SpecialColumnBean mSpecialColumnBean) {
        if (mSpecialColumnBean != null) {
            mainTitle.setTitleStr(mSpecialColumnBean.getTitle());
            tv_comment_count.setText(String.valueOf(mSpecialColumnBean.getComment_count()));
        }
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
    }

    /**
     * Returns true when it has consumed the back press by leaving fullscreen, and false so the
     * caller handles the press normally.
     */
    public boolean onBackPressed() {
        // Determine if full screen playing is being on, if so then go back to minimize screen
        if (VideoPlayerInstanceManager.getThirdPlayer() != null &&
                VideoPlayerInstanceManager.getThirdPlayer().isFullscreen()) {
            MPVideoPlayer.exitFullscreenAll();
            return true;
        }
        return false;
    }

    public void showOnHome() {
        mainTitle.setLeftButtonVisable(false);
        goHomeIv.setVisibility(View.GONE);
    }

    /**
     * Swaps in a new item and reloads both its detail and its first comment page; the bean must
     * not be null.
     */
    public void updateOnHome(SpecialColumnBean mSpecialColumnBean) {
        this.mSpecialColumnBean = mSpecialColumnBean;
        getPresenter().loadDetail(mActivity, this.mSpecialColumnBean.getId());
        onRefresh();
    }

    /**
     * Sets up the stacked adapters, the load-more trigger, the loading view and the comment input.
     * The loading view is shown here and hidden by the detail, offline or refresh callbacks.
     */
    private void initRecycler() {
        // VirtualLayoutManager和DelegateAdapter来自vlayout库
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置RecycledViewPool
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        // View type 0 may keep up to 10 recycled views in this pool.
        recycledViewPool.setMaxRecycledViews(0, 10);

        mDelegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // No page is requested while the network is down, so mPageIndex does not advance
                // for a request that would fail.
                if (MyHelp.isNetworkAvailable(mActivity)) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItem = ((VirtualLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // The total includes the header and footer, so with 1 header, 10 comments and
                    // 1 footer (12 items) the request fires once position 11, the footer, is
                    // visible.
                    if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 1 &&
                            hasmore && !loadingMore) {
                        loadingMore = true;
                        // The page is advanced before the request; the presenter can read it
                        // through getPageIndex.
                        mPageIndex++;
                        getPresenter().loadComments(mActivity, mSpecialColumnBean.getId(),
                                mSpecialColumnBean.getResource_type() + "");
                    }
                }
            }
        });
        mLoadingView = new CommonLoadingView(getActivity(), mContentView);
        mLoadingView.showLoading();
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                // The retry button on the error layout reloads the first comment page.
                VideoDetailFragment.this.onRefresh();
            }
        });
        initComment();
    }

    private void initComment() {
        tv_comment_count.setOnClickListener(this);
        goHomeIv.setOnClickListener(this);
        mCommentView = new CommentView(getActivity());
        // Posts the typed text for the current item; the result comes back through doCommentResp.
        mCommentView.setCommentListener(new CommentView.DoComment() {
            @Override
            public void onComment() {
                getPresenter().postComment(mActivity, mSpecialColumnBean.getId(),
                        mSpecialColumnBean.getResource_type() + "", mCommentView.getCommentText());
            }
        });
    }

    /**
     * Adds the header, comment list and footer in that order, which is their order on screen, then
     * starts loading.
     */
    @Override
    protected void initData() {
        mVideoHeaderAdapter = new VideoHeaderAdapter(mActivity, new SingleLayoutHelper()) {
            @Override
            protected String getText() {
                return mSpecialColumnBean.getTitle();
            }

            @Override
            protected String getCacheSize() {
                // Examples: 0 gives an empty string, 42 gives "42%", and 100 gives the finished
                // text.
                return cacheSize == 0 ? "" : cacheSize >= 0 && cacheSize < 100 ? cacheSize + "%" : "完成";
            }

            @Override
            protected void doCache() {
                // A logged-out user must sign in first; after login, statuses 0, 3 and 4 start a
                // download, while status 1, set when a download starts, only shows a toast.
                if (!UserUtils.getInstance().isLogin()) {
                    LoginPhoneActivity.startLogin(mActivity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            {
                                if (mSpecialColumnBean.getDownloadStatus() == 0
                                        || mSpecialColumnBean.getDownloadStatus() == 3
                                        || mSpecialColumnBean.getDownloadStatus() == 4
                                        ) {
                                    download();
                                } else if (mSpecialColumnBean.getDownloadStatus() == 1) {
                                    ToastUtils.showToast(mActivity, R.string.cachevideo_has_download);
                                }
                            }
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                } else {
                    // When logged in, status -1 is also accepted. Statuses 3 and 4, written on
                    // pause, cancel and error, restart the download, and status 2 does nothing.
                    if (mSpecialColumnBean.getDownloadStatus() == 0
                            || mSpecialColumnBean.getDownloadStatus() == -1
                            || mSpecialColumnBean.getDownloadStatus() == 3
                            || mSpecialColumnBean.getDownloadStatus() == 4
                            ) {
                        download();
                    } else if (mSpecialColumnBean.getDownloadStatus() == 1) {
                        ToastUtils.showToast(mActivity, R.string.cachevideo_has_download);
                    }
                }


            }

            @Override
            protected void gotoMulu() {
                // With no catalogue yet, tapping only requests it, and the popup does not open
                // until the user taps again after doMuluResp.
                if (muluList != null && !muluList.isEmpty()) {
                    showMuluDialog();
                } else {
                    String productId = SpecialColumnBean.getProductId(mSpecialColumnBean, mColumnBean);
                    mMuluPresenter.loadCatalog(mActivity, productId, "");
                }
            }

            @Override
            protected String getCount() {
                return "" + mSpecialColumnBean.getComment_count();
            }

            @Override
            protected String getTime() {
                return mSpecialColumnBean.getCreated_at();
            }

            @Override
            protected int getCacheStatus() {
                return mSpecialColumnBean.getDownloadStatus();
            }
        };
        mVideoHeaderAdapter.setCacheEnable(true);
        mDelegateAdapter.addAdapter(mVideoHeaderAdapter);

        mCommentList = new ArrayList<>();
        mCommentListAdapter = new CommentListAdapter(mActivity, new LinearLayoutHelper(), mCommentList);
        mDelegateAdapter.addAdapter(mCommentListAdapter);

        mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(), 0);
        mFooterAdapter.setComment(true);
        mDelegateAdapter.addAdapter(mFooterAdapter);
        // Needs the header adapter to exist, because the offline branch notifies it right away.
        getDataFromNet();
    }


    /**
     * Fetches detail and comments from the server only when connected and invokeType is 0;
     * otherwise it plays straight from the stored bean and hides the loading view.
     */
    private void getDataFromNet() {
        if (NetWorkUtils.isConnected(mActivity) && invokeType == 0) {
            getPresenter().loadDetail(mActivity, mSpecialColumnBean.getId());
            onRefresh();
        } else {
            mSpecialColumnBean.setResource_type(3);
            initVideo(mSpecialColumnBean);
            mVideoHeaderAdapter.notifyDataSetChanged();
            mLoadingView.hideLoading();
        }
    }

    /**
     * Checks free space and the connection, then starts the download and marks the item as status
     * 1 in the database before any callback arrives, so a second tap only shows the toast.
     */
    private void download() {
        // The limit is compared in whatever unit FileUtils.getAvailableSpace returns.
        if (FileUtils.getAvailableSpace() < 200) {
            ToastUtils.showToast(mActivity, R.string.cachevideo_cachesizeerror);
        } else if (!NetWorkUtils.isConnected(mActivity)) {
            ToastUtils.showToast(mActivity, R.string.network_error);
        } else {
            mCacheVideoControl.startDownload(SpecialColumnBean.getDownloadInfo(mActivity, mSpecialColumnBean));
            mSpecialColumnBean.setDownloadStatus(1);
            // The parent column is saved as well; mColumnBean is null when the fragment was made
            // by the invocation-type factory.
            GDBManager.saveColumn(mColumnBean);
            GDBManager.saveSpecialColumn(mSpecialColumnBean);
            DialogUtil.getInstance().init(mActivity);
            DialogUtil.getInstance().showConfirmDialog(getString(R.string.cachevideo_has_cache), "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getInstance().dismissAllDialogs();
                }
            }, null, null);
        }
    }

    /**
     * Receives callbacks for every download run by CacheVideoControl, not just this item. The
     * header is refreshed only when the download's flag matches the current item's id, while the
     * item carried in the tag is always saved.
     */
    CacheVideoDownLoadListener cacheVideoDownLoadListener = new CacheVideoDownLoadListener() {
        @Override
        public void onStart(DownloadInfo downloadInfo) {
            Log.e(TAG, "onstart");
            if (downloadInfo.getFlag().equalsIgnoreCase(mSpecialColumnBean.getId())) {
                mVideoHeaderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo, long current, long total) {
            SpecialColumnBean info = (SpecialColumnBean) downloadInfo.getTag();
            // Percent of bytes received; for example 512 of 2048 gives 25.
            int size = (int) (current * 1.0f / total * 100);
            // Only increases are shown, so the header is redrawn once per new percent.
            if (size > cacheSize) {
                Log.e(TAG, "onProgress..." + size);
                if (downloadInfo.getFlag().equalsIgnoreCase(mSpecialColumnBean.getId())) {
                    cacheSize = size;
                    mVideoHeaderAdapter.notifyDataSetChanged();
                }
            }
            // lastSavedProgress is tracked apart from cacheSize, so the database is written at most
            // once per percent even for downloads of another item, whose progress never moves
            // cacheSize.
            if (info != null && size > lastSavedProgress) {
                lastSavedProgress = size;
                // Stores cacheSize, the current item's percent, instead of size.
                info.setDownloadPosition(cacheSize);
                info.setDownloadStatus(1);
                GDBManager.saveSpecialColumn(info);
            }
        }

        @Override
        public void onExists(DownloadInfo downloadInfo) {

        }

        @Override
        public void onPaused(DownloadInfo downloadInfo) {
            Log.e(TAG, "onPause");
            SpecialColumnBean info = (SpecialColumnBean) downloadInfo.getTag();
            if (info != null) {
                // Paused and cancelled downloads both become status 3, which doCache accepts for a
                // restart.
                info.setDownloadStatus(3);
                GDBManager.saveSpecialColumn(info);
            }
        }

        @Override
        public void onFinished(DownloadInfo downloadInfo) {
            if (downloadInfo.getFlag().equalsIgnoreCase(mSpecialColumnBean.getId())) {
                // The finished text is shown only when the completed download belongs to the
                // current item.
                cacheSize = 100;
                mVideoHeaderAdapter.notifyDataSetChanged();
            }
            SpecialColumnBean info = (SpecialColumnBean) downloadInfo.getTag();
            if (info != null) {
                // The local path is stored with status 2, which is the pair initVideo checks
                // before playing from disk.
                info.setDownloadLocalPath(downloadInfo.getPath() + "/" + downloadInfo.getName());
                info.setDownloadStatus(2);
                ToastUtils.showToast(mActivity.getApplicationContext(), info.getTitle() + "下载完成");
                GDBManager.saveSpecialColumn(info);

                Log.e(TAG, "onComplete : " + info.getDownloadLocalPath());
                // Updates the parent column's record using the product id derived from this item.
                GDBManager.updateColumn(SpecialColumnBean.getProductId(info, mColumnBean));
            }

        }

        @Override
        public void onError(DownloadInfo downloadInfo) {
            Log.e(TAG, "onError..");
            SpecialColumnBean info = (SpecialColumnBean) downloadInfo.getTag();
            if (info != null) {
                // Status 4 lets doCache start the download again.
                info.setDownloadStatus(4);
                GDBManager.saveSpecialColumn(info);
            }
        }

        @Override
        public void onCancelled(DownloadInfo downloadInfo) {
            SpecialColumnBean info = (SpecialColumnBean) downloadInfo.getTag();
            if (info != null) {
                info.setDownloadStatus(3);
                GDBManager.saveSpecialColumn(info);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rounds to two decimals by formatting and parsing back; for example 3.14159 gives "3.14" and
     * then 3.14.
     */
    private double getTwoDecimal(double num) {
        DecimalFormat dFormat = new DecimalFormat("#.00");
        String yearString = dFormat.format(num);
        Double yearDouble = Double.valueOf(yearString);
        return yearDouble;
    }

    /**
     * Resets paging and requests page 0, so the response replaces the list rather than appending
     * to it.
     */
    public void onRefresh() {
        hasmore = false;
        mPageIndex = 0;
        getPresenter().loadComments(mActivity, mSpecialColumnBean.getId(), mSpecialColumnBean.getResource_type() + "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the catalogue makes gotoMulu and getDetailResp request it again after the
        // screen returns.
        if (muluList != null)
            muluList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releasePlayer();
        }
        // The orientation sensor that the player started goes with the screen.
        SwitchScreenUtils.getInstance(mActivity).stop(mActivity);
    }

    @Override
    @OnClick({R.id.goHomeIv
            , R.id.tv_comment_input
            , R.id.iv_comment_count
            , R.id.good_send
            , R.id.more})
    public void onClick(View v) {
        // The comment input, the comment counter and the send button all open the same comment
        // dialog, while only the input and home taps are reported as events.
        switch (v.getId()) {
            case R.id.goHomeIv:
                // Closes this screen before opening the main activity.
                mActivity.finish();
                MainActivity.invoke(mActivity);
                StatisticsUtils.onEvent(mActivity, "click_gohome", null);
                break;
            case R.id.tv_comment_input:
                mCommentView.show();
                mCommentView.setInputActive(true);
                StatisticsUtils.onEvent(mActivity, "click_comment", null);
                break;
            case R.id.iv_comment_count:
            case R.id.tv_comment_count:
                mCommentView.show();
                mCommentView.setInputActive(true);
                break;
            case R.id.good_send:
                mCommentView.show();
                mCommentView.setInputActive(true);
                break;
            case R.id.more:
                mPresenter.shareContent(mActivity, mSpecialColumnBean);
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

    @NonNull
    @Override
    public IVideoDetailPresenter initPresenter() {
        return new VideoDetailPresenter();
    }

    /**
     * The flag is ignored and the network-error layout is always shown.
     */
    public void showNetworkErrorLayout(boolean refreshPage) {
        mLoadingView.showNetError();
    }

    @Override
    public void showNoDataErrorLayout(boolean isVisible) {
        mLoadingView.showNoData();
    }

    @Override
    public void showNetworkExceptionLayout(boolean isVisible, String message) {
        if (isVisible) {
            mLoadingView.showNetError();
        } else {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void setRefreshingStop() {
        if (mLoadingView != null) mLoadingView.hideLoading();
    }

    /**
     * Replaces the list on page 0 and appends on later pages. A full page of 10 enables load-more,
     * for example 10 entries give hasmore true and 7 give false. An empty first page shows the
     * no-data layout, and an empty later page just ends paging.
     */
    @Override
    public void getCommentListResp(ArrayList<Comment> commentArrayList) {
        if (commentArrayList != null && commentArrayList.size() > 0) {
            if (mPageIndex == 0) {
                mCommentList.clear();
                mFooterAdapter.setCount(0);
            } else {
                mFooterAdapter.setCount(1);
            }
            mCommentList.addAll(commentArrayList);
            mCommentListAdapter.setData(mCommentList);
            mCommentListAdapter.notifyDataSetChanged();
            hasmore = commentArrayList.size() < 10 ? false : true;
            mFooterAdapter.setHasMore(hasmore);
        } else {
            if (mPageIndex > 0) {
                hasmore = false;
            } else {
                //如果一个都没有，空页面
                showNoDataErrorLayout(false);
                mFooterAdapter.setCount(0);
            }
            mFooterAdapter.setHasMore(false);
        }
        // Cleared in every branch, so a failed or empty page never blocks the next
        // scroll-triggered request.
        loadingMore = false;
        mFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Reloads the first comment page after success or failure, so the list matches the server.
     */
    @Override
    public void doCommentResp(boolean isSuccess) {
        onRefresh();
        ToastUtils.showToast(mActivity, isSuccess ? "评论成功！" : "评论失败！");
    }

    @Override
    public void doMuluResp(MuluResp muluResp) {
        if (muluResp != null)
            muluList = muluResp.getResList();
    }

    /**
     * Marks the entry whose id matches the current item; if several match, the last one wins, and
     * if none match, -1 is passed.
     */
    private void showMuluDialog() {
        if (!muluList.isEmpty()) {
            int select = -1;
            for (int i = 0; i < muluList.size(); i++) {
                if (muluList.get(i).getId().equals(mSpecialColumnBean.getId())) {
                    select = i;
                }
            }
            MuluPopUtils.getInstance().show(mActivity, mActivity.findViewById(R.id.detail_comment), muluList, this, select);
        }
    }

    @Override
    public void doShareResp(int result) {
        switch (result) {
            case 0:
                ToastUtils.showToast(mActivity, "分享失败！");
                break;
            case 1:
                ToastUtils.showToast(mActivity, "分享成功！");
                break;
            case 2:
                ToastUtils.showToast(mActivity, "分享成功！");
                break;
            default:
                break;
        }
    }

    @Override
    public void getDetailResp(SpecialColumnBean bean) {
        mSpecialColumnBean = bean;
        initTitle(mSpecialColumnBean);
        mSpecialColumnBean = SpecialColumnBean.getDbInfo(mSpecialColumnBean);
        mSpecialColumnBean.setResource_type(3);
        initVideo(bean);
        mVideoHeaderAdapter.notifyDataSetChanged();

        // Requests the catalogue again if it was cleared in onPause or never arrived.
        if (muluList == null || muluList.isEmpty()) {
            mMuluPresenter.loadCatalog(mActivity, SpecialColumnBean.getProductId(mSpecialColumnBean, mColumnBean), "");
        }
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions outside the loaded catalogue, then opens the chosen item and closes
        // the popup.
        if (muluList != null && position < muluList.size()) {
            SpecialColumnBean bean = muluList.get(position);
            VideoDetailActivity.invoke(mActivity, bean, mColumnBean);
            MuluPopUtils.getInstance().dismiss();
        }

    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    /**
     * Switches to the item in the new intent; cacheSize is reset so the previous item's percentage
     * is not shown. Detail and comments reload only when connected, and otherwise the screen keeps
     * its previous content.
     */
    public void onNewIntent(Intent newIntent) {
        cacheSize = 0;
        mSpecialColumnBean = newIntent.getParcelableExtra("SpecialColumnBean");
        mColumnBean = newIntent.getParcelableExtra("ColumnBean");
        if (NetWorkUtils.isConnected(mActivity)) {
            getPresenter().loadDetail(mActivity, mSpecialColumnBean.getId());
            onRefresh();
        }
    }
}
