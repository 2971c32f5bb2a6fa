/*
 * Plays one video inside a FrameLayout. The frames are drawn into a TextureView that sits in an
 * inner black container, and a controller view on top is told of every state change. startPlayback
 * builds the texture view and gives the URL to the VideoManager. The surface callback then binds
 * the SurfaceTexture to the manager, and the media callbacks (info, completion, error, size) move
 * playerState and resize the texture. Switching screens parks the texture view and state in static
 * fields of VideoPlayerInstanceManager and records players in numbered slots, so restorePlayer,
 * attachCachedView or handleBackPressed can move the view between players. setVideoData and
 * setController must come before startPlayback, which reads both videoBean and controller.
 */
package com.priravio.xunji.views.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.priravio.xunji.MainApplication;

import java.util.Map;

/**
 * Media播放器
 */

public class MPVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, IMPPlayer.IMOnReleaseListener, IMPVideoPlayer {
    private static final String logTag = MPVideoPlayer.class.getName();
    private Context context;
    private FullscreenTextureView textureView;
    private FrameLayout playerContainer;
    /**
     * Overlay added above the container; it receives this player through setVideoPlayer and is
     * sent the code on each state change.
     */
    private IControllerActionBase controller;
    private IControllerActionExtra controllerExtra;
    /**
     * First SurfaceTexture the view delivered. It is kept so later availability callbacks reattach
     * it, and it is released on a fresh start or on release.
     */
    private SurfaceTexture surfaceTexture;
    private VideoBean videoBean;
    // Playback state code: 0 idle, 1 preparing, 3 playing, 4/8 paused, 7 complete, -1 error
    private int playerState = 0;
    // Screen mode code: 10 normal, 11 fullscreen, 12 floating, 13 list item
    private int screenMode = 10;
    /**
     * Fetched in registerListeners, so it is null until startPlayback or restorePlayer runs; the
     * duration, position and size getters return 0 while it is null.
     */
    private VideoManager videoManager;
    private IMPPlayer.IMPCompleteListener completeListener;
    private IMPPlayer.IMPErrorListener errorListener;
    /**
     * When true, the next completion only clears this flag and leaves playerState alone;
     * onPlaybackChanged also clears it.
     */
    private boolean ignoreComplete = false;
    /**
     * Orientation used when the surface first becomes available; attachCachedView sets it, and it
     * starts as portrait.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public MPVideoPlayer(Context context) {
        this(context, null);
    }

    public MPVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The controller is later added after this container, so it draws on top of the video.
     */
    private void initView() {
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
    }

    /**
     * restorePlayer calls this again so that, after another player has used the manager, the
     * callbacks come back to this instance's listeners.
     */
    public void registerListeners() {
        videoManager = VideoManager.getInstance(context);
        videoManager.setOnPreparedListener(preparedListener);
        videoManager.setOnCompletionListener(internalCompleteListener);
        videoManager.setOnErrorListener(internalErrorListener);
        videoManager.setOnBufferUpdateListener(bufferListener);
        videoManager.setOnInfoListener(infoListener);
        videoManager.setOnVideoSizeChangedListener(videoSizeListener);

        // Empties the third slot, which exitFullscreenInstance and exitFullscreenAll check first.
        VideoPlayerInstanceManager.setThirdPlayer(null);
    }

    public void setmOnCompletionListener(IMPPlayer.IMPCompleteListener listener) {
        this.completeListener = listener;
    }


