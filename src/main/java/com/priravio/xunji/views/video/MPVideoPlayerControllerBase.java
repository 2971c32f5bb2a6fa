/*
 * Full-screen player overlay: it inflates its layout, wires the close, more and pause clicks, and
 * maps integer player states passed to setControllerState onto its widgets. Each state goes first
 * to an optional sub-controller that is added into this view's container. Touches go to a
 * PlayerGestureListener, and a single tap toggles the title bar and pause button. Two Handlers
 * share the controlsShown flag with the tap and click code: MySeekbarHandler runs a two-second
 * auto-hide timer, and BufferTextHandler cycles the buffering dots once a second while state 5
 * lasts. setVideoPlayer must be called before state 5, taps or pause clicks, because those paths
 * use videoPlayer without a null check.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.mirinor.baselibrary.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Serves as the overlay view, its own click listener and the gesture callback, so taps, clicks and
 * state changes all end up on the same fields.
 */
public class MPVideoPlayerControllerBase extends FrameLayout implements View.OnClickListener, IControllerActionBase, PlayerGestureListener.IGestureListener {
    /**
     * Kept for inflating the layout and loading the loading-spinner animation.
     */
    private Context context;
    private IMPVideoPlayer videoPlayer;
    /**
     * Set by setUpController, and must also be a View because it is cast and added to the
     * container.
     */
    private IControllerActionBase subController;
    /**
     * Stored by setData, but the title and source text come from videoPlayer.getVideoBean() in
     * state 1.
     */
    private VideoBean videoBean;
    private PlayerGestureListener gestureListener;

    private MySeekbarHandler seekbarHandler;

    /**
     * Holds only a weak reference back to this view and animates the buffering dots.
     */
    BufferTextHandler bufferHandler;

    private View titleLayout,shareLayout;
    private TextView titleText, descText,bufferText,bufferDotText;
    private ImageView closeButton ,moreButton;

    private ImageView loadingView;
    private ImageView pauseButton;

