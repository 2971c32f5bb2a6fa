/*
 * Each loadRooms call makes one request with a fixed page size of "10" on the IO scheduler and
 * delivers on the main thread; the subscription is kept until destroy disposes it. A success stops
 * the refresh indicator before handing the page to the view. A failure stops it and shows one
 * error layout picked by the throwable's type.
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
import com.priravio.xunji.presenter.ipresenter.IClassRoomListPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * Pages through columns for the class room list; the URL comes from the caller and the page index
 * from the view.
 */
public class ClassRoomListPresenter extends MvpBasePresenter<IClassRoomListPresenter.IClassRoomListView> implements IClassRoomListPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadRooms(final Context context, String url) {
        // getView() is used here without a null check, so loadRooms must only be called while a
        // view is attached.
        int pageIndex = getView().getPageIndex();
        // The int index is sent as a string, for example page 3 becomes "3", and the caller's URL
        // is passed through unchanged as the first argument.
        Observable<HttpResult<ArrayList<ColumnBean>>> observable =
                RetrofitHelper.create(HomeService.class).getPagedColumns(url, UserUtils.getInstance().getUserId(), "" + pageIndex, "10")
                        .subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<ArrayList<ColumnBean>>>() {
            @Override
            public void accept(HttpResult<ArrayList<ColumnBean>> result) throws Exception {
                if(result != null && getView() != null){
                    getView().setRefreshingStop();
                    // result.data may be null and is passed on as is.
                    getView().getRoomListResp(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if(getView() != null){
                    getView().setRefreshingStop();
                    // A timeout shows the slow network message alone, so each failure
                    // reaches the view once.
                    if(throwable instanceof SocketTimeoutException){
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                    } else if(throwable instanceof ApiException){
                        getView().showNoDataErrorLayout(true);
                    }
                    else{
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_loss));
                    }

                }
            }
        }));
    }

    @Override
    public void destroy() {
        super.destroy();
        if(disposables != null){
            disposables.dispose();
        }
    }
}
