/*
 * Overlay for one cached-video item that switches between downloading, paused, waiting, error and
 * completed looks, and turns taps into callbacks to a listener. Each show or set method records
 * the current state before changing which children are visible, and onClick reads that state to
 * choose the callback, passing the position stored by setCacheVideoPosion. Taps on the delete icon
 * go through a confirmation dialog first, and no tap does anything until a listener is set.
 */
package com.priravio.xunji.views.cache;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.DialogUtil;

/**
 * 下载视频状态覆盖图
 * 
 */
public class CacheViewStatus extends LinearLayout implements View.OnClickListener {

	/**
	 * Every callback receives the item position set with setCacheVideoPosion, so the host can map
	 * a tap back to its list entry.
	 */
	public interface CacheViewStatusInterface {

		/**
		 * 开始下载
		 */
		public void onStart(int index);

		/**
		 * 暂停
		 */
		public void onPause(int index);

		/**
		 * 删除
		 */
		public void onDelete(int index);

		/**
		 * 打开
		 */
		public void onOpen(int index);
	}

	/** 进度条 */
	private ProgressBar progressBar;
	/** 状态图标，根据状态显示不一样的图标 */
	private ImageView statusImage;
	/** 删除按钮，删除数据下载数据 */
	private ImageView deleteButton;

	/** 显示状态的text */
	private TextView statusText;

	/**
	 * Stays 0 until setCacheVideoPosion is called, so a reused view must be given its position
	 * before it is clicked.
	 */
	private int position = 0;
	
	/**
	 * Kept for building the delete confirmation dialog and its message string.
	 */
	private Context context;
	
	private CacheViewStatusInterface listener;

	/*
	 * 当前状态定义
	 */
	/** 正在下载进度 */
	private final int stateDowning = 1;
	/** 暂停下载 */
	private final int statePro = 2;
	/** 等待下载 */
	private final int statePre = 3;
	/** 下载错误 */
	private final int stateError = 4;
	/**
	 * Handled in onClick as a direct delete request, without the confirmation dialog.
	 */
	private final int stateStart = 5;
	/** 已完成 */
	private final int stateCompleted = 6;
	
	/** 当前状态 */
	private int state = 0;

	public CacheViewStatus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CacheViewStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CacheViewStatus(Context context) {
		super(context);
		initViews(context);
	}

	public void setCacheViewStatusInterface(CacheViewStatusInterface listener) {
		this.listener = listener;
	}

	/**
	 * 初始化view
	 */
	private void initViews(Context context) {
		this.context = context;
		// Inflating with attachToRoot true adds the layout's children to this LinearLayout and
		// returns this view, so the lookups below search its own children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cachevideo_cacheview_layout, this, true);
		progressBar = (ProgressBar) view.findViewById(R.id.cacheviewprogress);
		statusImage = (ImageView) view.findViewById(R.id.cachevideo_statusfalg);
		deleteButton = (ImageView) view.findViewById(R.id.cachevideo_delete);
		statusText = (TextView) view.findViewById(R.id.cachevideo_status);
		statusImage.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// A tap anywhere else on the overlay is routed through the same onClick as the status
		// icon.
		setOnClickListener(this);
	}

	/**
	 * 设置Item的position，回调监听器时传回
	 */
	public void setCacheVideoPosion(int position) {
		this.position = position;
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 设置已经完成下载
	 */
	public void showCompleted() {
		// Only the delete button stays visible; a tap elsewhere on the overlay opens the item
		// through onOpen.
		state = stateCompleted;
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusText.setText("");
		statusImage.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置正在下载进度
	 * 
	 * @param progress
	 *            进度
	 */
	public void setCacheVideoProgress(float progress) {
		state = stateDowning;
		setVisibility(View.VISIBLE);
		// ProgressBar takes an int, so 42.7 shows as 42 on the bar while the text shows the full
		// float.
		progressBar.setProgress((int) (progress));
		progressBar.setVisibility(View.VISIBLE);
		// The float is joined as text, so a progress of 50 appears as "50.0%" in the formatted
		// string.
		statusText.setText(getContext().getString(R.string.cachevideo_downing, progress + "%"));
		statusImage.setImageResource(R.drawable.videoplay_pause_selector);
		statusImage.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		// At 100 or more the overlay is hidden right after being filled in, while state remains
		// stateDowning.
		if (progress >= 100) {
			hide();
		}
	}

	/**
	 * 设置添加到下载队列，等待下载
	 */
	public void showPre() {
		state = statePre;
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusText.setText(getContext().getString(R.string.cachevideo_pre));
		statusImage.setImageResource(R.drawable.offline_btn_start_selector);
		statusImage.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
	}

	/**
	 * 显示暂停状态
	 */
	public void setCacheVideoPro(float progress) {
		// Same layout as the downloading state but with the start icon, and a tap resumes through
		// onStart instead of pausing.
		state = statePro;
		setVisibility(View.VISIBLE);
		progressBar.setProgress((int) (progress));
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText(getContext().getString(R.string.cachevideo_pro));
		statusImage.setImageResource(R.drawable.offline_btn_start_selector);
		statusImage.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		if (progress >= 100) {
			hide();
		}
	}

	/**
	 * 设置显示错误状态
	 */
	public void showError() {
		state = stateError;
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusText.setText(getContext().getString(R.string.cachevideo_error));
		statusImage.setImageResource(R.drawable.offline_btn_start_selector);
		statusImage.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null) {
			// A tap on the delete icon always asks first; onDelete runs only from the dialog's
			// confirm button.
			if (v.getId() == deleteButton.getId()){
				// The dialog helper is a shared instance, so it is initialised with this view's
				// context before each use.
				DialogUtil.getInstance().init(context);
				DialogUtil.getInstance().showConfirmDialog(context.getString(R.string.cachevideo_delete_item), "确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onDelete(position);
						DialogUtil.getInstance().dismissAllDialogs();
					}
				},"取消",new OnClickListener()  {
					@Override
					public void onClick(View v) {
						DialogUtil.getInstance().dismissAllDialogs();
					}
				});
				return;
			}else {
				// State 0, before any show method has run, falls to default and opens the item,
				// the same as stateCompleted.
				switch (state) {
				case stateDowning:
					listener.onPause(position);
					break;
				case statePro:
					listener.onStart(position);
					break;
				case statePre:
					listener.onStart(position);
					break;
				case stateError:
					listener.onStart(position);
					break;
				case stateStart:
					listener.onDelete(position);
					break;
				case stateCompleted:
					listener.onOpen(position);
					break;
				default:
					listener.onOpen(position);
					break;
				}
			} 
		}
	}
}
