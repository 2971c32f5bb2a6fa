/*
 * A RelativeLayout that wraps a WebView and a loading and error overlay, and loads either a web
 * URL or a raw HTML string. loadContent checks the network, resets the error code and starts the
 * load. The WebViewClient then shows the loading state when a page starts and records any error.
 * When the page finishes it shows either the page or the failure state, then runs a script that
 * fits images to the page width. The overlay's refresh action sets reloading and calls loadContent
 * again with the last URL. The context must be an Activity, since initView casts it for the
 * overlay.
 */
package com.priravio.xunji.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.MyHelp;
import com.priravio.xunji.views.load.CommonLoadingView;

public class CommenWebView extends RelativeLayout {
    private static final String LOG_TAG = CommenWebView.class.getSimpleName();
    /**
     * Holds the last URL or HTML string requested or started; the refresh action reloads this
     * value.
     */
    public String currentUrl;
    NoScrollWebView webView;
    RelativeLayout contentView;
    private Context context;
    private CommonLoadingView loadingView;
    /**
     * Non-zero after onReceivedError; loadContent resets it to 0, and onPageFinished uses it to
     * choose between showing the page and showing the failure state.
     */
    private int errorCode;
    /**
     * Set by the refresh action and cleared when a page finishes or fails; while it is true, a
     * starting page keeps the WebView hidden until it finishes.
     */
    public boolean reloading = false;
    /**
     * Only logs titles; the JS alert, confirm and prompt overrides defer to the default behaviour.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e(LOG_TAG, "onReceivedTitle:" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


    };

    public CommenWebView(Context context) {
        super(context);
        initView(context);
    }

    public CommenWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommenWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.common_web, this);
        webView = (NoScrollWebView) findViewById(R.id.web_view);
        contentView = (RelativeLayout) findViewById(R.id.contentView);

        // The overlay is created hidden and only appears once a load begins.
        loadingView = new CommonLoadingView((Activity) this.context, contentView);
        loadingView.hideLoading();
        loadingView.setOnLoadingRefreshListener(new CommonLoadingView.OnLoadingRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh with no network does nothing, which leaves the failure view in place.
                if (MyHelp.isNetworkAvailable(context)) {
                    reloading = true;
                    loadContent(currentUrl);
                }
            }
        });
        configWebView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        webView.getSettings().setJavaScriptEnabled(true);//支持使用js交互
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局

        // 设置支持插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //设置字体的显示比例
        webView.getSettings().setTextZoom(100);
        //支持javascript 打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持本地存储
        webView.getSettings().setDomStorageEnabled(true);
        // 设置编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //不允许文件URL的通用访问
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        //去掉系统自带滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(true); //垂直方向显示
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        webView.setWebChromeClient(chromeClient);
        // Mixed content mode only exists from API 21; blocking it keeps http resources from
        // loading inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The default result is passed on and is replaced with true only for tel: links.
                boolean handled = super.shouldOverrideUrlLoading(webView, url);
                handled = handleTelLink(webView, url, handled);
                return handled;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(LOG_TAG, "onPageStarted....");
                loadingView.showLoading();

                if (reloading) {
                    view.setVisibility(GONE);
                }
                // Redirects and followed links also update currentUrl, so a refresh reloads the
                // page the user reached, not only the one first requested.
                currentUrl = url;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(LOG_TAG, "onPageFinished....");
                reloading = false;
                loadingView.hideLoading();
                // onPageFinished still fires after an error, so the stored code keeps the failure
                // view up instead of revealing the broken page.
                if (errorCode != 0) {
                    view.setVisibility(GONE);
                    loadingView.showLoadFailed();
                } else {
                    view.setVisibility(VISIBLE);
                }
                // Runs after every finish, including a failed one, against whatever document is
                // loaded.
                fitImagesToWidth();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(LOG_TAG, "onPageFinished...." + errorCode);
                // The qualified assignment stores into the outer field, because the parameter has
                // the same name.
                CommenWebView.this.errorCode = errorCode;
                reloading = false;
                loadingView.showLoadFailed();
                view.setVisibility(GONE);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load; no error code is recorded here.
                handler.cancel();  //证书校验失败时取消加载
            }
        });
    }

    /**
     * 获得电话权限，然后打开拨号界面，由用户确认后才拨打
     *
     * @param webView the web view
     * @param url     the url
     * @param handled the default result of the url handling
     */
    public boolean handleTelLink(WebView webView, String url, boolean handled) {
        // Every tel: URL is treated as handled, so it returns true whether the dialer was opened,
        // permission was requested, or a toast was shown. With a non-Activity context and no
        // permission, nothing visible happens.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            // 检查打电话权限
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    // True when the user refused before without choosing never to be asked again;
                    // in that case a toast points to the settings instead of asking again.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.CALL_PHONE);
                    if (showRequestPermission) {
                        MyHelp.showToast(context, "您已关闭电话权限，请在'设置'中打开");
                    } else {
                        // 11 is the request code the Activity's permission result callback
                        // receives; the dial intent is not retried from here.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CALL_PHONE}, 11);
                    }
                }
            } else {
                // With the permission granted, the dialer opens with the number filled in;
                // ACTION_DIAL leaves placing the call to the user.
                context.startActivity(intent);
            }
            handled = true;
        }
        return handled;
    }


    /**
     * Injects JavaScript that caps every img at 100% of the page width and sets its height to
     * auto, so the aspect ratio is kept.
     */
    private void fitImagesToWidth() {
        if (webView != null) {
            webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img');"
                    + " for(var i=0;i<objs.length;i++) "
                    + " {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");

        }
    }

    /**
     * With no network the net-error view is shown, and currentUrl keeps its previous value.
     */
    public void loadContent(String url) {
        if (!MyHelp.isNetworkAvailable(context)) {
            loadingView.showNetError();
        } else {
            loadingView.showLoading();
            errorCode = 0;
            // url 是链接可以直接使用webview.loadUrl(url) ，
            // html字符串 要使用 webView.loadDataWithBaseURL()方法，内容中的 % 和 # 按原样显示
            Log.e(LOG_TAG, "loadWeb:" + url);
            currentUrl = url;
            // Every load made through this method bypasses the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Any string starting with http counts as a URL, which also covers https; everything
            // else goes to loadDataWithBaseURL as HTML text with no base URL.
            if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        }

    }
}
