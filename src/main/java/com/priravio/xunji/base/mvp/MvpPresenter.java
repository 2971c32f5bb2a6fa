/*
 * Contract a presenter meets to be attached to and detached from views.
 */
package com.priravio.xunji.base.mvp;

public interface MvpPresenter<V extends MvpView> {
  void attachView(V view);

  void detachView(boolean retainInstance);

  void destroy();
}
