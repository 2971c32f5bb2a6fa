/*
 * Binds a presenter to an activity's lifecycle. onAfterContentView calls onCreate, which asks the
 * MvpDelegate for a presenter, stores it back on the delegate and attaches the delegate's view;
 * onDestroy detaches it. Both a null presenter and a null view throw NullPointerException, so the
 * delegate must be able to supply both by the time the content view is set. The other lifecycle
 * hooks are empty.
 */
package com.priravio.xunji.base.mvp.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.priravio.xunji.base.mvp.ALifecycleDelegate;
import com.priravio.xunji.base.mvp.MvpDelegate;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;

/**
 * Activity counterpart of FLifecycleDelegateImpl: creates and attaches the presenter once the
 * content view exists and detaches it in onDestroy; the other hooks do nothing.
 */
public class ALifecycleDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements ALifecycleDelegate<V, P> {
  protected MvpDelegate<V, P> delegate;
  protected Activity          activity;

  public ALifecycleDelegateImpl(Activity activity, MvpDelegate<V, P> delegate) {
    this.activity = activity;
    this.delegate = delegate;
  }

  public void onCreate(Bundle savedInstanceState) {
    // Whatever initPresenter returns is stored and attached, so a second call to onCreate would
    // attach again.
    P presenter = delegate.initPresenter();
    if (presenter == null) {
      throw new NullPointerException("Presenter is null when called createPresenter(). Activity is " + activity);
    }
    // Stored before attachView so that getPresenter already returns it then, and onDestroy can
    // find it later.
    delegate.setPresenter(presenter);
    presenter.attachView(requireMvpView());
  }

  @Override
  public void onAfterContentView(Bundle savedInstanceState) {
    onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    P presenter = delegate.getPresenter();
    // When no presenter was ever stored, for instance because onCreate never ran, there is nothing
    // to detach.
    if (presenter != null) {
      presenter.detachView(false);
    }
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onRestart() {
  }

  @Override
  public void onContentChanged() {
  }

  @NonNull
  private V requireMvpView() {
    V view = delegate.getMvpView();
    if (view == null) {
      throw new NullPointerException("View is null when called getMvpView()");
    }
    return view;
  }
}
