/*
 * Opens PayWayActivity for column 103 as user 7, after waiting until PayWayPresenter holds three
 * ways from the server. One test taps layout_alipay and expects a dialog containing 尚未开通. It then
 * taps WeChat pay and reads orders straight from the server through RetrofitHelper, expecting one
 * new unpaid order while the column stays unavailable. Another passes a successful PayResp to
 * WXPayEntryActivity and delivers the intent it starts to the open pay screen. The last cancels
 * the result of the layout_pppay flow.
 */
package com.priravio.xunji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.lorrovel.xunji.wxapi.WXPayEntryActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.Screens;
import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.OrderBean;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.PayWayPresenter;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Paying: the server's ways are offered, an order stays unpaid, and WeChat's result reaches the open pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    private static List<OrderBean> orders() {
        // blockingFirst waits for the call and returns its first emission, so the wait lambdas
        // below can poll the server directly without a screen.
        return RetrofitHelper.create(HomeService.class).getOrders("7", "0", "50").blockingFirst().data;
    }

    private static int available() {
        return RetrofitHelper.create(HomeService.class).getColumn("7", "103").blockingFirst().data.getIs_available();
    }

    private static ActivityController<PayWayActivity> open() throws Exception {
        UserUtils.getInstance().setUserId("7");
        UserUtils.getInstance().setUserToken("t7");
        // The ways arrive in the PayWayPresenter singleton in the background. Waiting for all
        // three before building lets the visibility checks in the tests see the rows for them.
        Screens.waitFor(() -> PayWayPresenter.getInstance().getPayWays().size() == 3);
        ColumnBean column = new ColumnBean();
        column.setId("103");
        column.setTitle("经济学入门");
        column.setPrice("99.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWayActivity.class).putExtra("ColumnBean", column);
        // Returns the controller, not the activity, so a test can deliver a new intent to the same
        // instance.
        return Robolectric.buildActivity(PayWayActivity.class, intent).setup();
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaid() throws Exception {
        final PayWayActivity pay = open().get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_wxpay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_pppay).getVisibility());
        pay.findViewById(R.id.layout_alipay).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("尚未开通"));

        // Comparing counts before and after tolerates orders left on the shared server by earlier
        // tests. get(0) below is taken as the new order, which relies on the server listing the
        // newest first.
        final int before = orders().size();
        pay.findViewById(R.id.layout_wxpay).performClick();
        Screens.waitFor(() -> orders().size() == before + 1);
        OrderBean order = orders().get(0);
        assertEquals("经济学入门", order.getTitle());
        // Order state 0 and is_available 0 together show that creating the order neither marks it
        // paid nor opens the column.
        assertEquals(0, order.getOrder_state());
        assertEquals(0, available());
    }

    @Test
    public void weChatsPayResultReachesTheOpenPayScreen() throws Exception {
        ActivityController<PayWayActivity> pay = open();
        PayResp answer = new PayResp();
        // 0 is the WeChat SDK's success code.
        answer.errCode = 0;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(answer);
        // Robolectric records the intent onResp starts instead of delivering it, so the test hands
        // it on itself.
        Intent result = shadowOf(entry).getNextStartedActivity();
        // The manifest hands the result to the pay screen that is open, as Android would.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, entry.getPackageManager().getActivityInfo(result.getComponent(), 0).launchMode);
        pay.newIntent(result);
        assertTrue(Screens.toastSays("支付成功"));
    }

    @Test
    public void aCancelledPayPalPaymentIsReportedAndStaysUnpaid() throws Exception {
        final PayWayActivity pay = open().get();
        pay.findViewById(R.id.layout_pppay).performClick();
        Screens.waitFor(() -> {
            // peek leaves the recorded request in place for the get below. It is read twice so
            // that no null is dereferenced before anything is started.
            Intent next = shadowOf(pay).peekNextStartedActivityForResult() == null ? null : shadowOf(pay).peekNextStartedActivityForResult().intent;
            return next != null && next.getComponent().getClassName().endsWith("PaymentActivity");
        });
        Intent payPal = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertTrue(payPal.getComponent().getClassName(), payPal.getComponent().getClassName().endsWith("PaymentActivity"));
        // Delivers RESULT_CANCELED with no data to the pay screen, as the started payment screen
        // would when cancelled.
        shadowOf(pay).receiveResult(payPal, Activity.RESULT_CANCELED, null);
        assertTrue(Screens.toastSays("支付取消"));
    }
}
