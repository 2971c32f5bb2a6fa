/*
 * Covers a container with a full-size panel that shows a shimmering placeholder while data loads,
 * or an icon, message and reload hint after a load fails, returns no data or hits a network error.
 * The constructor adds the panel once per container, tagged so a later instance on the same
 * container reuses it. Every show and hide method posts its work to the UI thread through the
 * activity, so callers may invoke them from worker threads. In the three error states a tap on the
 * panel calls the refresh listener.
 */
package com.priravio.xunji.views.load;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.xunji.R;

/*
 * 通用的 数据加载视图
 */
public class CommonLoadingView {
	/**
	 * The class name serves both as the log tag and as the view tag that marks this panel inside
	 * the container.
	 */
	private static final String TAG = CommonLoadingView.class.getName();
	private Activity activity;
	private ViewGroup container;
	
	private ImageView loadingImage;
	private TextView tipText;
	private TextView clickRefreshText;
	private View helpView;
	private ShimmerFrameLayout shimmerView;

	private View loadingView;

	/**
	 * Resource ids for each error state; by default the no-data and load-failed states share one
	 * icon, and all three share one reload text.
	 */
	private int netErrorIcon = R.drawable.loadview_net_error;
	private int noDataIcon = R.drawable.loadview_failed;
	private int loadFailedIcon = R.drawable.loadview_failed;
	private int netErrorReloadText = R.string.loadview_click_reload;
	private int noDataReloadText = R.string.loadview_click_reload;
	private int loadFailedReloadText = R.string.loadview_click_reload;
	private int netErrorMessage = R.string.loadview_network_error;
	private int noDataMessage = R.string.loadview_nodata;
	private int loadFailedMessage = R.string.loadview_load_failed;
	/**
	 * Decides whether the reload text is visible in the error states; it is only read in this
	 * class, so it stays true.
	 */
	private boolean showRefresh = true;
	/**
	 * True from showLoading until another show or hide call runs; it is set inside the posted
	 * runnables, so it changes only after the UI thread executes them.
	 */
	public boolean isLoading = false;

	private OnLoadingRefreshListener refreshListener;

	public interface OnLoadingRefreshListener {
		public void onRefresh();
	}

	/**
	 * Adding the panel touches the container's view hierarchy directly rather than posting, so
	 * construction must happen on the UI thread.
	 */
	public CommonLoadingView(Activity act, ViewGroup container) {
		this.activity = act;
		this.container = container;
		initView();
	}

