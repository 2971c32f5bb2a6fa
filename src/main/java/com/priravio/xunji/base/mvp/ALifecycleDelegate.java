/*
 * Lifecycle callbacks that MvpActivity forwards, each after its own super call, to a helper built
 * with the activity as its MvpDelegate.
 */
package com.priravio.xunji.base.mvp;

import android.os.Bundle;

public interface ALifecycleDelegate<V extends MvpView,P extends MvpPresenter<V>> {
  void onDestroy();

  void onAfterContentView(Bundle savedInstanceState);

  void onPause();

  void onSaveInstanceState(Bundle outState);

  void onResume();

  void onPostCreate(Bundle savedInstanceState);

  void onStart();

  void onStop();

  void onRestart();

  void onContentChanged();
}
