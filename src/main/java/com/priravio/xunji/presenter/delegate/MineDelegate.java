/*
 * Fragment lifecycle delegate for the Mine screen. After the view is created, it asks
 * IMinePresenter to load the mine list and then the user info. Neither call takes a context.
 * onDestroy releases the presenter after the base teardown.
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
import com.priravio.xunji.presenter.ipresenter.IMinePresenter;

public class MineDelegate<V extends MvpView, P extends MvpPresenter<V>>
        extends FLifecycleDelegateImpl<IMinePresenter.IMineView, IMinePresenter> {

    public MineDelegate(@NonNull Fragment fragment,
                        @NonNull MvpDelegate<IMinePresenter.IMineView, IMinePresenter> delegate) {
        super(fragment, delegate);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both loads start back to back, and IMineView has a separate callback for each result.
        delegate.getPresenter().loadMineList();
        delegate.getPresenter().loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.getPresenter().destroy();
    }
}
