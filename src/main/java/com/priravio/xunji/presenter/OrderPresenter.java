/*
 * Loads one page of the stored user's orders and hands the list, or an error layout, to the
 * attached view. Paging state lives in the view: each call reads the current page index from it.
 * Requests run on the io scheduler, answer on the main thread and are tracked in disposables.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.OrderBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IOrderPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class OrderPresenter extends MvpBasePresenter<IOrderPresenter.IOrderView> implements IOrderPresenter {

    private static final String TAG = OrderPresenter.class.getSimpleName();
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * getView is dereferenced before any request, so a view must be attached when this is called;
     * context is used later for the error strings.
     */
    @Override
    public void loadOrders(Context context) {

        int currentPage = getView().getPageIndex();

        // Example: page index 2 is sent as "2" with a page size of "10", so each call asks for ten
        // orders.
        Observable<HttpResult<ArrayList<OrderBean>>> observable = RetrofitHelper.create(HomeService.class).getOrders(UserUtils.getInstance().getUserId(),currentPage+"","10").subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<ArrayList<OrderBean>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<OrderBean>> result) throws Exception {
                        // Stops the refresh indicator first, then passes the list, which can be
                        // null.
                        if(result!=null && getView()!=null){
                            getView().setRefreshingStop();
                            getView().getOrderResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if(getView()!=null){
                            // Any failure stops the refresh indicator; an ApiException means the
                            // server answered, so the empty data layout is shown instead of a
                            // network message.
                            getView().setRefreshingStop();
                            // A timeout shows the slow network message alone, so each failure
                            // reaches the view once.
                            if(throwable instanceof SocketTimeoutException){
                                getView().showNetworkExceptionLayout(true,context.getResources().getString(R.string.network_slow));
                            } else if(throwable instanceof ApiException){
                                getView().showNoDataErrorLayout(true);
                            }else{
                                getView().showNetworkExceptionLayout(true,context.getResources().getString(R.string.network_loss));

                            }
                        }
                    }
                }));
    }
}
