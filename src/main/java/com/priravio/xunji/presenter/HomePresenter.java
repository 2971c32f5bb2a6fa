/*
 * Loads the home screen from one home-list request made with the current user id, run on the IO
 * scheduler and delivered on the main thread. A non-null payload is split: its icons and banner
 * lists go into a HomeBannerButtonBean for the banner area, and the whole payload goes to the home
 * list. A null payload shows the no-data layout. Failures stop the refresh indicator and choose an
 * error layout by throwable type, and destroy disposes the subscription.
 */
package com.priravio.xunji.presenter;

import android.content.Context;
import android.util.Log;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.HomeBannerButtonBean;
import com.priravio.xunji.bean.HomeListBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IHomePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class HomePresenter extends MvpBasePresenter<IHomePresenter.IHomeView> implements IHomePresenter {
    /**
     * Log tag taken from the class's simple name.
     */
    private static final String TAG = HomePresenter.class.getSimpleName();
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadHomeData(Context context) {

    }

    @Override
    public void loadBanner(final Context context) {
        Observable<HttpResult<HomeListBean>> observable = RetrofitHelper.create(HomeService.class).getHomeList(UserUtils.getInstance().getUserId()).subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<HomeListBean>>() {
            @Override
            public void accept(HttpResult<HomeListBean> result) throws Exception {
                if(result != null && getView() != null){
                    // A response wrapper with null data is treated as no data rather than as an
                    // error.
                    if (result.data != null) {

                        getView().setRefreshingStop();
                        HomeBannerButtonBean bannerBean = new HomeBannerButtonBean();
                        bannerBean.setBannerButtonList(result.data.getIcons());
                        bannerBean.setBannerList(result.data.getBanner());
                        // The banner is delivered before the full home data, and both come from
                        // the same response.
                        getView().getBannerDataResp(bannerBean);
                        getView().getHomeDataResp(result.data);
                    }
                    else{
                        getView().showNoDataErrorLayout(true);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "orderListBean...");
                throwable.printStackTrace();
                if(getView() != null){
                    getView().setRefreshingStop();
                    if(throwable instanceof SocketTimeoutException){
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                    }
                    // An ApiException shows the no-data layout; every other throwable, a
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



    @Override
    public void destroy() {
        // Disposing stops a pending home-list request from calling the view after teardown.
        if(disposables != null){
            disposables.dispose();
        }
    }
}
