package com.priravio.xunji.presenter;

/**
 * Contract between the login screen and its presenter.
 */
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
        void login(final String userName,String password, boolean isLoginByMobile);
        void sendMsgCode();
        /**
         * An overload that takes a code, beside the no-argument sendMsgCode().
         */
        void sendMsgCode(String msgCode);
    }


}
