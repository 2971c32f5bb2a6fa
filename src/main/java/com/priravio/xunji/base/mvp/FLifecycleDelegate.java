/*
 * Fragment callbacks that MvpFragment forwards to a helper; FLifecycleDelegateImpl uses onCreate
 * to create and attach the presenter and onDestroyView to detach it, leaving the rest empty.
 */
package com.priravio.xunji.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public interface FLifecycleDelegate <V extends MvpView,P extends MvpPresenter<V>> {
  void onDestroy();

  void onAttach(Activity activity);

  void onCreate(Bundle savedInstanceState);

  void onViewCreated(View view, @Nullable Bundle savedInstanceState);

  void onDestroyView();

  void onActivityCreated(Bundle savedInstanceState);

  void onPause();

  void onSaveInstanceState(Bundle outState);

  void onResume();

  void onStart();

  void onStop();

  void onDetach();
}
