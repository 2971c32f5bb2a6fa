/*
 * Exercises UserInfoActivity with a user preset in UserUtils: saving a nickname, setting an avatar
 * through the crop app, cancelling a crop, and a camera result reaching a recreated screen. Saving
 * goes through the title bar's right button to the server that ServerStandIn starts, and the tests
 * wait until UserUtils holds the saved value. The avatar test plays the crop app's part itself. It
 * copies a picture to the file named in the crop intent and returns RESULT_OK.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.XunjiServer;

/**
 * The profile: a new nickname or a chosen picture is saved on the server and kept, an empty
 * nickname is refused, and a cancelled crop changes nothing.
 */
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

        // A single space must be refused just like an empty nickname.
        nickname.setText(" ");
        activity.findViewById(R.id.common_title_right_bt).performClick();
        assertTrue(Screens.toastSays("昵称不能为空"));

        nickname.setText("爱读书的七");
        // A second tap before the answer leaves no loading dialog behind.
        activity.findViewById(R.id.common_title_right_bt).performClick();
        activity.findViewById(R.id.common_title_right_bt).performClick();
        // UserUtils holds the new nickname only after the server answers, hence the wait.
        Screens.waitFor(() -> "爱读书的七".equals(UserUtils.getInstance().getUserNickname()));
        assertEquals("爱读书的七", UserUtils.getInstance().getUserNickname());
        // Every dialog shown during both taps must be closed, not just the latest one.
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChosenPictureBecomesTheAvatar() throws Exception {
        UserUtils.getInstance().setUserId("8");
        UserUtils.getInstance().setUserToken("t8");
        UserUtils.getInstance().setUserNickname("学员八");
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "picked.png");
        // The picture is a PNG resource beside XunjiServer's class, copied into the cache dir so
        // it has a file URI to crop.
        try (InputStream in = XunjiServer.class.getResourceAsStream("img/cover1.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The picked picture goes to the crop app, which writes its square to the file it is given.
        activity.cropPhoto(Uri.fromFile(picture));
        // cropPhoto starts the crop app for a result, and the URI under EXTRA_OUTPUT names the
        // file the screen reads back.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Files.copy(picture.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries null data, so the screen must take the picture from its own output
        // file rather than from the intent.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        activity.findViewById(R.id.common_title_right_bt).performClick();
        // The saved avatar URL ends with img/avatar/ followed by the user's id, 8 here.
        Screens.waitFor(() -> UserUtils.getInstance().getUserHead().endsWith("img/avatar/8"));
        assertTrue(UserUtils.getInstance().getUserHead().endsWith("img/avatar/8"));

        // Opened again, the screen has nothing unsaved, so back leaves at once.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aCancelledCropChangesNothingAndTheCameraAnswersARecreatedScreen() throws Exception {
        UserUtils.getInstance().setUserId("9");
        UserUtils.getInstance().setUserToken("t9");
        UserUtils.getInstance().setUserNickname("学员九");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.cropPhoto(Uri.fromFile(new File(activity.getCacheDir(), "picked.png")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling must leave nothing unsaved, so back then finishes without asking.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The screen is recreated while the camera app is open; the photo then goes to the crop app.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        controller.get().requestCameraSuccess();
        controller.recreate();
        // The result is delivered by hand to the recreated instance with 0x11 as the request code;
        // that instance must still send the photo on to cropping.
        controller.get().onActivityResult(0x11, Activity.RESULT_OK, null);
        // The standard crop action shows the photo went on to the crop app.
        assertEquals("com.android.camera.action.CROP", shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
    }
}
