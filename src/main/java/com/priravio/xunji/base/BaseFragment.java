/*
 * Base for fragments. onCreateView inflates getLayoutId once and keeps that root view across view
 * recreation. onViewCreated binds ButterKnife and then calls initView and initData, and
 * onDestroyView unbinds. The error-view helpers work like BaseActivity's, acting on a
 * CommonErrorView found by id in a passed root view, and permission results go to MPermissions
 * first.
 */
package com.priravio.xunji.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonErrorView;
import com.zhy.m.permission.MPermissions;

public abstract class BaseFragment extends Fragment {

	protected CommonErrorView commonErrorView;
	protected Activity mActivity;
	protected View mRootView;
	private static final String TAG = "fragment---------";
    private Unbinder mUnbinder;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken in onCreate, so mActivity is set before onCreateView runs.
		mActivity = getActivity();

	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated only once; a fragment whose view was destroyed gets the kept
		// view back. A layout id of 0 throws.
		if (mRootView==null&& getLayoutId()!=0){
        	// Inflated with a null parent, so the layout parameters on the layout's root element
        	// are not resolved against any container.
        	mRootView = inflater.inflate(getLayoutId(), null);

        } else if (mRootView == null) {
            throw new NullPointerException("layout is empty");
        }
		Log.d(TAG, getClass().getSimpleName() + " onCreateView invoked!!");
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Because mRootView is reused, initView and initData run again each time the view is
		// recreated, on the same view objects.
		mUnbinder = ButterKnife.bind(this,view);
		// Passes mRootView, which is the same object as view because onCreateView returned it.
		initView(mRootView);
		initData();
	}

	protected abstract void initView(View rootView);

	protected abstract int getLayoutId();

	protected abstract void initData();

	public void showErrorView(View mRootView, int errorImg, int errorText, CommonErrorView.onRefreshClickListener onRefreshClickListener) {
		commonErrorView = (CommonErrorView) mRootView.findViewById(R.id.common_error);
		commonErrorView.setOnReFreshClickListener(onRefreshClickListener);
		commonErrorView.setErrorIamgeDrawable(errorImg);
		commonErrorView.setErrorText(errorText);
		commonErrorView.setVisibility(View.VISIBLE);
	}
	public void showErrorView(View mRootView, CommonErrorView.onRefreshClickListener onRefreshClickListener) {
		commonErrorView = (CommonErrorView) mRootView.findViewById(R.id.common_error);
		commonErrorView.setOnReFreshClickListener(onRefreshClickListener);
		commonErrorView.setErrorIamgeDrawable(R.drawable.error_plugin_iocn);
		commonErrorView.setErrorText(R.string.text_error_plugin);
		commonErrorView.setVisibility(View.VISIBLE);
	}
	public void showNoNetworkView(View mRootView, CommonErrorView.onRefreshClickListener onRefreshClickListener) {
		commonErrorView = (CommonErrorView) mRootView.findViewById(R.id.common_error);
		commonErrorView.setOnReFreshClickListener(onRefreshClickListener);
		commonErrorView.setErrorIamgeDrawable(R.drawable.network_error_layout);
		commonErrorView.setErrorText(R.string.network_error_text);
		commonErrorView.setVisibility(View.VISIBLE);
	}
	/**
	 * hideError and hideErrorView do the same thing. Both do nothing until a show method has
	 * stored commonErrorView.
	 */
	public void hideError() {
		if (commonErrorView != null) {
			commonErrorView.setVisibility(View.GONE);
		}
	}
	public void setErrorText(String error) {
		if (commonErrorView != null)
			commonErrorView.setErrorText(error);
	}

	public void hideErrorView() {
		if (commonErrorView != null)
			commonErrorView.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T obtainView(int id) {
		// Searches mRootView, so it only works after onCreateView has run.
		return (T) mRootView.findViewById(id);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
		Log.d(TAG, getClass().getSimpleName() + " onDestroyView invoked!!");
    }


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


}
