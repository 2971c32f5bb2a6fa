/*
 * Drives a full-screen TV player overlay: it inflates the control layout and reacts to integer
 * states passed to setControllerState by switching the loading spinner, pause button, seek bar and
 * thin progress bar, and it forwards each state to an optional embedded controller. A Timer
 * started by startProgressTimer posts updateProgress to the UI thread every 300 ms, which reads
 * the attached player's position and buffer into both bars and the time labels. Touches go through
 * PlayerGestureListener: horizontal drags move the bars to a seek target and the finger lift seeks
 * there, while a tap toggles the seek bar. Two handlers run delayed UI work: one hides the seek
 * bar 2000 ms after it is shown, the other cycles buffering dots once a second. setVideoPlayer
 * must be called before states 5 and 6, clicks or seek bar drags, because those paths use the
 * player without a null check.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.mirinor.baselibrary.utils.DeviceUtils;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.mirinor.baselibrary.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MPVideoPlayerControllerBaseTv extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IControllerActionBase, PlayerGestureListener.IGestureListener {

    private static final String logTag = MPVideoPlayerControllerBaseTv.class.getSimpleName();
    private IControllerActionBase controllerAction;
    private TextView presentTimeText;
    private TextView totalTimeText;
    private VideoBean videoData;
    /**
     * Screen width in pixels, used by seekByScroll as the divisor that turns a drag distance into
     * a fraction of the video duration.
     */
    private int screenWidth;
    private PlayerGestureListener gestureListener;
    private View shareLayout, seekBarLayout;
    private ImageView loadingIcon, pauseButton, closeButton, moreButton, fullScreenButton;
    private TextView titleText, bufferText, bufferDotText;
    /**
     * Runs the delayed hide of the seek bar; scheduleHideSeekbar, cancelHideSeekbar, toggleSeekbar
     * and the pause states all add or remove its messages 0 and 1.
     */
    MySeekbarHandler seekbarHandler;
    private IMPVideoPlayer player;
    private ProgressBar progressBar;
    /**
     * Whether the seek bar layout is currently meant to be shown; showPlaying uses it to pick
     * between the seek bar and the thin progress bar, and toggleSeekbar keeps it in step with the
     * views.
     */
    private boolean seekbarVisible = false;
    /**
     * While either flag is set, updateProgress leaves the seek bar thumb alone so the timer does
     * not pull it away from where the finger or drag put it.
     */
    private boolean userSeeking = false, gestureScrolling = false;
    private SeekBar seekBar;
    /**
     * Drives the buffering dots; bufferTextTask posts to it, and it calls back into
     * updateBufferText.
     */
    BufferTextHandler bufferHandler;
    private Context context;

    /**
     * The no-argument Handler constructor binds seekbarHandler to the looper of the constructing
     * thread, so this view must be created on the UI thread for its messages to touch views.
     */
    public MPVideoPlayerControllerBaseTv(@NonNull Context context) {
        super(context);
        this.context = context;
        this.seekbarHandler = new MySeekbarHandler();
        initViews();
        initGesture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on this view goes to the gesture listener, and its return value decides
        // whether this view keeps receiving the rest of the gesture.
        return gestureListener.handleTouchEvent(event);
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.video_item_media_standard_fullscreen_fortv, this, true);
        closeButton = findViewById(R.id.videoplayer_title_close);
        moreButton = findViewById(R.id.videoplayer_title_more);
        titleText = findViewById(R.id.videoplayer_title_text);
        bufferText = findViewById(R.id.videoplayer_loading_buffer);
        bufferDotText = findViewById(R.id.videoplayer_loading_buffer_dot);
        loadingIcon = findViewById(R.id.videoplayer_loading);
        shareLayout = findViewById(R.id.videoplayer_fullscreen_share_layout);

        //video
        pauseButton = findViewById(R.id.video_seek_pause);
        seekBar = findViewById(R.id.video_seek_bar);
        progressBar = findViewById(R.id.video_progress);
        presentTimeText = findViewById(R.id.seekbar_present_time);
        totalTimeText = findViewById(R.id.seekbar_total_time);
        seekBarLayout = findViewById(R.id.video_seek_bar_layout);
        fullScreenButton = findViewById(R.id.seekbar_full_screen);

        pauseButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
        // The handler holds this view only through a weak reference, so queued dot messages do not
        // keep the view alive.
        bufferHandler = new BufferTextHandler(this);
    }

    private void initGesture() {
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        gestureListener = new PlayerGestureListener(getContext());
        gestureListener.setGestureListener(this);
    }

    /**
     * The embedded controller must also be a View, since it is cast and added into the container;
     * it then receives every state that setControllerState forwards.
     */
    public void setUpController(IControllerActionBase controllerAction) {
        this.controllerAction = controllerAction;
        FrameLayout controllerContainer = findViewById(R.id.videoplayer_fullscreen_standard_basecontroller_container);
        controllerContainer.addView((View) this.controllerAction);
    }

    @Override
    public void setControllerState(int state) {
        Log.e(logTag, "setControllerState... state:" + state);

        // An error or an end stops the buffering text that may still be ticking.
        if (state == -1 || state == 7 || state == 9) {
            bufferHandler.removeCallbacks(bufferTextTask);
            bufferText.setVisibility(View.INVISIBLE);
            bufferDotText.setVisibility(View.INVISIBLE);
        }
        // states 10 and 11 are handled like state 7
        if (state == 10 || state == 11) {
            state = 7;
        }

        // Forwarding happens after the remap, so the embedded controller sees 7 in place of 10 and
        // 11.
        if (controllerAction != null) {
            this.controllerAction.setControllerState(state);
        }
        titleText.setVisibility(View.VISIBLE);
        switch (state) {
            case -1:
                cancelProgressTimer();
                toggleSeekbar(false);
                showError();
                break;
            case 0:
                showIdle(true);
                break;
            case 1:
                showLoading();
                break;
            // Keeps the screen on, restarts the 300 ms progress timer and shows the playing
            // controls before the start listener is told.
            case 3:
                Utils.setScreenOnWhilePlaying(getContext(), true);
                startProgressTimer();
                showPlaying();
                if (playStartListener != null) {
                    playStartListener.onStart();
                }
                break;
            // Pause-like states keep the seek bar shown and drop any pending hide message, so the
            // bar stays up for as long as playback is stopped.
            case 4:
            case 8:
                seekbarVisible = true;
                showPause(true);
                seekbarHandler.removeMessages(0);
                seekbarHandler.removeMessages(1);
                break;
            // Starts the once-a-second dot cycle; the spinner replaces the pause button only while
            // the player still reports playing.
            case 5:
                bufferText.setVisibility(View.VISIBLE);
                bufferDotText.setVisibility(View.VISIBLE);
                bufferHandler.post(bufferTextTask);

                if (player.isPlaying()) {
                    loadingIcon.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.video_play_start_loading);
                    loadingIcon.startAnimation(rotate);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
                break;
            // Stops the dot cycle and the spinner; the pause controls come back only when the
            // player is paused or stalled at this point.
            case 6:
                bufferText.setVisibility(View.INVISIBLE);
                bufferDotText.setVisibility(View.INVISIBLE);
                bufferHandler.removeCallbacks(bufferTextTask);

                pauseButton.setVisibility(View.VISIBLE);
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
                if (player.isPaused() || player.isStalled()) {
                    showPause(true);
                }
                break;
            // Stops the timer and any pending hide before showEnd pins the bars to the full
            // duration, so neither can overwrite that end view.
            case 9:
                cancelProgressTimer();
                cancelHideSeekbar();
                showEnd();
                break;
            case 10:
                titleText.setVisibility(View.GONE);
                break;
            case 11:
                titleText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bufferHandler != null) {
            bufferHandler.removeCallbacks(bufferTextTask);
        }
    }

    /**
     * Each run sends one update message and then reschedules itself 1000 ms later, so the dots
     * advance once per second until removeCallbacks is called with this runnable.
     */
    Runnable bufferTextTask = new Runnable() {
        @Override
        public void run() {
            if (bufferHandler != null) {
                bufferHandler.sendEmptyMessage(MSG_WHAT_UPDATE_BUFF_TEXT);
                bufferHandler.postDelayed(this, 1000);
            }
        }
    };

    private static final int MSG_WHAT_UPDATE_BUFF_TEXT = 101;
    private static final int MSG_WHAT_STOP_UPDATE_BUFF_TEXT = 102;

    /**
     * Keeps the dot counter between messages; each update message shows the current count and then
     * advances it through 0, 1, 2, 3 and back to 0.
     */
    static class BufferTextHandler extends Handler {
        private int bufferCount = 0;
        private final WeakReference<MPVideoPlayerControllerBaseTv> bufferRef;

        public BufferTextHandler(MPVideoPlayerControllerBaseTv controller) {
            bufferRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MPVideoPlayerControllerBaseTv controller = bufferRef.get();
            if (controller == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_STOP_UPDATE_BUFF_TEXT:
                    controller.updateBufferText(false, bufferCount);
                    break;
                case MSG_WHAT_UPDATE_BUFF_TEXT:
                    controller.updateBufferText(true, bufferCount);
                    bufferCount++;
                    // Wraps the counter so the text cycles: after the update that shows three dots
                    // the counter returns to 0, so the next second shows none.
                    if (bufferCount > 3) {
                        bufferCount = 0;
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Turns the count into that many dots, for example 2 gives "..", and any value outside 0 to 3
     * leaves the dot text empty.
     */
    private void updateBufferText(boolean show, int bufferCount) {
        String dotTxt = "";
        if (bufferCount == 0) {
            dotTxt = "";
        } else if (bufferCount == 1) {
            dotTxt = ".";
        } else if (bufferCount == 2) {
            dotTxt = "..";
        } else if (bufferCount == 3) {
            dotTxt = "...";
        }
        if (show) {
            bufferDotText.setText(dotTxt);
            bufferDotText.setVisibility(View.VISIBLE);
            bufferText.setVisibility(View.VISIBLE);
        } else {
            bufferText.setVisibility(INVISIBLE);
            bufferDotText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Marks the drag so updateProgress stops moving the thumb, and cancels the pending hide so the
     * bar cannot vanish under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
        seekbarHandler.removeMessages(0);
        seekbarHandler.removeMessages(1);
        seekbarHandler.sendEmptyMessageDelayed(3, 3000);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        int progress = seekBar.getProgress();
        long duration = player.getDuration();
        long position = (long) (0.01 * progress * duration);
        Log.e("onStopTrackingTouch", " stopTracking position:" + position + " getProgress:" + progress + " duration:" + duration);
        presentTimeText.setText(DateUtil.formatTime(position, false));
        player.seekTo(position);
        // While playing, the spinner shows until the seek settles and the bar is scheduled to hide
        // 2000 ms later; when paused, the bar stays up.
        if (player.isPlaying()) {
            Animation rotate = AnimationUtils.loadAnimation(context, R.anim.video_play_start_loading);
            loadingIcon.startAnimation(rotate);
            loadingIcon.setVisibility(View.VISIBLE);
            scheduleHideSeekbar();
        }
    }

    public void setTitleText(String titleString) {
        if (!StringUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }
    }

    /**
     * Writes into the same title view as setTitleText with a fixed label prefix, so whichever of
     * the two runs last decides the shown text; empty input leaves the title unchanged.
     */
    public void setSourceText(String source) {
        if (!StringUtils.isEmpty(source)) {
            titleText.setText("来源：" + source);
        }
    }

    public void showLoading() {
        Log.e(logTag, "stateLoading...");
        loadingIcon.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.video_play_start_loading);
        loadingIcon.startAnimation(rotate);

        seekBarLayout.setVisibility(INVISIBLE);
    }

    /**
     * The seek bar and the thin progress bar are never shown together: with seekbarVisible true
     * the full bar and pause button show and an auto-hide is scheduled, otherwise only the thin
     * bar shows.
     */
    public void showPlaying() {
        Log.e(logTag, "statePlaying...");
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        progressBar.setVisibility(seekbarVisible ? INVISIBLE : VISIBLE);

        seekBarLayout.setVisibility(seekbarVisible ? VISIBLE : INVISIBLE);
        pauseButton.setVisibility(seekbarVisible ? VISIBLE : INVISIBLE);
        pauseButton.setImageResource(R.drawable.videoplay_pause_selector);
        if (seekbarVisible) {
            scheduleHideSeekbar();
        }
    }

    @Override
    public void showPause(boolean playButton) {
        Log.e(logTag, "statePause...");
        loadingIcon.clearAnimation();
        pauseButton.setVisibility(playButton ? VISIBLE : INVISIBLE);
        pauseButton.setImageResource(R.drawable.videoplay_play_selector);
        seekBarLayout.setVisibility(VISIBLE);
        loadingIcon.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    public void showError() {
        Log.e(logTag, "stateError...");
        try {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(INVISIBLE);
            seekBarLayout.setVisibility(INVISIBLE);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    public void showIdle(boolean firstStart) {
        Log.e(logTag, "stateIdle...");
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(INVISIBLE);
        seekBarLayout.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);

        moreButton.setVisibility(GONE);
        closeButton.setVisibility(GONE);
    }

    @Override
    public void showEnd() {
        Log.e(logTag, "stateEnd...");
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(INVISIBLE);
        seekBarLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);

        seekBar.setProgress(100);
        presentTimeText.setText(DateUtil.formatTime(player.getDuration(), false));
        totalTimeText.setText(DateUtil.formatTime(player.getDuration(), false));
    }

    @Override
    public void reset() {
        Log.e(logTag, "reset...");
        userSeeking = false;
        seekbarVisible = false;
        loadingHideProgress = 0;
        loadingIcon.clearAnimation();
        cancelProgressTimer();
        seekbarHandler.removeMessages(0);
        seekbarHandler.removeMessages(1);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    @Override
    public void updateProgress() {
        if (player == null) {
            return;
        }
        long currentPosition = player.getCurrentPosition();
        // A position of 0 leaves every bar and label as it is, so a player that has not reported a
        // position yet cannot reset the display to the start.
        if (currentPosition == 0) {
            return;
        }
        long duration = player.getDuration();
        int bufferpercent = player.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferpercent);
        int progress = (int) (100f * currentPosition / duration);
        if (!userSeeking && !gestureScrolling) {
            seekBar.setProgress(progress);
        }
        progressBar.setProgress(progress);
        presentTimeText.setText(DateUtil.formatTime(currentPosition, false));
        totalTimeText.setText(DateUtil.formatTime(duration, false));

        // With loadingHideProgress at 0, as reset and the field default leave it, any non-negative
        // progress hides the spinner on each tick.
        if (progress >= loadingHideProgress) {
            loadingIcon.setVisibility(INVISIBLE);
        }

        if (progressListener != null) {
            progressListener.onProgress(currentPosition);
        }
    }

    /**
     * Progress percent at or above which updateProgress hides the spinner; only reset writes it,
     * setting it to 0.
     */
    private int loadingHideProgress;

    @Override
    public void setBackIMG(String picPath) {

    }


    OnUpdateProgress progressListener;

    public void setOnUpdateProgress(OnUpdateProgress progressListener) {
        this.progressListener = progressListener;
    }

    OnPlayStart playStartListener;

    public void setOnPlayStart(OnPlayStart playStartListener) {
        this.playStartListener = playStartListener;
    }

    @Override
    public void setVideoPlayer(IMPVideoPlayer player) {
        this.player = player;
    }

    public interface OnUpdateProgress {
        void onProgress(long progress);
    }

    public interface OnPlayStart {
        void onStart();
    }

    @Override
    public void setControllerActionCallBack(IControllerActionCallBack actionCallBack) {

    }

    @Override
    public void setData(VideoBean videoBean) {
        this.videoData = videoBean;
    }

    /**
     * The pause button acts only when the player is playing or paused; resuming also marks the
     * seek bar visible and schedules its hide. The close button exits every full-screen instance,
     * while the full-screen button either changes orientation using the video's size or exits only
     * this instance.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            MPVideoPlayer.exitFullscreenAll();
        } else if (v == moreButton) {
            shareLayout.setVisibility(VISIBLE);
        } else if (v == pauseButton) {
            if (player.isPlaying()) {
                StatisticsUtils.onEvent(context, "video_click_pause", null);
                player.togglePause(true);
                pauseButton.setImageResource(R.drawable.videoplay_play_selector);
            } else if (player.isPaused()) {
                StatisticsUtils.onEvent(context, "video_click_start", null);
                seekbarVisible = true;
                player.onPlaybackChanged(true, true);
                pauseButton.setImageResource(R.drawable.videoplay_pause_selector);
                scheduleHideSeekbar();
            }
        } else if (v == fullScreenButton) {
            StatisticsUtils.onEvent(context, "video_click_fullscreen", null);

            if (player.isFloating() || player.isNormalScreen()) {
                SwitchScreenUtils.getInstance(context).handleOrientationChange(player.getVideoWidth(), player.getVideoHeight());
            } else if (player.isFullscreen()) {
                MPVideoPlayer.exitFullscreenInstance();
            }
        }
    }

    @Override
    public void onScrollEnd() {
        Log.d(logTag, "scrollEnd..");
        if (player == null || player.isFloating()) {
            return;
        }
        gestureScrolling = false;
        startProgressTimer();
        if (seekbarVisible) {
            scheduleHideSeekbar();
        }
        // The seek is applied only when the finger lifts, and only when this drag set a target.
        // During the drag, only the bars show the target.
        if (seekDragged) {
            seekDragged = false;
            player.seekTo(seekTargetMs);
        }
    }

    @Override
    public void onSingleTap() {
        seekbarHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player.isPlaying() || player.isPaused()) {
                    toggleSeekbar(!seekbarVisible);
                }
            }
        }, 200);
    }

    @Override
    public void onScrolling(float distX, float offset) {
        if (player != null && (!player.isFloating() && !player.isCompleted())) {
            gestureScrolling = true;
        }
        seekByScroll(distX, offset);
    }

    /**
     * Here distY carries the horizontal offset from the gesture's start. Worked case: screen width
     * 1080 and offset 270 give percent 2 × 270 / 1080 = 0.5, so with duration 100000 the target is
     * the current position plus 50000, clamped to the range 0 to the duration.
     */
    public void seekByScroll(float distX, float distY) {
        if (player == null || player.isWaiting() || player.isPreparing()
                || player.isIdle() || player.isStalled() || player.isError()
                || player.isRecovering() || player.isFloating()) {
            return;
        }
        // The hide and the timer are stopped so neither overwrites the bars while they preview the
        // drag target; onScrollEnd restarts both.
        cancelHideSeekbar();
        cancelProgressTimer();

        float percent = 2f * distY / screenWidth;
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();
        // When the player reports 0, the previous target is used as the base so successive drag
        // steps build on the last preview.
        if (currentPosition == 0)
            currentPosition = seekTargetMs;

        seekTargetMs = currentPosition + (long) (percent * duration);
        if (seekTargetMs < 0) {
            seekTargetMs = 0;
        } else if (seekTargetMs > duration) {
            seekTargetMs = duration;
        }
        seekDragged = true;
        setProgress(seekTargetMs);
    }

    /**
     * Shows a time as percent on both bars: 45000 of 90000 gives 50. The player is not seeked
     * here.
     */
    public void setProgress(long currentTime) {
        long duration = player.getDuration();
        int progress = (int) (100f * currentTime / duration);
        progressBar.setProgress(progress);
        seekBar.setProgress(progress);
    }

    /**
     * Clears any pending hide first so only one hide message is queued, and the 2000 ms wait
     * restarts from now.
     */
    private void scheduleHideSeekbar() {
        cancelHideSeekbar();
        seekbarHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private void cancelHideSeekbar() {
        seekbarHandler.removeMessages(0);
        seekbarHandler.removeMessages(1);
    }


    /**
     * Views change only when called on the main thread; a call from another thread does nothing at
     * all, including leaving seekbarVisible as it was.
     */
    public void toggleSeekbar(boolean show) {
        Log.e(logTag, "toggleSeekbar...visible:" + show);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            seekBarLayout.setVisibility(show ? VISIBLE : INVISIBLE);
            pauseButton.setVisibility(show ? VISIBLE : INVISIBLE);
            pauseButton.setImageResource(player.isPlaying() ? R.drawable.videoplay_pause_selector : R.drawable.videoplay_play_selector);
            progressBar.setVisibility(show ? INVISIBLE : VISIBLE);
            seekbarVisible = show;
            if (show) {
                // When paused, the shown bar gets no auto-hide and stays until toggled again.
                if (!player.isPaused()) {
                    seekbarHandler.removeMessages(0);
                    seekbarHandler.removeMessages(1);
                    seekbarHandler.sendEmptyMessageDelayed(0, 2000);
                }
            } else {
                seekbarHandler.removeMessages(0);
                seekbarHandler.removeMessages(1);
            }
        }
    }

    /**
     * Message 0 flips visibility, so when scheduled right after the bar is shown it hides it;
     * message 1 hides the bar whatever its state.
     */
    class MySeekbarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    toggleSeekbar(!seekbarVisible);
                    break;
                case 1:
                    toggleSeekbar(false);
                    break;
            }
        }
    }

    private static final int PROGRESS_UPDATE_INTERVAL = 300;
    /**
     * Last drag target in milliseconds; it survives between drag steps and is what onScrollEnd
     * seeks to.
     */
    private long seekTargetMs = 0;
    /** Set when a drag computed seekTargetMs, cleared once the lifted finger applies it. */
    private boolean seekDragged = false;
    private boolean timerActive = false;
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    /**
     * A single runnable instance lets the timer task remove a still-queued update before posting
     * the next one.
     */
    private Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    @Override
    public void cancelProgressTimer() {
        timerActive = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
    }

    @Override
    public void startProgressTimer() {
        cancelProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTimerTask == null) {
            progressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread cannot touch views, so it posts the update to this view's
                    // UI thread; removing first keeps at most one update queued when the UI thread
                    // falls behind.
                    removeCallbacks(progressUpdateTask);
                    post(progressUpdateTask);
                }
            };
        }
        // The first update runs at once and then every 300 ms until cancelProgressTimer is called.
        progressTimer.schedule(progressTimerTask, 0, PROGRESS_UPDATE_INTERVAL);
    }
}
