/*
 * A vlayout delegate adapter that always shows one header row for a video: title, comment count,
 * time, a cache button with its size label, and a catalogue button. Subclasses supply every
 * displayed value and click action through the abstract methods, which onBindViewHolder calls on
 * each bind. The layout helper passed to the constructor is what vlayout uses to place this row.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;

/**
 * 视频头
 *
 */
public abstract class VideoHeaderAdapter extends DelegateAdapter.Adapter<VideoHeaderAdapter.ViewHolder> {
	private Context mContext;
	private LayoutHelper mLayoutHelper;
	/**
	 * Only applies while the cache status is not 2. It starts false, so the cache button stays
	 * disabled until setCacheEnable(true) is called and the row is bound again.
	 */
	private boolean cacheEnable;

	public VideoHeaderAdapter(Context context, LayoutHelper layoutHelper) {
		mContext = context;
		mLayoutHelper = layoutHelper;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return mLayoutHelper;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.inc_video_title, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		// 标题，回复数量,时间
		holder.tv_channel_title.setText(getText());
		holder.tv_comment_count.setText(getCount());
		holder.tv_time.setText(getTime());

		// 缓存
		if (getCacheStatus() == 2) {
			// 下载完毕 : 灰色显示 & 不让点击
			holder.tv_cache_size.setText("已下载");
			holder.iv_cache.setEnabled(false);
		} else {
			// For any status other than 2, the label shows the subclass's size text and the
			// enabled state follows cacheEnable. Changing cacheEnable has no visible effect until
			// the next bind.
			holder.tv_cache_size.setText(getCacheSize());
			holder.iv_cache.setEnabled(cacheEnable);
		}
		// The listener is attached in both branches, but a disabled view does not deliver clicks,
		// so doCache only runs while the button is enabled.
		holder.iv_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCache();
			}
		});

		// 目录
		holder.ll_mulu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMulu();
			}
		});
	}

	public void setCacheEnable(boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}

	@Override
	public int getItemCount() {
		// Fixed at one, so onBindViewHolder always gets position 0 and ignores it.
		return 1;
	}

	protected abstract void gotoMulu();

	protected abstract void doCache();

	protected abstract int getCacheStatus();

	protected abstract String getCacheSize();

	protected abstract String getTime();

	protected abstract String getText();

	protected abstract String getCount();

	public class ViewHolder extends RecyclerView.ViewHolder {

		private View rootView;
		private ImageView iv_cache;
		private TextView tv_channel_title;
		private TextView tv_time;
		private TextView tv_comment_count;
		private TextView tv_cache_size;
		private View ll_mulu;

		/**
		 * Looks up the child views once per holder, so each bind only sets text, state and
		 * listeners.
		 */
		public ViewHolder(View rootView) {
			super(rootView);

			this.rootView = rootView;
			this.tv_channel_title = (TextView) rootView.findViewById(R.id.tv_channel_title);
			this.tv_comment_count = (TextView) rootView.findViewById(R.id.tv_comment_count);
			this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
			this.tv_cache_size = (TextView) rootView.findViewById(R.id.tv_cache_size);
			this.iv_cache = (ImageView) rootView.findViewById(R.id.iv_cache);
			this.ll_mulu = rootView.findViewById(R.id.ll_mulu);
		}
	}
}
