/*
 * Contract for a class's rooms. loadRooms takes a context and a class id. The view receives rooms
 * through getRoomListResp, in addition to IListView's error and refresh hooks.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.bean.ColumnBean;

import java.util.ArrayList;

public interface IClassRoomListPresenter extends MvpPresenter<IClassRoomListPresenter.IClassRoomListView>{

    void loadRooms(Context context, String id);

    interface IClassRoomListView extends IListView{
        void getRoomListResp(ArrayList<ColumnBean> list);
        /**
         * Zero-based page index used when requesting rooms.
         */
        int getPageIndex();
    }
}
