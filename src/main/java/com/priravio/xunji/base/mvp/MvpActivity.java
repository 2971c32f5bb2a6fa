/*
 * Base activity for the MVP layer: the subclass supplies its presenter through initPresenter(),
 * and each forwarded lifecycle callback reaches a lazily built ALifecycleDelegate after the
 * superclass version has run. The activity acts as both the MvpDelegate and the MvpView, so
 * getMvpView() returns the activity itself and the presenter lives in mPresenter, set via
 * setPresenter().
 */
package com.priravio.xunji.base.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.base.mvp.impl.ALifecycleDelegateImpl;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity implements MvpDelegate<V, P>, MvpView {
  private static final String TAG = MvpActivity.class.getSimpleName();
  private final static int STATE_LOADING = 1;
  private final static int STATE_ERROR   = 2;
  private View viewError;
  private View viewLoading;
  protected P mPresenter;
  protected ALifecycleDelegate mALifecycleDelegate;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  @Override
  protected void afterContentView(Bundle savedInstanceState) {
    getLifecycleDelegate().onAfterContentView(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getLifecycleDelegate().onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    getLifecycleDelegate().onSaveInstanceState(outState);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getLifecycleDelegate().onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getLifecycleDelegate().onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    getLifecycleDelegate().onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    getLifecycleDelegate().onStop();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    getLifecycleDelegate().onRestart();
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    getLifecycleDelegate().onContentChanged();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getLifecycleDelegate().onPostCreate(savedInstanceState);
  }

  @NonNull
  protected ALifecycleDelegate<V, P> getLifecycleDelegate() {
    // Built on first use, whichever callback comes first; the activity is passed both as the host
    // and as the MvpDelegate.
    if (mALifecycleDelegate == null) {
      mALifecycleDelegate = new ALifecycleDelegateImpl<>(this, this);
    }
    return mALifecycleDelegate;
  }

  @NonNull
  @Override
  public P getPresenter() {
    // Null until setPresenter() has run, despite the @NonNull mark.
    return mPresenter;
  }

  @Override
  public void setPresenter(@NonNull P mPresenter) {
    this.mPresenter = mPresenter;
  }

  @NonNull
  @Override
  public V getMvpView() {
    Log.i(TAG, "getMvpView: class = " + this.getClass().getName());
    // The cast is unchecked, so it holds only when the concrete subclass implements its own V
    // type.
    return (V) this;
  }

  public void showMsg(String msg) {

  }

  public void stateLoading() {
  }

  public void stateEmpty() {
  }

  public void stateError() {
  }
}
