/*
 * Asks the server whether an app update exists and hands the returned data to the view if one is
 * attached. The request sends the stored user id and token plus two fixed values. It runs on the
 * io scheduler and reports on the main thread; a failure is only printed, so the view hears
 * nothing.
 */
package com.priravio.xunji.presenter;

import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.Update;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IMainPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends MvpBasePresenter<IMainPresenter.IMainView> implements IMainPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();



    @Override
    public void checkUpdate() {
        Observable<HttpResult<Update>> observable = RetrofitHelper.create(HomeService.class).checkUpdate(UserUtils.getInstance().getUserId(),UserUtils.getInstance().getUserToken(),"1","3.0.0").subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<Update>>() {
                    @Override
                    public void accept(HttpResult<Update> result) throws Exception {
                        // The view may have detached while the request ran, so it is checked on
                        // arrival; result.data can still be null and is passed as is.
                        if(result!=null && getView()!=null){
                            getView().doUpdateResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }



}
