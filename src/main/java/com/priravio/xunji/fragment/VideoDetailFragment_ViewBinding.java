/*
 * Connects VideoDetailFragment to its layout. Seven fields are filled by looking up required views
 * by id in the source view, which fails if a view is missing or of the wrong type. Four more views
 * get click listeners that all forward to the fragment's single onClick, so that method must tell
 * them apart by view id. The clickable views are kept in fields only so unbind can detach their
 * listeners. unbind nulls every field and the target, and a second call throws
 * IllegalStateException.
 */
package com.priravio.xunji.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonTitleView;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  private VideoDetailFragment target;

  private View viewCommentCount;

  private View viewGoodSend;

  private View viewMore;

  private View viewCommentInput;

  @UiThread
  public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", CommonTitleView.class);
    target.mVideoCacheGroup = Utils.findRequiredViewAsType(source, R.id.video_cache_group, "field 'mVideoCacheGroup'", RelativeLayout.class);
    target.detail_title_layout = Utils.findRequiredViewAsType(source, R.id.detail_title_layout, "field 'detail_title_layout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The field mContentView is bound to the view with id mRecyclerViewParent, not to an id
    // matching its own name.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewParent, "field 'mContentView'", RelativeLayout.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.goHomeIv = Utils.findRequiredViewAsType(source, R.id.goHomeIv, "field 'goHomeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment_count, "method 'onClick'");
    viewCommentCount = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread runs its next
    // posted task, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_send, "method 'onClick'");
    viewGoodSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_input, "method 'onClick'");
    viewCommentInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitle = null;
    target.mVideoCacheGroup = null;
    target.detail_title_layout = null;
    target.mRecyclerView = null;
    target.mContentView = null;
    target.tv_comment_count = null;
    target.goHomeIv = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released fragment.
    viewCommentCount.setOnClickListener(null);
    viewCommentCount = null;
    viewGoodSend.setOnClickListener(null);
    viewGoodSend = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewCommentInput.setOnClickListener(null);
    viewCommentInput = null;
  }
}
