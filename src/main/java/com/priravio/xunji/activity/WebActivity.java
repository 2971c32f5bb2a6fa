/*
 * Shows a web page whose address and optional title arrive as extras, using the page loading and
 * title helpers of BaseWebActivity.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseWebActivity;

public class WebActivity extends BaseWebActivity {


    private String mUrl;
    private String mTitle;

    /**
     * With this overload the UrlTitle extra is absent, so mTitle is null when it is passed to
     * setTitle.
     */
    public static void invoke(Context context, String urlStr) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("UrlString", urlStr);
        context.startActivity(i);
    }

    public static void invoke(Context context, String urlStr, String title) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("UrlString", urlStr);
        i.putExtra("UrlTitle", title);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back button closes the activity with finish.
        setLeftBtn("", R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUrl = getIntent().getStringExtra("UrlString");
        mTitle = getIntent().getStringExtra("UrlTitle");
        loadWeb(mUrl);
        setTitle(mTitle);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Load callbacks of the base class; all four are empty here, so page events change nothing on
     * this screen.
     */
    @Override
    public void loadStart(WebView webView, String url) {

    }

    @Override
    public void loadFinish(WebView webView, String url) {

    }

    @Override
    public void loadFailed(WebView webView, int status) {

    }

    @Override
    public void overrideUrlLoading(WebView webView, String url) {

    }

}
