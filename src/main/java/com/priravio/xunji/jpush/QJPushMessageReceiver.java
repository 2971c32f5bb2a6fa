/*
 * Relays each tag, tag-check, alias and mobile-number result from the push SDK to the shared
 * TagAliasOperatorHelper instance, then passes the same message on to the base class. Every
 * override calls the helper before super, so the helper sees each result before the default
 * handling runs.
 */
package com.priravio.xunji.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class QJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {

        // The helper instance is fetched on every callback rather than held in a field.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, message);

        super.onTagOperatorResult(context, message);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, message);
        super.onCheckTagOperatorResult(context, message);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, message);
        super.onAliasOperatorResult(context, message);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {

        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, message);
        super.onMobileNumberOperatorResult(context, message);
    }
}
