package com.priravio.xunji.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class QJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Each callback hands the result to the shared TagAliasOperatorHelper before calling the
     * superclass.
     */
    @Override
    public void a(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, message);

        super.a(context, message);
    }

    @Override
    public void b(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, message);
        super.b(context, message);
    }

    @Override
    public void c(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, message);
        super.c(context, message);
    }

    /**
     * Mobile-number results go to the helper's mobile-number handler.
     */
    @Override
    public void d(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, message);
        super.d(context, message);
    }
}
