package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.song.MusicPlayer;
import com.priravio.xunji.song.PlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The audio screen of an item: playback in the player service, and the catalog pop-up. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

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
        return Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
    }

    @Test
    public void catalogListsTheColumnsItems() throws Exception {
        final AudioDetailActivity activity = open("1011");
        // The catalog loads in the background; a tap before it arrives only asks for it again.
        Screens.waitFor(() -> {
            if (activity.findViewById(R.id.ll_mulu) != null) {
                activity.findViewById(R.id.ll_mulu).performClick();
            }
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.waitFor(() -> Screens.texts(popup.getContentView()).size() == 3);
        List<String> texts = Screens.texts(popup.getContentView());
        assertTrue(texts.toString(), texts.contains("第二讲 一封家书"));
        assertTrue(texts.toString(), texts.contains("图文 大事年表"));
    }

    @Test
    public void openingAnItemPlaysItInTheServiceWithANotification() throws Exception {
        String url = System.getProperty("xunji.baseUrl") + "media/1012.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 0));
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
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AudioDetailActivity.class.getName(), opens.getComponent().getClassName());

        activity.findViewById(R.id.iv_start).performClick();
        Screens.waitFor(() -> !MusicPlayer.getInstance().isPlaying());
        assertEquals(false, MusicPlayer.getInstance().isPlaying());
        // A tap on the notification opens the item being played.
        final AudioDetailActivity playing = Robolectric.buildActivity(AudioDetailActivity.class, opens).setup().get();
        Screens.waitFor(() -> Screens.texts(playing.getWindow().getDecorView()).contains("第二讲 一封家书"));
        assertTrue(Screens.texts(playing.getWindow().getDecorView()).contains("第二讲 一封家书"));
        // The service's reporting thread would outlive the test.
        service.destroy();
    }
}
