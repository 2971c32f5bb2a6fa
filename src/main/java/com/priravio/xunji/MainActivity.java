/*
 * Main screen: initView builds four fragment tabs in the tab host, and the launching intent or any
 * later intent with an invokeUrl extra opens that url. initData attaches a MainPresenter and asks
 * it to check for updates. The presenter answers through doUpdateResp, which compares the server's
 * version with the build's VERSION_NAME. Only for a newer version does it show a dialog, whose
 * confirm button starts DownloadService with the url, the version and an apk name.
 * setSwitchFragment lets other code change tabs by the tags that initView gives.
 */
package com.priravio.xunji;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priravio.xunji.adapter.InvokeUtils;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.Update;
import com.priravio.xunji.fragment.HomeFragment;
import com.priravio.xunji.fragment.MessageFragment;
import com.priravio.xunji.fragment.MineFragment;
import com.priravio.xunji.fragment.PlayingFragment;
import com.priravio.xunji.presenter.MainPresenter;
import com.priravio.xunji.presenter.ipresenter.IMainPresenter;
import com.priravio.xunji.service.DownloadService;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.views.FragmentTabHost;

/**
 * 主页面: the tab host (home, playing, message, mine); it also checks for a newer version.
 */
public class MainActivity extends BaseActivity implements IMainPresenter.IMainView {

    /**
     * Set in initView; addTab and setSwitchFragment dereference it, so they must not run earlier.
     */
    private FragmentTabHost tabHost;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, when a MainActivity already exists in the task, the activities above it
        // are removed instead of a new one being stacked on top.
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
        // setupTabs must come before any addTab; R.id.realtabcontent is the container for the
        // selected tab's fragment.
        tabHost.setupTabs(this, getSupportFragmentManager(), R.id.realtabcontent);
        // These tag strings are the values that setSwitchFragment accepts.
        addTab("tab_home", R.string.tab_home, HomeFragment.class);
        addTab("tab_playing", R.string.tab_playing, PlayingFragment.class);
        addTab("tab_message", R.string.tab_message, MessageFragment.class);
        addTab("tab_mine", R.string.tab_mine, MineFragment.class);
    }

    private void addTab(String tag, int label, Class<?> fragment) {
        // Inflated with the tab widget as parent, for its layout params, but not attached (false);
        // the tab host takes the view as the indicator.
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, tabHost.getTabWidget(), false);
        indicator.setText(label);
        // The tab host receives the fragment class rather than an instance, with null for the
        // arguments.
        tabHost.addFragmentTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, null);
    }

    @Override
    protected void initData() {
        // Handles an invokeUrl on the launching intent; intents delivered later arrive through
        // onNewIntent.
        openInvokeUrl(getIntent());
        MainPresenter presenter = new MainPresenter();
        // The view is attached before checkUpdate so that the presenter has a view to answer
        // doUpdateResp on.
        presenter.attachView(this);
        presenter.checkUpdate();
    }

    /**
     * A version newer than this build's offers its download, which DownloadService runs.
     */
    @Override
    public void doUpdateResp(final Update up) {
        // Returns early when there is no answer, no version, or a version not above this build's.
        // For example, server 1.2.10 against build 1.2.9 compares 10 with 9 in the third part and
        // shows the dialog, while 1.2 against 1.2.0 compares equal and shows nothing.
        if (up == null || TextUtils.isEmpty(up.getVersion()) || compareVersions(up.getVersion(), com.lorrovel.xunji.BuildConfig.VERSION_NAME) <= 0) {
            return;
        }
        // DialogUtil is one shared instance; init binds it to this activity before any dialog is
        // shown.
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().showCustomDialog("发现新版本 " + up.getVersion(), up.getDesc(), 0, "更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismissAllDialogs();
                // DownloadService reads the url, the version and the apk name from these extras;
                // the apk name is the app name with the version appended.
                Intent download = new Intent(MainActivity.this, DownloadService.class);
                download.putExtra("downloadUrl", up.getUrl());
                download.putExtra("downloadVersion", up.getVersion());
                download.putExtra("downloadApkName", getString(R.string.app_name) + up.getVersion());
                startService(download);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismissAllDialogs();
            }
        });
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    private static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; "1.10" gives ["1", "10"], which compares 10
        // as a number, above 9.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Runs to the longer array's length, so the shorter version is padded with zeros: 2.1
        // against 2.1.3 stops at the third part with 0 - 3 = -3.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Only the sign of the result matters to doUpdateResp; the value is the raw difference
            // of the first unequal part.
            int diff = versionPart(x, i) - versionPart(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            // Whitespace around a part is trimmed, so " 2" reads as 2, while a part such as
            // "3-beta" fails to parse and counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the already running activity is checked for an invokeUrl in the
        // same way.
        openInvokeUrl(intent);
    }

    /**
     * A pushed notification's url arrives as the extra "invokeUrl" and opens as a web page.
     */
    private void openInvokeUrl(Intent intent) {
        String url = intent.getStringExtra("invokeUrl");
        // A missing extra gives null, which isEmpty treats as empty, so an ordinary launch opens
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            InvokeUtils.invoke(this, 5, url);
        }
    }

    public void setSwitchFragment(String tag) {
        // The tag must be one of the four given in initView.
        tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void onClick(View v) {
    }
}
