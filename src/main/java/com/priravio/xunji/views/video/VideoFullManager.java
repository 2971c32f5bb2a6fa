/*
 * Builds a fullscreen video player over an activity's content view, rotates the activity and
 * resizes the player's texture, and plays a short scale-in animation. startWindowFullscreen
 * creates a new player with a fullscreen controller and copies the shared playerState into it. It
 * then registers the player as the third player in VideoPlayerInstanceManager, which
 * SwitchScreenUtils checks to decide how to enter fullscreen. doRotation later finds the same
 * player by its view id 33797. CornerAnimationListener moves a view to the bottom-right of a
 * RelativeLayout once an animation ends.
 */
package com.priravio.xunji.views.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mirinor.baselibrary.utils.ConvertToUtils;

import java.lang.reflect.Method;

public class VideoFullManager {

    // 全屏播放
    public static void startWindowFullscreen(Context context, VideoBean videoBean, int videoWidth, int videoHeight, int orientation, int viewType, ICloseForVideo backFromFull) {
        if (context == null || videoBean == null) {
            return;
        }

        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup vp = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Only one fullscreen player exists at a time: any view already holding id 33797 is
        // removed before the new one is added.
        final View oldF = vp.findViewById(33797);

        if (oldF != null) {
            // 如果原来就有全屏播放器，先移除
            vp.removeView(oldF);
        }

        try {
            // Hides the navigation bar; the immersive flag keeps it hidden until the user swipes.
            vp.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

            Log.e("VideoFullManager", "startWindowFullscreen Orientation0" + orientation);
            // viewType 12 changes only setCustomToggleViews; both branches install the same base
            // controller.
            boolean isHxj = viewType == 12;
            MPVideoPlayer mpVideoPlayer = new MPVideoPlayer(context);
            MPVideoPlayerControllerFullScreen mpVideoPlayerController = new MPVideoPlayerControllerFullScreen(context);
            if (isHxj) {
                mpVideoPlayerController.setControllers(new MPVideoPlayerControllerBaseTv(context), null);
            } else {
                mpVideoPlayerController.setControllers(new MPVideoPlayerControllerBaseTv(context), null);
            }
            mpVideoPlayerController.setCustomToggleViews(isHxj);
            mpVideoPlayerController.setTitleText(videoBean.title);
            mpVideoPlayer.setController(mpVideoPlayerController);

            mpVideoPlayer.setVideoData(videoBean, null, 0, 11);
            // The id is set before the player is added, so doRotation and the next call here can
            // find this player.
            mpVideoPlayer.setId(33797);
            mpVideoPlayer.registerListeners();
            mpVideoPlayer.attachCachedView(orientation);
            vp.addView(mpVideoPlayer);
            Log.e("VideoFullManager", " Orientation" + orientation);
            // The shared playerState is copied into both the player and its controller so the new
            // view shows the same state as the player it covers. Progress is refreshed only when
            // playing or paused.
            mpVideoPlayer.setState(VideoPlayerInstanceManager.playerState);
            mpVideoPlayerController.setControllerState(VideoPlayerInstanceManager.playerState);
            if (mpVideoPlayer.isPlaying() || mpVideoPlayer.isPaused()) {
                mpVideoPlayerController.updateProgress();
            }
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                playScaleAnimation(mpVideoPlayer);
            }
            // Registered last, so if any earlier step throws, the third slot keeps its previous
            // value.
            VideoPlayerInstanceManager.setThirdPlayer(mpVideoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales both axes together from half size to full size over 300 ms. With three evenly spaced
     * keyframes, full size is reached at 150 ms and held for the rest.
     */
    public static void playScaleAnimation(View viewForScaleAnimation) {
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewForScaleAnimation, "scaleY", 0.5f, 1.0f, 1.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewForScaleAnimation, "scaleX", 0.5f, 1.0f, 1.0f);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleYAnimator).with(scaleXAnimator);
        scaleAnimatorSet.setDuration(300);
        scaleAnimatorSet.start();
    }

    /**
     * The screen width comes from the display's app area, while the height comes from
     * getRealMetrics, called through reflection, which includes the system bars. Any failure, such
     * as a non-Activity context, is caught and printed.
     */
    public static void doRotation(Context context, int videoWidth, int videoHeight, int orientation) {
        try {
            Log.e("VideoFullManager", " doRotation orientation:" + orientation);

            ViewGroup contentViewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            WindowManager windowManager = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Class<?> c = Class.forName("android.view.Display");
            DisplayMetrics realMetric = new DisplayMetrics();
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realMetric);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = realMetric.heightPixels;
            FrameLayout.LayoutParams textureViewLayoutParams;
            // Example: a 1920×1080 video with PORTRAIT is changed to LANDSCAPE, and for a 1080 by
            // 2340 screen the params become 2340×1080. A 720×1280 video with PORTRAIT keeps
            // PORTRAIT. Any value that is neither landscape constant, with a video that is not
            // wide, becomes PORTRAIT.
            if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) || videoWidth > videoHeight) {
                textureViewLayoutParams = new FrameLayout.LayoutParams(screenHeight, screenWidth);
                if (videoWidth > videoHeight) {
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                textureViewLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            }
            // Rotation and texture resizing happen only while the fullscreen player is attached.
            // Only landscape values are requested from the activity; portrait leaves the current
            // request as it is.
            if (contentViewGroup.findViewById(33797) != null) {
                final MPVideoPlayer gsyVideoPlayer =
                        (MPVideoPlayer) contentViewGroup.findViewById(33797);
                // 非竖屏才需要切换
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {// 横屏【反向】
                        ((Activity) context).setRequestedOrientation(orientation);
                    } else {
                        ((Activity) context).setRequestedOrientation(orientation);
                    }
                }
                Log.e("VideoFullManager", " orientation2:" + orientation);
                gsyVideoPlayer.adjustTextureSize(videoWidth, videoHeight, orientation);
            } else {
                Log.e("VideoFullManager", " view is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动画结束后把视图放到父布局的右下角
     */
    static final class CornerAnimationListener implements Animation.AnimationListener {

        /**
         * context, width, height and view must all be set before the animation ends, because
         * onAnimationEnd reads each of them.
         */
        Context context;
        int width;
        int height;

        View view;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // A 1 dp margin on the right and bottom, converted to pixels for this context.
            layoutParams.rightMargin = ConvertToUtils.dip2px(context, 1f);
            layoutParams.bottomMargin = ConvertToUtils.dip2px(context, 1f);
            view.setLayoutParams(layoutParams);
            // Once the new layout params have placed the view in the corner, the finished
            // animation is removed from it.
            view.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
