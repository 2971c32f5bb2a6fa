/*
 * Builds WebActivity through its whole Robolectric lifecycle from an intent with "UrlString" and
 * "UrlTitle" extras, then checks that the web view was asked to load that URL and that the title
 * text shows somewhere in the window.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page opens its URL in the screen's web view under the given title. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webPageLoadsItsUrl() {
        // These are the same extra keys that InvokeUtilsTest reads back from the intent
        // InvokeUtils builds for a web page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("UrlString", "http://pages.example/about.html").putExtra("UrlTitle", "关于");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // Robolectric's shadow only records the argument given to loadUrl and fetches nothing, so
        // this checks the request and not the page.
        assertEquals("http://pages.example/about.html", shadowOf(webView).getLastLoadedUrl());
        // The search covers the whole decor view, so the title passes wherever it is drawn.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("关于"));
    }
}
