/*
 * One lazily created helper receives the push SDK's tag, alias and mobile number results. Each
 * callback passes a label and the message to one logging method, which reports the outcome by
 * error code.
 */
package com.priravio.xunji.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of the push service's tag, alias and mobile number operations and logs
 * whether each succeeded.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JPush-mirinor";
    private static TagAliasOperatorHelper instance;

    /**
     * Synchronized so that threads calling at first use get the same instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        // Error code 0 counts as success, and any other code is logged with its value. The
        // sequence is logged in both cases so a result can be matched to its request.
        Log.e(TAG, operation + " sequence " + message.getSequence()
                + (message.getErrorCode() == 0 ? " succeeded" : " failed, code " + message.getErrorCode()));
    }
}
