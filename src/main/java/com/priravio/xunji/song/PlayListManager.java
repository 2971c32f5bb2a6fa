/*
 * Holds a playlist and its column in a shared instance, and finds a song's position in a list by
 * id.
 */
package com.priravio.xunji.song;

import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

/**
 * 管理当前播放列表和播放歌曲状态
 */
public class PlayListManager {
    List<SpecialColumnBean> playList;
    ColumnBean column;
    public List<SpecialColumnBean> getPlayList() {
        return playList;
    }

    public void setPlayList(List<SpecialColumnBean> playList) {
        this.playList = playList;
    }

    public ColumnBean getColumn() {
        return column;
    }

    public void setColumn(ColumnBean column) {
        this.column = column;
    }

    private static PlayListManager instance = new PlayListManager();
    public PlayListManager(){

    }
    public static PlayListManager getInstance(){
        return instance;
    }

    /**
     * 查询索引位置，未找到时返回列表长度
     */
    public static int indexOfSong(SpecialColumnBean bean,List<SpecialColumnBean> playList){
        // Returns 0 when the song or list is null or the list is empty, the matching position when
        // an id is equal, and the list size when none matches, for example 3 for a three-item
        // list.
        int index = 0;
        if(bean == null || playList == null || playList.isEmpty()) return index;

        for(SpecialColumnBean specialColumnBean : playList){
            if(specialColumnBean.getId().equals(bean.getId())) return  index;
            index ++ ;
        }

        return index;
    }
}
