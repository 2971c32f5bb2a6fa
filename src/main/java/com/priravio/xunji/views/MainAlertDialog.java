/*
 * Concrete alert with a text message: supplies its layout, finds the message view, and fills it
 * through setMessage.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.widget.TextView;

import com.priravio.xunji.R;

public class MainAlertDialog extends CustomAlertDialog {

    TextView messageView;

    public MainAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert_text;
    }

    @Override
    protected void initViews() {
        // Runs inside the base constructor; messageView has no initializer, so this assignment is
        // kept.
        messageView = findView(R.id.message);
    }

    @Override
    public void setMessage(CharSequence actionText) {
        messageView.setText(actionText);
    }

}
