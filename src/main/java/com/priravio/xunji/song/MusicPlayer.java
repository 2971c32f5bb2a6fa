/*
 * Plays a list of SpecialColumnBean items through one ManagedMediaPlayer held by a shared
 * singleton. setPlayList stores the list and start index and plays that item; playNext and
 * playPrevious move currentIndex according to the play mode. The player's completion callback
 * calls playNext, so playback advances by itself. Each song is played by resetting the player,
 * setting its source and preparing asynchronously, and start runs once preparation finishes. The
 * control methods catch player exceptions and act only while a player exists; release drops the
 * player, and playSong builds a new one when needed.
 */
package com.priravio.xunji.song;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.priravio.xunji.bean.SpecialColumnBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音频播放器
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    private static final String logTag = MusicPlayer.class.getSimpleName();
    // 播放器
    private MediaPlayer mediaPlayer;
    // 播放列表
    private List<SpecialColumnBean> playList;

    private Context context;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 播放模式枚举
     */
    private enum PlayMode{LOOP,RANDOM,REPEAT};
    // 当前播放歌曲位置
    private int currentIndex;
    // 播放模式
    private PlayMode playMode;
    // 单例对象
    private static MusicPlayer instance = new MusicPlayer();
    /**
     * The instance is created when the class loads, so every caller shares this player, its list
     * and its index.
     */
    public static MusicPlayer getInstance(){
        return instance;
    }

    public MusicPlayer() {

        try {
            mediaPlayer = new ManagedMediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            playList = new ArrayList<>();
            currentIndex = 0;
            // LOOP wraps around the list, RANDOM picks any index and REPEAT keeps the current one.
            playMode = PlayMode.LOOP;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放列表，并播放之
     */
    public void setPlayList(List<SpecialColumnBean> playList,int startIndex) {
        // The list is kept by reference; a non-empty list needs startIndex within range, because
        // getCurrentSong indexes it directly, while an empty list plays nothing.
        this.playList = playList;
        this.currentIndex = startIndex;
        playSong(getCurrentSong());
    }



    // 播放一首歌
    public void playSong(SpecialColumnBean song) {
        try {
            if(song != null) {
                String songPath = "";
                // The local copy wins only when its status is 2 and a path is set; otherwise the
                // remote audio URL is used, and with neither the path stays "".
                if(!TextUtils.isEmpty(song.getDownloadLocalPath()) && song.getDownloadStatus() == 2){
                    songPath = song.getDownloadLocalPath();
                }else if(!TextUtils.isEmpty(song.getAudio_url())){
                    songPath = song.getAudio_url();
                }
        Log.e(logTag,"song path:" + songPath);
                if (mediaPlayer == null) {
                    mediaPlayer = new ManagedMediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                }
                // Returns the player to idle, so setDataSource is allowed even while a previous
                // song is playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(songPath);
                // Returns at once; the listener below starts playback when preparation is done,
                // and until then position and duration read as 0.
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer){
                                    MusicPlayer.this.mediaPlayer.start();
                            }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 暂停播放
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止播放
    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否正在播放
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {

        }
        return false;
    }

    // 当未播放情况下继续播放歌曲
    public void resumeIfPaused() {
        try {
            if (mediaPlayer != null) {
                // Starts only when not already playing, so a paused song resumes from its
                // position.
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
            }
        } catch (Exception e) {

        }
    }

    // 播放
    public void resume() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {

        }
    }

    // 重置播放器
    public void reset() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {

        }
    }

    // 定位播放位置
    public void seekTo(int mecs) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(mecs);
            }
        } catch (Exception e) {

        }
    }

    // 播放下一首歌
    public void playNext() {
        playSong(getNextSong());
    }

    // 播放上一首歌
    public void playPrevious() {
        playSong(getPreviousSong());
    }

    // 播放完毕的回调方法
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Each finished song triggers the next item chosen by the play mode; in REPEAT the same
        // item plays again.
        playNext();

    }

    // 获取当前歌曲
    private SpecialColumnBean getCurrentSong() {
        return playList.isEmpty() ? null : playList.get(currentIndex);
    }

    // 根据当前播放模式获取要播放的下一个song
    private SpecialColumnBean getNextSong() {
        SpecialColumnBean song = null;

        // The empty check runs before any index arithmetic, so the modulo in the index helpers
        // never divides by zero.
        if (!playList.isEmpty()) {
            switch (playMode) {
                case LOOP:
                    song = playList.get(moveToNextIndex());
                    break;
                case RANDOM:
                    song = playList.get(pickRandomIndex());
                    break;
                case REPEAT:
                    song = playList.get(currentIndex);
                    break;
            }
        }

        return song;
    }

    // 根据播放模式获取要播放的上一首歌(主要根据currentIndex)
    private SpecialColumnBean getPreviousSong() {
        SpecialColumnBean song = null;

        if (!playList.isEmpty()) {
            switch (playMode) {
                case LOOP:
                    song = playList.get(moveToPreviousIndex());
                    break;
                case RANDOM:
                    song = playList.get(pickRandomIndex());
                    break;
                case REPEAT:
                    song = playList.get(currentIndex);
                    break;
            }
        }

        return song;
    }

    // 获取当前播放位置
    public int getCurrentPosition() {
        try {
            if (getCurrentSong() != null && mediaPlayer != null) {
                // Returns 0 whenever the player is not playing, including while paused;
                // getDuration behaves the same way.
                if (mediaPlayer.isPlaying()) {
                    return mediaPlayer.getCurrentPosition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 获取当前歌曲总时间
    public int getDuration() {
        try {
            if (getCurrentSong() != null && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    return mediaPlayer.getDuration();
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    // 下一首歌索引
    private int moveToNextIndex() {
        // Wraps forward; for example, index 4 in a list of 5 becomes (4 + 1) % 5 = 0.
        currentIndex = (currentIndex + 1) % playList.size();

        return currentIndex;
    }

    // 前一首歌索引
    private int moveToPreviousIndex() {
        // Adding the size keeps the value non-negative; for example, index 0 in a list of 5
        // becomes (0 - 1 + 5) % 5 = 4 rather than -1.
        currentIndex = (currentIndex - 1 + playList.size()) % playList.size();

        return currentIndex;
    }

    // 返回随机歌曲索引
    private int pickRandomIndex() {
        Random random = new Random();
        // Yields 0 to size - 1 and stores it as the current index, so the same song can be picked
        // twice in a row.
        currentIndex = random.nextInt(playList.size()) % playList.size();

        return currentIndex;
    }

    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // With the field null, the next playSong builds a fresh ManagedMediaPlayer with this
            // object as its completion listener.
            mediaPlayer = null;
            context = null;
        } catch (Exception e) {

        }
    }

}
