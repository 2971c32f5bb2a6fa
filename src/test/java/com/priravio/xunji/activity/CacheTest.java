package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.download.DownLoadService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** Caching a lesson downloads its file in the download service, and My cache then lists it. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void closeScreens() {
        new VideoDetailActivityTest().closeScreens();
    }

    @Test
    public void aCachedLessonIsDownloadedAndListed() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        final VideoDetailActivity video = VideoDetailActivityTest.open("1031");
        Screens.waitFor(() -> video.findViewById(R.id.iv_cache) != null);
        video.findViewById(R.id.iv_cache).performClick();
        Screens.waitFor(() -> GDBManager.querySpecialColumn("1031") != null && GDBManager.querySpecialColumn("1031").getDownloadStatus() == 2);

        SpecialColumnBean cached = GDBManager.querySpecialColumn("1031");
        assertEquals(2, cached.getDownloadStatus());
        assertEquals(64 * 1024, new File(cached.getDownloadLocalPath()).length());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCacheActivity.class).putExtra("CacheType", MyCacheActivity.CacheType_HAS);
        final MyCacheActivity myCache = Robolectric.buildActivity(MyCacheActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(myCache.getWindow().getDecorView()).contains("第一课 稀缺"));
        assertTrue(Screens.texts(myCache.getWindow().getDecorView()).toString(), Screens.texts(myCache.getWindow().getDecorView()).contains("第一课 稀缺"));
    }
}
