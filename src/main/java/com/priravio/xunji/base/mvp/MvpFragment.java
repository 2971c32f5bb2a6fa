/*
 * Base fragment for the MVP layer that passes its lifecycle callbacks, after each super call, to a
 * lazily built FLifecycleDelegateImpl. Through it, onCreate asks the subclass's initPresenter()
 * for a presenter, stores it with setPresenter() and attaches this fragment as the view, while
 * onDestroyView detaches it again. The fragment is both the MvpDelegate and the MvpView, so
 * getMvpView() returns the fragment itself.
 */
package com.priravio.xunji.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.priravio.xunji.base.BaseFragment;
import com.priravio.xunji.base.mvp.impl.FLifecycleDelegateImpl;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment implements MvpDelegate<V, P>, MvpView {
  private static final String TAG = MvpFragment.class.getSimpleName();
  protected P                                mPresenter;
  protected FLifecycleDelegate<V, P> mFLifecycleDelegate;

  @NonNull
  protected FLifecycleDelegate<V, P> getLifecycleDelegate() {
    // Created on first call with this fragment as both host and MvpDelegate; later calls reuse it,
    // so all callbacks share one delegate.
    if (mFLifecycleDelegate == null) {
      mFLifecycleDelegate = new FLifecycleDelegateImpl<>(this, this);
    }
    return mFLifecycleDelegate;
  }

  @NonNull
  @Override
  public P getPresenter() {
    // Null until the delegate's onCreate has run.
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

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Any exception from the delegate is printed and dropped so view creation carries on;
    // FLifecycleDelegateImpl throws here only if getMvpView() returned null.
    try {
      getLifecycleDelegate().onViewCreated(view, savedInstanceState);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.i(TAG, "onViewCreated: activity = " + getActivity());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getLifecycleDelegate().onDestroyView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getLifecycleDelegate().onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getLifecycleDelegate().onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    getLifecycleDelegate().onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    getLifecycleDelegate().onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    getLifecycleDelegate().onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    getLifecycleDelegate().onStop();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getLifecycleDelegate().onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    getLifecycleDelegate().onAttach(activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    getLifecycleDelegate().onDetach();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    getLifecycleDelegate().onSaveInstanceState(outState);
  }

  public void showMsg(String msg) {
    if (!getActivity().isFinishing()) {

    }
  }

}
