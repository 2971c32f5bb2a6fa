/*
 * Lets a logged-in user pay for a ColumnBean, making visible the rows for the methods that
 * PayWayPresenter lists. A WeChat or PayPal click asks the presenter for order data, which comes
 * back through getPayInfoResp (handed to the WeChat payment) or getPayPalInfoResp (stored, then
 * PayPal checkout starts); Alipay only shows a notice dialog. Each PayPal outcome arrives in
 * onActivityResult and is reported with a status code through createOrder, and
 * varifyPayPalInfoResp resends it if rejected. A WEIXINRECHARGETYPE extra read in onNewIntent
 * shows a toast and closes the screen. The PayPal service runs from initData until onDestroy.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.PayPalInfo;
import com.priravio.xunji.bean.PayWay;
import com.priravio.xunji.bean.WXPayInfo;
import com.priravio.xunji.presenter.PayPresenter;
import com.priravio.xunji.presenter.PayWayPresenter;
import com.priravio.xunji.presenter.ipresenter.IPayPresenter;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.views.CommonTitleView;
import com.google.gson.Gson;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.mirinor.baselibrary.utils.ToastUtils;
import com.mirinor.paylibrary.QPayAdapter;
import com.mirinor.paylibrary.paypal.PayPalHelper;
import com.mirinor.paylibrary.wxpay.WXPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayWayActivity extends MvpActivity<IPayPresenter.IPayView, IPayPresenter> implements IPayPresenter.IPayView {
    /**
     * Type codes matched against PayWay.getType() after parsing it as an integer; any other code
     * is ignored.
     */
    private static final int PAY_WX = 1;
    private static final int PAY_ALI = 3;
    private static final int PAY_PAL = 4;
    @BindView(R.id.layout_alipay)
    View layout_alipay;
    @BindView(R.id.alipay_desc)
    TextView alipay_desc;
    @BindView(R.id.wx_desc)
    TextView wx_desc;
    @BindView(R.id.layout_wxpay)
    View layout_wxpay;
    @BindView(R.id.pp_desc)
    TextView pp_desc;
    @BindView(R.id.layout_pppay)
    View layout_pppay;

    @BindView(R.id.main_title)
    CommonTitleView mainTitle;


    private static final String TAG = PayWayActivity.class.getSimpleName();
    /**
     * Extra key for the WeChat result, stored as a string; onNewIntent parses it, with 0 meaning
     * success, -1 failure and -2 cancel.
     */
    public static final String WEIXINRECHARGETYPE = "WEIXINRECHARGETYPE";//支付结果返回标记

    /**
     * Product being paid for, read from the "ColumnBean" extra. The WeChat and PayPal clicks
     * dereference it for its id, so the screen must be started with that extra.
     */
    ColumnBean mColumnBean;
    ArrayList<PayWay> payWayArrayList;

    /**
     * When logged in, starts the screen at once; otherwise it opens login first, starts the screen
     * only on login success, and does nothing on cancel.
     */
    public static void invoke(final Context context, final ColumnBean columnBean) {
        if (UserUtils.getInstance().isLogin()) {
            Intent intent = new Intent(context, PayWayActivity.class);
            intent.putExtra("ColumnBean", columnBean);
            context.startActivity(intent);
        } else {
            LoginPhoneActivity.startLogin(context, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    Intent intent = new Intent(context, PayWayActivity.class);
                    intent.putExtra("ColumnBean", columnBean);
                    context.startActivity(intent);
                }

                @Override
                public void onLoginCancel() {

                }
            });

        }
    }

    /**
     * Passes the WeChat status as a string, which onNewIntent parses back into an int.
     */
    public static void invoke(Context context, int wxPayStatus) {
        Intent intent = new Intent(context, PayWayActivity.class);
        intent.putExtra(WEIXINRECHARGETYPE, "" + wxPayStatus);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_payway;
    }

    @Override
    protected void initView() {

        mColumnBean = getIntent().getParcelableExtra("ColumnBean");

        mainTitle.setTitleStr("支付");
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);


        layout_alipay.setOnClickListener(this);
        layout_wxpay.setOnClickListener(this);
        layout_pppay.setOnClickListener(this);

        // Each listed way with a matching code gets its row shown and its message as the
        // description. Integer.parseInt throws NumberFormatException on a non-numeric type.
        payWayArrayList = PayWayPresenter.getInstance().getPayWays();
        for (PayWay payWay : payWayArrayList) {
            if (Integer.parseInt(payWay.getType()) == PAY_WX) {
                layout_wxpay.setVisibility(View.VISIBLE);
                wx_desc.setText(payWay.getMsg());
            } else if (Integer.parseInt(payWay.getType()) == PAY_ALI) {
                layout_alipay.setVisibility(View.VISIBLE);
                alipay_desc.setText(payWay.getMsg());
            } else if (Integer.parseInt(payWay.getType()) == PAY_PAL) {
                layout_pppay.setVisibility(View.VISIBLE);
                pp_desc.setText(payWay.getMsg());
            }
        }
        // Initializes the pay adapter with the three WeChat settings during setup, before any row
        // can be clicked.
        new QPayAdapter().init("YOUR_WX_APP_ID", "YOUR_WX_API_KEY", "YOUR_WX_MCH_ID");


    }

    @Override
    protected void initData() {
        // One second after setup, if exactly one way is listed, a matching row is clicked
        // automatically. The null checks cover views already cleared by the time the delayed task
        // runs.
        mainTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payWayArrayList.size() == 1) {//只有一种支付
                    PayWay payWay = payWayArrayList.get(0);
                    if (Integer.parseInt(payWay.getType()) == PAY_WX && layout_wxpay != null) {
                        layout_wxpay.performClick();
                    } else if (Integer.parseInt(payWay.getType()) == PAY_ALI && layout_wxpay != null) {
                        layout_wxpay.performClick();
                    } else if (Integer.parseInt(payWay.getType()) == PAY_PAL && layout_pppay != null) {
                        layout_pppay.performClick();
                    }
                }
            }
        }, 1000);

        // Paired with stopPayPalService in onDestroy.
        PayPalHelper.getInstance().startPayPalService(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayPalHelper routes the result to one of these callbacks. Each reporting branch stores
        // the status it sends (1 success, 2 network error, 3 canceled, 4 invalid configuration),
        // so varifyPayPalInfoResp can resend the same code. Nothing is reported while mPayPalInfo
        // is null, that is, before getPayPalInfoResp has run in this instance.
        PayPalHelper.getInstance().handleActivityResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String payerId, String payID) {
                Log.e(TAG, "confirmSuccess...");
                StatisticsUtils.onEvent(mContext, "click_wx_pay_success", null);
                showShortToast("支付成功");
                DialogUtil.getInstance().init(mContext);
                DialogUtil.getInstance().hideLoadingDialog();
                //验证支付结果
                if (mPayPalInfo != null) {
                    status = 1;
                    // Only success sends the PayPal payment id and payer id; the other outcomes
                    // send empty strings for both.
                    getPresenter().createOrder(mActivity, payID, mPayPalInfo.getInvoiceNumber(), "1", payerId);
                }
            }

            @Override
            public void confirmNetWorkError() {
                Log.e(TAG, "confirmNetWorkError...");
                showShortToast("支付失败");
                DialogUtil.getInstance().init(mContext);
                DialogUtil.getInstance().hideLoadingDialog();
                StatisticsUtils.onEvent(mContext, "click_wx_pay_failed", null);
                if (mPayPalInfo != null) {
                    status = 2;
                    getPresenter().createOrder(mActivity, "", mPayPalInfo.getInvoiceNumber(), "2", "");
                }
            }

            @Override
            public void customerCanceled() {
                Log.e(TAG, "customerCanceled...");
                DialogUtil.getInstance().init(mContext);
                DialogUtil.getInstance().hideLoadingDialog();
                StatisticsUtils.onEvent(mContext, "click_wx_pay_cancel", null);
                showShortToast("支付取消");
                if (mPayPalInfo != null) {
                    status = 3;
                    getPresenter().createOrder(mActivity, "", mPayPalInfo.getInvoiceNumber(), "3", "");
                }
            }

            @Override
            public void confirmFuturePayment() {
                Log.e(TAG, "confirmFuturePayment...");

            }

            @Override
            public void invalidPaymentConfiguration() {
                Log.e(TAG, "invalidPaymentConfiguration...");
                DialogUtil.getInstance().init(mContext);
                DialogUtil.getInstance().hideLoadingDialog();
                StatisticsUtils.onEvent(mContext, "click_wx_pay_invalid", null);
                showShortToast("支付取消");
                if (mPayPalInfo != null) {
                    status = 4;
                    getPresenter().createOrder(mActivity, "", mPayPalInfo.getInvoiceNumber(), "4", "");
                }
            }
        });
    }

    private void showShortToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Counts resends made by varifyPayPalInfoResp; at most two follow the first report.
     */
    int retryCount = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        // Without the extra no toast is shown, but the dialog is still hidden and the screen still
        // closes after one second. A value other than 0, -1 or -2 shows no toast, and a
        // non-numeric value throws.
        String wxPayStatus = intent.getStringExtra(WEIXINRECHARGETYPE);
        if (wxPayStatus != null) {
            switch (Integer.parseInt(wxPayStatus)) {
                case 0:
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        DialogUtil.getInstance().init(this);
        DialogUtil.getInstance().hideLoadingDialog();
        mainTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayPalHelper.getInstance().stopPayPalService(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Alipay opens only a notice dialog; no payment request is made.
            case R.id.layout_alipay:
                DialogUtil.getInstance().init(mContext);
                DialogUtil.getInstance().showConfirmDialog("尚未开通", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                }, null, null);
                break;
            case R.id.layout_wxpay:

                // This loading dialog is hidden again only by onNewIntent, onBackPressed or
                // showNetworkExceptionLayout, since getPayInfoResp leaves it open.
                DialogUtil.getInstance().init(this);
                DialogUtil.getInstance().showLoadingDialog("正在获取微信订单，请稍后...");
                getPresenter().requestWxPay(mActivity, mColumnBean.getId());

                // The price is added to the event only when it is non-empty.
                Map<String, String> eventParams = new HashMap<>();
                if (!TextUtils.isEmpty(mColumnBean.getPrice())) {
                    eventParams.put("price", mColumnBean.getPrice());
                }
                StatisticsUtils.onEvent(mContext, "click_wx_pay", eventParams);
                break;
            case R.id.layout_pppay:
                DialogUtil.getInstance().init(this);
                // Hidden again by the PayPal result callbacks (all but confirmFuturePayment), by
                // back press, or by showNetworkExceptionLayout.
                DialogUtil.getInstance().showLoadingDialog("正在获取Paypal订单，请稍后...");
                getPresenter().requestPayPal(mActivity, mColumnBean.getId());
                break;
        }
    }

    @Override
    @NonNull
    public IPayPresenter initPresenter() {
        return new PayPresenter();
    }

    @Override
    public void getPayInfoResp(WXPayInfo wxPayInfo) {
        // Serializes the WeChat order data to JSON with Gson and hands that string to
        // WXPayment.pay.
        WXPayment wxPayment = new WXPayment(mContext);
        String json = new Gson().toJson(wxPayInfo);
        Log.e(TAG, "getPayInfoResp" + json);
        wxPayment.pay(json);
    }

    private PayPalInfo mPayPalInfo;
    private int status = 0;

    @Override
    public void getPayPalInfoResp(PayPalInfo payPalInfo) {
        // Kept so the result callbacks and retries can send its invoice number back through
        // createOrder.
        mPayPalInfo = payPalInfo;
        // Quantity is fixed at 1, and the price is converted to a string for the helper.
        PayPalHelper.getInstance().startPayment(this, payPalInfo.getProduct_name(), 1, String.valueOf(payPalInfo.getPrice()),
                payPalInfo.getCurrency_type(), payPalInfo.getProduct_desc(), payPalInfo.getShipping_fee(),
                payPalInfo.getTax_fee(), payPalInfo.getCustom(), payPalInfo.getInvoiceNumber());
    }

    @Override
    public void varifyPayPalInfoResp(boolean isOk) {
        if (isOk) {
            finish();
        } else {
            if (retryCount < 2) {
                retryCount++;
                getPresenter().createOrder(mActivity, "", mPayPalInfo.getInvoiceNumber(), status + "", "");
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogUtil.getInstance().hideLoadingDialog();
    }

    @Override
    public void showNetworkExceptionLayout(boolean success, String msg) {
        DialogUtil.getInstance().hideLoadingDialog();
        ToastUtils.showToast(mContext, msg);
    }


}
