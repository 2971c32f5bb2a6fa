/*
 * Pairs the login screen's view and presenter. The presenter starts a login, handles a mobile
 * number with a verification code, and requests an SMS code. The view shows loading, success with
 * the user id, failures, network errors and a countdown.
 */
package com.priravio.xunji.presenter;

public interface LoginContract {

    interface View {
        void showLoginLoading();
        void loginFinish(long userId);
        void showLoginFail(String msg);
        void hideLoading();
        void setPresenter(Presenter presenter);
        void showNetWorkError();
        void resetFlags();
        void showVerificationCodeView();
        void showSendMsgCodeSuccess(String msg);
        void showSendMsgCodeFail(String msg);
        void showSendMsgCodeLoading();
        void showSendMsgNetWorkError();
        void showCountDown(String msg);
    }

    interface Presenter {
        void login();
        void handleLoginRequest(String mobile, String verificationCode, boolean sendMessage);
        void requestMsgCode(String phone);
    }


}
