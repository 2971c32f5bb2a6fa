package com.priravio.xunji.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Frees a WebView when its screen closes.
 */
public class WebViewUtils {

    /**
     * Detaches the view, stops it and destroys it; null is ignored.
     */
    public static void release(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is removed from its parent first, so no layout still holds it once destroy
        // runs.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        // The view must not be used after this.
        webView.destroy();
    }
}
