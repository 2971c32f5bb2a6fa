package com.priravio.xunji.views.video;

/**
 * Contract for a playback controller that is bound to a player and a video.
 */
public interface IControllerActionBase {

    void setData(VideoBean videoBean);

    void setVideoPlayer(final IMPVideoPlayer videoPlayer);

    void hide();

    void show();

    void pause();

    void play();

    void setControllerState(int state);

    void release();

    void setBackIMG(String img);

    void setShowing(boolean showing);

    void setControllerActionCallBack(final IControllerActionCallBack callBack);
}
