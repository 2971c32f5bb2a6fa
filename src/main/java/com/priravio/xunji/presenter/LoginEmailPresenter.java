/*
 * Logs a user in by email and password without the MVP base class. The view is given to the
 * constructor and kept; login shows loading, runs the request on the IO scheduler and, on the main
 * thread, either passes the user info to the view or reports the failure. Loading is hidden on
 * both paths.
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

public class LoginEmailPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Callbacks use this reference without a null check, so the view must stay usable until the
     * request finishes.
     */
    private LoginEmailView view;

    public LoginEmailPresenter(LoginEmailView view) {
        this.view = view;
    }

    public void login(final String email, String password) {
        view.showLoginLoading();
        Observable<HttpResult<UserInfoBean>> observable = RetrofitHelper.create(HomeService.class)
                .loginByEmail(email,password)
                .subscribeOn(Schedulers.io());

        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<UserInfoBean>>() {
            @Override
            public void accept(HttpResult<UserInfoBean> result) throws Exception {
                view.loginSuccess(result.data);
                view.hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                view.hideLoading();
                if(throwable instanceof ApiException) {
                    // An ApiException shows its code message; any other failure, timeouts
                    // included, shows the generic network error.
                    view.showLoginFail(((ApiException) throwable).getCodeMsg());
                }else{
                    view.showNetWorkError();
                }
            }
        }));
    }

    public interface LoginEmailView{
        void loginSuccess(UserInfoBean bean);
        void hideLoading();
        void showNetWorkError();
        void showLoginFail(String codeMsg);
        void showLoginLoading();
    }
}
