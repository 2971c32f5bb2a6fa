/*
 * Exercises downloads through DownLoadService, MyCacheActivity and DownloadTask, with rows stored
 * through GDBManager. The first test caches lesson 1031 from the video screen, waits for its
 * stored status to reach 2, then checks the 64 KiB file and the My cache list. The second stores
 * two in-progress rows for columns 201 and 202 and opens the list filtered to 201. The third runs
 * DownloadTask directly against a local HttpServer that ignores ranges and sends no length, over a
 * 1000-byte partial file.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.download.DownLoadService;
import com.priravio.xunji.download.DownloadError;
import com.priravio.xunji.download.DownloadInfo;
import com.priravio.xunji.download.DownloadListener;
import com.priravio.xunji.download.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Caching a lesson downloads its file in the download service, and My cache then lists it; the
 * list of one column's downloads holds that column's only; a whole file sent over a cached part,
 * without a length, is kept whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void closeScreens() {
        // Delegates to VideoDetailActivityTest's cleanup after each test, since the first test
        // opens its video screen through that class's open.
        new VideoDetailActivityTest().closeScreens();
    }

    @Test
    public void aCachedLessonIsDownloadedAndListed() throws Exception {
        // Reports 100000 blocks in total, free and available for external storage, so any
        // free-space check there sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // startCommand(0, 1) passes flags 0 and start id 1, running the start handling that create
        // alone skips.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        // Signs in as user 7 with token t7, the same pair the order and payment tests use.
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        final VideoDetailActivity video = VideoDetailActivityTest.open("1031");
        // findViewById returns null until the cache control is in the layout, so the tap waits for
        // it.
        Screens.waitFor(() -> video.findViewById(R.id.iv_cache) != null);
        video.findViewById(R.id.iv_cache).performClick();
        // querySpecialColumn returns null until a row for 1031 is stored, so the row is checked
        // before its status is read.
        Screens.waitFor(() -> GDBManager.querySpecialColumn("1031") != null && GDBManager.querySpecialColumn("1031").getDownloadStatus() == 2);

        SpecialColumnBean cached = GDBManager.querySpecialColumn("1031");
        assertEquals(2, cached.getDownloadStatus());
        // 64 * 1024 = 65536 bytes, the full size this test expects for the lesson file.
        assertEquals(64 * 1024, new File(cached.getDownloadLocalPath()).length());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCacheActivity.class).putExtra("CacheType", MyCacheActivity.CacheType_HAS);
        final MyCacheActivity myCache = Robolectric.buildActivity(MyCacheActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(myCache.getWindow().getDecorView()).contains("第一课 稀缺"));
        assertTrue(Screens.texts(myCache.getWindow().getDecorView()).toString(), Screens.texts(myCache.getWindow().getDecorView()).contains("第一课 稀缺"));
    }

    @Test
    public void aColumnsDownloadsInProgressListThatColumnsOnly() throws Exception {
        // Each entry is id, product id and title. Both rows get the same status 1, so only the
        // productId extra can keep 2021 of column 202 out of the list.
        for (String[] item : new String[][]{{"2011", "201", "第一课 在途"}, {"2021", "202", "别的专栏 在途"}}) {
            SpecialColumnBean bean = new SpecialColumnBean();
            bean.setId(item[0]);
            bean.setProduct_id(item[1]);
            bean.setTitle(item[2]);
            bean.setDownloadStatus(1);
            GDBManager.saveSpecialColumn(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCacheActivity.class)
                .putExtra("CacheType", MyCacheActivity.CacheType_ING).putExtra("productId", "201");
        final MyCacheActivity myCache = Robolectric.buildActivity(MyCacheActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(myCache.getWindow().getDecorView()).contains("第一课 在途"));
        List<String> texts = Screens.texts(myCache.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("第一课 在途"));
        // The absent title is checked only after the wait for the present one, so it runs against
        // the loaded list and not an empty one.
        assertFalse(texts.toString(), texts.contains("别的专栏 在途"));
    }

    @Test
    public void aWholeFileSentWithoutALengthOverACachedPartIsKeptWhole() throws Exception {
        final byte[] media = new byte[5000];
        // Seeded with 7, so the 5000 bytes are the same on every run.
        new Random(7).nextBytes(media);
        // A server that ignores the range asked for and does not say the length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 200, not 206, ignores any Range header. A length of 0 makes HttpServer send
            // the body chunked with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(media);
            exchange.close();
        });
        // Port 0 let the system pick a free port; getAddress().getPort() reads it back for the
        // URL.
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "whole");
            dir.mkdirs();
            String name = "lesson.mp4";
            // Sets up the cached part under name.hashCode() in the target dir, holding the first
            // 1000 of the 5000 bytes. Appending the 5000 sent bytes to it would give 6000, so the
            // exact-bytes check below tells the outcomes apart.
            Files.write(new File(dir, String.valueOf(name.hashCode())).toPath(), Arrays.copyOf(media, 1000));
            // A one-element array lets the anonymous listener record the finish for the test to
            // read.
            final boolean[] finished = new boolean[1];
            new DownloadTask().download(new DownloadInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, dir.getPath(), name, name, null), new DownloadListener() {
                public void onStart(DownloadInfo info) {}
                public void onProgress(DownloadInfo info, long progress, long total) {}
                public void onPaused(DownloadInfo info) {}
                public void onFinished(DownloadInfo info) { finished[0] = true; }
                public void onCancelled(DownloadInfo info) {}
                public void onError(DownloadInfo info, DownloadError error) {}
                public void onExists(DownloadInfo info) {}
            });
            // Runs tasks queued on the main looper, so a finish callback posted there is delivered
            // before finished[0] is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(finished[0]);
            // The finished file carries the plain name, not the hashCode name, and must equal all
            // 5000 bytes.
            assertArrayEquals(media, Files.readAllBytes(new File(dir, name).toPath()));
        } finally {
            // stop(0) shuts the server without a grace period, and the finally block runs even
            // when an assertion fails.
            server.stop(0);
        }
    }
}
