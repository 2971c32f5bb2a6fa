/*
 * Search contract with no presenter methods. Its view, named IHomeView, declares nothing beyond
 * MvpView.
 */
package com.priravio.xunji.presenter.ipresenter;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;

public interface ISearchPresenter extends MvpPresenter<ISearchPresenter.IHomeView>{

    interface IHomeView extends MvpView{
    }
}
