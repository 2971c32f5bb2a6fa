/*
 * Assigns MessageFragment's three bound view fields by id from the inflated view and nulls them
 * again on unbind. findRequiredViewAsType throws when an id is missing or the view has another
 * type, so the layout must hold rv_content, layout_swipeRefresh and contentView with matching
 * types.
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

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // unbind nulls target on its first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mContentView = null;
  }
}
