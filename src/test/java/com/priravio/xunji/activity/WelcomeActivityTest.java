/*
 * Drives WelcomeActivity from launch to MainActivity against ServerStandIn, which is started once
 * for the class. The first permission request (code 7) is granted and the next one (code 2) is
 * refused. The test then polls shared preferences until the config call has stored
 * "ConfigBeanContact". Next it advances the main looper one second for the launcher to start
 * MainActivity. Finally it builds MainActivity from that intent and checks that its "tab_home"
 * fragment is a visible HomeFragment.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.fragment.HomeFragment;
import com.zs.sharelibrary.ShareSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The launcher asks its two permissions, keeps the server's contact and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void launcherGoesThroughPermissionsAndConfigToMain() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
        assertEquals(7, storage.requestCode);
        // Robolectric never answers a permission request by itself, so the test plays the user's
        // answer here; the request with code 2 is read only after this answer.
        activity.onRequestPermissionsResult(7, storage.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.PermissionsRequest phone = shadow.getLastRequestedPermission();
        assertEquals(2, phone.requestCode);
        // A refused phone permission still goes on to the main screen.
        activity.onRequestPermissionsResult(2, phone.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // Polls up to 100 times at 50 ms (about 5 s of wall time), because the config answer comes
        // back in real time; each pass idles the paused main looper so that any posted result
        // runs. If the contact never arrives, the assertion below fails against the empty default.
        for (int i = 0; i < 100 && ShareSharedPreferences.getInstance(activity).getString("ConfigBeanContact", "").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("400-820-1234", ShareSharedPreferences.getInstance(activity).getString("ConfigBeanContact", ""));

        // Advancing looper time by one second runs the messages delayed within that span; the
        // launcher's start of MainActivity is expected among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Robolectric only records a started intent and does not launch it, so building
        // MainActivity from that intent is what brings up the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_home");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
    }
}
