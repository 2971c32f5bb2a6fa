/*
 * Shows a settings screen with a title bar, about and update rows, and a logout button that is
 * visible only while UserUtils reports a logged-in user. The about and update rows both open
 * AboutActivity. Logout asks for confirmation in a DialogUtil dialog and, on confirm, clears the
 * stored user, stops playback and finishes. The @BindView fields must be filled before initView
 * runs, since it uses them directly.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.song.PlayerService;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.views.CommonTitleView;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.layout_about_us)
    View layout_about_us;
    @BindView(R.id.layout_check_update)
    View layout_check_update;
    @BindView(R.id.layout_delete)
    View layout_delete;
    @BindView(R.id.btn_login_out)
    View btn_login_out;
    @BindView(R.id.main_title)
    CommonTitleView mainTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        layout_about_us.setOnClickListener(this);
        layout_check_update.setOnClickListener(this);
        layout_delete.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
        mainTitle.setTitleStr("\u8bbe\u7f6e");
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        // Visibility is decided once here, so a login change while the screen is open does not
        // show or hide the button.
        if (UserUtils.getInstance().isLogin()){
            btn_login_out.setVisibility(View.VISIBLE);
        }else {
            btn_login_out.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    public static void invoke(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_about_us:
                AboutActivity.invoke(this);
                break;
            case R.id.layout_check_update:
                AboutActivity.invoke(this);
                break;
            case R.id.btn_login_out:
                // init ties the shared helper to this activity before the dialog is built.
                DialogUtil.getInstance().init(this);
                DialogUtil.getInstance().showCustomDialog(null, getString(R.string.login_out_toast), 0, "\u9000\u51fa\u767b\u5f55", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialogs are dismissed before the user data is cleared, playback stops
                        // and the screen finishes; the cancel button only dismisses.
                        DialogUtil.getInstance().dismissAllDialogs();
                        UserUtils.getInstance().clearUserInfo();
                        PlayerService.stopPlayback();
                        finish();
                    }
                }, "\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                });
                break;
            default:
                break;
        }
    }
}
