package com.priravio.xunji.song;

import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

/**
 * A command to the audio player service, sent on the EventBus: what to do, and for PLAY the
 * queue and the item to start with, for SEEK the position in milliseconds.
 */
public class PlayEvent {
    public enum Action {
        PLAY, PAUSE_FOR_PLAY, NEXT, PREVIOES, STOP, PAUSE, RESUME, RESTART, SEEK
    }

    /**
     * Fields that the action does not use stay null or 0, so a receiver reads only the fields of
     * its own action.
     */
    private Action action;
    private List<SpecialColumnBean> queue;
    private SpecialColumnBean song;
    /**
     * seekTo is read only for SEEK.
     */
    private int seekTo;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public List<SpecialColumnBean> getQueue() {
        return queue;
    }

    public void setQueue(List<SpecialColumnBean> queue) {
        this.queue = queue;
    }

    public SpecialColumnBean getSong() {
        return song;
    }

    public void setSong(SpecialColumnBean song) {
        this.song = song;
    }

    public int getSeekTo() {
        return seekTo;
    }

    public void setSeekTo(int seekTo) {
        this.seekTo = seekTo;
    }
}
