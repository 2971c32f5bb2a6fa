/*
 * Connects an AudioDetailFragment to the views of its inflated layout and clears those links
 * again. The constructor looks up each required view by id and assigns it to the matching fragment
 * field, then attaches click handlers to four views that all forward to the fragment's single
 * onClick, which tells them apart by the view passed in. The four clicked views are kept in fields
 * so unbind can detach their listeners. unbind may run once per binding and leaves the fragment's
 * view fields null, so the fragment must not use them afterwards.
 */
package com.priravio.xunji.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonTitleView;

public class AudioDetailFragment_ViewBinding implements Unbinder {
  private AudioDetailFragment target;

  private View commentCountView;

  private View goodSendView;

  private View moreView;

  private View commentInputView;

  @UiThread
  public AudioDetailFragment_ViewBinding(final AudioDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that failure message.
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", CommonTitleView.class);
    target.iv_channel_icon = Utils.findRequiredViewAsType(source, R.id.iv_channel_icon, "field 'iv_channel_icon'", ImageView.class);
    target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.iv_last = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'iv_last'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.iv_fresh = Utils.findRequiredViewAsType(source, R.id.iv_fresh, "field 'iv_fresh'", ImageView.class);
    target.goHomeIv = Utils.findRequiredViewAsType(source, R.id.goHomeIv, "field 'goHomeIv'", ImageView.class);
    target.tv_seekbar_present_time = Utils.findRequiredViewAsType(source, R.id.tv_seekbar_present_time, "field 'tv_seekbar_present_time'", TextView.class);
    target.video_seek_bar = Utils.findRequiredViewAsType(source, R.id.video_seek_bar, "field 'video_seek_bar'", SeekBar.class);
    target.seekbar_total_time = Utils.findRequiredViewAsType(source, R.id.seekbar_total_time, "field 'seekbar_total_time'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    // mContentView is bound to the view with id mRecyclerViewParent, not an id matching the field
    // name.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewParent, "field 'mContentView'", RelativeLayout.class);
    // This lookup only serves the click handler; the view is kept in this binding, not on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.iv_comment_count, "method 'onClick'");
    this.commentCountView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the main thread has
    // finished with the previous one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_send, "method 'onClick'");
    this.goodSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
    this.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_input, "method 'onClick'");
    this.commentInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailFragment target = this.target;
    // Clearing target before anything else makes a second unbind call fail with this exception
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitle = null;
    target.iv_channel_icon = null;
    target.iv_start = null;
    target.iv_last = null;
    target.iv_next = null;
    target.iv_fresh = null;
    target.goHomeIv = null;
    target.tv_seekbar_present_time = null;
    target.video_seek_bar = null;
    target.seekbar_total_time = null;
    target.mRecyclerView = null;
    target.tv_comment_count = null;
    target.mContentView = null;

    // Removing the listeners stops the views from holding the handlers, which reference the
    // fragment.
    commentCountView.setOnClickListener(null);
    commentCountView = null;
    goodSendView.setOnClickListener(null);
    goodSendView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    commentInputView.setOnClickListener(null);
    commentInputView = null;
  }
}
