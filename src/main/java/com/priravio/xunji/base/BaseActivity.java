/*
 * Base for portrait-only screens. onCreate runs a fixed sequence with hooks for subclasses, binds
 * ButterKnife views and registers the activity with MainApplication; onDestroy and finish undo
 * that registration. It also provides shared helpers that show or hide a CommonErrorView found by
 * id in a given root view. Permission results are forwarded to MPermissions, and resume and pause
 * are reported to StatisticsUtils.
 */
package com.priravio.xunji.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priravio.xunji.MainApplication;
import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonErrorView;
import com.gyf.barlibrary.ImmersionBar;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.zhy.m.permission.MPermissions;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected MainApplication mApplication;
    protected CommonErrorView commonErrorView;
    protected ImmersionBar mImmersionBar;//状态栏工具

    private static final String TAG = "activity-----------";
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the orientation, status bar and layout are set, so a subclass can act ahead
        // of setContentView.
        beforeContentView(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mImmersionBar = ImmersionBar.with(this);
        // A subclass that returns false skips the dark-font, keyboard-aware bar setup.
        // mImmersionBar is still created here and destroyed in onDestroy.
        if (initImmersionBar(savedInstanceState)) {
            mImmersionBar.statusBarDarkFont(true, 0.2f)
                    .keyboardEnable(true)
                    .init();  //初始化沉浸式
        }
        mContext = this;
        mActivity = this;
        initActivityStackManager();
        // A layout id of 0 throws instead of showing an empty screen. ButterKnife.bind must come
        // after setContentView so the views it binds already exist.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            mUnbinder = ButterKnife.bind(this);
        } else {
            throw new NullPointerException("mActivity layout id is null!");
        }
        // After the layout is set, the order is afterContentView, then initView, then initData, so
        // initData can rely on views prepared in initView.
        afterContentView(savedInstanceState);
        initView();
        initData();
        Log.d(TAG, getClass().getSimpleName() + " onCreate invoked!!");
    }


    protected boolean initImmersionBar(Bundle savedInstanceState) {
        //子类重写，如果不需要初始化就返回false
        return true;
    }

    //设置布局id
    protected abstract int getLayoutId();

    //初始化视图
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    protected void beforeContentView(Bundle savedInstanceState){

    }
    protected void afterContentView(Bundle savedInstanceState){
        
    }
    /**
     * Each show method looks up R.id.common_error inside the given root view and stores it in
     * commonErrorView. setErrorText and hideError then act on the view most recently shown, and do
     * nothing before any show call.
     */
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
    public void setErrorText(String error) {
        if (commonErrorView != null)
            commonErrorView.setErrorText(error);
    }
    public void hideError() {
        if (commonErrorView != null) {
            commonErrorView.setVisibility(View.GONE);
        }
    }




    @Override
    protected void onResume() {
        super.onResume();

        StatisticsUtils.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatisticsUtils.onPause(mContext);
    }

    /**
     * Registers the activity twice, with addActivity and pushActivity. onDestroy undoes the first
     * with removeActivity, and finish undoes the second with removeFromStack.
     */
    private void initActivityStackManager() {
        mApplication = MainApplication.getInstance();
        mApplication.addActivity(this);
        mApplication.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.removeActivity(this);
        // mUnbinder is assigned in onCreate right after setContentView.
        mUnbinder.unbind();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        Log.d(TAG, getClass().getSimpleName() + " onDestroy invoked!!");
    }

    @Override
    public void finish() {
        super.finish();
        mApplication.removeFromStack(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to this activity's permission handlers before the
        // framework default runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * The cast is unchecked, so the caller's target type decides T. A mismatch surfaces as a
     * ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T obtainView(int id) {
        return (T) findViewById(id);
    }
}
