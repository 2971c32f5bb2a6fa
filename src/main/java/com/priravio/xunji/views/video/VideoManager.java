/*
 * Keeps one process-wide media player behind a lazily created singleton and forwards path,
 * playback, seek, surface and listener calls to it. The player is built once from the first
 * getInstance call's context, so every caller shares the same playback. release only stops the
 * player; the instance and its player stay, and a later setVideoPath loads the next stream into
 * them.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

public class VideoManager {

    private static VideoManager instance;
    private IMPPlayer player;

    /**
     * Declared static synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static VideoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager(context);
                }
            }
        }
        return instance;
    }

    private VideoManager(Context context) {
        Log.e("VideoManager", " init video manager");
        // The player is created once and never replaced, so it is shared for the life of the
        // process.
        player = new MPIJKMediaPlayer(context);
    }

    /**
     * Arguments are forwarded unchanged. A new path replaces what the shared player plays for
     * every caller.
     */
    public synchronized void setVideoPath(String videoPath, String isM3U8, String token) {
        Log.e("VideoManager", " setVideoPath:" + videoPath);
        player.setVideoPath(videoPath, isM3U8, token);
    }

    /**
     * Stops playback but keeps the player for reuse.
     */
    public synchronized void release() {
        if (player != null) {
            Log.e("VideoManager", " release.");
            player.stop();
        }
    }

    public synchronized void start() {
        if (player != null) {
            Log.e("VideoManager", " start");
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The player's position and duration are cast to int, so values beyond the int range wrap.
     * Both return 0 when there is no player.
     */
    public int getCurrentPosition() {
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? (int) player.getDuration() : 0;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public synchronized void seekTo(long seekBarPosition) {
        if (player != null) {
            player.seekTo(seekBarPosition);
        }
    }


    public void setSurface(Surface surface) {
        player.setSurface(surface, 0, 0);
    }

    /**
     * The listener setters forward straight to the shared player, so listeners set here apply to
     * every screen that uses VideoManager.
     */
    public void setOnPreparedListener(IMPPlayer.IMPPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMPPlayer.IMPCompleteListener listener) {
        player.setOnCompleteListener(listener);
    }

    public void setOnErrorListener(IMPPlayer.IMPErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnBufferUpdateListener(IMPPlayer.IMPBufferUpdateListener listener) {
        player.setOnBufferUpdateListener(listener);
    }

    public void setOnInfoListener(IMPPlayer.IMPOnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnVideoSizeChangedListener(IMPPlayer.IMOnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }
}
