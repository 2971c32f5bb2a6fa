/*
 * Screen that shows the app name with the build's version name, plus the contact text stored under
 * ConfigBeanContact in ShareSharedPreferences. initView registers this activity as the title bar's
 * left-button listener, and onClick finishes the activity.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.views.CommonTitleView;
import com.zs.sharelibrary.ShareSharedPreferences;

/**
 * About the app: its name and version, and the contact the server's config gave at start.
 */
public class AboutActivity extends BaseActivity {

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        CommonTitleView title = (CommonTitleView) findViewById(R.id.main_title);
        title.setTitleStr(getString(R.string.app_name));
        title.setLeftButtonVisable(true);
        title.setLeftButtonDrawable(R.drawable.back);
        title.setLeftOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + com.lorrovel.xunji.BuildConfig.VERSION_NAME);
    }

    @Override
    protected void initData() {
        // With the empty default, a missing stored contact leaves tv_contact showing the layout's
        // own text.
        String contact = ShareSharedPreferences.getInstance(this).getString("ConfigBeanContact", "");
        if (!TextUtils.isEmpty(contact)) {
            ((TextView) findViewById(R.id.tv_contact)).setText(contact);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here closes the screen; the title's left button is the only listener
        // registered in initView.
        finish();
    }
}
