/*
 * Registers a user by email and password and reports the outcome to a LoginEmailView. login shows
 * a loading state, runs the request on the io scheduler and handles the reply on the main thread.
 * Both the success and the failure path end the loading state.
 */
package com.priravio.xunji.presenter;

import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 邮箱注册
 */
public class RegisterEmailPresenter {
    private CompositeDisposable disposables = new CompositeDisposable();
    private LoginEmailView view;

    public RegisterEmailPresenter(LoginEmailView view) {
        this.view = view;
    }

    /**
     * The view must be non-null, because it is called before the request and again in both
     * callbacks without a check.
     */
    public void login(String email, String pass){
        view.showLoginLoading();
        Observable<HttpResult<UserInfoBean>> observable = RetrofitHelper.create(HomeService.class)
                .registerByEmail( email, pass).subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<UserInfoBean>>() {
            @Override
            public void accept(HttpResult<UserInfoBean> result) throws Exception {
               // result is not null-checked, so registerSuccess receives result.data as it came,
               // possibly null.
               view.registerSuccess(result.data);
                view.hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
                view.hideLoading();
                // An ApiException passes its code message to showFail; any other throwable,
                // timeouts included, becomes showNetWorkError.
                if (e instanceof ApiException) {
                    view.showFail(((ApiException) e).getCodeMsg());
                } else {
                    view.showNetWorkError();
                }
            }
        }));
    }

    /**
     * Call order seen from the view: showLoginLoading first, then either registerSuccess followed
     * by hideLoading, or hideLoading followed by showFail or showNetWorkError.
     */
    public interface LoginEmailView{
        void registerSuccess(UserInfoBean resp);
        void hideLoading();
        void showFail(String s);
        void showNetWorkError();
        void showLoginLoading();
    }

}
