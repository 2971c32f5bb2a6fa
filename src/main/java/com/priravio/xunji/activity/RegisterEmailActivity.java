/*
 * Shows an email registration form, checks that the two password fields match, and hands the email
 * and password to a RegisterEmailPresenter, which reports back through the LoginEmailView
 * callbacks implemented here. initView looks up the views and creates the presenter, so the
 * register button depends on it having run. The loading, failure, network-error and success
 * callbacks either show a loading dialog from the shared DialogUtil helper or show icon toasts,
 * and success also finishes the activity. The helper is init()ed with this activity before each
 * dialog is shown and released in onDestroy.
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

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.presenter.RegisterEmailPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.AutoClearEditView;

/**
 * 邮箱注册页面
 */
public class RegisterEmailActivity extends BaseActivity implements RegisterEmailPresenter.LoginEmailView{

    private static final String TAG = RegisterEmailActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registeremail;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        initViewAndController();
    }

    @Override
    protected boolean initImmersionBar(Bundle mSavedInstanceState) {
        // Sets the shared mImmersionBar to dark status-bar text and passes the pan and hidden
        // soft-input flags, so the keyboard starts closed for this form.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .init();
        return false;
    }

    /**
     * 初始化控件和逻辑
     */
    private void initViewAndController() {
        // etPhone is the email field on this screen; etPwd and etPwdConfirm hold the password and
        // its confirmation, which onClick compares.
        mTitle = findViewById(R.id.title_text);
        mBack = findViewById(R.id.title_left_image_btn);
        etPhone = findViewById(R.id.et_login_phone);
        etPwd = findViewById(R.id.et_verification_code);
        etPwdConfirm = findViewById(R.id.et_verification_code_2);
        etPwd.setClearButton(ContextCompat.getDrawable(this, R.drawable.search_icon_close_default));
        etPwdConfirm.setClearButton(ContextCompat.getDrawable(this, R.drawable.search_icon_close_default));
        // initViewData runs after the lookups because it uses mTitle and mBack; the presenter is
        // created last, and onClick needs it for the register button.
        initViewData();
        mRegisterEmailPresenter = new RegisterEmailPresenter(this);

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
        // Passing this works because the activity is a View.OnClickListener through BaseActivity,
        // so the button reaches the onClick override below.
        findViewById(R.id.btn_register).setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }

    /**
     * 重写父类的点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Text is read untrimmed, so a trailing space makes the two passwords differ; any
                // matching pair, even two empty fields, goes to the presenter with no local check
                // on the email.
                String email = etPhone.getText().toString();
                String password = etPwd.getText().toString();
                String password2 = etPwdConfirm.getText().toString();
                if (password.equals(password2)){
                    mRegisterEmailPresenter.login(email,password);
                }else {
                    // On a mismatch only a failure toast is shown and nothing is sent.
                    MyHelp.showIconToast(this, R.drawable.toastfailblack, "\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only releases when an instance exists; each dialog method in this activity init()s the
        // helper with this activity first.
        if (DialogUtil.getInstance() != null){
            DialogUtil.getInstance().release();
        }
    }

    private RegisterEmailPresenter mRegisterEmailPresenter;
    private TextView mTitle;
    private ImageButton mBack;
    private AutoClearEditView etPhone, etPwd, etPwdConfirm;
    /**
     * Static, so every instance of this activity shares it; it is only read in onBackPressed,
     * where null is skipped.
     */
    private static LoginListener mLoginListener;

    /**
     * 点击系统物理菜单关闭弹窗的回调
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, any set listener is told the login was cancelled, and
        // open dialogs are dismissed.
        super.onBackPressed();
        if (mLoginListener != null) {
            mLoginListener.onLoginCancel();
        }
        DialogUtil.getInstance().dismissDialogs();
    }

    /**
     * 注册时的异步加载进度
     */
    @Override
    public void showLoginLoading() {
        // init binds the helper to this activity before the loading dialog with the registering
        // text appears; hideLoading closes it.
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showLoadingDialog(getResources().getString(R.string.registering));
    }

    @Override
    public void hideLoading() {
        if (DialogUtil.getInstance() != null){
            DialogUtil.getInstance().hideLoadingDialog();
        }
    }

    /**
     * 注册成功时提示并关闭页面
     *
     * @param response response
     */
    @Override
    public void registerSuccess(UserInfoBean response) {
        // The returned UserInfoBean is not read; the activity shows the success text and closes.
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.register_success_toast));
        finish();
    }

    /**
     * 失败则告诉失败原因
     *
     * @param message message
     */
    @Override
    public void showFail(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            MyHelp.showIconToast(this, R.drawable.toastfailblack, message);
        }
    }

    /**
     * 网络错误提示
     */
    @Override
    public void showNetWorkError() {
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.resigter_fail_check_network));
    }

    /**
     * Same init-then-show sequence as showLoginLoading, but with the code-waiting text.
     */
    public void showSendMsgCodeLoading() {
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showLoadingDialog(getString(R.string.msgcodewait));
    }

    public void showSendMsgNetWorkError() {
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.get_code_fail));
    }

    /**
     * 弹窗提示用户，可选择切换到普通视图
     *
     * @param phoneNumber
     */
    public void showPhoneLoginDialog(String phoneNumber) {
        // The dialog has an empty title and phoneNumber as its body; the first button switches the
        // title through showNormalView, both buttons dismiss every dialog, and
        // setCancelable(false) leaves the buttons as the only way to close it.
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showCustomDialog("", phoneNumber, 0,
                getString(R.string.use_phone_login), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNormalView();
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                }, getString(R.string.i_known), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                }).setCancelable(false);
    }

    private void showNormalView() {
        // Only the title changes; the form fields keep their contents.
        mTitle.setText(R.string.register_text);
    }

    /**
     * 启动注册页面startActivity()
     *
     * @param context context
     */
    public static void startRegister(Context context) {
        // Starts the screen with no extras.
        Intent intent = new Intent(context, RegisterEmailActivity.class);
        context.startActivity(intent);
    }

}
