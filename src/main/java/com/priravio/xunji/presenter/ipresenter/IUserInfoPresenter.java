/*
 * Contract for editing the profile. updateUserInfo sends name, gender, birthday and avatar as
 * strings. The view declares updateUserInfoSuccess, which takes a UserInfoBean, and a network
 * error hook whose flag is named isNet.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.UserInfoBean;

public interface IUserInfoPresenter extends MvpPresenter<IUserInfoPresenter.IUserInfoView> {

    void updateUserInfo(Context context, String name, String gender, String birthday, String avatar);

    interface IUserInfoView extends MvpView {
        void updateUserInfoSuccess(UserInfoBean resp);

        void showNetworkExceptionLayout(boolean isNet, String errorMsg);
    }
}
