/*
 * Ties a web activity's layout views to its fields and clears them again: the constructor looks up
 * each view by id inside the given source view, and unbind() nulls the fields and may run only
 * once per binding.
 */
package com.priravio.xunji.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonTitleView;

public class BaseWebActivity_ViewBinding implements Unbinder {
  private BaseWebActivity target;

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequired helpers fail with an exception naming the quoted field when the
    // id is not found under source, and the AsType form also casts the view to the given class.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.web_title_view, "field 'titleView'", CommonTitleView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.errorView = Utils.findRequiredView(source, R.id.ui_error_view, "field 'errorView'");
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebActivity target = this.target;
    // Because target is set to null just after this check, a second unbind() throws here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
    target.errorView = null;
    target.mContentView = null;
  }
}
