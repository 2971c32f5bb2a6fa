package com.priravio.xunji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.Screens;
import com.priravio.xunji.activity.ClassRoomListActivity;
import com.priravio.xunji.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab shows the server's button row and sections with their first columns, and opens a section's whole list. */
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
        Screens.waitFor(() -> Screens.texts(home).contains("每天听一首诗"));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("精品"));
        assertTrue(texts.toString(), texts.contains("免费专区"));
        assertTrue(texts.toString(), texts.contains("历史的细节"));
        // A section with more columns than it shows opens their whole list.
        Screens.clickText(home, "更多");
        assertEquals(ClassRoomListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
