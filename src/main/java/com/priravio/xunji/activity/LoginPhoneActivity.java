/*
 * Runs a two-stage phone login. At first only the number field shows, and confirm enables at
 * exactly 11 characters; its click checks the number and agreement box, then calls
 * handleLoginRequest, and the presenter reveals the code row through showVerificationCodeView,
 * where confirm enables at 4 characters. Refocusing the number field returns to stage one.
 * mPresenter is filled only through setPresenter, and results come back through the
 * LoginContract.View callbacks. A static LoginListener from startLogin hears of success or cancel,
 * and a third failure or a resend turns the agreement row into a voice-code prompt.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravio.xunji.utils.RxBus;
import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.LoginBundleBean;
import com.priravio.xunji.presenter.LoginContract;
import com.priravio.xunji.presenter.LoginPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.utils.DensityUtil;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.AutoClearEditView;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.mirinor.baselibrary.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录界面
 *
 */

public class LoginPhoneActivity extends BaseActivity implements LoginContract.View{

    private CheckBox cb_agreement_mark;
    private TextView tvCountDown;
    private TextView tvTips01, tvTips02, tvTips03, tv_and;
    private TextView tvLoginConfirm;
    private ImageButton btnWXLogin;
    private TextView tvWXLogin;
    private RelativeLayout rlWX;
    private RelativeLayout rlVerificationCode;
    private LinearLayout rlTips;
    /**
     * Set once the voice-code prompt is shown, when the agreement label asks for a voice code;
     * only resetFlags clears it.
     */
    private boolean getVoiceCode = false;
    /**
     * Counts showLoginFail calls since the last resetFlags; the voice-code prompt appears when it
     * equals exactly 3.
     */
    private int inputCodeNum = 0;
    /**
     * Set when the user taps the resend label built in showCountDown; on its own it is enough to
     * show the voice-code prompt.
     */
    private boolean isClickSendCodeAgain = false;

    private LoginContract.Presenter mPresenter;
    /**
     * Comes from the "webkey" intent extra or is replaced by showBindPhone; loginFinish posts it
     * on EventBus when it is non-null.
     */
    private LoginBundleBean loginBundleBean;
    /**
     * Static so startLogin can set it before the activity exists; each call replaces the old one,
     * and loginFinish clears it after a success.
     */
    private static LoginListener mLoginListener;
    private AutoClearEditView etPhone, etVerificationCode;
    private ImageButton mBack;
    private TextView mTitle;