    public void setIMPErrorListener(IMPPlayer.IMPErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Removing first means repeated calls never add the same view twice; WRAP_CONTENT with centre
     * gravity lets adjustTextureSize letterbox the video inside the black container.
     */
    protected void addTextureView() {
        Log.e(logTag, " MPVideoPlayer addTextureView");
        playerContainer.removeView(textureView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        playerContainer.addView(textureView, params);
    }

    /**
     * Only the bean and play type are kept. The play type becomes screenMode, which decides the
     * normal, floating and fullscreen paths below. The controller gets the bean only if it is
     * already set.
     */
    public void setVideoData(VideoBean videoBean, Map<String, String> headers, int source, int videoPlayType) {
        this.videoBean = videoBean;
        screenMode = videoPlayType;
        if(controller != null) {
            controller.setData(videoBean);
        }
    }

    /**
     * The controller must be a View, since it is cast and added as a full-size top child; removing
     * it first lets the same controller be set again.
     */
    public void setController(IControllerActionBase controller) {
        this.controller = controller;
        this.controller.setVideoPlayer(this);
        removeView((View)this.controller);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView((View) this.controller, params);
    }

    public void setControllerExtra(IControllerActionExtra controller) {
        this.controllerExtra = controller;
    }

    public void setFromSource(int source) {
    }

    /**
     * Runs only from idle, error or complete, so calls while preparing, playing or paused do
     * nothing. Each run builds a new texture view for the surface callback to bind.
     */
    public void startPlayback() {
        if(playerState == 0 || playerState == -1 || playerState == 7) {
            registerListeners();

            playerContainer.removeAllViews();
            textureView = new FullscreenTextureView(context);

            // Nulling the field matters because onSurfaceTextureAvailable gives the manager a new
            // Surface only when this field is null.
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }

            textureView.setSurfaceTextureListener(this);
            addTextureView();
            if (textureView != null) {
                textureView.setSurfaceTextureListener(this);
            }
            // The path is set before any surface exists; the surface reaches the manager later,
            // from onSurfaceTextureAvailable.
            videoManager.setVideoPath(videoBean.url, "", "");
            // Screen switching starts only in normal or floating mode and only with an Activity
            // context.
            if (isNormalScreen() || isFloating()) {
                if (context instanceof Activity) {
                    SwitchScreenUtils.getInstance(context).start((Activity) context);
                }
            }

            // Enters preparing (1); the info callback with what == 3 moves it to playing.
            playerState = 1;
            controller.setControllerState(playerState);
        }
    }

    @Override
    public void onPlaybackChanged(boolean openComplete, boolean play_error) {
        ignoreComplete = false;
        if (play_error) {
            playerState = 4;
        }

        if (playerState == 4 || (openComplete && playerState == 7)) {
            Utils.setScreenOnWhilePlaying(context, true);
            if(videoManager != null) {
                videoManager.start();
            }
            playerState = 3;
            controller.setControllerState(playerState);
        } else if (playerState == 8) {
            controller.showPause(true);
        }
    }

    @Override
    public void togglePause(boolean manulPause) {
        if (playerState == 3) {
            videoManager.pause();

            playerState = manulPause ? 8 : 4;
            controller.setControllerState(playerState);
        } else if (isWaiting() || isPreparing()) {
            releasePlayer();
        }
    }

    @Override
    public void seekTo(long time) {
        if (videoManager != null) {
            videoManager.seekTo(time);
        }
    }

    @Override
    public boolean isIdle() {
        return playerState == 0;
    }

    @Override
    public boolean isPreparing() {
        return playerState == 1;
    }

    @Override
    public boolean isWaiting() {
        return playerState == 2;
    }

    @Override
    public boolean isPlaying() {
        return playerState == 3;
    }

    @Override
    public boolean isPaused() {
        // Both pause codes count: 8 from a manual togglePause, 4 from the other pause paths.
        return playerState == 4 || playerState == 8;
    }

    @Override
    public boolean isError() {
        return playerState == -1;
    }

    @Override
    public boolean isCompleted() {
        return playerState == 7;
    }

    @Override
    public boolean isStalled() {
        return playerState == 9;
    }

    @Override
    public boolean isRecovering() {
        return playerState == 11;
    }

    @Override
    public boolean isSwitching() {
        return playerState == 10;
    }

    @Override
    public boolean isFullscreen() {
        return screenMode == 11;
    }


    public int getOrientation() {
        return orientation;
    }

    public void setCustomStateIDLE(boolean victory) {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public boolean isFloating() {
        return screenMode == 12;
    }

    @Override
    public boolean isNormalScreen() {
        return screenMode == 10;
    }

    @Override
    public boolean isListScreen() {
        return screenMode == 13;
    }

    @Override
    public long getDuration() {
        if (videoManager != null) {
            return videoManager.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (videoManager != null) {
            return videoManager.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Returns a constant 0 whatever the buffering progress.
        return 0;
    }

    public int getState() {
        return playerState;
    }

    /**
     * Writes the code directly, and unlike the internal transitions it does not notify the
     * controller.
     */
    public void setState(int state) {
        this.playerState = state;
    }

    public void setPlayType(int type) {
        // Only logs the type; nothing is stored.
        Log.e("videodebug","type ------>" + type);
    }

    /**
     * With delayed true the switch needs the player to be playing; with false it always proceeds.
     * When already fullscreen it calls exitFullscreenInstance and returns false. Otherwise it
     * parks the view and state, records this player in the second (floating) or first (normal)
     * slot, opens the fullscreen window at the current video size and returns true.
     */
    public boolean enterFullscreenMode(int targetOrientation, boolean delayed) {
        if((delayed == false) || (delayed == true && isPlaying())) {
            if(isFullscreen()) {
                exitFullscreenInstance();

            } else {
                // The view is detached here so the fullscreen side can adopt it, because a view
                // can have only one parent.
                playerContainer.removeView(textureView);
                VideoPlayerInstanceManager.playerState = playerState;
                VideoPlayerInstanceManager.textureView = textureView;

                if(isFloating()) {
                    VideoPlayerInstanceManager.setSecondPlayer(this);
                } else if(isNormalScreen()) {
                    VideoPlayerInstanceManager.setFirstPlayer(this);
                }

                VideoFullManager.startWindowFullscreen(context, videoBean, getVideoWidth(), getVideoHeight(), targetOrientation, screenMode, null);
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when already idle, so repeated calls are harmless. Otherwise it detaches the
     * view, releases the manager, resets the controller, returns to idle and frees the
     * SurfaceTexture. The controller hears of idle only after its reset.
     */
    public void releasePlayer() {
        if (!isIdle()) {
            Log.e(logTag, " Release finally! mPlayerScreen:" + screenMode + " state:" + playerState);
            VideoUtils.setScreenOnWhilePlaying(context, false);

            if (isNormalScreen() || isFloating()) {
                if (context instanceof Activity) {

                }
            }
            playerContainer.removeView(textureView);
            if (videoManager != null) {
                videoManager.release();
            }

            if(controller != null) {
                controller.reset();
            }
            // Dropping the reference makes the next startPlayback build a new view.
            textureView = null;
            playerState = 0;

            // The field is nulled so the next availability callback binds a fresh Surface to the
            // manager.
            if (surfaceTexture != null) {
                surfaceTexture.release();
                Log.e(logTag, " ReleaseSurfaceTexture playerState:" + screenMode);
                surfaceTexture = null;
            }

            if(controller != null) {
                controller.setControllerState(playerState);
            }
        }
    }

    @Override
    public VideoBean getVideoBean() {
        return videoBean;
    }

    @Override
    public int getVideoWidth() {
        // Zero when there is no manager or the width reported is not positive; adjustTextureSize
        // receives that value unchanged.
        return videoManager != null && videoManager.getVideoWidth() > 0 ? videoManager.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return videoManager != null && videoManager.getVideoHeight() > 0 ? videoManager.getVideoHeight() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
            videoManager.setSurface(new Surface(this.surfaceTexture));
            adjustTextureSize(getVideoWidth(), getVideoHeight(), getOrientation());

        } else {
            if (textureView != null) {
                textureView.setSurfaceTexture(this.surfaceTexture);
            }
        }
    }

    /**
     * Sizes the container's first child when it is a FullscreenTextureView, using the size
     * VideoUtils computes from screenMode, the video size and the orientation. An empty container
     * or a null size leaves the view unchanged.
     */
    public void adjustTextureSize(int width, int height, int orientation) {
        if (playerContainer.getChildCount() > 0) {
            for (int i = 0; i < playerContainer.getChildCount(); i++) {
                if (playerContainer.getChildAt(0) instanceof FullscreenTextureView) {
                    FullscreenTextureView textureView = (FullscreenTextureView) playerContainer.getChildAt(0);
                    int size[] = VideoUtils.calculateVideoSize(getContext(), screenMode, width, height, orientation);
                    if (size == null) return;
                    textureView.setWidth(size[0]);
                    textureView.setHeight(size[1]);
                    textureView.requestLayout();
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the texture itself, which happens only when this
     * player holds none. While one is held, false keeps it alive for reattaching.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        //清空释放
        return this.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onStart() {

    }

    /**
     * Parks the state and view first so the player that restores can take them. From fullscreen it
     * undoes the fullscreen UI and restores the second player, or else the first, returning that
     * result. From floating it resets the controller and then restores the first player, releases
     * everything when a fourth exists, or otherwise releases the second. All other paths return
     * false.
     */
    public boolean handleBackPressed() {
        VideoPlayerInstanceManager.playerState = playerState;
        VideoPlayerInstanceManager.textureView = textureView;
        if (controller != null) {
            controller.cancelProgressTimer();
        }


        if (isFullscreen()) {//全屏切小屏
            exitFullscreenUi();
            onIdle();
            // The second slot is tried before the first. After its restore clears the window's
            // fullscreen flag, the flag is set again here.
            if (VideoPlayerInstanceManager.getSecondPlayer() != null) {
                boolean ui = VideoPlayerInstanceManager.getSecondPlayer().restorePlayer();
                ((Activity) context).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return ui;
            } else if (VideoPlayerInstanceManager.getFirstPlayer() != null) {
                return VideoPlayerInstanceManager.getFirstPlayer().restorePlayer();
            }

        } else if (isFloating()) {
            onIdle();
            controller.reset();

            if (VideoPlayerInstanceManager.getFirstPlayer() != null) {
                // The second slot is emptied before restoring, so the floating player no longer
                // stays registered.
                VideoPlayerInstanceManager.setSecondPlayer(null);
                return VideoPlayerInstanceManager.getFirstPlayer().restorePlayer();

            } else if (VideoPlayerInstanceManager.getFourthPlayer() != null) {
                VideoPlayerInstanceManager.setSecondPlayer(null);
                VideoPlayerInstanceManager.releaseAll();

            } else {
                VideoPlayerInstanceManager.getSecondPlayer().releasePlayer();
                VideoPlayerInstanceManager.setSecondPlayer(null);
            }
        }

        return false;
    }

    /**
     * Needs an Activity context. It takes back the parked state and view, empties the parked
     * fields so no other player adopts them, moves the view here, re-registers the listeners and
     * sizes the view for portrait. It returns true even when nothing was parked.
     */
    public boolean restorePlayer() {
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerState = VideoPlayerInstanceManager.playerState;
        textureView = VideoPlayerInstanceManager.textureView;
        if (textureView != null) {
            Log.e(logTag, " Go back last MPVideoPlayer playerState:" + screenMode + "  currentState:" + playerState);
            VideoPlayerInstanceManager.playerState = 0;
            VideoPlayerInstanceManager.textureView = null;
            playerContainer.removeAllViews();
            // A view can have only one parent, so it is detached from whichever container holds
            // it.
            if (textureView.getParent() != null && textureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            playerContainer.addView(textureView);
            registerListeners();
            controller.setControllerState(playerState);
            Utils.setScreenOnWhilePlaying(getContext(), isPlaying());
            adjustTextureSize(getVideoWidth(), getVideoHeight(), Configuration.ORIENTATION_PORTRAIT);

            if (isNormalScreen()) {
                VideoPlayerInstanceManager.setFirstPlayer(this);

            } else if (isFloating()) {
                VideoPlayerInstanceManager.setSecondPlayer(this);
            }
        }

        return true;
    }

    /**
     * Removes the view with the fixed id from the content root if it is present, then restores
     * system UI, forces portrait, resets screen switching and empties the third slot. Any
     * throwable is swallowed, so the back path still continues.
     */
    public void exitFullscreenUi(){
        try {
            ViewGroup vp = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));
            View old = vp.findViewById(33797);
            if (old != null) {
                vp.removeView(old);
                vp.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SwitchScreenUtils.getInstance(context).reset();
            VideoPlayerInstanceManager.setThirdPlayer(null);

        } catch (Throwable e) {

        }
    }

    /**
     * Hands back handling to the third-slot player, and returns false when that slot is empty.
     */
    public static boolean exitFullscreenInstance() {
        if (VideoPlayerInstanceManager.getThirdPlayer() != null) {
            return VideoPlayerInstanceManager.getThirdPlayer().handleBackPressed();
        }
        return false;
    }

    /**
     * Hands rotation to VideoFullManager with the current video size.
     */
    public void showFullscreenWithOrientation(int orientation) {
        VideoFullManager.doRotation(context, getVideoWidth(), getVideoHeight(), orientation);
    }

    /**
     * Tries the third, then fourth, then second slot, and the first non-empty slot handles back.
     * Only the third-slot path re-enables sensor switching, using the application instance.
     */
    public static boolean exitFullscreenAll() {
        if (VideoPlayerInstanceManager.getThirdPlayer() != null) {
            SwitchScreenUtils.getInstance(MainApplication.getInstance()).enableSensorSwitch();
            return VideoPlayerInstanceManager.getThirdPlayer().handleBackPressed();

        }  else if (VideoPlayerInstanceManager.getFourthPlayer() != null) {
            return VideoPlayerInstanceManager.getFourthPlayer().handleBackPressed();

        } else if (VideoPlayerInstanceManager.getSecondPlayer() != null) {
            return VideoPlayerInstanceManager.getSecondPlayer().handleBackPressed();

        }

        return false;
    }

    /**
     * Stores the orientation and swaps its own view for the one parked in
     * VideoPlayerInstanceManager, centred and sized. Unlike restorePlayer it leaves the parked
     * fields set, and a null parked view leaves this player with no view.
     */
    public void attachCachedView(int orientation) {
        this.orientation = orientation;
        playerContainer.removeView(textureView);
        textureView = VideoPlayerInstanceManager.textureView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (textureView != null) {
            if (textureView.getParent() != null && textureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            Log.e(logTag, "addCacheTextureView");
            playerContainer.addView(textureView, params);
            adjustTextureSize(getVideoWidth(), getVideoHeight(), orientation);

        }
    }

    /**
     * No work is done on prepared; preparing ends only through the info callback.
     */
    private IMPPlayer.IMPPreparedListener preparedListener = new IMPPlayer.IMPPreparedListener() {
        @Override
        public void onPrepared(IMPPlayer iMediaPlayer) {
        }


    };

    /**
     * Resizes on each reported size, using the Activity's requested orientation rather than the
     * stored field. The cast needs an Activity context.
     */
    private IMPPlayer.IMOnVideoSizeChangedListener videoSizeListener = new IMPPlayer.IMOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMPPlayer iMediaPlayer, int width, int height) {
            Log.e(logTag, " MPVideoPlayer onVideoSizeChange...width:" + width + " height:" + height);
            adjustTextureSize(width, height, ((Activity)context).getRequestedOrientation());
        }
    };

    /**
     * The external listener runs on every completion, including ignored ones. Otherwise the state
     * becomes complete (7), which lets startPlayback run again and lets onPlaybackChanged with
     * openComplete restart.
     */
    private IMPPlayer.IMPCompleteListener internalCompleteListener = new IMPPlayer.IMPCompleteListener() {
        @Override
        public void onComplete(IMPPlayer iMediaPlayer) {
            if (completeListener != null) {
                completeListener.onComplete(iMediaPlayer);
            }

            if (ignoreComplete) {
                ignoreComplete = false;
            } else {
                Log.e(logTag, " onComplete...");
                Utils.setScreenOnWhilePlaying(context, false);

                playerState = 7;
                if(controller != null) {
                    controller.setControllerState(playerState);
                }
            }
        }
    };

    /**
     * The external listener decides: only when it returns true does the state become error (-1)
     * and back handling run. With no external listener nothing changes, and false is returned in
     * every case.
     */
    private IMPPlayer.IMPErrorListener internalErrorListener = new IMPPlayer.IMPErrorListener() {
        @Override
        public boolean onError(IMPPlayer iMediaPlayer, int what, int extra) {

            Log.e(logTag, "IMPErrorListener:"+what);

            if(errorListener != null) {
                if(errorListener.onError(iMediaPlayer, what, extra)) {
                    playerState = -1;
                    controller.setControllerState(playerState);
                    handleBackPressed();
                }
            }

            return false;
        }
    };

    /**
     * Buffering start shows controller state 5 without touching playerState. At buffering end,
     * paused, complete or stalled players become 4; any other state shows 6. For example, when
     * buffering ends at state 3, the controller gets 6 and playerState stays 3. Every event is
     * reported handled.
     */
    private IMPPlayer.IMPOnInfoListener infoListener = new IMPPlayer.IMPOnInfoListener() {
        @Override
        public boolean onInfo(IMPPlayer iMediaPlayer, int what, int extra) {
            // 3: rendering started, 701: buffering started, 702: buffering ended
            if (what == 3) {
                playerState = 3;
                controller.setControllerState(playerState);

            } else if (what == 701) {
                controller.setControllerState(5);
            } else if (what == 702) {
                if (playerState == 4 || playerState == 7
                        || playerState == 9) {
                    playerState = 4;
                    controller.setControllerState(playerState);
                } else {
                    controller.setControllerState(6);
                }


            }
            return true;
        }
    };

    /**
     * Percentages are ignored here, and getBufferPercentage keeps returning 0.
     */
    private IMPPlayer.IMPBufferUpdateListener bufferListener = new IMPPlayer.IMPBufferUpdateListener() {
        @Override
        public void onBufferUpdate(IMPPlayer iMediaPlayer, int percent) {
        }
    };
}
