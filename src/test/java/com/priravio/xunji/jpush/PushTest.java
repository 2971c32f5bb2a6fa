/*
 * Sends push broadcasts through JPushInterface.deliver and reads what the application started. An
 * opened push with a url must start MainActivity with it as "invokeUrl". An opened push without a
 * url, one with a null extra, and a received push with a url must each start nothing.
 */
package com.priravio.xunji.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.priravio.xunji.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * An opened push carrying a url opens the main screen with it; one without a url or without any
 * extra opens nothing, and neither does a push that arrives without being tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void anOpenedPushWithAUrlOpensTheMainScreenWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.deliver(app, "cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"title\":\"新课\",\"url\":\"http://pages.example/new.html\"}");
        // The broadcast is queued on the paused main looper; idle() delivers it to the receivers
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://pages.example/new.html", main.getStringExtra("invokeUrl"));

        JPushInterface.deliver(app, "cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"title\":\"新课\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The empty queue also shows that neither of the first two deliveries started a second
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        JPushInterface.deliver(app, "cn.jpush.android.intent.NOTIFICATION_OPENED", null);
        JPushInterface.deliver(app, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"title\":\"新课\",\"url\":\"http://pages.example/new.html\"}");
        // Both deliveries are idled together, so one null check covers both; a start from either
        // would fail it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
