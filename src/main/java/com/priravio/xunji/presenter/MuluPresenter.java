/*
 * Fetches the catalog of one course for the stored user and passes it to the attached view. The
 * request runs on the io scheduler and answers on the main thread. It is tracked in disposables.
 * Failures are only printed, and the view is not told.
 */
package com.priravio.xunji.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.MuluResp;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IMuluPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MuluPresenter extends MvpBasePresenter<IMuluPresenter.IMuluView> implements IMuluPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadCatalog(Context context, String courseId,
                            String courseName) {
        // A null or empty course id makes no request, so the view gets no callback at all.
        if (!TextUtils.isEmpty(courseId)) {
            Observable<HttpResult<MuluResp>> observable = RetrofitHelper
                    .create(HomeService.class)
                    .getCatalog(UserUtils.getInstance().getUserId(), courseId)
                    .subscribeOn(Schedulers.io());
            disposables.add(observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HttpResult<MuluResp>>() {
                        @Override
                        public void accept(HttpResult<MuluResp> result)
                                throws Exception {
                            // The view is checked on arrival since it may have detached during the
                            // request; result.data goes through even when null.
                            if (result != null && getView() != null) {
                                getView().doMuluResp(result.data);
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


}
