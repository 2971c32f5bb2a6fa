/*
 * Callback pair that tells a listener whether login succeeded or was cancelled. Neither callback
 * carries data.
 */
package com.priravio.xunji.presenter.ipresenter;

public interface LoginListener {
    void onLoginSuccess();
    void onLoginCancel();
}
