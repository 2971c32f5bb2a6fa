package com.priravio.xunji;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priravio.xunji.adapter.InvokeUtils;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.fragment.HomeFragment;
import com.priravio.xunji.fragment.MessageFragment;
import com.priravio.xunji.fragment.MineFragment;
import com.priravio.xunji.fragment.PlayingFragment;
import com.priravio.xunji.views.FragmentTabHost;

/**
 * 主页面: the tab host (home, playing, message, mine).
 */
public class MainActivity extends BaseActivity {

    private FragmentTabHost tabHost;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setupTabs(this, getSupportFragmentManager(), R.id.realtabcontent);
        addTab("tab_home", R.string.tab_home, HomeFragment.class);
        addTab("tab_playing", R.string.tab_playing, PlayingFragment.class);
        addTab("tab_message", R.string.tab_message, MessageFragment.class);
        addTab("tab_mine", R.string.tab_mine, MineFragment.class);
    }

    private void addTab(String tag, int label, Class<?> fragment) {
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, tabHost.getTabWidget(), false);
        indicator.setText(label);
        tabHost.addFragmentTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, null);
    }

    @Override
    protected void initData() {
        openInvokeUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openInvokeUrl(intent);
    }

    /**
     * A pushed notification's url arrives as the extra "invokeUrl" and opens as a web page.
     */
    private void openInvokeUrl(Intent intent) {
        String url = intent.getStringExtra("invokeUrl");
        if (!TextUtils.isEmpty(url)) {
            InvokeUtils.invoke(this, 5, url);
        }
    }

    public void setSwitchFragment(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void onClick(View v) {
    }
}
