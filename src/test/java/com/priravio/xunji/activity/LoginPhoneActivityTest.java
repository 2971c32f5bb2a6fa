/*
 * Opens LoginPhoneActivity the way callers do, through startLogin from a plain activity, then
 * builds the recorded intent into a screen. askCode types a number, taps confirm and waits until
 * the shared server records a code for it; the tests read that code back with codeSentTo. One test
 * enters the code and waits for the listener. The other enters a different code three times, then
 * checks tv_tips_02's text and what a tap on it starts.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.presenter.ipresenter.LoginListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login: a code is sent to the number, the right code logs in, a wrong one is refused, and
 * after three refusals the agreement label offers a voice code instead of the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    /**
     * Written by the login listener and polled by the first test. Each test gets a new instance,
     * so it starts false.
     */
    private final boolean[] loggedIn = new boolean[1];

    private LoginPhoneActivity askCode(String phone) throws Exception {
        // startLogin needs a caller activity. Robolectric records the intent it starts instead of
        // launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPhoneActivity.startLogin(caller, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // What the buy button's listener checks before it opens the pay screen.
                loggedIn[0] = UserUtils.getInstance().isLogin();
            }

            @Override
            public void onLoginCancel() {
            }
        });
        // getNextStartedActivity removes the recorded intent, so each askCode call gets its own.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        // The same btn_confirm first asks for a code here; once a code is typed, the tests tap it
        // again to submit.
        login.findViewById(R.id.btn_confirm).performClick();
        // Waits on the server rather than the screen, so the code exists before the tests read it.
        Screens.waitFor(() -> ServerStandIn.server.codeSentTo(phone) != null);
        return login;
    }

    @Test
    public void theSentCodeLogsIn() throws Exception {
        UserUtils.getInstance().clearUserInfo();
        final LoginPhoneActivity login = askCode("13900000001");
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(ServerStandIn.server.codeSentTo("13900000001"));
        assertTrue(login.findViewById(R.id.btn_confirm).isEnabled());
        login.findViewById(R.id.btn_confirm).performClick();
        // loggedIn holds isLogin as seen inside onLoginSuccess, so it proves the user was stored
        // before the listener ran.
        Screens.waitFor(() -> loggedIn[0]);
        assertTrue(loggedIn[0]);
        assertTrue(UserUtils.getInstance().isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        UserUtils.getInstance().clearUserInfo();
        final LoginPhoneActivity login = askCode("13900000002");
        ((EditText) login.findViewById(R.id.et_verification_code)).setText("0000".equals(ServerStandIn.server.codeSentTo("13900000002")) ? "1111" : "0000");
        login.findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor(() -> Screens.toastSays("验证码错误"));
        assertTrue(Screens.toastSays("验证码错误"));
        assertFalse(UserUtils.getInstance().isLogin());

        // After the third failure the agreement label offers a voice code, and a tap on it no
        // longer opens the agreement.
        for (int i = 0; i < 2; i++) {
            // Counting toasts catches each new refusal even though the text repeats, which
            // toastSays cannot tell apart. These two taps plus the first make three failures.
            final int toasts = ShadowToast.shownToastCount();
            login.findViewById(R.id.btn_confirm).performClick();
            Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        TextView label = login.findViewById(R.id.tv_tips_02);
        // Compared through getString, so the check follows the resource and not a literal.
        assertEquals(login.getString(R.string.get_voice_code), label.getText().toString());
        label.performClick();
        // Null means the tap started no activity, so the agreement did not open.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
