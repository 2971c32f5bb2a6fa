/*
 * Fragment lifecycle delegate for the home screen. Once the view exists, it asks IHomePresenter
 * for the banner and then the home data, passing the fragment's activity as the context. On
 * destroy it releases the presenter after the base teardown.
 */
package com.priravio.xunji.presenter.delegate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priravio.xunji.base.mvp.MvpDelegate;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.base.mvp.impl.FLifecycleDelegateImpl;
import com.priravio.xunji.presenter.ipresenter.IHomePresenter;

public class HomeDelegate<V extends MvpView, P extends MvpPresenter<V>>
        extends FLifecycleDelegateImpl<IHomePresenter.IHomeView, IHomePresenter> {

    public HomeDelegate(@NonNull Fragment fragment,
                        @NonNull MvpDelegate<IHomePresenter.IHomeView, IHomePresenter> delegate) {
        super(fragment, delegate);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two requests start one after the other. IHomeView declares a separate callback for
        // each result.
        delegate.getPresenter().loadBanner(fragment.getActivity());
        delegate.getPresenter().loadHomeData(fragment.getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.getPresenter().destroy();
    }

}
