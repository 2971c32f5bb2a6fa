/*
 * Basic presenter that keeps its view only through a WeakReference, so getView() returns null
 * before attachView(), after detachView() or once the view is collected; destroy() does nothing.
 */
package com.priravio.xunji.base.mvp;

import android.util.Log;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {
  private static final String TAG = MvpBasePresenter.class.getSimpleName();
  private WeakReference<V> viewRef;

  @Override
  public void attachView(V view) {
    viewRef = new WeakReference<>(view);
  }

  public V getView() {
    return viewRef == null ? null : viewRef.get();
  }

  @Override
  public void detachView(boolean retainInstance) {
    if (viewRef != null) {
      Log.i(TAG, "detachView: view = " + viewRef.get().getClass().getName());
    } else {
      Log.i(TAG, "detachView: viewRef = null");
    }
    // Dropping the reference makes later getView() calls return null.
    if (viewRef != null) {
      viewRef.clear();
      viewRef = null;
    }
  }

  @Override
  public void destroy() {

  }
}
