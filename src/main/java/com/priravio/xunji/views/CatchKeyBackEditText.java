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
     * This fires onCancel for every key event seen before the IME, not only back, and for both
     * down and up. The listener can therefore run several times per press. The event is still
     * dispatched normally afterwards.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (cancelListener != null) {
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
