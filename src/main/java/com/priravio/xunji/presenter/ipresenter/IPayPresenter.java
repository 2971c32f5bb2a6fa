/*
 * Payment contract. createOrder takes price, product id, product type and currency as strings.
 * requestWxPay and requestPayPal each take an order id. The view receives WXPayInfo and PayPalInfo
 * in separate callbacks, a boolean PayPal verification result, and a network error hook. It has no
 * empty-state or refresh hooks.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.PayPalInfo;
import com.priravio.xunji.bean.WXPayInfo;

public interface IPayPresenter extends MvpPresenter<IPayPresenter.IPayView> {

    void createOrder(Context context, String price, String productId, String productType, String currency);

    void requestWxPay(Context context, String orderId);

    void requestPayPal(Context context, String orderId);

    interface IPayView extends MvpView {
        void getPayInfoResp(WXPayInfo resp);

        void getPayPalInfoResp(PayPalInfo info);

        void showNetworkExceptionLayout(boolean show, String errorMsg);

        void varifyPayPalInfoResp(boolean result);
    }
}
