/*
 * Drives a detail screen for one audio item: it starts playback by posting PlayEvent objects on
 * EventBus, and it tracks progress from PlayingInfo events. It lists paged comments in a vlayout
 * DelegateAdapter as a header, a comment list and a footer. It loads the catalog for previous/next
 * and the catalog popup, and caches the item for offline use through CacheVideoControl. Every play
 * and download status change is written back with GDBManager. mSpecialColumnBean is the current
 * item; getDetailResp, previous/next, updateOnHome and onNewIntent replace it. The header adapter
 * reads cacheSize, which the download listener updates.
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
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.activity.AudioDetailActivity;
import com.priravio.xunji.activity.LoginPhoneActivity;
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
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.download.CacheVideoControl;
import com.priravio.xunji.download.CacheVideoDownLoadListener;
import com.priravio.xunji.download.DownloadInfo;
import com.priravio.xunji.presenter.AudioDetailPresenter;
import com.priravio.xunji.presenter.MuluPresenter;
import com.priravio.xunji.presenter.ipresenter.IAudioDetailPresenter;
import com.priravio.xunji.presenter.ipresenter.IMuluPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.song.MusicPlayer;
import com.priravio.xunji.song.PlayEvent;
import com.priravio.xunji.song.PlayListManager;
import com.priravio.xunji.song.PlayerService;
import com.priravio.xunji.song.PlayingInfo;
import com.priravio.xunji.utils.AppUtils;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.FileUtils;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.CommentView;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.MuluPopUtils;
import com.priravio.xunji.views.load.CommonLoadingView;
import com.priravio.xunji.views.video.DateUtil;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.NetWorkUtils;
import com.mirinor.baselibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioDetailFragment extends MvpFragment<IAudioDetailPresenter.IAudioDetailView, IAudioDetailPresenter> implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,MuluAdapter.OnRecyclerViewListener,IAudioDetailPresenter.IAudioDetailView, IMuluPresenter.IMuluView{
    private static final String TAG = AudioDetailFragment.class.getSimpleName();
    @BindView(R.id.detail_title) CommonTitleView mainTitle;

    @BindView(R.id.content_view) RelativeLayout mContentView;
    @BindView(R.id.iv_next) ImageView iv_next;
    @BindView(R.id.iv_start) ImageView iv_start;
    @BindView(R.id.iv_last) ImageView iv_last;
    @BindView(R.id.iv_fresh) ImageView iv_fresh;
    @BindView(R.id.video_seek_bar) SeekBar video_seek_bar;
    @BindView(R.id.audio_play_present_time)
    TextView tv_seekbar_present_time;
    @BindView(R.id.audio_play_total_time)
    TextView seekbar_total_time;
    @BindView(R.id.reply_number) TextView tv_comment_count;
    @BindView(R.id.goHomeIv)
    ImageView goHomeIv;

    ArrayList<Comment> mCommentList;
    private CommentListAdapter mCommentListAdapter;
    private FooterAdapter mFooterAdapter;
    private VideoHeaderAdapter mVideoHeaderAdapter;

    /**
     * Set when a next comment page is requested and cleared in getCommentListResp, so scrolling
     * cannot fire a second request before the first answers.
     */
    private boolean loadingMore = false;
    /**
     * True only while the last comment page came back full (10 items), so the scroll listener
     * knows another page may exist.
     */
    private boolean hasmore=false;
    CommentView mCommentView;
    /**
     * Zero-based comment page; onRefresh resets it, the scroll listener increments it, and
     * getPageIndex exposes it.
     */
    public int mPageIndex =0;
    /**
     * Track duration in the player's units from the latest PlayingInfo; 0 until one arrives, which
     * blocks seeking in onStopTrackingTouch.
     */
    private int mTotlePosition;
    SpecialColumnBean mSpecialColumnBean;
    ColumnBean mColumnBean;
    MuluPresenter mMuluPresenter;
    List<SpecialColumnBean> muluList;
    private CommonLoadingView mLoadingView;
    /**
     * Mirrors the last PlayingInfo action and decides whether the start button posts PAUSE or
     * PLAY.
     */
    private boolean isPlaying = true;
    private PlayEvent mPlayEvent;
    /**
     * Position of the current item in muluList, moved by previous/next and recomputed with
     * PlayListManager.indexOfSong when the item or catalog changes.
     */
    private int playIngIndex = 0;
    /**
     * Launch mode read from the arguments: 1 hides back/home navigation and always refreshes only
     * comments on resume; 3 takes the catalog from the play list.
     */
    private int invokeType = 0;
    @BindView(R.id.iv_channel_icon) ImageView iv_channel_icon;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;

    /**
     * Stores the item and mode under the keys initView reads, with the column taken from
     * PlayListManager's current column instead of from the caller.
     */
    public static AudioDetailFragment newInstance(SpecialColumnBean mSpecialColumnBean,int invokeType) {
        AudioDetailFragment f = new AudioDetailFragment();
        Bundle args = new Bundle();
        args.putInt("invokeType", invokeType);
        args.putParcelable("SpecialColumnBean", mSpecialColumnBean);
        args.putParcelable("ColumnBean", PlayListManager.getInstance().getColumn());
        f.setArguments(args);
        return f;
    }

    /**
     * Same argument keys as the other factory, but the caller supplies the column.
     */
    public static AudioDetailFragment newInstance(SpecialColumnBean mSpecialColumnBean,ColumnBean columnBean,int invokeType) {
        AudioDetailFragment f = new AudioDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("ColumnBean", columnBean);
        args.putParcelable("SpecialColumnBean", mSpecialColumnBean);
        args.putInt("invokeType", invokeType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts PlayerService each time the fragment is created, before any play event is posted
        // from this screen; calling startService on a running service does not create a second
        // one.
        mActivity.startService(new Intent(mActivity,
                PlayerService.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audiodetail;
    }
    private CacheVideoControl mCacheVideoControl;

    /**
     * Receives callbacks for downloads started through mCacheVideoControl. The download flag is
     * compared with the current item id to decide whether the header must redraw, and the download
     * tag holds the SpecialColumnBean whose status is persisted.
     */
    CacheVideoDownLoadListener cacheVideoDownLoadListener = new CacheVideoDownLoadListener() {

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            // Only the download for the displayed item refreshes the header; mSpecialColumnBean
            // must be non-null here.
            if(downloadInfo.getFlag().equalsIgnoreCase(mSpecialColumnBean.getId())){
                Log.e(TAG,"onstart");
                mVideoHeaderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo, long currentSize, long totalSize) {
            SpecialColumnBean mBean = (SpecialColumnBean) downloadInfo.getTag();
            // Truncated percent, e.g. 3,000 of 12,000 bytes gives 25. A totalSize of 0 makes the
            // float division infinite (cast to Integer.MAX_VALUE) or NaN (cast to 0).
            int progress = (int)(currentSize*1.0f/totalSize*100);
            // cacheSize only grows here, so repeated or smaller percentages cause no redraw; it is
            // reset to 0 only in onNewIntent.
            if(progress>cacheSize){
                Log.e(TAG,"onProgress..."+progress);
                if(downloadInfo.getFlag().equalsIgnoreCase(mSpecialColumnBean.getId())){
                    cacheSize = progress;
                    mVideoHeaderAdapter.notifyDataSetChanged();
                }
            }
            // The stored position uses cacheSize, which belongs to the displayed item, not this
            // download's own progress. lastSavedProgress is shared by all downloads, so a save
            // happens only when some download passes the highest percent seen so far.
            if(mBean!=null){
                if(progress > lastSavedProgress){
                    lastSavedProgress = progress;
                    mBean.setDownloadPosition(cacheSize);
                    mBean.setDownloadStatus(1);
                    GDBManager.saveSpecialColumn(mBean);
                }
            }
        }

        @Override
        public void onPaused(DownloadInfo downloadInfo) {
            Log.e(TAG,"onPause..........");
            SpecialColumnBean mBean = (SpecialColumnBean) downloadInfo.getTag();
            if(mBean!=null){
                // Pause stores status 3, the same value as cancel, which doCache treats as
                // restartable.
                mBean.setDownloadStatus(3);
                GDBManager.saveSpecialColumn(mBean);
            }
        }

        @Override
        public void onFinished(DownloadInfo downloadInfo) {
            Log.e(TAG,"onPause..........");
            if(downloadInfo.getFlag().equalsIgnoreCase(mSpecialColumnBean.getId())){
                // 100 makes getCacheSize show the completion label, whatever the last reported
                // percent was.
                cacheSize = 100;
                mVideoHeaderAdapter.notifyDataSetChanged();
            }
            SpecialColumnBean mBean = (SpecialColumnBean) downloadInfo.getTag();

            if(mBean!=null){
                // The playable local file path joins the download directory and file name with a
                // slash.
                mBean.setDownloadLocalPath(downloadInfo.getPath()+"/"+downloadInfo.getName());
                mBean.setDownloadStatus(2);
                GDBManager.saveSpecialColumn(mBean);
                ToastUtils.showToast(mActivity.getApplicationContext(), mBean.getTitle()+"下载完成");
                Log.e(TAG, "onComplete : " + mBean.getDownloadLocalPath());
                // Updates the stored column identified by the product id that
                // SpecialColumnBean.getProductId derives from the item and the column.
                GDBManager.updateColumn(SpecialColumnBean.getProductId(mBean,mColumnBean));
            }
        }

        @Override
        public void onExists(DownloadInfo downloadInfo) {
        }

        @Override
        public void onCancelled(DownloadInfo downloadInfo) {
            SpecialColumnBean mBean = (SpecialColumnBean) downloadInfo.getTag();
            if(mBean!=null){
                mBean.setDownloadStatus(3);
                GDBManager.saveSpecialColumn(mBean);
            }
        }

        @Override
        public void onError(DownloadInfo downloadInfo) {
            Log.e(TAG,"onError..");
            SpecialColumnBean mBean = (SpecialColumnBean) downloadInfo.getTag();
            if(mBean!=null){
                // Status 4 marks a failed download; doCache lets the user start it again.
                mBean.setDownloadStatus(4);
                GDBManager.saveSpecialColumn(mBean);
            }
        }

    };
    /**
     * Percent shown in the header: 0 shows nothing, 1 to 99 shows e.g. "37%", and any other value,
     * including 100, shows the completion label.
     */
    private int cacheSize;


    @Override
    protected void initView(View rootView) {
        // The shared controller is given this fragment's listener, so download callbacks land here
        // while it is initialised with it.
        mCacheVideoControl = CacheVideoControl.getInstance(mActivity);
        mCacheVideoControl.init(mActivity, cacheVideoDownLoadListener);
        mSpecialColumnBean = getArguments().getParcelable("SpecialColumnBean");
        invokeType = getArguments().getInt("invokeType");
        mColumnBean = getArguments().getParcelable("ColumnBean");

        // The item from the arguments is passed through getDbInfo, and the result becomes the
        // current item for the title, the catalog lookup and later requests.
        mSpecialColumnBean = SpecialColumnBean.getDbInfo(mSpecialColumnBean);
        initTitle(mSpecialColumnBean);
        initListener();
        initRecycler();
        // Subscribes onEvent to PlayingInfo; the matching unregister is in onDestroy, not
        // onDestroyView.
        EventBus.getDefault().register(this);
        if(invokeType == 1 ){
            showOnHome();
        }else if(invokeType == 3){
            muluList = PlayListManager.getInstance().getPlayList();
        }
        mMuluPresenter = new MuluPresenter();
        mMuluPresenter.attachView(this);
        // The catalog is requested only when mode 3 did not supply one; the answer arrives in
        // doMuluResp.
        if(muluList == null || muluList.isEmpty()){
            String productId = SpecialColumnBean.getProductId(mSpecialColumnBean,mColumnBean);
            mMuluPresenter.loadCatalog(mActivity,productId, "");
        }
    }

    /**
     * With a null bean only the back button is configured; the title, comment count and image are
     * left as they were.
     */
    private void initTitle(SpecialColumnBean mBean) {
        if(mBean != null){
            mainTitle.setTitleStr(mBean.getTitle());
            tv_comment_count.setText(String.valueOf(mBean.getComment_count()));
        }
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        if(mBean != null && !TextUtils.isEmpty(mBean.getImg_url())){
            Glide.with(mActivity).load(mBean.getImg_url()).asBitmap().centerCrop().placeholder(mActivity.getResources().getDrawable(AppUtils.getDefaultPicture())).into(iv_channel_icon);
        }
    }

    public void showOnHome(){
        mainTitle.setLeftButtonVisable(false);
        goHomeIv.setVisibility(View.GONE);
    }

    /**
     * Switches the screen to another item, then reloads its detail and the first comment page.
     */
    public void updateOnHome(SpecialColumnBean mBean){
        mSpecialColumnBean = mBean;
        getPresenter().loadDetail(mActivity,mSpecialColumnBean.getId());
        onRefresh();
    }

    private void initListener() {
        iv_start.setOnClickListener(this);
        iv_last.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_fresh.setOnClickListener(this);
        goHomeIv.setOnClickListener(this);
    }

    private void initRecycler() {
        // vlayout manager and shared pool let the header, comment and footer adapters lay out as
        // one list.
        final VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(mActivity);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRecycledViewPool(viewPool);

        // Keeps up to 10 recycled views for view type 0.
        viewPool.setMaxRecycledViews(0,10);

        mDelegateAdapter =new DelegateAdapter(mLayoutManager,false);

        mRecyclerView.setAdapter(mDelegateAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!MyHelp.isActivityAlive(mActivity)) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();

                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Index of the last adapter position; with a header, 10 comments and a footer it
                // is 11, so loading starts once the footer becomes visible.
                int totalCount = recyclerView.getAdapter().getItemCount()-1;

                //滑到最后一项时加载下一页评论
                if(lastVisibleItem > 0 && lastVisibleItem >=  totalCount && hasmore && !loadingMore) {
                    loadingMore =true;
                    mPageIndex++;
                    getPresenter().loadComments(mActivity,mSpecialColumnBean.getId(),""+mSpecialColumnBean.getResource_type());
                }
            }
        });
        
        // The loading overlay stays until a response calls hideLoading, showNetError or
        // showNoData; its retry action runs onRefresh.
        mLoadingView = new CommonLoadingView(getActivity(), mContentView);
        mLoadingView.showLoading();
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                AudioDetailFragment.this.onRefresh();
            }
        });
        video_seek_bar.setOnSeekBarChangeListener(this);

        initComment();
    }

    private void initComment() {
        tv_comment_count.setOnClickListener(this);
        mCommentView = new CommentView(getActivity());
        mCommentView.setCommentListener(new CommentView.DoComment() {
            @Override
            public void onComment() {
                // Sends the dialog text for the current item; the result is reported through
                // doCommentResp.
                getPresenter().postComment(mActivity,mSpecialColumnBean.getId(),""+mSpecialColumnBean.getResource_type(),mCommentView.getCommentText());
            }
        });
    }

    /**
     * Adds sub-adapters in the order header, comments, footer. That order fixes adapter positions,
     * and the scroll listener's last-position check depends on the footer being last.
     */
    @Override
    protected void initData() {

        mVideoHeaderAdapter = new VideoHeaderAdapter(mActivity,new SingleLayoutHelper()){
            @Override
            protected String getText() {
                // The header methods read mSpecialColumnBean each time they are called, so they
                // follow whatever item is current.
                return mSpecialColumnBean.getTitle();
            }

            @Override
            protected String getCacheSize() {
                String cacheSizeStr = "";
                if(cacheSize == 0){
                    cacheSizeStr = "";
                }else if(cacheSize<100 && cacheSize>=0){
                    cacheSizeStr = cacheSize+"%";
                }else{
                    cacheSizeStr = "完成";
                }
                return cacheSizeStr;
            }

            @Override
            protected void doCache() {
                // A logged-out user first goes to login, and the same status check runs after a
                // successful login; cancelling login does nothing.
                if(!UserUtils.getInstance().isLogin()){
                    LoginPhoneActivity.startLogin(mActivity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // Statuses 0, -1, 3 and 4 (none, unset, paused or cancelled, failed)
                            // start a download. Status 1 (in progress) only shows a toast, and
                            // status 2 (finished) falls through with no action.
                            if(mSpecialColumnBean.getDownloadStatus() == 0
                                    ||mSpecialColumnBean.getDownloadStatus() == -1
                                    ||mSpecialColumnBean.getDownloadStatus() == 3
                                    ||mSpecialColumnBean.getDownloadStatus() == 4){
                                download();
                            }else if(mSpecialColumnBean.getDownloadStatus() == 1){
                                ToastUtils.showToast(mActivity,R.string.cachevideo_has_download);
                            }
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                }else{
                    if(mSpecialColumnBean.getDownloadStatus() == 0
                            ||mSpecialColumnBean.getDownloadStatus() == -1
                            ||mSpecialColumnBean.getDownloadStatus() == 3
                            ||mSpecialColumnBean.getDownloadStatus() == 4){
                        download();
                    }else if(mSpecialColumnBean.getDownloadStatus() == 1){
                        ToastUtils.showToast(mActivity,R.string.cachevideo_has_download);
                    }
                }
            }

            @Override
            protected void gotoMulu() {
                // Without a catalog this tap only requests it; the popup opens on a later tap once
                // doMuluResp has stored the list.
                if(muluList == null || muluList.isEmpty()){
                    String productId = SpecialColumnBean.getProductId(mSpecialColumnBean,mColumnBean);
                    mMuluPresenter.loadCatalog(mActivity,productId, "");
                }else{
                    // The popup is anchored to the activity's comment view, marks playIngIndex,
                    // and reports taps to onItemClick.
                    MuluPopUtils.getInstance().show(mActivity,mActivity.findViewById(R.id.detail_comment),muluList,AudioDetailFragment.this,playIngIndex);
                }
            }

            @Override
            protected String getCount() {
                return ""+mSpecialColumnBean.getComment_count();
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
        //数据源
        mCommentList = new ArrayList<>();
        mCommentListAdapter = new CommentListAdapter(mActivity, new LinearLayoutHelper(),mCommentList);
        mDelegateAdapter.addAdapter(mCommentListAdapter);
        // Footer starts with count 0; getCommentListResp sets it to 1 only for pages after the
        // first.
        mFooterAdapter = new FooterAdapter(mActivity, new SingleLayoutHelper(),0);
        mFooterAdapter.setComment(true);
        mDelegateAdapter.addAdapter(mFooterAdapter);
    }

    /**
     * Highest percent saved to the database across all downloads; it is raised only in onProgress
     * and is never lowered in this class.
     */
    int lastSavedProgress = 0;
    private void download() {
        // Checks free space against 200.0 in the units FileUtils.getAvailableSpace returns, then
        // checks the network, before anything is saved or started.
        if(FileUtils.getAvailableSpace()<200.0){
            ToastUtils.showToast(mActivity,R.string.cachevideo_cachesizeerror);
        }else{
            if(!NetWorkUtils.isNetworkAvailable(mActivity)){
                ToastUtils.showToast(mActivity, R.string.network_error);
            }else{
                // The column is saved before the download is started.
                GDBManager.saveColumn(mColumnBean);
                mCacheVideoControl.startDownload(SpecialColumnBean.getDownloadInfo(mActivity,mSpecialColumnBean));
                DialogUtil.getInstance().init(mActivity);
                // The confirmation appears as soon as the download is requested, not when it
                // finishes.
                DialogUtil.getInstance().showConfirmDialog(getString(R.string.cachevideo_has_cache), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                },null,null);
            }
        }
    }

    /**
     * The queue and the song posted come from mSpecialColumnBean, while the playing status (2) is
     * written to the argument; the two are different objects when called from getDetailResp.
     */
    private void startPlay(SpecialColumnBean mBean) {
        Log.e(TAG,"startPlay getAudio_url : "+mBean.getAudio_url());
        Log.e(TAG,"startPlay getDownloadLocalPath : "+mBean.getDownloadLocalPath());
        // Clears previous playing marks in the database before this item is marked as playing.
        GDBManager.clearPlayingStatus();
        mPlayEvent = new PlayEvent();
        mPlayEvent.setAction(PlayEvent.Action.PLAY);
        List<SpecialColumnBean> list = new ArrayList<>();
        list.add(mSpecialColumnBean);
        mPlayEvent.setQueue(list);
        mPlayEvent.setSong(mSpecialColumnBean);
        EventBus.getDefault().post(mPlayEvent);
        mBean.setLocalPlayStatus(2);
        GDBManager.saveSpecialColumn(mBean);
    }


    /**
     * EventBus delivers this on the posting thread by default, so the UI work is posted to the
     * seek bar to run on the main thread.
     */
    @Subscribe
    public void onEvent(final PlayingInfo playingInfo) {
        if (video_seek_bar != null) {

            video_seek_bar.post(new Runnable() {
                @Override
                public void run() {
                    // isVisible skips UI updates and the saving of the displayed item while the
                    // fragment is hidden; the other-item branch below still runs.
                    if(tv_seekbar_present_time !=null && isVisible()){
                        mTotlePosition = playingInfo.getDuration();
                        int currentPostion = playingInfo.getCurrentPosition();
                        if (mTotlePosition > 0){
                            // Percent of duration, e.g. 30,000 of 120,000 gives 25; the zero check
                            // avoids dividing by zero before the duration is known.
                            int progress = (int) (100.0f * currentPostion / mTotlePosition);
                            tv_seekbar_present_time.setText(DateUtil.formatTime(currentPostion, false));
                            seekbar_total_time.setText(DateUtil.formatTime(mTotlePosition, false));
                            video_seek_bar.setProgress(progress);
                        }
                        mSpecialColumnBean.setPlayingPosition(new Long(currentPostion));
                        // Any action other than PLAY counts as paused: the play icon is shown and
                        // status 3 is stored instead of 2.
                        if (playingInfo.getAction() == PlayEvent.Action.PLAY) {
                            isPlaying = true;
                            iv_start.setImageResource(R.drawable.audio_pause_selector);
                            mSpecialColumnBean.setLocalPlayStatus(2);
                            GDBManager.saveSpecialColumn(mSpecialColumnBean);
                        } else {
                            isPlaying = false;
                            mSpecialColumnBean.setLocalPlayStatus(3);
                            iv_start.setImageResource(R.drawable.audio_play_selector);
                            GDBManager.saveSpecialColumn(mSpecialColumnBean);
                        }
                    }
                    SpecialColumnBean bean = playingInfo.getCurrentColumn();
                    final int currentPostion = playingInfo.getCurrentPosition();
                    // When the player reports a different item than the one displayed, that item's
                    // position and status are saved too, so background playback keeps its resume
                    // point.
                    if(bean != null && mSpecialColumnBean != null && !bean.getId().equals(mSpecialColumnBean.getId())){
                        bean.setPlayingPosition(new Long(currentPostion));
                        if (playingInfo.getAction() == PlayEvent.Action.PLAY) {
                            bean.setLocalPlayStatus(2);
                            GDBManager.saveSpecialColumn(bean);
                        } else {
                            bean.setLocalPlayStatus(3);
                            GDBManager.saveSpecialColumn(bean);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Resets paging and requests the first comment page; getCommentListResp replaces the list
     * because the page index is 0.
     */
    public void onRefresh() {
        hasmore = false;
        mPageIndex = 0;
        if(mSpecialColumnBean!=null){
            getPresenter().loadComments(mActivity,mSpecialColumnBean.getId(),""+mSpecialColumnBean.getResource_type());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While music plays or in mode 1, only comments reload. Online, the detail also reloads,
        // and its response starts playback. Offline, the stored item is set to resource type 2 and
        // played directly.
        if(MusicPlayer.getInstance().isPlaying() || invokeType == 1){
            onRefresh();
        }else if(NetWorkUtils.isNetworkAvailable(mActivity)){
            getPresenter().loadDetail(mActivity, mSpecialColumnBean.getId());
            onRefresh();
        }else{
            mSpecialColumnBean.setResource_type(2);
            mVideoHeaderAdapter.notifyDataSetChanged();
            mLoadingView.hideLoading();
            initTitle(mSpecialColumnBean);
            startPlay(mSpecialColumnBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView because initView registered in the view
        // setup.
        EventBus.getDefault().unregister(this);
    }


    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goHomeIv:
                mActivity.finish();
                MainActivity.invoke(mActivity);
                break;
            case R.id.iv_start:
                // Toggles from the last known state; the icon changes only when the next
                // PlayingInfo arrives.
                PlayEvent playEvent = new PlayEvent();
                if (isPlaying) {
                    playEvent.setAction(PlayEvent.Action.PAUSE);
                } else {
                    playEvent.setAction(PlayEvent.Action.PLAY);
                }
                EventBus.getDefault().post(playEvent);
                break;
            case R.id.iv_last:
                if(muluList!=null){
                    // Steps back in the catalog. From index 0 the index becomes -1, is reset to 0
                    // and a toast shows. Offline the current item changes but nothing is loaded.
                    playIngIndex--;
                    if(playIngIndex < 0 || playIngIndex>= muluList.size()){
                        playIngIndex = 0;
                        ToastUtils.showToast(mActivity,"您已经到听到第一个啦...");
                        return;
                    }else{
                        mSpecialColumnBean = muluList.get(playIngIndex);
                        if(NetWorkUtils.isNetworkAvailable(mActivity)){
                            getPresenter().loadDetail(mActivity, mSpecialColumnBean.getId());
                            onRefresh();
                        }
                    }
                }
                break;
            case R.id.iv_next:
                if(muluList!=null){
                    // Steps forward. With 5 items at index 4 the index becomes 5, stays 5 and a
                    // toast shows, so the next previous tap moves to index 4.
                    playIngIndex++;
                    if(playIngIndex < 0 || playIngIndex>= muluList.size()){
                        playIngIndex = muluList.size();
                        ToastUtils.showToast(mActivity,"您已经听到到最后一个啦...");
                        return;
                    }else{
                        mSpecialColumnBean = muluList.get(playIngIndex);
                        if(NetWorkUtils.isNetworkAvailable(mActivity)){
                            getPresenter().loadDetail(mActivity, mSpecialColumnBean.getId());
                            onRefresh();
                        }
                    }
                }
                break;
            case R.id.iv_fresh:
                PlayEvent restartEvent = new PlayEvent();
                // Asks the player to restart the current track; no item state changes here.
                restartEvent.setAction(PlayEvent.Action.RESTART);
                EventBus.getDefault().post(restartEvent);
                break;
            case R.id.tv_comment_input:
                mCommentView.show();
                mCommentView.setInputActive(true);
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
                // Result arrives in doShareResp.
                mPresenter.shareContent(mActivity,mSpecialColumnBean);
                break;
        }
    }

    private void getNextId(String nid) {
        getPresenter().loadDetail(mActivity, nid);
    }

    public void stateError() {

    }

    public void stateEmpty() {

    }

    public void stateLoading() {

    }

    @NonNull
    @Override
    public IAudioDetailPresenter initPresenter() {
        return new AudioDetailPresenter();
    }

    public void showNetworkErrorLayout(boolean isFrist) {
        // Shows the network error state regardless of isFrist.
        mLoadingView.showNetError();
    }

    @Override
    public void showNoDataErrorLayout(boolean load) {
        mLoadingView.showNoData();
    }

    @Override
    public void showNetworkExceptionLayout(boolean isFrist, String error) {
        // Only a failure on the first load replaces the content with the error view; later
        // failures just remove the loading overlay.
        if (isFrist) {
            mLoadingView.showNetError();
        } else {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void setRefreshingStop() {
        if (mLoadingView != null){
            mLoadingView.hideLoading();
        }
    }


    @Override
    public void getCommentListResp(ArrayList<Comment> object) {
        if(object!=null && object.size()>0){
            if(mPageIndex==0){
                mCommentList.clear();
                mFooterAdapter.setCount(0);
            }else{
                mFooterAdapter.setCount(1);
            }
            mCommentList.addAll(object);
            mCommentListAdapter.setData(mCommentList);
            mCommentListAdapter.notifyDataSetChanged();
            hasmore = object.size()<10 ? false: true;
            mFooterAdapter.setHasMore(hasmore);
        }else{
            if(mPageIndex>0){
            hasmore = false ;
            }else {
                showNoDataErrorLayout(false);
                mFooterAdapter.setCount(0);
            }
            mFooterAdapter.setHasMore(false);
        }
        loadingMore = false ;
        mFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDetailResp(SpecialColumnBean mBean) {
        mSpecialColumnBean = mBean;
        PlayListManager.getInstance();
        playIngIndex = PlayListManager.indexOfSong(mSpecialColumnBean,muluList);
        initTitle(mSpecialColumnBean);
        mSpecialColumnBean = SpecialColumnBean.getDbInfo(mSpecialColumnBean);
        mSpecialColumnBean.setResource_type(2);
        mVideoHeaderAdapter.notifyDataSetChanged();
        initTitle(mBean);
        startPlay(mBean);
        // Fetches the catalog after the first detail if none was loaded yet, so previous/next and
        // the popup can work.
        if(muluList == null || muluList.isEmpty()){
            String productId = SpecialColumnBean.getProductId(mSpecialColumnBean,mColumnBean);
            mMuluPresenter.loadCatalog(mActivity,productId, "");
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void doMuluResp(MuluResp resp) {
        // A null response leaves the old catalog and index in place.
        if(resp!=null){
            muluList = resp.getResList();
            playIngIndex = PlayListManager.indexOfSong(mSpecialColumnBean,muluList);
        }
    }

    @Override
    public void doCommentResp(boolean flag) {
        onRefresh();
        ToastUtils.showToast(mActivity,flag?"评论成功！":"评论失败！");
    }

    @Override
    public void doShareResp(int flag) {
        // Codes 1 and 2 both report success, 0 reports failure, and any other value shows nothing.
        switch (flag){
            case 0:
                ToastUtils.showToast(mActivity,"分享失败！");
                break;
            case 1:
                ToastUtils.showToast(mActivity,"分享成功！");
                break;
            case 2:
                ToastUtils.showToast(mActivity,"分享成功！");
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayEvent == null) {
                mPlayEvent = new PlayEvent();
            }
            if(mTotlePosition != 0){
                mPlayEvent.setAction(PlayEvent.Action.SEEK);
                mPlayEvent.setSeekTo((int) (seekBar.getProgress() / 100.0 * mTotlePosition));
                EventBus.getDefault().post(mPlayEvent);
            }
    }

    @Override
    public void onItemClick(int position) {
        // Positions past the catalog's end are ignored; a valid tap opens AudioDetailActivity with
        // the item, the whole catalog, the column and the same mode, then closes the popup.
        if(muluList!=null && position < muluList.size()){
            SpecialColumnBean mbean = muluList.get(position);
            AudioDetailActivity.invoke(mActivity,mbean,muluList,mColumnBean,invokeType);
            MuluPopUtils.getInstance().dismiss();
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    /**
     * Resets cacheSize so the header does not keep the previous item's percent, and reads the new
     * item and column from the intent under the factory keys. The catalog index is recomputed
     * against the existing catalog. Offline or with no item, nothing is reloaded.
     */
    public void onNewIntent(Intent intent) {
        cacheSize = 0;
        mSpecialColumnBean = intent.getParcelableExtra("SpecialColumnBean");
        mColumnBean = intent.getParcelableExtra("ColumnBean");
        PlayListManager.getInstance();
        playIngIndex = PlayListManager.indexOfSong(mSpecialColumnBean,muluList);
        if(NetWorkUtils.isNetworkAvailable(mActivity) && mSpecialColumnBean != null){
            getPresenter().loadDetail(mActivity, mSpecialColumnBean.getId());
            onRefresh();
        }
    }

}
