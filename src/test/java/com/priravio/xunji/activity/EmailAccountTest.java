/*
 * Drives RegisterEmailActivity and then LoginEmailActivity against the shared server with one
 * address. Mismatched passwords must be refused with a toast before the matching pair registers
 * and finishes the screen. After the stored user is cleared, a wrong password is refused and the
 * right one logs in. The test ends by scanning every captured log line for the password and the
 * token.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * An email account: registered with matching passwords, then logged in with the right one only;
 * neither the password nor the session token reaches the log.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void registerThenLogInByEmail() throws Exception {
        final RegisterEmailActivity register = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_login_phone)).setText("reader@mail.example");
        ((EditText) register.findViewById(R.id.et_verification_code)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_verification_code_2)).setText("secret2");
        register.findViewById(R.id.btn_register).performClick();
        // No wait comes before this check, so the mismatch is expected to be caught on the tap
        // itself, without a server round trip.
        assertTrue(Screens.toastSays("密码不一致"));
        ((EditText) register.findViewById(R.id.et_verification_code_2)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        Screens.waitFor(register::isFinishing);
        assertTrue(register.isFinishing());

        // Clears what registration stored, so isLogin below reflects the login screen alone.
        UserUtils.getInstance().clearUserInfo();
        final LoginEmailActivity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("reader@mail.example");
        ((EditText) login.findViewById(R.id.et_verification_code)).setText("wrong-password");
        login.findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor(() -> Screens.toastSays("邮箱或密码错误"));
        assertTrue(Screens.toastSays("邮箱或密码错误"));
        // A refused login must leave no user stored.
        assertFalse(UserUtils.getInstance().isLogin());

        ((EditText) login.findViewById(R.id.et_verification_code)).setText("secret1");
        login.findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor(login::isFinishing);
        assertTrue(UserUtils.getInstance().isLogin());
        // The password and the session token stay out of the device log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The token is read after login, so the check uses the value actually issued.
            // ShadowLog holds the messages logged through android.util.Log during the test.
            assertFalse(item.msg, item.msg.contains("secret1") || item.msg.contains(UserUtils.getInstance().getUserToken()));
        }
    }
}
