/*
 * Fills the fragment's three view fields by looking each id up in the given root view, throwing if
 * a view is missing or of another type. unbind nulls the same fields and releases the target, and
 * a second unbind throws IllegalStateException.
 */
package com.priravio.xunji.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;

public class SpecialColumnListFragment_ViewBinding implements Unbinder {
  private SpecialColumnListFragment target;

  @UiThread
  public SpecialColumnListFragment_ViewBinding(SpecialColumnListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialColumnListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail instead of touching the fragment again.
    this.target = null;

    target.mRecyclerView = null;
    target.contentLayout = null;
    target.mContentView = null;
  }
}
