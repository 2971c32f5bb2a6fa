/*
 * Carries out the presenter part of a fragment's lifecycle for an MvpDelegate: onCreate gets a
 * presenter from initPresenter(), hands it back with setPresenter() and attaches the view from
 * getMvpView(), and onDestroyView detaches it, while the other callbacks do nothing. The require
 * helpers turn a null activity, presenter or view into a NullPointerException with a message, so
 * misuse fails at once.
 */
package com.priravio.xunji.base.mvp.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.priravio.xunji.base.mvp.FLifecycleDelegate;
import com.priravio.xunji.base.mvp.MvpDelegate;
import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;

public class FLifecycleDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> implements FLifecycleDelegate<V, P> {
  private static final String TAG = FLifecycleDelegateImpl.class.getSimpleName();
  protected MvpDelegate<V, P> delegate;
  protected Fragment          fragment;

  public FLifecycleDelegateImpl(@NonNull Fragment fragment, @NonNull MvpDelegate<V, P> delegate) {
    // The @NonNull marks are not enforced at runtime, so nulls are rejected here.
    if (delegate == null) {
      throw new NullPointerException("MvpDelegate is null!");
    }
    if (fragment == null) {
      throw new NullPointerException("Fragment is null!");
    }
    this.fragment = fragment;
    this.delegate = delegate;
  }
  private P createPresenter() {
    // 实例化 Presenter
    P presenter = delegate.initPresenter();
    Log.i(TAG, "FLifecycleDelegateImpl createPresenter: ");
    if (presenter == null) {
      // requireActivity() only builds this message; if the fragment has no activity it throws its
      // own exception instead.
      throw new NullPointerException("Presenter is null when called createPresenter(). Activity is " + requireActivity());
    }

    return presenter;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    P p = createPresenter();
    if (p == null)
      throw new IllegalStateException("Presenter is null。Something is wrong。");
    // 实例化 Presenter ，并且与 View 双向绑定
    delegate.setPresenter(p);
    // 绑定 View
    requirePresenter().attachView(requireMvpView());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Log.i(TAG, "FLifecycleDelegateImpl onViewCreated: ");
    Log.i(TAG, "onViewCreated: getMvpView() = " + requireMvpView());
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onAttach(Activity activity) {

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onDestroyView() {
    // Passes false for retainInstance; MvpBasePresenter ignores the flag and just drops its view
    // reference.
    requirePresenter().detachView(false);
  }

  @Override
  public void onDetach() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {
  }

  @NonNull
  private Activity requireActivity() {
    // getActivity() is null while the fragment is not attached to an activity.
    FragmentActivity activity = fragment.getActivity();
    if (activity != null) return activity;
    throw new NullPointerException("Activity is null when call Fragment.getActivity(). Fragment is " + fragment);
  }

  private P requirePresenter() {
    P presenter = delegate.getPresenter();
    if (presenter == null) {
      throw new NullPointerException("Presenter is null when called getmPresenter()");
    }
    return presenter;
  }

  private V requireMvpView() {
    V view = delegate.getMvpView();
    if (view == null) {
      throw new NullPointerException("View is null when called getMvpView()");
    }
    return view;
  }
}
