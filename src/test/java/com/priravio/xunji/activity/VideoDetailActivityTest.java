/*
 * Opens VideoDetailActivity through open(), which packs a lesson bean and a column bean into the
 * intent, and checks the player, comments, new intents, retries and sensors. Playback runs on
 * Robolectric's ShadowMediaPlayer. A create listener records each MediaPlayer the screen makes,
 * and addMediaInfo registers the one URL with known media, so the other lessons here cannot be
 * opened. Every controller from open() goes into the static opened list, which closeScreens
 * pauses, stops and destroys after each test; the sensor test also calls it directly. Titles and
 * comments come from the server ServerStandIn starts.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.fragment.VideoDetailFragment;
import com.priravio.xunji.views.video.MPVideoPlayer;
import com.priravio.xunji.views.video.VideoPlayerInstanceManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The video screen of an item: its player, title and comments, and adding one; a source that cannot
 * be opened is tried a few times only; a recreated screen keeps one detail, and a closed one stops
 * the orientation sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    /**
     * Static so open, closeScreens and the tests share it; it is emptied after each test, so index
     * 0 is the first screen the current test opened.
     */
    private static final List<ActivityController<VideoDetailActivity>> opened = new ArrayList<>();

    /** Closing the screens stops their players and progress timers, which would outlive the test. */
    @After
    public void closeScreens() {
        // The calls follow the activity lifecycle order: pause, then stop, then destroy.
        for (ActivityController<VideoDetailActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * The lesson always has product 103, resource type 3 and the title 第一课 稀缺; its media URL is
     * xunji.baseUrl plus media/<id>.mp4, e.g. id 1041 gives baseUrl + "media/1041.mp4".
     */
    static VideoDetailActivity open(String id) {
        SpecialColumnBean item = new SpecialColumnBean();
        item.setId(id);
        item.setProduct_id("103");
        item.setTitle("第一课 稀缺");
        item.setResource_type(3);
        item.setVideo_url(System.getProperty("xunji.baseUrl") + "media/" + id + ".mp4");
        ColumnBean column = new ColumnBean();
        column.setId("103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("SpecialColumnBean", item).putExtra("ColumnBean", column);
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void videoScreenShowsThePlayerAndTheComments() throws Exception {
        final VideoDetailActivity activity = open("1031");
        // The comment text comes from the server, so the test waits for it before reading the
        // rest.
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("终于懂了稀缺。"));
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("第一课 稀缺"));
        assertTrue(texts.toString(), texts.contains("终于懂了稀缺。"));
        // The player must be the first child of video_cache_group.
        assertTrue(((ViewGroup) activity.findViewById(R.id.video_cache_group)).getChildAt(0) instanceof MPVideoPlayer);

        // Another lesson chosen in the catalog opens in this screen, as the manifest has Android do.
        SpecialColumnBean next = new SpecialColumnBean();
        next.setId("1041");
        // Robolectric only records the started intent, so the test delivers it to the open
        // controller with newIntent below.
        VideoDetailActivity.invoke(activity, next, new ColumnBean());
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        // The launch mode declared for the activity must be singleTop, which is what makes
        // delivering the intent by newIntent match a device.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(lesson.getComponent(), 0).launchMode);
        opened.get(0).newIntent(lesson);
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("第一课 构图"));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("第一课 构图"));
    }

    @Test
    public void playbackPlaysPausesResumesSeeksAndGoesFullScreenAndBack() throws Exception {
        final String url = System.getProperty("xunji.baseUrl") + "media/1041.mp4";
        // Registers 300000 ms of media at this URL with a 0 ms preparation delay, so the player
        // prepares and plays at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300000, 0));
        final List<MediaPlayer> created = new ArrayList<>();
        // Collects every MediaPlayer created; the last one is the engine in use.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        final VideoDetailActivity activity = open("1041");
        final MPVideoPlayer player = (MPVideoPlayer) ((ViewGroup) activity.findViewById(R.id.video_cache_group)).getChildAt(0);
        Screens.waitFor(() -> !created.isEmpty() && created.get(created.size() - 1).isPlaying());
        final MediaPlayer media = created.get(created.size() - 1);
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());

        // What the device reports once the first frame shows and the video's size is known.
        shadowOf(media).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The size-change listener is read from MediaPlayer's private mOnVideoSizeChangedListener
        // field by reflection and then called with 640×360.
        Field sizeListener = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
        sizeListener.setAccessible(true);
        ((MediaPlayer.OnVideoSizeChangedListener) sizeListener.get(media)).onVideoSizeChanged(media, 640, 360);
        Screens.waitFor(player::isPlaying);
        assertTrue(player.isPlaying());

        // video_seek_pause toggles: the first click pauses the engine, the second resumes it.
        activity.findViewById(R.id.video_seek_pause).performClick();
        Screens.waitFor(() -> !media.isPlaying());
        assertTrue(player.isPaused());
        activity.findViewById(R.id.video_seek_pause).performClick();
        Screens.waitFor(media::isPlaying);
        assertTrue(player.isPlaying());

        // Seeks to 120000 ms, two minutes into the 300000 ms media.
        player.seekTo(120000);
        Screens.waitFor(() -> media.getCurrentPosition() >= 120000);
        assertTrue(media.getCurrentPosition() >= 120000);

        activity.findViewById(R.id.seekbar_full_screen).performClick();
        // Full screen makes VideoPlayerInstanceManager.getThirdPlayer() non-null; back must clear
        // it rather than finish the activity.
        Screens.waitFor(() -> VideoPlayerInstanceManager.getThirdPlayer() != null);
        assertTrue(VideoPlayerInstanceManager.getThirdPlayer().isFullscreen());
        activity.onBackPressed();
        Screens.waitFor(() -> VideoPlayerInstanceManager.getThirdPlayer() == null);
        assertNull(VideoPlayerInstanceManager.getThirdPlayer());
        assertFalse(activity.isFinishing());

        // At the lesson's end the player, its listeners bound again on the way back, shows it
        // complete, and the buffering text it was showing goes.
        shadowOf(media).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        // Buffering is started first so the test can check that completion hides the buffering
        // text.
        Screens.waitFor(() -> activity.findViewById(R.id.videoplayer_loading_buffer).getVisibility() == View.VISIBLE);
        // 299000 ms is one second before the 300000 ms end, so the engine reaches completion.
        player.seekTo(299000);
        Screens.waitFor(player::isCompleted);
        assertTrue(player.isCompleted());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.videoplayer_loading_buffer).getVisibility());
    }

    @Test
    public void aSourceThatCannotBeOpenedIsTriedAFewTimesOnly() throws Exception {
        final List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        // No media is known for this lesson, so every open fails.
        open("1031");
        // Four engines mean the first open plus three retries; tries then records however many
        // were made by then.
        Screens.waitFor(() -> created.size() >= 4);
        int tries = created.size();
        // About one second of real sleep and two seconds of looper time (20 × 100 ms) without a
        // new engine show the retries have stopped.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(tries, created.size());
        // Each engine a retry replaced was released.
        for (MediaPlayer replaced : created.subList(0, tries - 1)) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
        }
    }

    @Test
    public void aRecreatedScreenKeepsOneDetailAndAClosedOneStopsTheOrientationSensor() throws Exception {
        open("1032");
        // Recreation must not add a second VideoDetailFragment next to the restored one.
        opened.get(0).recreate();
        assertEquals(1, opened.get(0).get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof VideoDetailFragment).count());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The orientation listener is registered asynchronously, hence the wait.
        Screens.waitFor(() -> !shadowOf(sensors).getListeners().isEmpty());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // closeScreens destroys the recreated screen, which must unregister its sensor listener.
        closeScreens();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void aLoggedInUserAddsACommentButNotAnEmptyOne() throws Exception {
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        final VideoDetailActivity activity = open("1032");
        // The comment input view exists only once the detail has loaded.
        Screens.waitFor(() -> activity.findViewById(R.id.tv_comment_input) != null);
        activity.findViewById(R.id.tv_comment_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending empty text must only show the toast.
        input.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText edit = input.findViewById(R.id.edit_comment);
        edit.setText("讲得清楚");
        input.findViewById(R.id.tv_send).performClick();
        // The sent comment appears in the list once the server accepts it.
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("讲得清楚"));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("讲得清楚"));

        // The comment count opens the input again, focused; a typed key keeps it, back closes it.
        activity.findViewById(R.id.detail_comment).findViewById(R.id.tv_comment_count).performClick();
        assertTrue(input.isShowing());
        assertTrue(edit.hasFocus());
        // dispatchKeyEventPreIme reaches the edit's key handling before any input method sees the
        // key; a letter key must leave the dialog open, and a released back key must close it.
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(input.isShowing());
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(input.isShowing());
    }
}
