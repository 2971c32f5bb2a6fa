/*
 * Contract for update checking. checkUpdate takes no arguments, and the view receives the outcome
 * as an Update through doUpdateResp.
 */
package com.priravio.xunji.presenter.ipresenter;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.Update;

public interface IMainPresenter extends MvpPresenter<IMainPresenter.IMainView>{
    void checkUpdate();

    interface IMainView extends MvpView{
        void doUpdateResp(Update up);
    }
}
