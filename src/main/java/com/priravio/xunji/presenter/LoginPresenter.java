/*
 * Drives login by two routes: a phone number with an SMS code, or WeChat sign-in through
 * LoginManager. Server calls run on the io scheduler and report on the main thread. They are
 * tracked in disposables, so release can drop pending results. The phone field ties the steps
 * together: handleLoginRequest stores the number, and both a refused code request and login clear
 * it. Both routes end in onLoginSuccess.
 */
package com.priravio.xunji.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.google.gson.Gson;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.zs.sharelibrary.LoginManager;
import com.zs.sharelibrary.bean.QQUserInfo;
import com.zs.sharelibrary.bean.WeiBoUserInfo;
import com.zs.sharelibrary.bean.WeiXinUserInfo;
import com.zs.sharelibrary.platform.WeiXinTokenInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginPresenter implements LoginContract.Presenter{
    /**
     * Holds the three kinds of server subscription; release clears it so their pending results no
     * longer reach the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    Context context;
    private LoginContract.View view;
    /**
     * Stays null until login runs, which is why release checks it first.
     */
    LoginManager loginManager;
    /**
     * Number the last code request was made for; set to null so the next request counts as a new
     * number.
     */
    private String phone;
    private Disposable countDownDisposable;

    /**
     * Registers itself with the view at once, so the view must accept setPresenter while this
     * constructor runs.
     */
    public LoginPresenter(Context context, LoginContract.View view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * clear disposes the tracked subscriptions but keeps the container usable, so later requests
     * are still tracked.
     */
    public void release() {
        if(disposables!=null){
            disposables.clear();
        }
        if(loginManager!=null){
            loginManager.release();
        }
    }

    /**
     * Clears the stored number, shows loading and starts WeChat sign-in. The callback either
     * passes the WeChat user and token to weixinLogin or shows the failure text; the QQ and Weibo
     * callbacks do nothing.
     */
    @Override
    public void login() {
        if(!TextUtils.isEmpty(phone)){
            phone = null;
        }
        view.showLoginLoading();
        loginManager = LoginManager.getInstance(context, new LoginManager.LoginManagerCallBack() {
            @Override
            public void onQQLogin(QQUserInfo qqUserInfo) {

            }

            @Override
            public void onWeixinLogin(boolean success, WeiXinUserInfo weiXinUserInfo, WeiXinTokenInfo tokenInfo) {
                // Loading is hidden here because weixinLogin shows it again for its own server
                // call.
                view.hideLoading();
                if(success){
                    weixinLogin(weiXinUserInfo,tokenInfo);
                }else {
                    view.showSendMsgCodeSuccess("微信绑定失败，请重新登录");
                }
            }

            @Override
            public void onWeiboLogin(WeiBoUserInfo weiBoUserInfo) {

            }
        });

        loginManager.loginWithWeixin();
    }

    /**
     * Disposing the previous timer first keeps only one countdown updating the view.
     */
    private void startCountDown(){
        if(countDownDisposable!=null){
            countDownDisposable.dispose();
        }
        // Example: the first tick comes after one second with value 0 and shows 59. The sixtieth
        // tick, value 59, shows 0. Then take completes the stream and the completion action shows
        // the resend label.
        countDownDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(59 - aLong.intValue());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String index) throws Exception {
                        view.showCountDown(index);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        view.showCountDown("重新发送");

                    }
                });
    }

    /**
     * Sends the WeChat ids, the token fields and the whole user info serialized by Gson, and
     * receives the app's own user info.
     */
    public void weixinLogin(WeiXinUserInfo weiXinUserInfo, WeiXinTokenInfo tokenInfo) {

        view.showLoginLoading();
        Observable<HttpResult<UserInfoBean>> observable = RetrofitHelper.create(HomeService.class).loginWithWeChat(weiXinUserInfo.getOpenid(),weiXinUserInfo.getUnionid(),tokenInfo.getAccess_token(),tokenInfo.getRefresh_token(),tokenInfo.getScope(),tokenInfo.getExpires_in(),new Gson().toJson(weiXinUserInfo)).subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<UserInfoBean> result) throws Exception {
                        view.hideLoading();
                        Log.d("LoginPresenter", "response: " + result.data);
                        // A null data field hides loading but changes nothing else, since
                        // onLoginSuccess ignores null.
                        onLoginSuccess(result.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showLoginFail("微信登录失败");
                    }
                }));
    }

    /**
     * With no code, sendMessage true stores a new number and resets the view flags, or shows the
     * code input again for the same number. With no code, sendMessage false stores the number,
     * logs the event and requests a code. A code with sendMessage false logs in by phone. A code
     * with sendMessage true does nothing.
     */
    @Override
    public void handleLoginRequest(String mobile, String verificationCode, boolean sendMessage) {
        if (TextUtils.isEmpty(verificationCode)) {
            // send verification code
            if (sendMessage) {
                // TextUtils.equals treats null against a number as different, so once phone is
                // cleared any number counts as new.
                if (!TextUtils.equals(phone, mobile)) {
                    phone = mobile;
                    view.resetFlags();
                } else {
                    view.showVerificationCodeView();
                }
            } else {
                phone = mobile;
                view.resetFlags();
                Map<String, String> map = new HashMap<>();
                map.put("phone", mobile);
                StatisticsUtils.onEvent(context, "click_login_getcode", map);

                requestMsgCode(mobile);
            }
        } else {
            // validate verification code
            if (!sendMessage) {
                Map<String, String> map = new HashMap<>();
                map.put("phone", mobile);
                StatisticsUtils.onEvent(context, "click_login_phone", map);

                phoneLogin(mobile, verificationCode);
            }
        }
    }

    /**
     * An ApiException carries the server's message for the view; any other error is shown as a
     * network error.
     */
    private void phoneLogin(String phone, String msgCode) {
        view.showLoginLoading();

        Observable<HttpResult<UserInfoBean>> observable = RetrofitHelper.create(HomeService.class).loginByMobile(phone, msgCode).subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<UserInfoBean> result) throws Exception {
                        view.hideLoading();
                        onLoginSuccess(result.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.hideLoading();
                        if(throwable instanceof ApiException){
                            view.showLoginFail(((ApiException) throwable).getCodeMsg());
                        }else{
                            view.showNetWorkError();
                        }
                    }
                }));

    }


    /**
     * Only a non-null user counts as success. The user is saved before the UI is finished, so the
     * view's loginFinish already finds the new info in UserUtils.
     */
    private void onLoginSuccess(UserInfoBean loginResponse) {
        if (loginResponse != null) {
            view.hideLoading();
            view.showSendMsgCodeSuccess("登录成功");
            UserUtils.saveUserInfo(loginResponse);
            view.loginFinish(0);

            StatisticsUtils.onEvent(context, "login_success", null);
        }
    }

    @Override
    public void requestMsgCode(String phone) {
        Log.e("LoginPresenter", "getMsgCode...phone:" + phone);
        this.view.showSendMsgCodeLoading();

        Observable<HttpResult<String>> observable = RetrofitHelper.create(HomeService.class).sendVerifyCode(phone).subscribeOn(Schedulers.io());
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        view.hideLoading();
                        Log.d("LoginPresenter", "response: " + result.data);
                        try {
                            // Code 0 means the message was sent: the code input appears and the 60
                            // second countdown starts. Any other code shows the server's text and
                            // clears phone. A later request for the same number then resets the
                            // flags instead of only reopening the code input.
                            if (result.code==0) {
                                view.showSendMsgCodeSuccess(result.msg);
                                view.showVerificationCodeView();
                                startCountDown();
                            } else {
                                view.showSendMsgCodeFail(result.msg);
                                LoginPresenter.this.phone = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ApiException text comes from the server; other failures use the view's
                        // own network message.
                        if(throwable instanceof ApiException){
                            view.showSendMsgCodeFail(((ApiException) throwable).getCodeMsg());
                        }else{
                            view.showSendMsgNetWorkError();
                        }
                        view.hideLoading();
                    }
                }));
    }
}
