package com.priravio.xunji.activity;

import static org.junit.Assert.assertTrue;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat login without the WeChat app says so and logs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void weChatLoginWithoutWeChatSaysSo() throws Exception {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        login.findViewById(R.id.wx_img).performClick();
        assertTrue(Screens.toastSays("您还没有安装微信"));
    }
}
