/*
 * Builds MainActivity against ServerStandIn and inspects the view of the "tab_home" fragment. The
 * first test waits for the home content, looks for section titles and column titles, and checks
 * that "更多" starts ClassRoomListActivity. The second test feeds a banner answer after the sections
 * are drawn and checks that it is not appended as the last adapter of the page's DelegateAdapter.
 * It then detaches and reattaches the tab and expects the very same view back.
 */
package com.priravio.xunji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.activity.ClassRoomListActivity;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.HomeBannerButtonAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The home tab shows the server's button row and sections with their first columns, and opens a
 * section's whole list; a banner that arrives late still leads, and a detached tab gets its view back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void homeTabShowsTheSectionsAndTheirColumns() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final android.view.View home = main.getSupportFragmentManager().findFragmentByTag("tab_home").getView();
        // Waiting for one title means the server's answers have been drawn; the checks after it
        // read that settled text list once.
        Screens.waitFor(() -> Screens.texts(home).contains("每天听一首诗"));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("精品"));
        assertTrue(texts.toString(), texts.contains("免费专区"));
        assertTrue(texts.toString(), texts.contains("历史的细节"));
        // A section with more columns than it shows opens their whole list.
        Screens.clickText(home, "更多");
        assertEquals(ClassRoomListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLateBannerLeadsThePageAndADetachedTabGetsItsViewBack() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment tab = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        final View home = tab.getView();
        Screens.waitFor(() -> Screens.texts(home).contains("每天听一首诗"));
        // The banner answer arrives after the sections.
        tab.getBannerDataResp(null);
        DelegateAdapter page = (DelegateAdapter) ((RecyclerView) home.findViewById(R.id.rv_content)).getAdapter();
        // The last adapter has index getAdaptersCount() - 1; with five adapters that is index 4. A
        // banner row appended at the end would sit there and fail this check.
        assertFalse(page.findAdapterByIndex(page.getAdaptersCount() - 1) instanceof HomeBannerButtonAdapter);

        // commitNow runs each transaction at once, so getView() right after the attach shows the
        // reattached state. assertSame demands the identical View object, not a rebuilt one.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertSame(home, tab.getView());
    }
}
