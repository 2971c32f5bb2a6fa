/*
 * Drives SearchActivity under Robolectric, checking its search button, the history it stores under
 * the "search_history" preference key, and the fragment pages it restores. Each search types into
 * et_search_box, clicks bt_search, then reads the visible texts through Screens, waiting with
 * Screens.waitFor where results arrive asynchronously. The history is checked on a second
 * SearchActivity built after the searches, since that screen draws its tags when it is set up. The
 * columns the assertions name come from the server that ServerStandIn starts.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.utils.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Search: a keyword lists the matching columns and stands in the history; an empty one only asks
 * for input; a recreated screen keeps its two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class; every test here relies on this server's columns.
        ServerStandIn.start();
    }

    @Test
    public void aKeywordListsTheMatchingColumnsAndAnEmptyOneAsksForInput() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.bt_search).performClick();
        // An empty box must only raise this toast; the next line checks that no empty entry
        // reached the stored history.
        assertTrue(Screens.toastSays("请输入搜索内容"));
        assertFalse(PreferenceUtil.getPreferenceList(search, "search_history").contains(""));

        ((EditText) search.findViewById(R.id.et_search_box)).setText("经济");
        search.findViewById(R.id.bt_search).performClick();
        // Results come back asynchronously, so the test polls the decor view's texts instead of
        // asserting right after the click.
        Screens.waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("经济学入门"));
        assertTrue(Screens.texts(search.getWindow().getDecorView()).contains("经济学入门"));
        // A column whose title lacks the keyword must not be listed.
        assertFalse(Screens.texts(search.getWindow().getDecorView()).contains("历史的细节"));

        // The word stands in the history next time, its delete icon shown only on a long press.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Each history child is a tag view; the loop keeps the last one whose tag_name_tv text
        // equals the searched word.
        ViewGroup history = again.findViewById(R.id.wl_history_search);
        View tag = null;
        for (int i = 0; i < history.getChildCount(); i++) {
            if ("经济".equals(((TextView) history.getChildAt(i).findViewById(R.id.tag_name_tv)).getText().toString())) {
                tag = history.getChildAt(i);
            }
        }
        assertEquals(View.GONE, tag.findViewById(R.id.iv_delete_item).getVisibility());
        tag.findViewById(R.id.tag_name_tv).performLongClick();
        assertEquals(View.VISIBLE, tag.findViewById(R.id.iv_delete_item).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsItsTwoPages() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.recreate();
        // A count above 2 would mean pages were added again on top of the ones restored by
        // recreation.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aDeletedHistoryWordLeavesTheScreenAndTheStoredListAndTheOthersStay() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Two searches store two history words, so the test can check that deleting one leaves the
        // other.
        for (String word : new String[]{"宋", "明"}) {
            ((EditText) search.findViewById(R.id.et_search_box)).setText(word);
            search.findViewById(R.id.bt_search).performClick();
        }
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.wl_history_search);
        // The position of the word in Screens.texts(history) is taken as the child index of its
        // tag view.
        View tag = history.getChildAt(Screens.texts(history).indexOf("宋"));
        tag.findViewById(R.id.tag_name_tv).performLongClick();
        // The long press first shows the delete icon; only then is its click used to remove the
        // word.
        tag.findViewById(R.id.iv_delete_item).performClick();
        // The same history view is read again, so the tag must leave it in place without the
        // screen being rebuilt, and the stored list must lose the word too.
        assertFalse(Screens.texts(history).contains("宋"));
        assertTrue(Screens.texts(history).contains("明"));
        List<String> stored = PreferenceUtil.getPreferenceList(again, "search_history");
        assertFalse(stored.contains("宋"));
        assertTrue(stored.contains("明"));
    }
}
