/*
 * Carries a snapshot of playback state (position, duration, the index of the current item in a
 * list of columns, and the last playback action) so it can be passed between Android components as
 * a Parcelable. Callers fill it through the setters, and getCurrentColumn resolves the index
 * against the list. writeToParcel and the Parcel constructor must write and read the five values
 * in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.priravio.xunji.song;

import android.os.Parcel;
import android.os.Parcelable;

import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

public class PlayingInfo implements Parcelable {

    private int currentPosition;
    private int duration;

    private int currentIndex;
    private PlayEvent.Action action;
    private List<SpecialColumnBean> columns;


    /**
     * 当前索引
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Keeps the list reference passed in, so later changes to that list are seen by
     * getCurrentColumn.
     */
    public void setColumns(List<SpecialColumnBean> columns) {
        this.columns = columns;
    }

    /**
     * 当前播放位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public PlayEvent.Action getAction() {
        return action;
    }

    public void setAction(PlayEvent.Action action) {
        this.action = action;
    }

    /**
     * 当前播放栏目
     */
    public SpecialColumnBean getCurrentColumn() {
        // The bounds check guards the lookup: with three columns, indexes 0 to 2 return an item,
        // while -1 or 3 return null, as does a null or empty list.
        if (columns != null && !columns.isEmpty() && currentIndex >= 0 && currentIndex < columns.size()) {
            return columns.get(currentIndex);
        }
        return null;
    }

    public PlayingInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currentPosition);
        dest.writeInt(this.duration);
        dest.writeInt(this.currentIndex);
        // The enum is sent by ordinal, with -1 standing for a null action, so both sides must
        // share the same PlayEvent.Action declaration order.
        dest.writeInt(this.action == null ? -1 : this.action.ordinal());
        dest.writeTypedList(this.columns);
    }

    protected PlayingInfo(Parcel in) {
        this.currentPosition = in.readInt();
        this.duration = in.readInt();
        this.currentIndex = in.readInt();
        int tmpAction = in.readInt();
        this.action = tmpAction == -1 ? null : PlayEvent.Action.values()[tmpAction];
        this.columns = in.createTypedArrayList(SpecialColumnBean.CREATOR);
    }

    public static final Creator<PlayingInfo> CREATOR = new Creator<PlayingInfo>() {
        @Override
        public PlayingInfo createFromParcel(Parcel source) {
            return new PlayingInfo(source);
        }

        @Override
        public PlayingInfo[] newArray(int size) {
            return new PlayingInfo[size];
        }
    };
}
