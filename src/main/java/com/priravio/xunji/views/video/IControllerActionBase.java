package com.priravio.xunji.views.video;

/**
 * Declares what a video controller offers: taking a VideoBean, a player, a back image and a
 * callback, switching its state, showing pause or end views, and starting or cancelling a progress
 * timer.
 */
public interface IControllerActionBase {

    void setData(VideoBean videoBean);

    void setVideoPlayer(final IMPVideoPlayer videoPlayer);


    void setControllerState(int state);


    void setBackIMG(String img);


    void setControllerActionCallBack(final IControllerActionCallBack callBack);

    void showPause(boolean playButton);

    void startProgressTimer();

    void cancelProgressTimer();

    void reset();

    void showEnd();

    void updateProgress();
}
