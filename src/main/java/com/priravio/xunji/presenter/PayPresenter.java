/*
 * Runs the three server calls of the payment screen: WeChat pay data for an order, PayPal details
 * for a course, and verification of a finished PayPal payment. The first two send the stored user
 * id and token; the third sends only the course and payment ids. Each call runs on the io
 * scheduler, answers on the main thread and is tracked in disposables. Results reach the view only
 * while one is attached.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.PayPalInfo;
import com.priravio.xunji.bean.WXPayInfo;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IPayPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class PayPresenter extends MvpBasePresenter<IPayPresenter.IPayView> implements IPayPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();



    /**
     * Asks the server for WeChat payment data for orderId and hands result.data, possibly null, to
     * getPayInfoResp.
     */
    @Override
    public void requestWxPay(Context context,String orderId) {


        // User id and token are read from UserUtils when the call is made, so the request carries
        // whoever is signed in at that moment.
        Observable<HttpResult<WXPayInfo>> observable = RetrofitHelper.create(HomeService.class)
                .payWithWeChat(UserUtils.getInstance().getUserId(), UserUtils.getInstance().getUserToken(),orderId)
                .subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<WXPayInfo>>() {
                    @Override
                    public void accept(HttpResult<WXPayInfo> result) throws Exception {

                        if(result!=null && getView()!=null){
                            getView().getPayInfoResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        // Failures go to the network exception layout, with text chosen by type:
                        // an ApiException shows the server's message, and other errors use the
                        // resource strings.
                        if(getView()!=null){
                            if(throwable instanceof SocketTimeoutException){
                                getView().showNetworkExceptionLayout(true,context.getResources().getString(R.string.network_slow));
                            }

                            if(throwable instanceof ApiException){
                                getView().showNetworkExceptionLayout(true,((ApiException) throwable).getCodeMsg());
                            }else{
                                getView().showNetworkExceptionLayout(true,context.getResources().getString(R.string.network_loss));

                            }
                        }

                    }
                }));
    }

    /**
     * Same flow as requestWxPay but keyed by a course id, with the PayPal details going to
     * getPayPalInfoResp.
     */
    @Override
    public void requestPayPal(Context context, String vipCourseId) {
        Observable<HttpResult<PayPalInfo>> observable = RetrofitHelper.create(HomeService.class)
                .payWithPayPal(UserUtils.getInstance().getUserId(), UserUtils.getInstance().getUserToken(),vipCourseId)
                .subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<PayPalInfo>>() {
                    @Override
                    public void accept(HttpResult<PayPalInfo> result) throws Exception {

                        if(result!=null && getView()!=null){
                            getView().getPayPalInfoResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        // The view is checked since it may have gone while the request ran; error
                        // text follows the same rules as in requestWxPay.
                        if(getView()!=null){
                            if(throwable instanceof SocketTimeoutException){
                                getView().showNetworkExceptionLayout(true,context.getResources().getString(R.string.network_slow));
                            }

                            if(throwable instanceof ApiException){
                                getView().showNetworkExceptionLayout(true,((ApiException) throwable).getCodeMsg());
                            }else{
                                getView().showNetworkExceptionLayout(true,context.getResources().getString(R.string.network_loss));

                            }
                        }

                    }
                }));
    }

    /**
     * Sends the course id and the three PayPal ids for the server to check; the view learns only
     * pass or fail, with no error detail.
     */
    @Override
    public void createOrder(Context context, String courseId, String payId, String paymentId, String payerId) {
        Observable<HttpResult> observable = RetrofitHelper.create(HomeService.class)
                .verifyPayPal(courseId, payId,paymentId,payerId)
                .subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) throws Exception {

                        // The response body is not read: reaching this callback reports true, and
                        // reaching the error callback reports false.
                        if(getView()!=null){
                            getView().varifyPayPalInfoResp(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error is printed and reported the same way, so the view cannot
                        // tell one kind of failure from another.
                        throwable.printStackTrace();

                        if(getView()!=null){
                                getView().varifyPayPalInfoResp(false);
                        }

                    }
                }));
    }
}
