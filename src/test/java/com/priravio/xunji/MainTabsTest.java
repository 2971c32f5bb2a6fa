/*
 * Each test logs a user in by setting UserUtils before building MainActivity with Robolectric,
 * then polls with Screens.waitFor until the expected texts appear, since content arrives
 * asynchronously. Texts are read from the view tree with Screens.texts and clicked with
 * Screens.clickText. The update test goes on past the dialog into DownloadService, built from the
 * very intent the activity started.
 */
package com.priravio.xunji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priravio.xunji.activity.OrderActivity;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.service.DownloadService;
import com.priravio.xunji.views.FragmentTabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The mine and message tabs of a logged-in user, and the update offer of the main screen, whose
 * download is not taken as done when another one ends.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any activity is built.
        ServerStandIn.start();
    }

    private static View openTab(final MainActivity main, String tag) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // The tab's fragment may not be attached right after the switch, so the lookup waits until
        // it is.
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static MainActivity openLoggedIn() {
        // Id, token and nickname must be set before the activity is built so its tabs start logged
        // in; the nickname is what the mine tab test looks for.
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        UserUtils.getInstance().setUserNickname("学员七");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mineTabShowsTheUserAndOpensTheOrders() throws Exception {
        MainActivity main = openLoggedIn();
        final View mine = openTab(main, "tab_mine");
        // Waits for the purchase entry, then checks for the nickname in the same view.
        Screens.waitFor(() -> Screens.texts(mine).contains("我的购买"));
        List<String> texts = Screens.texts(mine);
        assertTrue(texts.toString(), texts.contains("学员七"));
        Screens.clickText(mine, "我的购买");
        Intent next = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started first, so started intents are skipped until one
        // targets OrderActivity; if none does, next ends up null and the assertion below fails
        // with a NullPointerException.
        while (next != null && !next.getComponent().getClassName().equals(OrderActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messageTabListsTheUsersMessages() throws Exception {
        MainActivity main = openLoggedIn();
        final View messages = openTab(main, "tab_message");
        // One message is waited for and the other is checked at once, so both must have appeared
        // by then.
        Screens.waitFor(() -> Screens.texts(messages).contains("你的评论收到了一条回复"));
        assertTrue(Screens.texts(messages).contains("新专栏《摄影十二课》上线了"));
    }

    @Test
    public void aNewerVersionOffersItsDownload() throws Exception {
        final MainActivity main = openLoggedIn();
        // The update offer appears on its own after launch, with no click needed.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("新增离线缓存管理"));
        // btn_assuere is the dialog's confirm button; clicking it starts the download service.
        offer.findViewById(R.id.btn_assuere).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        // Other services started by the main screen are passed over in the same way until the
        // DownloadService intent comes up.
        while (download != null && !download.getComponent().getClassName().equals(DownloadService.class.getName())) {
            download = shadowOf(main).getNextStartedService();
        }
        assertEquals("3.9.0", download.getStringExtra("downloadVersion"));
        // Only the end of the URL is checked.
        assertTrue(download.getStringExtra("downloadUrl").endsWith("apk/xunji-3.9.0.apk"));

        // The download service waits out the end of any other download on the device.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        // Reports download -7 as finished, standing for another download than the one the service
        // started.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -7L));
        // Idling the main looper delivers the broadcast to its receivers before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The service must still be running, since the download that finished was not its own.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
