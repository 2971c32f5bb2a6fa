package com.priravio.xunji.views.video;

import android.view.Surface;

/**
 * Abstracts a media player. A caller sets a path and a surface and registers listeners for
 * preparation, buffering, info, errors, completion and size changes. It then drives playback with
 * start, pause, seekTo and stop, and reads position, duration and video size. Each nested listener
 * receives the player that fired it. Release, seek-complete and duration listener types are
 * declared, but this interface has no setter for them.
 */
public interface IMPPlayer {

    void stop();

    void seekTo(long msec);

    /**
     * MPIJKMediaPlayer forwards only the surface; width and height are not passed on.
     */
    void setSurface(Surface surface, int width, int height);

    interface IMOnDurationListenere {

    }

    interface IMPPreparedListener {

        void onPrepared(IMPPlayer mp);

    }

    interface IMPBufferUpdateListener {
        void onBufferUpdate(IMPPlayer mp, int percent);
    }
    interface IMPErrorListener {

        boolean onError(IMPPlayer mp, int what, int extra);

    }

    interface IMPOnInfoListener {

        boolean onInfo(IMPPlayer mp, int what, int extra);

    }

    interface IMPCompleteListener {

        void onComplete(IMPPlayer mp);

    }

    interface IMOnVideoSizeChangedListener {
        void onVideoSizeChanged(IMPPlayer player, int width, int height);
    }

    interface IMOnReleaseListener {
        void onRelease();
    }

    interface IMOnSeekCompleteListener {
        void onSeekComplete(IMPPlayer player);
    }


    void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener listener);


    void setOnBufferUpdateListener(IMPBufferUpdateListener listener);

    void setOnCompleteListener(IMPCompleteListener listener);

    void setOnErrorListener(IMPErrorListener listener);

    void setOnInfoListener(IMPOnInfoListener listener);

    void setOnPreparedListener(IMPPreparedListener listener);

    void setVideoPath(String path, String source, String sid);

    void start();

    void pause();

    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

}
