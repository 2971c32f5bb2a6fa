/*
 * Fills SettingActivity's five view fields from a source view and clears them again in unbind.
 * main_title is cast to CommonTitleView, and the others stay plain Views.
 */
package com.priravio.xunji.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonTitleView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredView fails when an id is missing from the source view, so every one of these ids
    // must exist in the layout.
    target.layout_about_us = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layout_about_us'");
    target.layout_check_update = Utils.findRequiredView(source, R.id.layout_check_update, "field 'layout_check_update'");
    target.layout_delete = Utils.findRequiredView(source, R.id.layout_delete, "field 'layout_delete'");
    target.btn_login_out = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btn_login_out'");
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", CommonTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_about_us = null;
    target.layout_check_update = null;
    target.layout_delete = null;
    target.btn_login_out = null;
    target.mainTitle = null;
  }
}
