/*
 * Binds the three view fields of OrderFragment from the inflated root view by id and clears them
 * again in unbind. findRequiredViewAsType fails at bind time if a view is missing or has another
 * type. unbind can run only once, because the target is nulled before the fields are cleared.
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

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    @UiThread
    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first so the binding no longer holds the fragment.
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mContentView = null;
    }
}
