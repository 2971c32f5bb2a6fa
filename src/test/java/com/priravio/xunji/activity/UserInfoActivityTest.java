package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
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

/** The profile: a new nickname is saved on the server and kept; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void aNewNicknameIsSavedButNotAnEmptyOne() throws Exception {
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        UserUtils.getInstance().setUserNickname("学员七");
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText nickname = activity.findViewById(R.id.et_nickname);

        nickname.setText(" ");
        activity.findViewById(R.id.common_title_right_bt).performClick();
        assertTrue(Screens.toastSays("昵称不能为空"));

        nickname.setText("爱读书的七");
        activity.findViewById(R.id.common_title_right_bt).performClick();
        Screens.waitFor(() -> "爱读书的七".equals(UserUtils.getInstance().getUserNickname()));
        assertEquals("爱读书的七", UserUtils.getInstance().getUserNickname());
    }
}
