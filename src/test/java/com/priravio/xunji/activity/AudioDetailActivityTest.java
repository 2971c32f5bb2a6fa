/*
 * Drives AudioDetailActivity under Robolectric against the shared test server that ServerStandIn
 * starts, opening it through open with an item and its column passed as intent extras. One test
 * taps the catalog control until a pop-up appears, waits for its three rows, then opens the
 * comment dialog. The other registers a 120-second media file with ShadowMediaPlayer, creates
 * PlayerService by hand, and follows playback through MusicPlayer, GDBManager, the notification
 * and EventBus reports. Both tests rely on Screens.waitFor, which advances the main looper in 50
 * ms steps, because results come back from background calls.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.song.MusicPlayer;
import com.priravio.xunji.song.PlayEvent;
import com.priravio.xunji.song.PlayingInfo;
import com.priravio.xunji.song.PlayerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio screen of an item: playback in the player service, its times, resuming the same item,
 * the catalog pop-up and the comment input.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per JVM. Later test classes find xunji.baseUrl already set and reuse the same
        // server.
        ServerStandIn.start();
    }

    /**
     * Builds the screen for one item of column 101. The id is put into the audio URL, so for id
     * 1012 the URL is the base URL followed by media/1012.mp3, the same file the playback test
     * registers with ShadowMediaPlayer.
     */
    static AudioDetailActivity open(String id) {
        SpecialColumnBean item = new SpecialColumnBean();
        item.setId(id);
        item.setProduct_id("101");
        item.setTitle("第一讲 一张旧地图");
        item.setAudio_url(System.getProperty("xunji.baseUrl") + "media/" + id + ".mp3");
        ColumnBean column = new ColumnBean();
        column.setId("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class)
                .putExtra("SpecialColumnBean", item).putExtra("ColumnBean", column).putExtra("invokeType", 0);
        // setup runs create, start, post-create, resume and visible, so the views exist on return
        // while data from the server may still be loading.
        return Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
    }

    @Test
    public void catalogListsTheColumnsItems() throws Exception {
        final AudioDetailActivity activity = open("1011");
        // The catalog loads in the background; a tap before it arrives only asks for it again.
        Screens.waitFor(() -> {
            // The click sits inside the condition, so it is repeated on every 50 ms poll until a
            // pop-up window is recorded. The null check covers polls that happen before the
            // catalog control is in the layout.
            if (activity.findViewById(R.id.ll_mulu) != null) {
                activity.findViewById(R.id.ll_mulu).performClick();
            }
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // texts skips hidden views and empty labels, so only the three filled rows count; two of
        // them are checked by name below.
        Screens.waitFor(() -> Screens.texts(popup.getContentView()).size() == 3);
        List<String> texts = Screens.texts(popup.getContentView());
        assertTrue(texts.toString(), texts.contains("第二讲 一封家书"));
        assertTrue(texts.toString(), texts.contains("图文 大事年表"));

        // The comment count opens the comment input.
        activity.findViewById(R.id.detail_comment).findViewById(R.id.tv_comment_count).performClick();
        // getLatestDialog returns the most recently created dialog, so this only passes if the tap
        // above created the comment dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The player service's reports of what plays, once armed. */
    public static class Reports {
        /**
         * volatile because EventBus delivers on the posting thread, which may not be the test
         * thread that sets this flag. Reports that arrive while it is false are dropped.
         */
        volatile boolean armed;
        /**
         * A copy-on-write list lets the test thread read played while a posting thread adds to it.
         */
        final List<PlayingInfo> played = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(PlayingInfo info) {
            // Only PLAY actions are kept, so other reports from the service cannot end the wait.
            if (armed && info.getAction() == PlayEvent.Action.PLAY) {
                played.add(info);
            }
        }
    }

    @Test
    public void openingAnItemPlaysItInTheServiceWithANotification() throws Exception {
        // A device in a zone with a half-hour offset still shows plain durations.
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30. A duration formatted as a time of day in this zone would be shifted
        // by half an hour, so 120000 ms must still read 02:00.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        String url = System.getProperty("xunji.baseUrl") + "media/1012.mp3";
        // MediaInfo(120000, 0) is a 120000 ms duration with no preparation delay. It is registered
        // before the screen opens, so the shadow player can prepare the URL the screen will use.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Robolectric records startService without running the service, so it is created here. The
        // assertion below only checks that the screen asked for it.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        final AudioDetailActivity activity = open("1012");
        assertEquals(PlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        Screens.waitFor(() -> MusicPlayer.getInstance().isPlaying() && GDBManager.getPlayingBean() != null
                && "1012".equals(GDBManager.getPlayingBean().getId()));
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals("1012", GDBManager.getPlayingBean().getId());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // getSavedIntent unwraps the PendingIntent behind the notification. It is reused later to
        // open the screen the way a tap would.
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AudioDetailActivity.class.getName(), opens.getComponent().getClassName());
        final TextView total = activity.findViewById(R.id.seekbar_total_time);
        // 120000 ms is 2 minutes 0 seconds, shown as 02:00.
        Screens.waitFor(() -> "02:00".equals(total.getText().toString()));
        // The zone is restored before the assertion, so a failing assertion does not leave Kolkata
        // as the default for later tests.
        TimeZone.setDefault(zone);
        assertEquals("02:00", total.getText().toString());

        activity.findViewById(R.id.iv_start).performClick();
        Screens.waitFor(() -> !MusicPlayer.getInstance().isPlaying());
        assertEquals(false, MusicPlayer.getInstance().isPlaying());
        // Played again once the screen shows it paused, the service goes on reporting the same item.
        Screens.waitFor(() -> GDBManager.querySpecialColumn("1012").getLocalPlayStatus() == 3);
        final Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        // Armed only after registering, so only reports caused by the tap below are counted.
        reports.armed = true;
        activity.findViewById(R.id.iv_start).performClick();
        Screens.waitFor(() -> !reports.played.isEmpty());
        // Unregistered at once, so later playback adds nothing to played.
        EventBus.getDefault().unregister(reports);
        assertEquals("1012", reports.played.get(0).getCurrentColumn().getId());
        activity.findViewById(R.id.iv_start).performClick();
        // Pauses again, so nothing is playing when the notification's screen opens.
        Screens.waitFor(() -> !MusicPlayer.getInstance().isPlaying());
        // A tap on the notification opens the item being played.
        final AudioDetailActivity playing = Robolectric.buildActivity(AudioDetailActivity.class, opens).setup().get();
        Screens.waitFor(() -> Screens.texts(playing.getWindow().getDecorView()).contains("第二讲 一封家书"));
        assertTrue(Screens.texts(playing.getWindow().getDecorView()).contains("第二讲 一封家书"));
        // The service's reporting thread would outlive the test.
        service.destroy();
        // If the service stayed registered, it would keep receiving events in later tests.
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }
}