    /**
     * True while the title bar and pause button are meant to be visible; written by
     * setControllerVisible, pause clicks and states 4 and 8.
     */
    private boolean controlsShown = false;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Whether the event is consumed depends entirely on the gesture listener, which is created
        // in the constructor and so is never null here.
        return this.gestureListener.handleTouchEvent(motionEvent);
    }


    public MPVideoPlayerControllerBase(@NonNull Context context) {
        super(context);
        this.context = context;
        // Created before initViews; a Handler built with no arguments binds to the Looper of the
        // thread running the constructor.
        seekbarHandler = new MySeekbarHandler();
        initViews();
        initGestureListener();
    }

    private void initGestureListener() {
        gestureListener = new PlayerGestureListener(getContext());
        gestureListener.setGestureListener(this);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.video_item_media_standard_fullscreen, this, true);
        titleLayout = findViewById(R.id.videoplayer_title_layout);
        closeButton = findViewById(R.id.videoplayer_title_close);
        moreButton = findViewById(R.id.videoplayer_title_more);
        titleText = findViewById(R.id.videoplayer_title_text);
        descText = findViewById(R.id.videoplayer_desc_text);
        bufferText = findViewById(R.id.videoplayer_loading_buffer);
        bufferDotText = findViewById(R.id.videoplayer_loading_buffer_dot);
        loadingView = findViewById(R.id.videoplayer_loading);
        shareLayout = findViewById(R.id.videoplayer_fullscreen_share_layout);
        pauseButton = findViewById(R.id.video_seek_pause);
        moreButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        // Created after the views, because its messages call updateBufferText, which uses
        // bufferDotText and bufferText.
        bufferHandler = new BufferTextHandler(this);

    }

    /**
     * 设置默认veiwController之外的view
     *
     */
    public void setUpController(IControllerActionBase controllerActionBase) {
        this.subController = controllerActionBase;
        // This container must exist in the inflated layout, or addView fails on null.
        FrameLayout layout = findViewById(R.id.videoplayer_fullscreen_standard_basecontroller_container);
        layout.addView((View)subController);
    }

    /**
     * 设置播放状态
     *
     * @param state
     *
     */
    @Override
    public void setControllerState(int state) {
        // 状态10、11按状态7处理
        if (state == 10 || state == 11) {
            state = 7;
        }
        // The sub-controller receives the remapped state, so a 10 reaches it as 7.
        if(subController != null) {
            subController.setControllerState(state);
        }
        // The title and description are made visible again on every state before the switch runs.
        titleText.setVisibility(VISIBLE);
        descText.setVisibility(VISIBLE);
        switch (state) {
            case -1:
                titleLayout.setVisibility(VISIBLE);
                break;
            case 1:
                startLoadingAnimation();
                // 如果有视频了,设置title和desc为视频的title和desc
                if (videoPlayer != null && videoPlayer.getVideoBean() != null) {
                    // setTitleText and setSourceText skip empty values, so an item with no title
                    // keeps the previous title text.
                    VideoBean mVideoBean = videoPlayer.getVideoBean();
                    setTitleText(mVideoBean.tvItem.title);
                    setSourceText(mVideoBean.url);
                }
                break;
            case 5:
                bufferText.setVisibility(VISIBLE);
                bufferDotText.setVisibility(VISIBLE);
                // post runs the runnable at once, and it then re-posts itself every 1000 ms until
                // state 6 or detaching removes it.
                bufferHandler.post(bufferTextRunnable);
                // The pause button is hidden only if playback is still running while buffering.
                if (videoPlayer.isPlaying()) {
                    pauseButton.setVisibility(INVISIBLE);
                }
                break;
            case 6:
                bufferText.setVisibility(INVISIBLE);
                bufferDotText.setVisibility(INVISIBLE);
                bufferHandler.removeCallbacks(bufferTextRunnable);
                pauseButton.setVisibility(VISIBLE);
                break;
            case 7:
                titleLayout.setVisibility(VISIBLE);
                break;
            case 3:
                // State 3 leaves the title bar in whatever shown or hidden state the controls
                // currently have.
                titleLayout.setVisibility(controlsShown ? VISIBLE : INVISIBLE);
                showPauseState();
                break;
            case 0:
                hideLoading(true);
                titleLayout.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                closeButton.setVisibility(VISIBLE);
                break;
            case 4:
            case 8:
                // States 4 and 8 change only the flag, and the widgets follow at the next state 3
                // or setControllerVisible.
                controlsShown = true;
                break;

            case 9:
                titleLayout.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
                descText.setVisibility(VISIBLE);
                break;
            case 10:
            {
                titleLayout.setVisibility(VISIBLE);
                titleText.setVisibility(GONE);
                descText.setVisibility(GONE);
            }
            break;
            case 11:
                titleLayout.setVisibility(VISIBLE);
                titleText.setVisibility(GONE);
                descText.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting dot loop so it does not keep running after the view leaves the
        // window.
        if (bufferHandler != null) {
            bufferHandler.removeCallbacks(bufferTextRunnable);
        }
    }

    Runnable bufferTextRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick sends message 101 to advance the dots and then schedules the next tick one
            // second later.
            if (bufferHandler != null) {
                bufferHandler.sendEmptyMessage(101);
                bufferHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Static, with a weak reference, so queued messages do not keep the detached view alive.
     */
    static class BufferTextHandler extends Handler {
        private final WeakReference<MPVideoPlayerControllerBase> outerRef;
        private int dotIndex = 0;
        
        public BufferTextHandler(MPVideoPlayerControllerBase outer){
            outerRef = new WeakReference<MPVideoPlayerControllerBase>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MPVideoPlayerControllerBase controllerBase = outerRef.get();
            // If the view has been collected, the message is dropped.
            if (controllerBase == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case 101:
                    // dotIndex runs 0, 1, 2, 3 and then wraps to 0, so the text shows "", ".",
                    // "..", "..." and repeats every four seconds.
                    controllerBase.updateBufferText(true,dotIndex);
                    dotIndex++;
                    if (dotIndex >3){
                        dotIndex = 0;
                    }
                    break;
                case 102:
                    // Hides the buffer text without advancing dotIndex.
                    controllerBase.updateBufferText(false,dotIndex);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


    private void updateBufferText(boolean visible, int dotIndex){
        String dotStr = "";
        // Any index outside 0 to 3 leaves the dot string empty.
        if (dotIndex == 0){
            dotStr = "";
        }else if (dotIndex ==1){
            dotStr = ".";
        }else if (dotIndex ==2) {
            dotStr = "..";
        }else if (dotIndex ==3){
            dotStr = "...";
        }

        if(visible){
            bufferDotText.setText(dotStr);
            bufferDotText.setVisibility(VISIBLE);
            bufferText.setVisibility(VISIBLE);
        } else {
            bufferText.setVisibility(INVISIBLE);
            bufferDotText.setVisibility(INVISIBLE);
        }
    }

    public void setTitleText (String title){
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }
    
    public void setSourceText(String desc){
        if (!StringUtils.isEmpty(desc)) {
            // The source is shown behind a fixed label prefix, and empty or null values keep the
            // old text.
            descText.setText("来源：" + desc);
        }
    }
    
    public void startLoadingAnimation() {
        loadingView.setVisibility(VISIBLE);
        // The animation is loaded again on each call and replaces any animation already running on
        // loadingView.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.video_play_start_loading);
        loadingView.startAnimation(animation);
    }
    
    public void showPauseState() {
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
        // Stops the spinner and shows the pause icon only if the controls are currently shown.
        pauseButton.setVisibility( controlsShown ? VISIBLE : INVISIBLE);
        pauseButton.setImageResource(R.drawable.videoplay_pause_selector);
    }
    
    public void updatePlayButton(boolean show) {
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
        pauseButton.setVisibility(show ? VISIBLE : INVISIBLE);
        // Shows the play icon, visible or invisible as the caller asks, independent of
        // controlsShown.
        pauseButton.setImageResource(R.drawable.videoplay_play_selector);
    }
    
    public void hideLoading(boolean needHidePlayButton) {
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void setVideoPlayer(IMPVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void setData(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerPaused() {

    }

    @Override
    public void onPlayerStarted() {

    }

    @Override
    public void setBackIMG(String backIMG) {

    }

    @Override
    public void setControllerActionCallBack(IControllerActionCallBack actionCallBack) {

    }

    @Override
    public void onClick(View view) {
        if(view == closeButton){
            MPVideoPlayer.exitFullscreenInstance();
        }else if(view == moreButton){
            shareLayout.setVisibility(VISIBLE);
        }else if(view == pauseButton){
            // While playing, a click pauses and switches to the play icon; while paused, it
            // resumes, marks the controls shown and restarts the two-second hide timer.
            if (videoPlayer.isPlaying()) {
                videoPlayer.togglePause(true);
                pauseButton.setImageResource(R.drawable.videoplay_play_selector);
            } else if (videoPlayer.isPaused()) {
                controlsShown = true;
                videoPlayer.onPlaybackChanged(true, true);
                pauseButton.setImageResource(R.drawable.videoplay_pause_selector);
                resetHideTimer();
            }
        }
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onSingleTap() {
        // Waits 200 ms, then toggles the controls only if playback is playing or paused, so taps
        // during loading do nothing.
        seekbarHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer.isPlaying() || videoPlayer.isPaused()) {
                    setControllerVisible(!controlsShown);
                }
            }
        }, 200);
    }

    @Override
    public void onScrolling(float distanceX, float distanceY) {

    }

    private void resetHideTimer() {
        // Clears any pending toggle or hide message first, so repeated calls do not stack timers.
        cancelHideTimer();
        seekbarHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private void cancelHideTimer() {
        seekbarHandler.removeMessages(0);
        seekbarHandler.removeMessages(1);
    }

    public void setControllerVisible(boolean visible) {
        // Calls made off the main thread return silently and leave controlsShown unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        titleLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
        controlsShown = visible;
        pauseButton.setVisibility(visible? VISIBLE : INVISIBLE);
        // The icon reflects actual playback: pause while playing, play otherwise.
        pauseButton.setImageResource(videoPlayer.isPlaying() ? R.drawable.videoplay_pause_selector : R.drawable.videoplay_play_selector);

        if (visible) {
            // While paused, no hide timer is set, so the controls stay until the next tap.
            if (!videoPlayer.isPaused()) {
                seekbarHandler.removeMessages(0);
                seekbarHandler.removeMessages(1);
                seekbarHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            // Hiding cancels any pending timer so a later message cannot toggle the controls back
            // on.
            seekbarHandler.removeMessages(0);
            seekbarHandler.removeMessages(1);
        }
    }

    /**
     * Inner class, so it reads controlsShown directly; message 0 toggles the controls and message
     * 1 hides them.
     */
    class MySeekbarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 is sent two seconds after the controls are shown, when
                    // controlsShown is true, so the toggle hides them.
                    setControllerVisible(!controlsShown);
                    break;
                case 1:
                    setControllerVisible(false);
                    break;
            }
        }
    }

}
