/*
 * Loads one column's detail by its id for a channel detail screen. The request carries the current
 * user id, runs on the IO scheduler, delivers on the main thread and is tracked in a
 * CompositeDisposable that destroy disposes. A success passes the data and then stops the refresh
 * indicator; a failure stops the indicator and picks an error layout from the throwable's type.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.ISpecialColumnDetailPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class ChannelDetailPresenter extends MvpBasePresenter<ISpecialColumnDetailPresenter.IChannelDetailView> implements ISpecialColumnDetailPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void destroy() {
        super.destroy();
        if(disposables != null){
            // Disposing cancels a pending request, so neither callback runs after teardown.
            disposables.dispose();
        }
    }

    @Override
    public void loadChannelDetail(final Context context, String columnId) {
        Observable<HttpResult<ColumnBean>> observable = RetrofitHelper.create(HomeService.class).getColumn(UserUtils.getInstance().getUserId(), columnId).subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<ColumnBean>>() {
            @Override
            public void accept(HttpResult<ColumnBean> result) throws Exception {
                // result.data is passed without its own null check, so the view may get null.
                if(result != null && getView() != null){
                    getView().getChannelDetailResp(result.data);
                    getView().setRefreshingStop();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if(getView() != null){
                    getView().setRefreshingStop();
                    if(throwable instanceof SocketTimeoutException){
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                    }
                    // An ApiException shows the no-data layout; any other throwable, a
                    // SocketTimeoutException included, falls to the else and shows network_loss.
                    if(throwable instanceof ApiException){
                        getView().showNoDataErrorLayout(true);
                    }
                    else{
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_loss));
                    }

                }
            }
        }));
    }
}