    private static final String TAG = "LoginPhoneActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login_phone;
    }

    @Override
    protected void initView() {
        // The new presenter is not kept here; mPresenter is filled only by setPresenter, so every
        // click that calls mPresenter depends on that having happened.
        new LoginPresenter(this, this);
        initViewAndController();
    }

    @Override
    protected boolean initImmersionBar(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .init();
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initViewAndController() {
        cb_agreement_mark = findViewById(R.id.cb_agreement_mark);
        mTitle = findViewById(R.id.title_text);
        mBack = findViewById(R.id.title_left_image_btn);
        etPhone = findViewById(R.id.et_login_phone);
        rlVerificationCode = findViewById(R.id.rl_verification_code);
        etVerificationCode = findViewById(R.id.et_verification_code);
        etVerificationCode.setClearButton(ContextCompat.getDrawable(this, R.drawable.search_icon_close_default));
        tvCountDown = findViewById(R.id.tv_count_down);
        tvLoginConfirm = findViewById(R.id.btn_confirm);
        rlTips = findViewById(R.id.rl_tips);
        tvTips01 = findViewById(R.id.tv_tips_01);
        tvTips02 = findViewById(R.id.tv_tips_02);
        tvTips03 = findViewById(R.id.tv_tips_03);
        tv_and = findViewById(R.id.tv_and);
        btnWXLogin = findViewById(R.id.wx_img);
        rlWX = findViewById(R.id.rl_wx);
        tvWXLogin = findViewById(R.id.tv_wx_login);
        // A missing extra gives null, and initViewData then leaves the layout's own texts in
        // place.
        loginBundleBean = (LoginBundleBean) getIntent().getSerializableExtra("webkey");
        mBack.setImageDrawable(getResources().getDrawable(R.drawable.bg_app_close));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etPhone.addTextChangedListener(etPhoneTextWatcher);
        etPhone.setOnClearTextCallBack(new AutoClearEditView.OnClearTextCallBack() {
            @Override
            public void onClearText(View view) {
                view.setFocusable(true);
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while the code row shows means the user is editing the number, so
                // the row fades out, the code is cleared and the button text returns to next step,
                // with the button sliding up from 74 dp below.
                if (hasFocus)  {
                    if (etPhone.getText().toString().trim().length() > 0) {
                        etPhone.updateClearIcon(ContextCompat.getDrawable(LoginPhoneActivity.this,
                                R.drawable.search_icon_close_default));
                    }
                    if (rlVerificationCode.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                        alpha.setDuration(200);//设置动画持续时间
                        rlVerificationCode.setAnimation(alpha);
                        TranslateAnimation translate = new TranslateAnimation(0, 0, DensityUtil.dpToPx(LoginPhoneActivity.this, 74f), 0);
                        translate.setDuration(200);
                        tvLoginConfirm.setAnimation(translate);
                        rlVerificationCode.setVisibility(View.GONE);
                        etVerificationCode.setText("");
                        tvLoginConfirm.setText(R.string.next_step);
                    }
                    // Re-applies the 11-character rule here because the code watcher may have left
                    // the button disabled and no text change will fire the number watcher.
                    if (etPhone.getText().toString().trim().length() == 11) {
                        tvLoginConfirm.setEnabled(true);
                    } else {
                        tvLoginConfirm.setEnabled(false);
                    }
                } else {
                    // The clear icon shows only while the number field has focus.
                    etPhone.updateClearIcon(null);
                }
            }
        });
        etVerificationCode.addTextChangedListener(etVerificationCodeTextWatcher);
        btnWXLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyHelp.isClickAllowed gates repeated taps; a rejected tap neither calls the
                // presenter nor records the statistics event for the WX login button.
                if (!MyHelp.isClickAllowed()) {
                    return;
                }
                mPresenter.login();
                StatisticsUtils.onEvent(mActivity, "click_login_wx", null);
            }
        });

        tvLoginConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty input does nothing; otherwise the checks run in order, number format and
                // then the agreement box, and the first failure shows a toast.
                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    if (!MyHelp.isPhoneNumber(etPhone.getText().toString())) {
                        ToastUtils.showToast(LoginPhoneActivity.this, LoginPhoneActivity.this.getResources().getString(R.string.correctphone));
                    } else if (!cb_agreement_mark.isChecked()) {
                        ToastUtils.showToast(LoginPhoneActivity.this, LoginPhoneActivity.this.getResources().getString(R.string.agree_agreement));
                    } else {
                        // The third argument is true only when the title reads exactly the
                        // bind_phone string, as after showBindPhone; in stage one the hidden code
                        // field is empty, so "" is sent.
                        mPresenter.handleLoginRequest(etPhone.getText().toString().trim(), etVerificationCode.getText().toString().trim(),
                                TextUtils.equals(mTitle.getText().toString().trim(), getString(R.string.bind_phone)));
                    }
                }
            }
        });
        // Starts disabled until the number watcher counts 11 characters.
        tvLoginConfirm.setEnabled(false);

        tvTips02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the label offers a voice code, it asks for one instead of opening the
                // agreement.
                if (getVoiceCode) {
                    showSendVoiceCodeDialog();
                    return;
                }
                WebActivity.invoke(mActivity, "http://app.loginapp.example/static/protocol.html", "用户协议");
            }
        });

        tvTips03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initViewData(loginBundleBean);
    }

    private void initViewData(LoginBundleBean bundle) {
        // A null bundle leaves every text as the layout set it.
        if (bundle != null) {
            //标题
            if (!TextUtils.isEmpty(bundle.getActivity_title())) {
                mTitle.setText(bundle.getActivity_title());
            } else {
                mTitle.setText(R.string.login_text);
            }

            if (!TextUtils.isEmpty(bundle.getMbtnStr())) {
                tvLoginConfirm.setText(bundle.getMbtnStr());
            } else {
                tvLoginConfirm.setText(R.string.next_step);
            }
            // Both branches hide the code row; bind mode also opens the keyboard on the number
            // field, posted on the view with a 300 ms delay.
            if (bundle.isBindPhone()) {
                rlVerificationCode.setVisibility(View.GONE);
                etPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 显示软键盘
                        InputMethodManager imm = (InputMethodManager) etPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPhone, 0);
                    }
                }, 300);
            } else {
                rlVerificationCode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }


    TextWatcher etPhoneTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the trimmed length is tested, so " 12345678901 " counts as 11; the number
            // format itself is checked on click.
            if (etPhone.getText().toString().trim().length() == 11) {
                tvLoginConfirm.setEnabled(true);
            } else {
                tvLoginConfirm.setEnabled(false);
            }
        }
    };


    TextWatcher etVerificationCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only while the code row is visible, so in stage one this field cannot change
            // the button; 4 trimmed characters enable it and any other length disables it.
            if (rlVerificationCode.getVisibility() == View.VISIBLE) {
                if (etVerificationCode.getText().toString().trim().length() == 4) {
                    tvLoginConfirm.setEnabled(true);
                } else {
                    tvLoginConfirm.setEnabled(false);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Show calls bind the shared DialogUtil to this activity, so the binding is released when
        // the screen is destroyed.
        if (DialogUtil.getInstance() != null) {
            DialogUtil.getInstance().release();
        }
        // release exists only on LoginPresenter, so any other presenter type is left alone.
        if (mPresenter != null && mPresenter instanceof LoginPresenter) {
            ((LoginPresenter) mPresenter).release();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity before the listener hears of the cancel; the listener is not
        // cleared here.
        super.onBackPressed();
        if (mLoginListener != null) {
            mLoginListener.onLoginCancel();
        }
        DialogUtil.getInstance().dismissDialogs();
    }

    @Override
    public void showLoginLoading() {
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showLoadingDialog(getResources().getString(R.string.logining));
    }

    public void showBindPhone() {
        // Builds a bind-mode bundle from the bind_phone and next_step strings and re-applies it,
        // so the title then matches the bind_phone test used by the confirm click and
        // showVerificationCodeView.
        loginBundleBean = new LoginBundleBean(getString(R.string.bind_phone), "", getString(R.string.next_step), "");
        loginBundleBean.setBindPhone(true);
        initViewData(loginBundleBean);
    }

    @Override
    public void hideLoading() {
        if (DialogUtil.getInstance() != null) {
            DialogUtil.getInstance().hideLoadingDialog();
        }
    }

    @Override
    public void loginFinish(long phone) {
        // Notifies and clears the listener once, announces "loginChange" on RxBus and posts the
        // current bundle on EventBus before closing.
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess();
            mLoginListener = null;
        }
        RxBus.getInstance().post("loginChange");
        if (loginBundleBean != null) {
            EventBus.getDefault().post(loginBundleBean);
        }
        finish();
    }

    @Override
    public void showSendMsgCodeFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            MyHelp.showIconToast(this, R.drawable.toastfailblack, message);
        }
    }

    @Override
    public void showSendMsgCodeSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            MyHelp.showIconToast(this, R.drawable.toastsuccess, message);
        }
    }

    @Override
    public void showCountDown(String countDownTime) {
        // The value is either the send_again text or a number of seconds: send_again makes the
        // label request a new code for the trimmed number, while "59" shows as "59s"; null or
        // empty changes nothing.
        if (!TextUtils.isEmpty(countDownTime)) {
            if (countDownTime.equals(getString(R.string.send_again))) {
                tvCountDown.setText(countDownTime);
                tvCountDown.setTextColor(getResources().getColor(R.color.common_txt_color));
                tvCountDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the resend so the next showLoginFail or showVerificationCodeView
                        // brings up the voice-code prompt.
                        isClickSendCodeAgain = true;
                        mPresenter.requestMsgCode(etPhone.getText().toString().trim());
                    }
                });
            } else {
                tvCountDown.setTextColor(getResources().getColor(R.color.common_txt_color));
                tvCountDown.setText(countDownTime + "s");
            }
        }
    }

    @Override
    public void showLoginFail(String message) {
        // The message is appended to the login_fail text; the counter goes up before the prompt
        // check, so the third failure since resetFlags shows it.
        MyHelp.showTextToast(this, getString(R.string.login_fail) + message);
        inputCodeNum ++;
        showGetVoiceCodeEntrance();
    }

    private void showGetVoiceCodeEntrance() {
        // Fires when the count is exactly 3 or a resend was tapped: failures 1 and 2 do nothing,
        // failure 3 swaps the row, failure 4 leaves what is showing. The checkbox is hidden but
        // keeps its state, which the confirm click still requires.
        if (inputCodeNum == 3 || isClickSendCodeAgain) {
            tvTips01.setText(R.string.not_recieve);
            tvTips02.setText(R.string.get_voice_code);
            cb_agreement_mark.setVisibility(View.GONE);
            tv_and.setVisibility(View.GONE);
            tvTips02.setTextColor(getResources().getColor(R.color.e23033));
            tvTips03.setText("");
            getVoiceCode = true;
            rlTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetWorkError() {
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.login_fail_check_network));
    }

    @Override
    public void showSendMsgCodeLoading() {
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showLoadingDialog(getString(R.string.msgcodewait));
    }

    public void hideWXLoginEntrance() {
        rlWX.setVisibility(View.GONE);
        btnWXLogin.setVisibility(View.GONE);
        tvWXLogin.setVisibility(View.GONE);
    }

    public void showWXLoginEntrance() {
        rlWX.setVisibility(View.VISIBLE);
        btnWXLogin.setVisibility(View.VISIBLE);
        tvWXLogin.setVisibility(View.VISIBLE);
    }

    public void showSendVoiceCodeDialog() {
    }

    @Override
    public void showVerificationCodeView() {
        // Reveals stage two: the code row fades in, the button slides down from 44 dp above, the
        // tips row hides, and confirm stays disabled until 4 code characters arrive.
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(200);//设置动画持续时间
        rlVerificationCode.setAnimation(alpha);
        TranslateAnimation translate = new TranslateAnimation(0, 0, -DensityUtil.dpToPx(this, 44f), 0);
        translate.setDuration(200);
        tvLoginConfirm.setAnimation(translate);
        rlVerificationCode.setVisibility(View.VISIBLE);
        rlTips.setVisibility(View.GONE);
        tvLoginConfirm.setEnabled(false);
        // Bind mode, detected by the title text, labels the button with quit_dialog_ok instead of
        // the login text.
        if (TextUtils.equals(mTitle.getText().toString().trim(), getString(R.string.bind_phone))) {
            tvLoginConfirm.setText(R.string.quit_dialog_ok);
        } else {
            tvLoginConfirm.setText(R.string.login_text);
        }
        // Focus moves at once, but the keyboard opens on a 500 ms post to the view.
        if (etVerificationCode != null && etVerificationCode.getVisibility() == View.VISIBLE) {
            etVerificationCode.requestFocus();
            etVerificationCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示软键盘
                    InputMethodManager imm = (InputMethodManager) etVerificationCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etVerificationCode, 0);
                }
            }, 500);
        }
        // Runs after rlTips was hidden above, so the prompt comes back only while its condition
        // still holds.
        showGetVoiceCodeEntrance();
    }

    @Override
    public void resetFlags() {
        getVoiceCode = false;
        inputCodeNum = 0;
        isClickSendCodeAgain = false;
        etVerificationCode.setText("");
    }

    @Override
    public void showSendMsgNetWorkError() {
        MyHelp.showIconToast(this, R.drawable.toastfailblack, getString(R.string.get_code_fail));
    }

    public void showPhoneLoginDialog(String message) {
        DialogUtil.getInstance().init(this);
        // The dialog cannot be cancelled; the use-phone button returns to the plain login state
        // via showNormalView, and both buttons dismiss every dialog.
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

    /**
     * Overload that fills the same field as setPresenter(LoginContract.Presenter).
     */
    public void setPresenter(LoginPresenter loginPresenter) {
        mPresenter = loginPresenter;
    }

    /**
     * Resets the title and button text and also hides the WX entrance, leaving the phone flow as
     * the only way in.
     */
    private void showNormalView() {
        mTitle.setText(R.string.login_text);
        tvLoginConfirm.setText(R.string.next_step);
        hideWXLoginEntrance();
    }

    /**
     * Sets the static listener before launch and sends the shared LoginBundleBean under "webkey",
     * which initViewAndController reads back.
     */
    public static void startLogin(Context context, LoginListener listener) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        final LoginBundleBean loginBundleBean = LoginBundleBean.getLoginBundleBean();
        mLoginListener = listener;
        intent.putExtra("webkey", loginBundleBean);
        context.startActivity(intent);
    }
}
