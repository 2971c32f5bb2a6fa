/*
 * Loads one page of messages for the stored user and shows either the list or an error layout on
 * the attached view. The page number is read from the view on each call, so paging state lives in
 * the view, not here. Requests are tracked in disposables and answered on the main thread.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.MessageBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IMessegePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class MessegePresenter extends MvpBasePresenter<IMessegePresenter.IMessegeView> implements IMessegePresenter {

    private static final String TAG = MessegePresenter.class.getSimpleName();
    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void loadMessages(Context context) {

        // getView is used here without a null check, so this must only be called while a view is
        // attached.
        int currentPage = getView().getPageIndex();

        // Page and size go as strings: page index 3 becomes "3", and each page asks for 10 items.
        // The other two fixed arguments are sent unchanged on every call.
        Observable<HttpResult<ArrayList<MessageBean>>> observable = RetrofitHelper.create(HomeService.class).getMessages(UserUtils.getInstance().getUserId(),"1","0",currentPage+"","10").subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<ArrayList<MessageBean>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<MessageBean>> result) throws Exception {
                        // Stops the refresh indicator before handing over the list, which may be
                        // null if the response carried no data.
                        if(result!=null && getView()!=null){
                            getView().setRefreshingStop();
                            getView().getMessegeResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if(getView()!=null){
                            // The refresh indicator stops on any failure before a layout is
                            // picked; an ApiException shows the empty data layout rather than a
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
