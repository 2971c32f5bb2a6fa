/*
 * Runs a standalone PayPal screen: the PayPal service starts in initView and stops in onDestroy,
 * with the activity registered as the pay button's click listener. A returned checkout result is
 * shown as a toast for success (with the payment id), failure or cancel.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.mirinor.baselibrary.utils.ToastUtils;
import com.mirinor.paylibrary.paypal.PayPalHelper;

public class PaypalActivity extends BaseActivity {


    public static void invoke(Context context) {
        Intent intent = new Intent(context, PaypalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paypal;
    }

    @Override
    protected void initView() {
        PayPalHelper.getInstance().startPayPalService(this);
    }

    @Override
    protected void initData() {
        // The button is looked up by id here rather than bound, so the layout must contain
        // R.id.payBtn or this throws a NullPointerException.
        findViewById(R.id.payBtn).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Future-payment and invalid-configuration results produce no toast; only the other three
        // outcomes are shown.
        PayPalHelper.getInstance().handleActivityResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String payerId, String payID) {
                showShortToast("支付成功" + payID);
            }

            @Override
            public void confirmNetWorkError() {
                showShortToast("支付失败");
            }

            @Override
            public void customerCanceled() {
                showShortToast("支付取消");
            }

            @Override
            public void confirmFuturePayment() {

            }

            @Override
            public void invalidPaymentConfiguration() {

            }
        });
    }

    private void showShortToast(String msg) {
        ToastUtils.showToast(this, msg);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with startPayPalService in initView.
        PayPalHelper.getInstance().stopPayPalService(mContext);
    }
}
