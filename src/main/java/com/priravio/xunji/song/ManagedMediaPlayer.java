/*
 * Wraps MediaPlayer so it records the playback state it was last put in, setting status only after
 * each overridden call returns without throwing. The constructor registers the player itself as
 * the platform's completion listener, while setOnCompletionListener only stores the caller's
 * listener. On completion the state therefore becomes COMPLETED first, and then the event is
 * forwarded.
 */
package com.priravio.xunji.song;

import android.media.MediaPlayer;

import java.io.IOException;

public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    // 播放器状态枚举
    public enum Status {
        IDLE, // 初始空闲状态
        INITIALIZED, // 数据源已设置完毕
        STARTED, //  已调用start
        PAUSED,
        STOPPED,
        COMPLETED
    }

    // 播放器状态
    private Status status = Status.IDLE;
    // 播放结束监听器
    private OnCompletionListener completionListener;

    public ManagedMediaPlayer() {
        super();
        // Calls super directly because the overridden setOnCompletionListener would only store the
        // listener instead of registering it.
        super.setOnCompletionListener(this);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        status = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        status = Status.STARTED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        status = Status.COMPLETED;
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        status = Status.STOPPED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        status = Status.PAUSED;
    }
}
