/*
 * Assigns fifteen view fields of MineFragment by id from the inflated layout, and on unbind sets
 * each of them back to null and drops the fragment reference. errorView and headerlayout are
 * declared as plain View, so they use findRequiredView; the other thirteen go through
 * findRequiredViewAsType, which also checks the view's type. A missing id or a wrong view type
 * throws during construction, so mine_fragment must hold every listed id. mTitleView, mTvTitle and
 * mTitleRight are not bound here, because MineFragment's initView reads them from the activity's
 * title view.
 */
package com.priravio.xunji.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priravio.xunji.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredView(source, R.id.ui_error_view, "field 'errorView'");
    target.mEntranceRecyclerview = Utils.findRequiredViewAsType(source, R.id.rv_entrance, "field 'mEntranceRecyclerview'", RecyclerView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.ci_mine_head, "field 'mHeadView'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_mine_username, "field 'mUserName'", TextView.class);
    // The view with id tv_mine_yuesao_level becomes mUserId, and setLoginData writes the "ID:"
    // text into it.
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.tv_mine_yuesao_level, "field 'mUserId'", TextView.class);
    target.mCoinYuesao = Utils.findRequiredViewAsType(source, R.id.iv_mine_coin_yuesao, "field 'mCoinYuesao'", ImageView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_mine_address, "field 'mAddress'", TextView.class);
    target.mWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_worknum, "field 'mWorkNum'", TextView.class);
    target.mAuthenticatedState = Utils.findRequiredViewAsType(source, R.id.iv_authenticated, "field 'mAuthenticatedState'", ImageView.class);
    target.mlevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mlevel'", ImageView.class);
    target.mCurrentIdentity = Utils.findRequiredViewAsType(source, R.id.tv_current_identity, "field 'mCurrentIdentity'", TextView.class);
    target.headerlayout = Utils.findRequiredView(source, R.id.headerlayout, "field 'headerlayout'");
    target.mHorizontalRv = Utils.findRequiredViewAsType(source, R.id.id_recyclerview_horizontal, "field 'mHorizontalRv'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.rlChangeIdentityBtn = Utils.findRequiredViewAsType(source, R.id.rl_mine_changeidentity_btn, "field 'rlChangeIdentityBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so this binding no longer holds the
    // fragment once unbind has run.
    this.target = null;

    target.errorView = null;
    target.mEntranceRecyclerview = null;
    target.mHeadView = null;
    target.mUserName = null;
    target.mUserId = null;
    target.mCoinYuesao = null;
    target.mAddress = null;
    target.mWorkNum = null;
    target.mAuthenticatedState = null;
    target.mlevel = null;
    target.mCurrentIdentity = null;
    target.headerlayout = null;
    target.mHorizontalRv = null;
    target.mScrollView = null;
    target.rlChangeIdentityBtn = null;
  }
}
