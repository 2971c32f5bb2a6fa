/*
 * Binds PayWayActivity's three pay-method rows, their three description texts and the title bar
 * from a view tree, and clears all seven in unbind. The constructor throws if any id is missing
 * or, for the typed lookups, is of the wrong class. The rows use plain View lookups, so any view
 * type is accepted there. unbind clears target before the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.priravio.xunji.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonTitleView;

public class PayWayActivity_ViewBinding implements Unbinder {
  private PayWayActivity target;

  @UiThread
  public PayWayActivity_ViewBinding(PayWayActivity target, View source) {
    this.target = target;

    target.layout_alipay = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layout_alipay'");
    target.alipay_desc = Utils.findRequiredViewAsType(source, R.id.alipay_desc, "field 'alipay_desc'", TextView.class);
    target.wx_desc = Utils.findRequiredViewAsType(source, R.id.wx_desc, "field 'wx_desc'", TextView.class);
    target.layout_wxpay = Utils.findRequiredView(source, R.id.layout_wxpay, "field 'layout_wxpay'");
    target.pp_desc = Utils.findRequiredViewAsType(source, R.id.pp_desc, "field 'pp_desc'", TextView.class);
    target.layout_pppay = Utils.findRequiredView(source, R.id.layout_pppay, "field 'layout_pppay'");
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", CommonTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_alipay = null;
    target.alipay_desc = null;
    target.wx_desc = null;
    target.layout_wxpay = null;
    target.pp_desc = null;
    target.layout_pppay = null;
    target.mainTitle = null;
  }
}
