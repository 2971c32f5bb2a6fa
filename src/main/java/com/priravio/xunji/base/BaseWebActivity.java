/*
 * Hosts a WebView under a title bar, adding a loading overlay and an error view around page loads.
 * Subclasses call loadWeb with a URL. They receive loadStart, loadFinish and loadFailed callbacks,
 * plus overrideUrlLoading for each navigation. Shared state links the callbacks: mCurrentUrl is
 * set when a page starts, errorCode is set on failure and read when the page finishes to choose
 * between the page and the error view, and isReLoad hides the WebView while a retry loads. Page
 * titles either go straight to the title bar or are cached per URL until the page finishes.
 */
package com.priravio.xunji.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.Logger;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.utils.StringUtils;
import com.priravio.xunji.utils.WebViewUtils;
import com.priravio.xunji.views.CommonErrorView;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.load.CommonLoadingView;

import java.util.HashMap;

public abstract class BaseWebActivity extends BaseActivity {

    /**
     * Set only in onPageStarted, so it stays null until the first page starts. The title callback
     * and both retry listeners read it.
     */
    public String mCurrentUrl;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.title)
    public CommonTitleView titleView;
    @BindView(R.id.frame_contentview)
    FrameLayout mContentView;
    @BindView(R.id.common_error)
    protected View errorView;
    private CommonLoadingView mLoadingView;
    private String url;
    private int errorCode;
    public boolean isReLoad = false;
    /**
     * A URL containing this marker has its title shown as soon as it arrives. For any other URL,
     * the title is cached in titles and applied when the page finishes.
     */
    public String H5_MODEL = "model=single";
    /**
     * Maps a page URL to its received title. onReceivedTitle fills it and onPageFinished reads it;
     * entries are never removed.
     */
    private HashMap<String, String> titles = new HashMap<String, String>();

    /**
     * The three JavaScript dialog overrides only call the defaults, so alert, confirm and prompt
     * keep WebChromeClient's standard behaviour.
     */
    WebChromeClient webChrome = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null or empty title becomes "", so neither the map nor the title bar receives
            // null.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            // Example: for a URL ending in "?model=single" the title bar changes at once; for any
            // other URL the title waits for onPageFinished.
            if (mCurrentUrl.contains(H5_MODEL)) {
                setTitle(title);
            } else {
                titles.put(mCurrentUrl, title);
            }
        }
    };

    /**
     * Does nothing while offline. When online, it clears the error, resets errorCode to 0 so the
     * next finish shows the page, and reloads the last started URL.
     */
    CommonErrorView.onRefreshClickListener reload = new CommonErrorView.onRefreshClickListener() {
        @Override
        public void onRefresh() {
            if (MyHelp.isNetworkAvailable(mContext)) {
                hideError();
                errorCode = 0;
                isReLoad = true;
                loadWeb(mCurrentUrl);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initView() {
        // The loading view is created over mContentView and shown immediately, before any URL
        // loads. Its refresh listener repeats the same retry steps as reload.
        mLoadingView = new CommonLoadingView(mActivity, mContentView);
        mLoadingView.showLoading();
        mLoadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                if (MyHelp.isNetworkAvailable(mContext)) {
                    hideError();
                    errorCode = 0;
                    isReLoad = true;
                    loadWeb(mCurrentUrl);
                }
            }
        });
        // Relies on the WebView already being bound, which BaseActivity.onCreate does before
        // calling initView.
        setWebView();
    }

    @Override
    protected void initData() {

    }

    public abstract void loadStart(WebView webView, String url);

    public abstract void loadFinish(WebView webView, String url);

    public abstract void loadFailed(WebView webView, int errorCode);

    public WebView getWebView() {
        return this.webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // Fixes text zoom at 100 percent, so the system font size does not scale pages.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(webChrome);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21; older versions keep the WebView
            // default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // overrideUrlLoading is only notified. The returned value is the default result
                // passed through overUrl.
                overrideUrlLoading(webView, url);
                boolean over = super.shouldOverrideUrlLoading(webView, url);
                over = overUrl(webView, url, over);
                return over;
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                mLoadingView.showLoading();
                // On a retry, the WebView stays hidden until onPageFinished decides what to show.
                if (isReLoad) {
                    webView.setVisibility(View.GONE);
                }
                mCurrentUrl = url;
                loadStart(webView, url);
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                isReLoad = false;
                mLoadingView.hideLoading();
                // A failure reported during the load leaves errorCode non-zero, so the page is
                // hidden and the error view shown even though the page finished.
                if (errorCode != 0) {
                    webView.setVisibility(View.GONE);
                    showErrorView(errorView, reload);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
                loadFinish(webView, url);
                // Example: if titles holds "News" for this URL and the title bar is empty, the bar
                // shows "News". A title already set is not replaced, and about:blank is skipped.
                if (!url.contains(H5_MODEL)) {
                    String title = titles.get(url);
                    if (!TextUtils.isEmpty(title)) {
                        if (!url.contains("about:blank") && titleView != null && TextUtils.isEmpty(titleView.getTitleStr())) {
                            setTitle(title);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
                super.onReceivedError(webView, code, description, failingUrl);
                // Stays set until a retry clears it, so onPageFinished for this load also shows
                // the error.
                errorCode = code;
                isReLoad = false;
                showErrorView(errorView, reload);
                mLoadingView.showNetError();
                webView.setVisibility(View.GONE);
                loadFailed(webView, errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any certificate error stop the load instead of continuing it.
                handler.cancel();
            }
        });
    }

    /**
     * When offline, it only shows the no-network view and leaves url unchanged. When online, a
     * null URL or one not starting with http shows the error view and the error title instead of
     * loading.
     */
    public void loadWeb(String mCurURL) {
        if (!MyHelp.isNetworkAvailable(mContext)) {
            showNoNetworkView(errorView, reload);
        } else {
            url = mCurURL;
            Logger.logDebug("webActivity", "url~~~" + url);
            // Cache mode and encoding are set on every call, so each load bypasses the WebView
            // cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            if ((mCurURL != null)
                    && (mCurURL.startsWith("http") || mCurURL
                    .startsWith("https"))) {
                webView.loadUrl(mCurURL);
            } else {
                showErrorView(errorView, reload);
                setTitle(getResources().getString(R.string.text_error_title));
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setTitleStr(title);
        }
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        // Unlike setTitle, these title helpers call titleView without a null check, so they need
        // the bound title view.
        titleView.setRightButtonVisable(true);
        if (!TextUtils.isEmpty(text)) {
            titleView.setRightBtStr(text);
        }
        titleView.setRightOnClickListener(listener);
    }

    public void setLeftBtn(String text, int res, View.OnClickListener listener) {
        titleView.setLeftButtonVisable(true);
        if (!TextUtils.isEmpty(text)) {
            titleView.setLeftBtStr(text);
        }
        if (res != 0) {
            titleView.setLeftButtonDrawable(res);
        }
        titleView.setLeftOnClickListener(listener);
    }

    public void setTitleVisible(boolean became) {
        if (became) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setMessageVisable(boolean visable) {
        titleView.setMessageButtonVisable(visable);
    }

    public void setLeftBtnListener(View.OnClickListener listener) {
        titleView.setLeftOnClickListener(listener);
    }

    public void setTitleBg(int res) {
        titleView.setTitleBg(res);
    }

    public void setTitleForColor(int color) {
        titleView.setTitleColor(color);
    }

    public void setLoadPage(String loadMsg, String errorMsg, CommonErrorView.onRefreshClickListener listener) {
        // Shows the no-network view with the given retry listener, then replaces its text with
        // errorMsg.
        showNoNetworkView(errorView, listener);
        setErrorText(errorMsg);
    }

    public boolean overUrl(WebView webView, String url, boolean over) {
        // A tel: link opens the dialer and returns true, so the WebView does not try to load it.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
            over = true;
        } else if (!StringUtils.isBlank(url) && url.startsWith("jiazheng://")) {
            Uri.parse(url).getQueryParameter("tag");
        }
        return over;
    }

    /*-----------------web 加载相关----------------------------*/
    /**
     * 覆盖点击请求方法，在实现方法中设置需要覆盖的方法
     */
    public abstract void overrideUrlLoading(WebView webView, String url);

    /*-----------------web 加载相关----------------------------*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewUtils.release(webView);
    }
}
