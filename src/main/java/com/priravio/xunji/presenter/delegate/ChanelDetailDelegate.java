/*
 * Activity lifecycle delegate for the channel detail screen, bound to
 * ISpecialColumnDetailPresenter and its IChannelDetailView. It starts no loading itself; the only
 * work it adds is asking the presenter to destroy once the superclass has handled onDestroy.
 */
package com.priravio.xunji.presenter.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.priravio.xunji.base.mvp.MvpDelegate;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.base.mvp.impl.ALifecycleDelegateImpl;
import com.priravio.xunji.presenter.ipresenter.ISpecialColumnDetailPresenter;

public class ChanelDetailDelegate<V extends MvpView, P extends MvpPresenter<V>>
        extends ALifecycleDelegateImpl<ISpecialColumnDetailPresenter.IChannelDetailView, ISpecialColumnDetailPresenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy(), so the base teardown finishes first and the presenter
        // is destroyed last.
        delegate.getPresenter().destroy();
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected ChanelDetailDelegate(Activity activity,
            MvpDelegate<ISpecialColumnDetailPresenter.IChannelDetailView, ISpecialColumnDetailPresenter> delegate) {
        super(activity, delegate);
    }
}
