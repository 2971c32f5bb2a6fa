/*
 * Global registry of up to four video players, held through weak references, plus shared playback
 * state: a fullscreen flag, the last player state and a shared texture view. The getters return
 * null both when a slot was never set and when its player has been garbage collected, so callers
 * must check every read. SwitchScreenUtils prefers the second player over the first and treats a
 * live third player as the fullscreen one that VideoFullManager registers.
 */
package com.priravio.xunji.views.video;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 用弱引用缓存播放器实例，清除时需要对实例进行销毁
 */

public class VideoPlayerInstanceManager {
    private static WeakReference<MPVideoPlayer> firstPlayerRef;
    private static WeakReference<MPVideoPlayer> secondPlayerRef;
    private static WeakReference<MPVideoPlayer> thirdPlayerRef;
    private static WeakReference<MPVideoPlayer> fourthPlayerRef;

    public static boolean isFullScreen = false;
    /**
     * Copied into each new fullscreen player by VideoFullManager; releaseAll sets it back to 0.
     */
    public static int playerState = 0;
    /**
     * Held strongly, unlike the players, so it stays until releaseAll clears it.
     */
    public static FullscreenTextureView textureView;

    public static MPVideoPlayer getFirstPlayer() {
        return firstPlayerRef == null ? null : firstPlayerRef.get();
    }

    public static MPVideoPlayer getThirdPlayer() {
        return thirdPlayerRef == null ? null : thirdPlayerRef.get();
    }

    public static MPVideoPlayer getSecondPlayer() {
        return secondPlayerRef == null ? null : secondPlayerRef.get();
    }

    public static MPVideoPlayer getFourthPlayer() {
        return fourthPlayerRef == null ? null : fourthPlayerRef.get();
    }

    /**
     * Passing null clears the slot instead of storing an empty weak reference.
     */
    public static void setFirstPlayer(MPVideoPlayer nmPlayer) {
        if (nmPlayer == null) {
            firstPlayerRef = null;
        } else {
            firstPlayerRef = new WeakReference<>(nmPlayer);
        }
    }

    public static void setSecondPlayer(MPVideoPlayer nmPlayer) {
        if (nmPlayer == null) {
            secondPlayerRef = null;
        } else {
            secondPlayerRef = new WeakReference<>(nmPlayer);
        }
    }

    public static void setThirdPlayer(MPVideoPlayer thirdPlayer) {
        if (thirdPlayer == null) {
            thirdPlayerRef = null;
        } else {
            thirdPlayerRef = new WeakReference<>(thirdPlayer);
        }
    }

    /**
     * The texture view goes first. removeAllViews clears every child of its parent, not just the
     * texture view, and the surface texture is then released. Players one to three are released
     * and their slots cleared, while the fourth slot stays as it is.
     */
    public static void releaseAll() {
        if (textureView != null && textureView.getParent() != null) {
            ViewGroup groupView = (ViewGroup) textureView.getParent();
            groupView.removeAllViews();
            if (textureView.getSurfaceTexture() != null) {
                textureView.getSurfaceTexture().release();
            }
        }
        if (getFirstPlayer() != null) {
            getFirstPlayer().releasePlayer();
            VideoPlayerInstanceManager.setFirstPlayer(null);
        }
        if (getSecondPlayer() != null) {
            getSecondPlayer().releasePlayer();
            VideoPlayerInstanceManager.setSecondPlayer(null);
        }
        if (getThirdPlayer() != null) {
            getThirdPlayer().releasePlayer();
            VideoPlayerInstanceManager.setThirdPlayer(null);
        }
        playerState = 0;
        VideoPlayerInstanceManager.textureView = null;
    }
}
