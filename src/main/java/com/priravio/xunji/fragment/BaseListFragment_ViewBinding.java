/*
 * Assigns the three views a BaseListFragment needs from its layout to the fragment's fields and
 * nulls them again in unbind. A lookup throws at once when its id is absent or the view is of
 * another type.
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
import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here rather than touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mContentView = null;
  }
}
