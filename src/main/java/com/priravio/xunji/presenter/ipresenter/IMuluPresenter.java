/*
 * Contract whose presenter declares no methods of its own. The view only receives a MuluResp
 * through doMuluResp.
 */
package com.priravio.xunji.presenter.ipresenter;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.MuluResp;

public interface IMuluPresenter extends MvpPresenter<IMuluPresenter.IMuluView>{
    interface IMuluView extends MvpView{
        void doMuluResp(MuluResp resp);
    }
}
