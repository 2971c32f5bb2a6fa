/*
 * Fetches the list of payment ways once and keeps it in a process-wide singleton. The private
 * constructor starts the request, so the first getInstance call triggers it. The reply arrives
 * later on the main thread and fills payWays. getPayWays returns an empty list until a response
 * has been stored.
 */
package com.priravio.xunji.presenter;

import android.util.Log;

import com.priravio.xunji.bean.PayWay;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PayWayPresenter {
    /**
     * Created lazily by getInstance; later calls reuse the same presenter, so the request is not
     * sent again.
     */
    public static PayWayPresenter instance;
    private static final String TAG = PayWayPresenter.class.getSimpleName();

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until a response with non-null data arrives, unless getPayWays first fills it
     * with an empty placeholder that the response then replaces.
     */
    private ArrayList<PayWay> payWays;

    private PayWayPresenter() {
        disposables.add(RetrofitHelper.create(HomeService.class)
                .getPayWays("com.lorrovel.xunji")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<ArrayList<PayWay>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<PayWay>> result) throws Exception {
                        // A null result or null data leaves the field as it was; the error path
                        // below also leaves it unchanged.
                        if (result != null && result.data != null) {
                            payWays = result.data;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.e(TAG, "orderListBean...");
                        error.printStackTrace();
                    }
                }));
    }

    public static PayWayPresenter getInstance() {
        if (instance == null) {
            instance = new PayWayPresenter();
        }
        return instance;
    }

    /**
     * A list obtained before the response arrives is a different object from the one stored later,
     * so holders of that reference never see the fetched entries.
     */
    public ArrayList<PayWay> getPayWays() {
        if (payWays == null) {
            payWays = new ArrayList<PayWay>();
        }
        return payWays;
    }

}
