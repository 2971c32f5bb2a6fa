/*
 * Fragment lifecycle delegate that loads a class's rooms through IClassRoomListPresenter. The
 * caller sets the class id with setClassId before the fragment view is created. onViewCreated then
 * requests rooms for that id, using the fragment's activity as the context. onDestroy releases the
 * presenter after the base teardown.
 */
package com.priravio.xunji.presenter.delegate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.priravio.xunji.base.mvp.MvpDelegate;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.base.mvp.impl.FLifecycleDelegateImpl;
import com.priravio.xunji.presenter.ipresenter.IClassRoomListPresenter;

public class ClassRoomListDelegate<V extends MvpView, P extends MvpPresenter<V>>
        extends FLifecycleDelegateImpl<IClassRoomListPresenter.IClassRoomListView, IClassRoomListPresenter> {
    /**
     * Class id for the room request; it stays null until setClassId is called.
     */
    private String classId;

    public ClassRoomListDelegate(@NonNull Fragment fragment,
                                 @NonNull MvpDelegate<IClassRoomListPresenter.IClassRoomListView,
                                         IClassRoomListPresenter> delegate) {
        super(fragment, delegate);
    }

    /**
     * Call this before onViewCreated. An id set later is not used until the view is created again.
     */
    public void setClassId(String id){
        this.classId = id;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty id skips the request, so no room load starts from here.
        if(!TextUtils.isEmpty(classId))
            delegate.getPresenter().loadRooms(fragment.getActivity(),classId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.getPresenter().destroy();
    }
}
