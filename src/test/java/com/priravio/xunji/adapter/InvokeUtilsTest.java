/*
 * Calls InvokeUtils.invoke on a bare Activity once for each skip type and reads the intent that
 * call started from the shadow's queue. It also checks that MainActivity passes an "invokeUrl"
 * extra on to WebActivity during its own setup.
 */
package com.priravio.xunji.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.activity.ClassRoomListActivity;
import com.priravio.xunji.activity.SpecialColumnDetailActivity;
import com.priravio.xunji.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a row, banner or push points to opens the screen of its skip type. */
@RunWith(RobolectricTestRunner.class)
public class InvokeUtilsTest {

    @Test
    public void eachSkipTypeOpensItsScreen() {
        // A plain Activity is enough because the test only reads the recorded intents, and none of
        // them is launched.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        InvokeUtils.invoke(app, 5, "http://pages.example/a.html");
        // getNextStartedActivity pops the oldest recorded intent, so each intent must be read
        // before the next invoke, or a later check would see an earlier intent.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pages.example/a.html", web.getStringExtra("UrlString"));

        // Skip type 6 only names the target class here; how the id "103" is passed on is not
        // checked.
        InvokeUtils.invoke(app, 6, "103");
        assertEquals(SpecialColumnDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Skip type 7 takes a second argument: the path goes into the "url" extra and the title
        // into the "title" extra.
        InvokeUtils.invoke(app, 7, "Xunji/Column/free", "免费专区");
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassRoomListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Xunji/Column/free", list.getStringExtra("url"));
        assertEquals("免费专区", list.getStringExtra("title"));

        // Skip type 1 starts nothing, so the queue is empty and the pop returns null.
        InvokeUtils.invoke(app, 1, "anything");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushedUrlOpensAsAWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("invokeUrl", "http://pages.example/push.html");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The test never calls InvokeUtils here; the web page is started from the extra alone
        // while MainActivity is set up.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pages.example/push.html", web.getStringExtra("UrlString"));
    }
}
