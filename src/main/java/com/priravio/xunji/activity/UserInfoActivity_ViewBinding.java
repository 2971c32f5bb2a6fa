/*
 * Connects the four view fields of UserInfoActivity to views found by id under source. Each view
 * is required, so a missing view or a wrong type fails at bind time with the field name in the
 * message. unbind clears the fields and the stored target, so it can run only once.
 */
package com.priravio.xunji.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.AutoClearEditView;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.RoundImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", CommonTitleView.class);
    target.userNickNameEt = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'userNickNameEt'", AutoClearEditView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mHeadView'", RoundImageView.class);
    target.mHeadLayoutView = Utils.findRequiredView(source, R.id.layout_avatar, "field 'mHeadLayoutView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitle = null;
    target.userNickNameEt = null;
    target.mHeadView = null;
    target.mHeadLayoutView = null;
  }
}
