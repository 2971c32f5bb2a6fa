/*
 * Opens ClassRoomListActivity with a title and a server-relative url as extras, then reads the
 * visible texts once loading settles. The first test expects the title and two columns from
 * Xunji/Column/best, and no 历史的细节. The second sends an empty list and a failing call through the
 * same screen, and each must end on 暂无数据.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A column list opened by URL shows the columns the server lists there, under its title. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void listByUrlShowsThatListsColumns() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomListActivity.class)
                .putExtra("title", "精品专栏").putExtra("url", "Xunji/Column/best");
        final ClassRoomListActivity activity = Robolectric.buildActivity(ClassRoomListActivity.class, intent).setup().get();
        // Waits on the last expected column, so the checks below run on the loaded list. Only then
        // does the absent title's check mean anything.
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("摄影十二课"));
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("精品专栏"));
        assertTrue(texts.toString(), texts.contains("经济学入门"));
        assertTrue(texts.toString(), texts.contains("摄影十二课"));
        assertEquals(texts.toString(), false, texts.contains("历史的细节"));
    }

    @Test
    public void anEmptyListAndAFailedCallShowNoData() throws Exception {
        // One loop covers both urls, so the empty-state text is required whether the call returns
        // an empty list or fails. The url is the assertion message, so a failure shows which case
        // broke.
        for (String url : new String[]{"Xunji/Column/none", "Xunji/Nothing"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomListActivity.class)
                    .putExtra("title", "空").putExtra("url", url);
            final ClassRoomListActivity activity = Robolectric.buildActivity(ClassRoomListActivity.class, intent).setup().get();
            Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("暂无数据"));
            assertTrue(url, Screens.texts(activity.getWindow().getDecorView()).contains("暂无数据"));
        }
    }
}
