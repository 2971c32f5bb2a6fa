/*
 * Runs the account-and-code login screen. The confirm button hands the two typed fields to a
 * LoginEmailPresenter, which reports back through the LoginEmailView callbacks below to show
 * loading dialogs, toasts or the finished login. A caller opens the screen with startLogin, which
 * stores one LoginListener in a static field shared by every instance. A success or a back-press
 * notifies that listener. Dialogs go through the DialogUtil singleton: each show call first binds
 * it to this activity, and onDestroy releases it.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priravio.xunji.utils.RxBus;
import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.LoginBundleBean;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.presenter.LoginEmailPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.AutoClearEditView;


/**
 * 用户登录界面
 *
 */

public class LoginEmailActivity extends BaseActivity implements LoginEmailPresenter.LoginEmailView{

    private LoginEmailPresenter mLoginEmailPresenter;
    /**
     * Static so startLogin can set it before any instance exists; each call replaces the previous
     * listener, and only loginFinish clears it.
     */
    private static LoginListener mLoginListener;
    private AutoClearEditView etPhone, etVerificationCode;
    private ImageButton mBack;
    private TextView mTitle;

    private static final String TAG = LoginEmailActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginemail;
    }

    @Override
    protected void initView() {
        initViewAndController();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean initImmersionBar(Bundle savedInstanceState) {
        // Asks for dark status-bar text and gives the keyboard setting a pan plus hidden-on-start
        // soft input mode, with that setting turned off.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .init();
        return false;
    }

    /**
     * Views are found before initViewData binds their text and clicks, and the presenter is
     * created last, once the view it reports to is wired.
     */
    private void initViewAndController() {
        mTitle = findViewById(R.id.title_text);
        mBack = findViewById(R.id.title_left_image_btn);
        etPhone = findViewById(R.id.et_login_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        etVerificationCode.setClearButton(ContextCompat.getDrawable(this, R.drawable.search_icon_close_default));
        initViewData();
        mLoginEmailPresenter = new LoginEmailPresenter(this);
    }

    private void initViewData() {
        mTitle.setText(R.string.login_text);
        mBack.setImageDrawable(getResources().getDrawable(R.drawable.bg_app_close));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both buttons go to this activity's onClick, which switches on the view id.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Text is read as typed, without trimming, and handed straight to the presenter.
                String account = etPhone.getText().toString();
                String code = etVerificationCode.getText().toString();
                mLoginEmailPresenter.login(account, code);
                break;

            case R.id.btn_register:
                RegisterEmailActivity.startRegister(mContext);
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Show calls bind the singleton to this activity with init(this), so it is released when
        // the screen goes away.
        if (DialogUtil.getInstance() != null) {
            DialogUtil.getInstance().release();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first, then the listener hears of the cancel and open dialogs
        // are dismissed; the listener stays set after a cancel.
        super.onBackPressed();
        if (mLoginListener != null) {
            mLoginListener.onLoginCancel();
        }
        DialogUtil.getInstance().dismissDialogs();
    }

    @Override
    public void showLoginLoading() {
        // init(this) comes before the show so the loading dialog is tied to this activity.
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showLoadingDialog(getResources().getString(R.string.logining));
    }

    @Override
    public void hideLoading() {
        if (DialogUtil.getInstance() != null) {
            DialogUtil.getInstance().hideLoadingDialog();
        }
    }

    /**
     * Notifies the listener once and clears it so a later login does not call back into an old
     * caller, then broadcasts the change and closes.
     */
    public void loginFinish(long phone) {
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess();
            mLoginListener = null;
        }
        // Other screens subscribed on RxBus receive the plain string "loginChange" to
        // refresh login state.
        RxBus.getInstance().post("loginChange");
        finish();
    }

    public void showSendMsgCodeFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            MyHelp.showIconToast(this, R.drawable.toastfailblack, message);
        }
    }

    public void showSendMsgCodeSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            MyHelp.showIconToast(this, R.drawable.toastsuccess, message);
        }
    }

    public void showCountDown(String countDownTime) {
        if (TextUtils.isEmpty(countDownTime)) {

        }
    }

    @Override
    public void loginSuccess(UserInfoBean baseInfoBean) {
        // Persists the returned user first; unlike loginFinish, the listener is notified but kept,
        // and no RxBus event is posted.
        UserUtils.saveUserInfo(baseInfoBean);
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess();
        }
        finish();
    }

    @Override
    public void showLoginFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            MyHelp.showIconToast(this, R.drawable.toastfailblack, message);
        }
    }

    @Override
    public void showNetWorkError() {
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.login_fail_check_network));
    }

    public void showSendMsgCodeLoading() {
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showLoadingDialog(getString(R.string.msgcodewait));
    }

    public void showSendMsgNetWorkError() {
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.get_code_fail));
    }

    public void showPhoneLoginDialog(String message) {
        DialogUtil.getInstance().init(this);
        // The dialog cannot be cancelled; the use-phone button resets the title via
        // showNormalView, and both buttons dismiss every dialog.
        DialogUtil.getInstance().showCustomDialog("", message, 0,
                getString(R.string.use_phone_login), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNormalView();
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                },
                getString(R.string.i_known), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                }).setCancelable(false);
    }

    private void showNormalView() {
        mTitle.setText(R.string.login_text);
    }

    /**
     * Stores the listener in the static field before launching and sends the shared
     * LoginBundleBean under the "webkey" extra, the key LoginPhoneActivity reads it back from.
     */
    public static void startLogin(Context context, LoginListener listener) {
        Intent intent = new Intent(context, LoginEmailActivity.class);
        final LoginBundleBean loginBundleBean = LoginBundleBean.getLoginBundleBean();
        mLoginListener = listener;
        intent.putExtra("webkey", loginBundleBean);
        context.startActivity(intent);
    }
}
