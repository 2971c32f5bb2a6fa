/*
 * Runs a paged keyword search and passes the resulting column items, or an error layout, to the
 * attached list view. loadRooms reads the page index from the view, sends the search on the io
 * scheduler and handles the reply on the main thread. Both callbacks re-check getView because the
 * view may detach while a request is in flight. destroy disposes pending requests so their
 * callbacks do not run after teardown.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.R;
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

public class SearchResultPresenter extends MvpBasePresenter<IClassRoomListPresenter.IClassRoomListView> implements IClassRoomListPresenter {
    /**
     * Holds every search subscription so destroy can cancel them together; once disposed, any
     * subscription added later by loadRooms is disposed immediately by the composite.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadRooms(final Context context, String key) {
        // The view's page index is sent as the page argument together with a fixed count of "10"
        // per page; getView must not be null when this is called.
        int pageIndex = getView().getPageIndex();
        Observable<HttpResult<ArrayList<ColumnBean>>> observable =
                RetrofitHelper.create(HomeService.class).search(key,
                        pageIndex + "", "10")
                        .subscribeOn(Schedulers.io());
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<ArrayList<ColumnBean>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<ColumnBean>> result) throws Exception {
                        // Refreshing stops only when a non-null result arrives; result.data is
                        // forwarded even if null, so the view must accept a null list.
                        if (result != null && getView() != null) {
                            getView().setRefreshingStop();
                            getView().getRoomListResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().setRefreshingStop();
                            if (e instanceof SocketTimeoutException) {//请求超时
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                            }
                            // An ApiException shows the no-data layout; every other throwable
                            // shows the network-loss layout.
                            if (e instanceof ApiException) {
                                getView().showNoDataErrorLayout(true);
                            } else {
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_loss));
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void destroy() {
        // The base class teardown runs first; the pending requests are cancelled afterwards.
        super.destroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
