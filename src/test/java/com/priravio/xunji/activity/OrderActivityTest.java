/*
 * Opens OrderActivity as a given user, setting the id and a token of t followed by the id before
 * building the screen. User 7 must see 经济学入门 with its purchase date, and a tap on the title must
 * start a screen carrying ColumnBeanIdString 103. User 8 must see 暂无订单.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My purchases: the user's orders, each opening its column, or the no-order view when there are none. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    /**
     * The user is set before setup, so anything the screen reads while being built sees this user.
     */
    private static OrderActivity openAs(String uid) {
        UserUtils.getInstance().setUserId(uid);
        UserUtils.getInstance().setUserToken("t" + uid);
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    @Test
    public void ordersOfTheUserAreListed() throws Exception {
        final OrderActivity activity = openAs("7");
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("经济学入门"));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("购买时间：2018-03-01"));
        // clickText climbs from the title to its nearest clickable parent, so the tap reaches the
        // row even if the label itself handles no clicks.
        Screens.clickText(activity.getWindow().getDecorView(), "经济学入门");
        assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("ColumnBeanIdString"));
    }

    @Test
    public void aUserWithoutOrdersSeesTheNoOrderView() throws Exception {
        final OrderActivity activity = openAs("8");
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("暂无订单"));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString(), Screens.texts(activity.getWindow().getDecorView()).contains("暂无订单"));
    }
}
