/*
 * Contract for the Mine screen. It has two context-free loads, the mine list and the user info,
 * each answered by its own view callback. MineDelegate starts both when the view is created.
 */
package com.priravio.xunji.presenter.ipresenter;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.MineBean;
import com.priravio.xunji.bean.UserInfoBean;

import java.util.List;

public interface IMinePresenter extends MvpPresenter<IMinePresenter.IMineView> {
    void loadMineList();

    void loadUserInfo();

    interface IMineView extends MvpView {
        void getListDataResp(List<MineBean> list);

        void getUserInfoResp(UserInfoBean u);
    }
}
