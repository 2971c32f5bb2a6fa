/*
 * Sizing helpers for video views: one keeps the screen on while playing, and one computes the
 * on-screen width and height for a video from its pixel size, the screen size and a display-state
 * type. Each state type picks a bounding box and scales the video into it, keeping the aspect
 * ratio, using integer arithmetic that truncates.
 */
package com.priravio.xunji.views.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mirinor.baselibrary.utils.DeviceUtils;

public class VideoUtils {

    /**
     * Works the same as Utils.setScreenOnWhilePlaying: only an Activity context has an effect, and
     * the flag is set on its content root.
     */
    public static void setScreenOnWhilePlaying(Context context, boolean isPlaying) {
        if (context != null && context instanceof Activity) {
            Log.e("VideoPlayUtils", " screenOnWhilePlaying:" + isPlaying);
            ViewGroup contentViewGroup = ((Activity) context).findViewById(android.R.id.content);
            contentViewGroup.setKeepScreenOn(isPlaying);
        }
    }

    /**
     * 根据视频宽高，计算当前实际拉伸大小
     *
     * @return {宽, 高}，未知类型时为 {0, 0}
     */
    public static int[] calculateVideoSize(Context context, int ortherStateType, int videoWidth, int videoHeight, int videoOrientation) {
        int screenHeight = DeviceUtils.getScreenHeight(context);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int viewWidth = 0;
        int viewHeight = 0;
        // Types 10 and 12 share one sizing rule, type 11 sizes for fullscreen, and type 13 sizes
        // for a small box.
        switch (ortherStateType) {
            case 10:
            case 12:
                if (videoWidth > videoHeight) { // 横屏视频
                    // Example with a 1080×1920 screen: a 1280×720 video has ratio 1.78, above
                    // 0.56, so it becomes 1920 wide and 1920*720/1280 = 1080 high.
                    if ((float) videoWidth / videoHeight > (float) screenWidth / screenHeight) {
                        viewWidth = screenHeight;
                        viewHeight = screenHeight * videoHeight / videoWidth;
                    } else {
                        // The operations run left to right. Example: screenHeight 1920 gives
                        // 1920*211/375 = 1080, so a 1280×720 video that fails the ratio test
                        // becomes 1080*1280/720 = 1920 by 1080.
                        viewWidth = screenHeight * 211 / 375 * videoWidth / videoHeight;
                        viewHeight = screenHeight * 211 / 375;
                    }
                } else if (videoWidth < videoHeight) { // 竖屏视频
                    // Example: screenHeight 1920 and a 720×1280 video give 1080*720/1280 = 607 by
                    // 1080.
                    viewWidth = screenHeight * 211 / 375 * videoWidth / videoHeight;
                    viewHeight = screenHeight * 211 / 375;
                } else {
                    viewWidth = screenHeight * 211 / 375;
                    viewHeight = screenHeight * 211 / 375;
                }
                break;
            case 11:
                // 1 is the value of ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. Any other value
                // skips this block and falls through to the landscape sizing below.
                if (videoOrientation == 1) { // 竖屏全屏播放
                    if (videoWidth > videoHeight) {
                        viewWidth = screenHeight;
                        viewHeight = screenHeight * videoHeight / videoWidth;
                    } else if (videoWidth < videoHeight) {
                        // A tall video fills the screen height, its width scaled to match.
                        viewWidth = screenHeight * videoWidth / videoHeight;
                        viewHeight = screenHeight;
                    } else {
                        viewWidth = screenHeight;
                        viewHeight = screenHeight;
                    }
                    break;
                }
                // 横屏全屏播放
                if (videoWidth > videoHeight) {
                    // Example with a 1080×1920 screen (ratio 1.78): a 2000×800 video (ratio 2.5)
                    // becomes 1920 by 1920*800/2000 = 768. A 1440×1080 video (ratio 1.33) becomes
                    // 1440*1080/1080 = 1440 by 1080.
                    if ((float) videoWidth / videoHeight > (float) screenHeight / screenWidth) {
                        viewWidth = screenHeight;
                        viewHeight = screenHeight * videoHeight / videoWidth;
                    } else {
                        viewWidth = videoWidth * screenWidth / videoHeight;
                        viewHeight = screenWidth;
                    }
                } else if (videoWidth < videoHeight) {
                    // A tall video takes screenWidth as its height. For example, 720×1280 on a
                    // 1080-wide screen becomes 607 by 1080.
                    viewWidth = screenWidth * videoWidth / videoHeight;
                    viewHeight = screenWidth;
                } else {
                    viewWidth = screenWidth;
                    viewHeight = screenWidth;
                }
                break;
            case 13: {
                int smallWidth = (int) (DeviceUtils.getDisplayWidth(context) / 2.3410404F);
                // smallHeight is 9/16 of smallWidth taken before truncation, so both values are
                // rounded down on their own.
                int smallHeight = (int) (DeviceUtils.getDisplayWidth(context) / 2.3410404F * 9.0F / 16.0F);
                if (videoWidth > videoHeight) {
                    // The ratio test uses the full screen shape, but the result is fitted into the
                    // small box: wide enough videos fill smallWidth, and the others take
                    // smallHeight.
                    if ((float) videoWidth / videoHeight > (float) screenHeight / screenWidth) {
                        viewWidth = smallWidth;
                        viewHeight = smallWidth * videoHeight / videoWidth;
                    } else {
                        viewWidth = videoWidth * smallHeight / videoHeight;
                        viewHeight = smallHeight;
                    }
                } else if (videoWidth < videoHeight) {
                    viewWidth = videoWidth * smallHeight / videoHeight;
                    viewHeight = smallHeight;
                } else {
                    // A square video uses smallHeight for both sides.
                    viewWidth = smallHeight;
                    viewHeight = smallHeight;
                }
                break;
            }
            default:
                break;
        }
        return new int[]{viewWidth, viewHeight};
    }
}
