package com.priravio.xunji.views.video;

/**
 * What a controller may ask of and tell the video player: its playback and screen states, its
 * times in milliseconds, and pause and resume.
 */
public interface IMPVideoPlayer {
    void onPlaybackChanged(boolean openComplete, boolean play_error);

    void togglePause(boolean manulPause);

    /**
     * The time is in milliseconds, the same unit as getDuration and getCurrentPosition.
     */
    void seekTo(long time);

    boolean isIdle();

    boolean isPreparing();

    boolean isWaiting();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    boolean isStalled();

    boolean isRecovering();

    boolean isSwitching();

    /**
     * The screen-mode queries follow; the ones above report playback state.
     */
    boolean isFullscreen();

    void onIdle();

    boolean isFloating();

    boolean isNormalScreen();

    boolean isListScreen();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    VideoBean getVideoBean();

    int getVideoWidth();

    int getVideoHeight();

    void onStart();
}
