package com.priravio.xunji.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrovel.xunji.wxapi.WXEntryActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.presenter.LoginPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zs.sharelibrary.platform.WXState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login: without the WeChat app it says so; WeChat's auth answer logs the user in, and a
 * code WeChat's web API refuses, or cannot be asked about, ends the login as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void withoutWeChatItSaysSoAndWeChatsAuthAnswerLogsTheUserIn() throws Exception {
        // The login is cleared so that only this test's answer decides it, not a user left behind
        // by another test.
        UserUtils.getInstance().clearUserInfo();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        login.findViewById(R.id.wx_img).performClick();
        assertTrue(Screens.toastSays("您还没有安装微信"));
        // What loginWithWeixin sets before it hands the request to the WeChat app.
        WXState.setState(login, 3);
        // An errCode of 0 is the WeChat SDK's success code. The code is what the app then
        // exchanges through WeChat's web API.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "code-of-the-wechat-app";
        // WXEntryActivity receives WeChat's answer, and calling onResp directly plays the WeChat
        // app's return.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        Screens.waitFor(() -> UserUtils.getInstance().isLogin());
        assertTrue(UserUtils.getInstance().isLogin());
    }

    @Test
    public void aRefusedOrUnansweredCodeFailsTheLogin() throws Exception {
        UserUtils.getInstance().clearUserInfo();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        // What the WeChat button does; the button's own tap throttle would refuse a second tap in
        // one test run.
        new LoginPresenter(login, login).login();
        WXState.setState(login, 3);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        // WeChat's web API refuses an empty code.
        answer.code = "";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        Screens.waitFor(() -> Screens.toastSays("微信绑定失败"));
        assertTrue(Screens.toastSays("微信绑定失败"));

        // The address is saved and restored in finally, so a failing wait cannot leave later tests
        // pointed at the unreachable port.
        String api = System.getProperty("xunji.weChatApiUrl");
        // The toasts are reset so that the toast checked below comes from the second attempt, not
        // the first.
        ShadowToast.reset();
        // A loopback address on port 1, where the call to WeChat's web API fails.
        System.setProperty("xunji.weChatApiUrl", "http://127.0.0.1:1/");
        try {
            answer.code = "code-of-the-wechat-app";
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
            Screens.waitFor(() -> Screens.toastSays("微信绑定失败"));
        } finally {
            System.setProperty("xunji.weChatApiUrl", api);
        }
        assertTrue(Screens.toastSays("微信绑定失败"));
        // Neither failure may leave a login behind.
        assertFalse(UserUtils.getInstance().isLogin());
    }
}
