/*
 * Loads one page of a column's contents for the current user and hands the column list and
 * resource list to the attached view. loadColumnList takes the page index from the view and sends
 * the request on the io scheduler, using the user id from UserUtils. It handles the reply on the
 * main thread. Each callback stops the refresh indicator first, then shows data or one error
 * layout. destroy cancels anything still pending.
 */
package com.priravio.xunji.presenter;

import android.content.Context;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.ColumnListResp;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.ISpecialColumnListPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class SpecialColumnListPresenter extends MvpBasePresenter<ISpecialColumnListPresenter.ISpecialColumnListView> implements ISpecialColumnListPresenter {
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadColumnList(final Context context, String baseId, final String mMode, final String sortType) {
        // This runs before the request, so the view must be attached here; the callbacks check it
        // again because it can detach meanwhile.
        int pageIndex = getView().getPageIndex();
        // Arguments in order are user id, baseId, sortType, a fixed "0,1,2,3" value, mMode, the
        // page index as text and a page size of "10". For example, page 2 sends "2" and "10".
        Observable<HttpResult<ColumnListResp>> observable = RetrofitHelper.create(HomeService.class)
                .getColumnDetail(UserUtils.getInstance().getUserId(), baseId, sortType, "0,1,2,3", mMode, pageIndex + "", "10")
                .subscribeOn(Schedulers.io());
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<ColumnListResp>>() {
                    @Override
                    public void accept(HttpResult<ColumnListResp> result) throws Exception {
                        // Refreshing stops whenever the view is attached, even if result is null;
                        // only a non-null result reaches getColumnListResp.
                        if (getView() != null) {
                            getView().setRefreshingStop();
                            if (result != null) {
                                // Both lists are read from result.data, so a non-null result must
                                // also carry non-null data.
                                getView().getColumnListResp(result.data.getColumnList(), result.data.getResList());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().setRefreshingStop();
                            // A timeout shows the slow network message alone, so each failure
                            // reaches the view once.
                            if (e instanceof SocketTimeoutException) {//请求超时
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                            } else if (e instanceof ApiException) {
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
        // Base teardown first, then every request still pending in the composite is cancelled.
        super.destroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
