/*
 * Implements the base, extra and gesture controller interfaces with empty bodies, so every
 * callback does nothing and the only work is the FrameLayout constructor.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Nothing is inflated or wired, so the view has no children and ignores clicks, taps, scrolls and
 * state changes.
 */
public class MPVideoPlayerControllerBaseExtra extends FrameLayout implements View.OnClickListener, IControllerActionBase, IControllerActionExtra, PlayerGestureListener.IGestureListener {
    public MPVideoPlayerControllerBaseExtra(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setControllerState(int newState) {

    }

    @Override
    public void updatePlayButton(boolean show) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void setVideoPlayer(IMPVideoPlayer videoPlayer) {

    }

    @Override
    public void setData(VideoBean videoBean) {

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
    public void setBackIMG(String url) {

    }

    @Override
    public void setControllerActionCallBack(IControllerActionCallBack callBack) {

    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onScrolling(float percent, float distanceMove) {

    }

    @Override
    public ICloseForVideo getCloseForVideoImpl() {
        // Always returns null, so callers must handle a missing close handler.
        return null;
    }

    /**
     * The handler passed in is discarded, so getCloseForVideoImpl still returns null afterwards.
     */
    public void setCloseForVideoImpl(ICloseForVideo closeForVideoImpl) {

    }

    @Override
    public void setFullScreenController(IControllerActionFullScreen controller) {

    }
}
