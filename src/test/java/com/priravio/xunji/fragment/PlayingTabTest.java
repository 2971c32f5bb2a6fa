/*
 * Selects "tab_playing" in MainActivity's tab host twice. With nothing playing, it expects
 * ClassRoomListActivity on the recommend path and the tab host back on "tab_home". After saving a
 * bean with local play status 2, it expects AudioDetailActivity carrying that bean.
 */
package com.priravio.xunji.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.activity.AudioDetailActivity;
import com.priravio.xunji.activity.ClassRoomListActivity;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.views.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The playing tab opens what is playing, or the recommended list when nothing is. */
@RunWith(RobolectricTestRunner.class)
public class PlayingTabTest {

    @Test
    public void playingTabOpensThePlayingAudioOrTheRecommendations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after setup, so that no row marked playing decides the first case.
        GDBManager.clearPlayingStatus();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);

        tabs.setCurrentTabByTag("tab_playing");
        Intent recommended = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassRoomListActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals("Xunji/search/recommand", recommended.getStringExtra("url"));
        // Because the host returns to the home tab, the second selection below starts from
        // "tab_home" again.
        assertEquals("tab_home", tabs.getCurrentTabTag());

        SpecialColumnBean playing = new SpecialColumnBean();
        playing.setId("1021");
        playing.setAudio_url("http://media.example/1021.mp3");
        playing.setLocalPlayStatus(2);
        GDBManager.saveSpecialColumn(playing);
        tabs.setCurrentTabByTag("tab_playing");
        Intent audio = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), audio.getComponent().getClassName());
        // The bean comes back from the intent as a Parcelable; id "1021" shows it is the item
        // saved above.
        assertEquals("1021", ((SpecialColumnBean) audio.getParcelableExtra("SpecialColumnBean")).getId());
    }
}
