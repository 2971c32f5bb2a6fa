/*
 * Checks two screens under Robolectric: logging out through a confirmation dialog, and the texts
 * on the About screen. The logout test first seeds a user id and token so UserUtils starts logged
 * in, then expects the session cleared and the settings screen finishing.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.adapter.UserUtils;
import com.zs.sharelibrary.ShareSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Settings log the user out after a confirmation; About shows the version and the contact. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logOutAfterConfirming() {
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        // The confirm button belongs to the latest shown dialog, not to the activity's own layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_assuere).performClick();
        assertFalse(UserUtils.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheContact() {
        // The contact is read from ShareSharedPreferences under "ConfigBeanContact", so it must be
        // written before the activity is built.
        ShareSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("ConfigBeanContact", "400-820-1234");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> texts = Screens.texts(about.getWindow().getDecorView());
        // Passing texts.toString() as the message prints every visible text when the check fails.
        assertTrue(texts.toString(), texts.contains("循迹讲堂 3.8.3"));
        assertTrue(texts.toString(), texts.contains("400-820-1234"));
    }
}
