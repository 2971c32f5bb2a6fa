/*
 * Stand-in for the QQ SDK (not served by any registry; sign-in and sharing are not rebuilt): the result of a QQ request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
