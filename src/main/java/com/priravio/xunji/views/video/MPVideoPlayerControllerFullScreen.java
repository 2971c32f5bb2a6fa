/*
 * Wraps a base controller view in a full-screen layout that adds a title bar with close and more
 * buttons. setControllers must run before the other methods: it stores the base and optional extra
 * controller, adds the base view to the container and gives this object to the extra controller.
 * Most interface methods pass straight through to the base controller, while setControllerState
 * forwards each state and then sets the title bar's visibility for it.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.MyHelp;
import com.mirinor.baselibrary.utils.StringUtils;

public class MPVideoPlayerControllerFullScreen extends FrameLayout implements View.OnClickListener, IControllerActionBase, IControllerActionCallBack, IControllerActionFullScreen {

    private IControllerActionBase baseController;
    private ImageView closeButton, moreButton;
    private TextView titleText;
    private View shareLayout, titleLayout;
    /**
     * Set by states 4 and 8 and cleared nowhere in this class; afterwards state 3 keeps the title
     * bar visible instead of hiding it.
     */
    private boolean shareShown = false;
    private IMPVideoPlayer player;
    private IControllerActionExtra extraController;


    public MPVideoPlayerControllerFullScreen(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(
                R.layout.video_item_media_standard_fullscreen,
                this);
        initViews();
    }

    /**
     * The base controller must be a View because it is cast and added to the container; every
     * other method here uses it without a null check.
     */
    public void setControllers(IControllerActionBase controllerAction, IControllerActionExtra extraAction) {
        this.baseController = controllerAction;
        this.extraController = extraAction;
        FrameLayout controllerContainer = findViewById(R.id.videoplayer_fullscreen_standard_basecontroller_container);
        controllerContainer.addView((View) this.baseController);
        if (extraAction != null) {
            extraAction.setFullScreenController(this);
        }
    }

    public void setCustomToggleViews(boolean toggle) {

    }

    private void initViews() {
        titleLayout = findViewById(R.id.videoplayer_title_layout);
        closeButton = findViewById(R.id.videoplayer_title_close);
        moreButton = findViewById(R.id.videoplayer_title_more);
        titleText = findViewById(R.id.videoplayer_title_text);
        shareLayout = findViewById(R.id.videoplayer_fullscreen_share_layout);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * The remap applies only when there is no extra controller, so with one present states 10 and
     * 11 reach their own cases and hide the title text.
     */
    @Override
    public void setControllerState(int state) {
        // without an extra controller, states 10 and 11 are handled like state 7
        if (extraController == null && (state == 10 || state == 11)) {
            state = 7;
        }
        baseController.setControllerState(state);
        titleText.setVisibility(View.VISIBLE);
        switch (state) {
            case -1:
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                titleLayout.setVisibility(View.VISIBLE);
                moreButton.setVisibility(VISIBLE);
                closeButton.setVisibility(VISIBLE);
                break;
            case 3:
                // Before any pause state has been seen, playback hides the title bar; after one it
                // stays visible.
                titleLayout.setVisibility(shareShown ? VISIBLE : INVISIBLE);
                break;
            case 4:
            case 8:
                shareShown = true;
                break;
            case 7:
                // The title text is hidden only when an extra controller exists, Wi-Fi is
                // connected and that controller's close-for-video object holds a video; otherwise
                // only the bar is shown.
                if (extraController != null && MyHelp.isWifiConnected(getContext()) && extraController.getCloseForVideoImpl() != null && extraController.getCloseForVideoImpl().getVideo() != null) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleText.setVisibility(GONE);
                    break;
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    break;
                }
            case 9:
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                break;
            case 10:
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                break;
            case 11:
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPause(boolean playButton) {
        baseController.showPause(playButton);
        baseController.updateProgress();
    }

    public void setTitleText(String title) {
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    @Override
    public void startProgressTimer() {
        baseController.startProgressTimer();
    }

    @Override
    public void cancelProgressTimer() {
        baseController.cancelProgressTimer();
    }

    @Override
    public void reset() {
        baseController.reset();
    }

    @Override
    public void setControllerActionCallBack(IControllerActionCallBack actionCallBack) {
        baseController.setControllerActionCallBack(this);
    }

    @Override
    public void setBackIMG(String picPath) {
        baseController.setBackIMG(picPath);

    }

    @Override
    public void setVideoPlayer(IMPVideoPlayer player) {
        this.player = player;
        this.baseController.setVideoPlayer(player);
    }

    @Override
    public void setData(VideoBean videoBean) {
        this.baseController.setData(videoBean);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            MPVideoPlayer.exitFullscreenInstance();
        } else if (v == moreButton) {
            shareLayout.setVisibility(VISIBLE);
            onMoreClicked();
        }
    }

    private void onMoreClicked() {
    }

    @Override
    public void showEnd() {
        baseController.showEnd();
    }

    @Override
    public void updateProgress() {
        baseController.updateProgress();
    }

    public void setVisibleTitleText(int visibleTitleText) {
        titleText.setVisibility(visibleTitleText);
    }
}