	private void initView() {
		// The tag check keeps a second instance on the same container from adding another overlay.
		// When it is found, this instance binds that overlay's views.
		if (container.findViewWithTag(TAG) == null) {
			Log.e(TAG, "initView... ");
			loadingView = LayoutInflater.from(activity).inflate(R.layout.comm_loading_view, null);
			// -1 is MATCH_PARENT in both directions, so the panel covers the whole container.
			LinearLayout.LayoutParams loadViewParam = new LinearLayout.LayoutParams(-1, -1);
			container.addView(loadingView, loadViewParam);
			tipText = findView(R.id.loading_tip_txt);
			shimmerView=(ShimmerFrameLayout) findView(R.id.shimmerview);
			clickRefreshText = findView(R.id.loading_click_refresh);
			helpView = findView(R.id.helpview);
			loadingImage = findView(R.id.loading_image);
			tipText.setText("");
			// Only an animated drawable from the layout is started here; the error states replace
			// the image, and hideLoading stops any animation still set.
			if (loadingImage.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable)loadingImage.getDrawable()).start();
			}
			loadingView.setTag(TAG);
			// Starts disabled, so the panel runs no click action until an error state enables it.
			loadingView.setEnabled(false);
			loadingView.setVisibility(View.VISIBLE);
			shimmerView.setVisibility(View.VISIBLE);
		} else {
			loadingView = container.findViewWithTag(TAG);
			tipText = findView(R.id.loading_tip_txt);
			shimmerView = (ShimmerFrameLayout) findView(R.id.shimmerview);
			clickRefreshText = findView(R.id.loading_click_refresh);
			helpView = findView(R.id.helpview);
			loadingImage = findView(R.id.loading_image);
		}
	}

	/**
	 * T is inferred from the assignment target, so an id whose view has a different type fails
	 * with a ClassCastException at the caller.
	 */
	public <T extends View> T findView(int id) {
		return (T) loadingView.findViewById(id);
	}

	public void setOnLoadingRefreshListener(OnLoadingRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void showLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isLoading = true;
				shimmerView.setVisibility(View.VISIBLE);
				shimmerView.startShimmerAnimation();
				
				tipText.setVisibility(View.GONE);
				clickRefreshText.setVisibility(View.GONE);
				loadingImage.setVisibility(View.GONE);
				helpView.setVisibility(View.GONE);
				loadingView.setEnabled(false);
				loadingView.setVisibility(View.VISIBLE);
				// An empty listener makes the panel clickable, so taps while loading land on the
				// panel instead of the content beneath, and it replaces any refresh handler left
				// by an earlier error state.
				loadingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}
		});
	}

	public void hideLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isLoading = false;
				shimmerView.setVisibility(View.GONE);
				// GONE takes the panel out of layout, but its views stay in the container for the
				// next show call.
				shimmerView.stopShimmerAnimation();
				loadingView.setVisibility(View.GONE);
				if (loadingImage.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable)loadingImage.getDrawable()).stop();
				}
			}
		});
	}

	public void showLoadFailed() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isLoading = false;
				shimmerView.setVisibility(View.GONE);
				shimmerView.stopShimmerAnimation();
				helpView.setVisibility(View.VISIBLE);
				// The reload text shows only when showRefresh is set, but the whole panel becomes
				// tappable either way.
				clickRefreshText.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
				clickRefreshText.setText(loadFailedReloadText);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(activity.getString(loadFailedMessage));
				loadingImage.setVisibility(View.VISIBLE);
				loadingImage.setImageDrawable(activity.getResources().getDrawable(loadFailedIcon));
				// Enabled here so the tap listener below runs, unlike in the loading state.
				loadingView.setEnabled(true);
				loadingView.setVisibility(View.VISIBLE);
				// The listener is replaced on each call, so one tap triggers onRefresh once; with
				// no refresh listener set the tap does nothing.
				loadingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (refreshListener != null){
							refreshListener.onRefresh();
						}
					}
				});
			}
		});
	}

	public void showNoData() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isLoading = false;
				shimmerView.setVisibility(View.GONE);
				shimmerView.stopShimmerAnimation();
				helpView.setVisibility(View.VISIBLE);
				clickRefreshText.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
				// The current noDataReloadText and noDataMessage are read here, so values passed
				// to the setters apply from the next showNoData call.
				clickRefreshText.setText(noDataReloadText);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(activity.getString(noDataMessage));
				loadingImage.setVisibility(View.VISIBLE);
				loadingImage.setImageDrawable(activity.getResources().getDrawable(noDataIcon));
				loadingView.setEnabled(true);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (refreshListener != null){
							refreshListener.onRefresh();
						} 
					}
				});
			}
		});
	}

	public void showNetError() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isLoading = false;
				shimmerView.setVisibility(View.GONE);
				shimmerView.stopShimmerAnimation();
				helpView.setVisibility(View.VISIBLE);
				clickRefreshText.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
				// Differs from the other two error states only in its icon, message and reload
				// text resources.
				clickRefreshText.setText(netErrorReloadText);
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(activity.getString(netErrorMessage));
				loadingImage.setVisibility(View.VISIBLE);
				loadingImage.setImageDrawable(activity.getResources().getDrawable(netErrorIcon));
				loadingView.setEnabled(true);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
				});
			}
		});
	}

	/**
	 * Takes a string resource id, not text; a no-data panel already on screen keeps its old
	 * message until showNoData runs again.
	 */
	public void setNoDataMessage(int message) {
		noDataMessage = message;
	}

	/**
	 * Also a string resource id, applied the next time showNoData runs.
	 */
	public void setNoDataReloadText(int text) {
		noDataReloadText = text;
	}
}
