package com.priravio.xunji.activity;

import static org.junit.Assert.assertTrue;

import com.lorrovel.xunji.wxapi.WXEntryActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zs.sharelibrary.platform.WXState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat login: without the WeChat app it says so; WeChat's auth answer logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void withoutWeChatItSaysSoAndWeChatsAuthAnswerLogsTheUserIn() throws Exception {
        UserUtils.getInstance().clearUserInfo();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        login.findViewById(R.id.wx_img).performClick();
        assertTrue(Screens.toastSays("您还没有安装微信"));
        // What loginWithWeixin sets before it hands the request to the WeChat app.
        WXState.setState(login, 3);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "code-of-the-wechat-app";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        Screens.waitFor(() -> UserUtils.getInstance().isLogin());
        assertTrue(UserUtils.getInstance().isLogin());
    }
}
