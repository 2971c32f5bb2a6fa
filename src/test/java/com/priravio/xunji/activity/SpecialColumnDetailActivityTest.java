/*
 * Opens SpecialColumnDetailActivity with a column id in the "ColumnBeanIdString" extra and checks
 * what it renders from the server's data: header, lessons, description picture, buy bar and price,
 * the lock dialog and the share menu. Each test first waits with Screens.waitFor until a lesson
 * title shows, because the column is fetched asynchronously. The purchase test also calls
 * HomeService directly, registering a user, paying, marking the order paid on the server and
 * reading a video's detail. It then reopens the column so the screen loads the user's new access.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priravio.xunji.R;

import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * A column opened by its id shows its header, its description and its items from the server,
 * locked ones for buyers only.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialColumnDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void columnByIdShowsItsHeaderAndItems() throws Exception {
        // Only the id is passed; the activity fetches everything else about column 101 itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialColumnDetailActivity.class)
                .putExtra("ColumnBeanIdString", "101");
        final SpecialColumnDetailActivity activity = Robolectric.buildActivity(SpecialColumnDetailActivity.class, intent).setup().get();
        // Waiting for the second lesson ensures the item list has loaded, not only the header.
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("第二讲 一封家书"));
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("历史的细节"));
        assertTrue(texts.toString(), texts.contains("第一讲 一张旧地图"));
        // A free column the user has, here one without a price, shows no buy bar and no error.
        assertEquals(View.GONE, activity.findViewById(R.id.buttomview).getVisibility());
        assertFalse(texts.toString(), texts.contains("网络异常，请检查网络"));

        // The description's picture cannot be fetched: it keeps its placeholder and still draws.
        TextView desc = activity.findViewById(R.id.text);
        // The description is rendered as a Spanned holding exactly one ImageSpan for its picture.
        ImageSpan[] pictures = ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(1, pictures.length);
        // Twenty rounds of a 50 ms sleep plus idling the main looper give the background picture
        // load about one second to fail and post its result.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drawing into a 10×10 bitmap checks that the drawable left after the failed load can
        // still be drawn without throwing.
        pictures[0].getDrawable().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Opens column 104 and returns once its second lesson is listed; the purchase test calls it
     * before and after buying.
     */
    private static SpecialColumnDetailActivity openColumn104() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialColumnDetailActivity.class)
                .putExtra("ColumnBeanIdString", "104");
        final SpecialColumnDetailActivity activity = Robolectric.buildActivity(SpecialColumnDetailActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("第二课 用光"));
        return activity;
    }

    /**
     * The h1000dp qualifier gives a 1000dp-tall screen for the lesson list.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void aNewUsersLockedLessonAsksToBuyUntilTheColumnIsBought() throws Exception {
        HomeService api = RetrofitHelper.create(HomeService.class);
        // A freshly registered user cannot already own column 104.
        UserInfoBean user = api.registerByEmail("buyer@example.com", "secret1").blockingFirst().data;
        UserUtils.getInstance().setUserId(user.getUid());
        UserUtils.getInstance().setUserToken(user.getToken());
        SpecialColumnDetailActivity activity = openColumn104();
        Screens.clickText(activity.getWindow().getDecorView(), "第二课 用光");
        // Without the column, the locked lesson opens a dialog offering membership instead of
        // starting playback.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未成为会员,是否购买？"));
        // For such a user the server answers with an empty video URL.
        assertEquals("", api.getVideoDetail(user.getUid(), "1042").blockingFirst().data.getVideo_url());

        // Paying only creates an order; markPaid on the server then completes the first order in
        // the user's list.
        api.payWithWeChat(user.getUid(), user.getToken(), "104").blockingFirst();
        ServerStandIn.server.markPaid(api.getOrders(user.getUid(), "0", "10").blockingFirst().data.get(0).getOrder_id());
        // Reopening reloads the column together with the user's new access.
        activity = openColumn104();
        Screens.clickText(activity.getWindow().getDecorView(), "第二课 用光");
        // The bought lesson now starts VideoDetailActivity instead of showing the dialog.
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(api.getVideoDetail(user.getUid(), "1042").blockingFirst().data.getVideo_url().endsWith("media/1042.mp4"));
    }

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialColumnDetailActivity.class)
                .putExtra("ColumnBeanIdString", "103");
        final SpecialColumnDetailActivity activity = Robolectric.buildActivity(SpecialColumnDetailActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("经济学入门"));
        // A priced column the user lacks offers membership at its price.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttomview).getVisibility());
        // The 99.00 price comes from the server's data for column 103.
        assertEquals("开通会员：99.00", ((TextView) activity.findViewById(R.id.btn_price)).getText().toString());
        activity.findViewById(R.id.common_title_right_bt).performClick();
        final Dialog menu = ShadowDialog.getLatestDialog();
        // The share targets appear asynchronously, so the test waits until the dialog shows any
        // text.
        Screens.waitFor(() -> !Screens.texts(menu.getWindow().getDecorView()).isEmpty());
        List<String> targets = Screens.texts(menu.getWindow().getDecorView());
        assertEquals(Arrays.asList("微信好友", "朋友圈"), targets);
        // The grid is the first child of the dialog's content view; position 0 is the first
        // target, 微信好友.
        GridView grid = (GridView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.waitFor(() -> true);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
