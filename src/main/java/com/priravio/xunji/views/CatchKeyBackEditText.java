package com.priravio.xunji.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CatchKeyBackEditText extends EditText {

    private OnCancelDialogImp cancelListener;

    public CatchKeyBackEditText(Context context) {
        super(context);
    }

    public CatchKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchKeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This fires onCancel once per back press, when the key is released, before the IME sees it.
     * The event is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (cancelListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            cancelListener.onCancel();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnCancelDialogImp(OnCancelDialogImp listener) {
        cancelListener = listener;
    }

    public interface OnCancelDialogImp {
        void onCancel();
    }
}
