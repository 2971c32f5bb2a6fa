/*
 * Exercises GDBManager's saves and queries on beans built by item(), plus the way MyVisitActivity
 * lists saved items. Visits must list newest first, and clearing the play status leaves nothing
 * playing until a new item is saved with status 2 or 3. Download status and product id split the
 * cache lists, and getDbInfo merges a fetched bean with its stored row. Each test uses its own
 * ids.
 */
package com.priravio.xunji.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priravio.xunji.Screens;
import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.activity.MyVisitActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The local store: visits newest first, one playing item, cache lists by state and column, merged state. */
@RunWith(RobolectricTestRunner.class)
public class GDBManagerTest {

    /**
     * Sets only the id, product id, title and download status; every other field keeps the
     * SpecialColumnBean default, so tests that need a play status, path or position set it
     * afterwards.
     */
    private static SpecialColumnBean item(String id, String productId, String title, int downloadStatus) {
        SpecialColumnBean bean = new SpecialColumnBean();
        bean.setId(id);
        bean.setProduct_id(productId);
        bean.setTitle(title);
        bean.setDownloadStatus(downloadStatus);
        return bean;
    }

    @Test
    public void myVisitsListsTheOpenedItemsNewestFirst() throws Exception {
        GDBManager.saveSpecialColumn(item("71", "101", "先看的", 0));
        // Keeps the two saves at least 5 ms apart, so that an order by save time cannot tie.
        Thread.sleep(5);
        GDBManager.saveSpecialColumn(item("72", "101", "后看的", 0));
        final MyVisitActivity visits = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        // The list fills after setup, so the test waits until the older title shows before it
        // compares positions.
        Screens.waitFor(() -> Screens.texts(visits.getWindow().getDecorView()).contains("先看的"));
        List<String> texts = Screens.texts(visits.getWindow().getDecorView());
        // indexOf gives -1 for a missing text, so the >= 0 check stops an absent newer title from
        // passing as "before". For example, texts [x, newer, older] give 1 < 2. The failure
        // message is the whole list.
        assertTrue(texts.toString(), texts.indexOf("后看的") >= 0 && texts.indexOf("后看的") < texts.indexOf("先看的"));
    }

    @Test
    public void onlyOneItemIsPlayingAtATime() {
        SpecialColumnBean first = item("81", "101", "a", 0);
        first.setLocalPlayStatus(2);
        GDBManager.saveSpecialColumn(first);
        // Clearing after the first save means the item saved with status 2 no longer counts, so
        // the query must return null. The next save uses status 3 and must become the playing
        // item.
        GDBManager.clearPlayingStatus();
        assertNull(GDBManager.getPlayingBean());
        SpecialColumnBean second = item("82", "101", "b", 0);
        second.setLocalPlayStatus(3);
        GDBManager.saveSpecialColumn(second);
        assertEquals("82", GDBManager.getPlayingBean().getId());
    }

    @Test
    public void cacheListsSplitByStateAndColumn() {
        // Status and product id pick the list. For product 901, status 2 goes to CacheType_HAS and
        // status 3 to CacheType_ING. For product 902, status 4 is the single CacheType_ING entry,
        // and status 0 appears in neither list.
        GDBManager.saveSpecialColumn(item("91", "901", "done", 2));
        GDBManager.saveSpecialColumn(item("92", "901", "paused", 3));
        GDBManager.saveSpecialColumn(item("93", "902", "failed", 4));
        GDBManager.saveSpecialColumn(item("94", "902", "never", 0));
        assertEquals("done", GDBManager.queryCacheListByKey(MyCacheActivity.CacheType_HAS, "901").get(0).getTitle());
        assertEquals(1, GDBManager.queryCacheListByKey(MyCacheActivity.CacheType_HAS, "901").size());
        assertEquals("paused", GDBManager.queryCacheListByKey(MyCacheActivity.CacheType_ING, "901").get(0).getTitle());
        assertEquals(1, GDBManager.queryCacheListByKey(MyCacheActivity.CacheType_ING, "902").size());
        assertEquals("failed", GDBManager.queryCacheListByKey(MyCacheActivity.CacheType_ING, "902").get(0).getTitle());
    }

    @Test
    public void aFetchedItemKeepsItsStoredStateAndAColumnIsMarkedCached() {
        // The stored row has status 2, a local path and position 30000. The fetched bean has the
        // same id "9" with a new title and status 0.
        SpecialColumnBean stored = item("9", "103", "old title", 2);
        stored.setDownloadLocalPath("/files/9.mp4");
        stored.setPlayingPosition(30000L);
        GDBManager.saveSpecialColumn(stored);
        // The merge keeps the fetched title but takes the download status, path and playing
        // position from the stored row, as the four assertions below show.
        SpecialColumnBean fetched = SpecialColumnBean.getDbInfo(item("9", "103", "new title", 0));
        assertEquals("new title", fetched.getTitle());
        assertEquals(2, fetched.getDownloadStatus());
        assertEquals("/files/9.mp4", fetched.getDownloadLocalPath());
        assertEquals(30000L, fetched.getPlayingPosition().longValue());

        ColumnBean column = new ColumnBean();
        column.setId("903");
        column.setTitle("经济学入门");
        GDBManager.saveColumn(column);
        GDBManager.saveProductId("904");
        List<String> ids = new java.util.ArrayList<>();
        // A full ColumnBean and a bare product id both end up in this history. Only membership is
        // checked, not order or count.
        for (ColumnBean history : GDBManager.queryHistoryList(3)) {
            ids.add(history.getId());
        }
        assertTrue(ids.toString(), ids.contains("903") && ids.contains("904"));
    }
}
