/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. The text watcher and the focus listener both call
 * updateClearIcon, which sets or removes the right compound drawable and records the icon's
 * tappable width and whether it is shown. onTouchEvent reads that width and flag to decide whether
 * a press began on the icon. The release then calls clearText, which notifies the optional
 * callback. Only the two-argument constructor loads the icon and registers the listeners, so a
 * view built with the one-argument constructor never shows it.
 */
package com.priravio.xunji.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.DensityUtil;

import java.lang.reflect.Field;

/**
 * Description:带删除按钮的edit
 */
@SuppressLint("AppCompatCustomView")
public class AutoClearEditView extends EditText {
    /**
     * Shows the icon after any edit that leaves text and hides it once the text is empty; it does
     * not check focus, so setting text on an unfocused field also shows the icon.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (s.toString().length() > 0) {
                    updateClearIcon(clearDrawable);
                } else {
                    updateClearIcon(null);
                }
            }
        }
    };
    /**
     * On gaining focus the icon appears only if there is already text; losing focus always removes
     * it.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                EditText edText = (EditText) v;
                if (edText != null && edText.getText().toString().length() > 0)
                    updateClearIcon(clearDrawable);
            } else {
                updateClearIcon(null);
            }
        }
    };
    private Drawable clearDrawable;
    /**
     * Counts ACTION_MOVE events since the last release; past 10 the pending clear is cancelled, so
     * a drag that started on the icon does not clear the text.
     */
    private int moveCount;
    private Context context;
    private boolean hasClearIcon = false;
    private boolean clearPressed = false;
    /**
     * Width in pixels of the touch zone at the right edge: the icon's intrinsic width plus 15dp,
     * or 0 while no icon is shown.
     */
    int clearIconWidth = 0;
    OnClearTextCallBack clearTextCallBack;

    public AutoClearEditView(Context context) {
        super(context);
        this.context = context;
    }

    public AutoClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            // Sets TextView's private cursor drawable resource by reflection; if the field is
            // missing or cannot be written, the exception is swallowed and the default cursor
            // stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.shap_suggest_cursor);
        } catch (Exception ignored) {
        }

        clearDrawable = ContextCompat.getDrawable(context, R.drawable.search_icon_close_default);
        setOnFocusChangeListener(focusListener);
        this.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the full height by the last clearIconWidth pixels; for example, a width
        // of 600 and a clearIconWidth of 78 give start 522, so a press at x 530 hits and one at x
        // 522 does not.
        int start = getWidth() - clearIconWidth;
        int end = getWidth();
        int top = 0;
        int bottom = getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //让输入框有焦点
                this.setFocusable(true);
                float mX = event.getX();
                float mY = event.getY();
                // Bounds are strict, and the press only counts while the icon is shown, so a tap
                // in that zone on an empty field does nothing.
                if (mX > start && mX < end && mY > top && mY < bottom) {
                    // 清除图标点中判断
                    if (hasClearIcon)
                        clearPressed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                moveCount = 0;
                // The clear fires on release rather than on press, and only if the move count did
                // not cancel it first.
                if (clearPressed) {
                    clearText();
                    clearPressed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                if (moveCount > 10) {
                    clearPressed = false;
                }
                break;
        }
        // The event is always passed on, so cursor placement and focus handling still run, even
        // for a tap on the icon.
        return super.onTouchEvent(event);
    }

    /**
     * 清空文本
     */
    private void clearText() {
        // Emptying the text also fires the watcher, which hides the icon; the explicit call below
        // does the same before the callback runs.
        this.setText("");
        updateClearIcon(null);

        if (clearTextCallBack != null) clearTextCallBack.onClearText(this);
    }

    /**
     * Null hides the icon and resets the hit width and any pending press. A drawable is given its
     * intrinsic bounds, which setCompoundDrawables needs in order to draw it. An existing left
     * drawable is kept, while top and bottom are set to null.
     */
    public void updateClearIcon(Drawable clearDrawable) {
        if (clearDrawable != null) {
            clearIconWidth = clearDrawable.getIntrinsicWidth() + DensityUtil.dip2px(context, 15.0F);
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                    clearDrawable.getIntrinsicHeight());
            hasClearIcon = true;
        } else {
            clearIconWidth = 0;
            clearPressed = false;
            hasClearIcon = false;
        }
        final Drawable[] compoundDrawables = this.getCompoundDrawables();
        if (compoundDrawables[0] != null) {
            this.setCompoundDrawables(compoundDrawables[0], null, clearDrawable, null);
        } else {
            this.setCompoundDrawables(null, null, clearDrawable, null);
        }
        this.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5.0F));
    }


    public Drawable getClearButton() {
        return clearDrawable;
    }

    /**
     * Only replaces the stored icon; the new one appears on the next text or focus change, not at
     * once.
     */
    public void setClearButton(Drawable clearDrawable) {
        this.clearDrawable = clearDrawable;
    }


    public interface OnClearTextCallBack {
        void onClearText(View v);
    }

    public OnClearTextCallBack getOnClearTextCallBack() {
        return clearTextCallBack;
    }

    public void setOnClearTextCallBack(OnClearTextCallBack clearClickListener) {
        this.clearTextCallBack = clearClickListener;
    }
}
