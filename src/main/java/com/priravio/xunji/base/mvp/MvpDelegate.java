/*
 * Lets a lifecycle helper create, store and read a host's presenter and view.
 */
package com.priravio.xunji.base.mvp;

import android.support.annotation.NonNull;

public interface MvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
  @NonNull
  P initPresenter();

  P getPresenter();

  V getMvpView();

  void setPresenter(P presenter);
}
