/*
 * Abstract base for alert dialogs: the constructor inflates a shared host layout (title, button
 * rows, content container) into an untitled, centered window. It then asks the subclass for a
 * layout id, inflates that layout into the content container and calls initViews, all while the
 * base constructor is still running. Because of that, a subclass field with its own initializer
 * would overwrite anything initViews assigned to it. The button setters switch the host from the
 * single-button row to the two-button row and return this so calls can be chained.
 */
package com.priravio.xunji.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.xunji.R;

public abstract class CustomAlertDialog extends Dialog {

    protected Context context;
    protected LinearLayout contentLayout;

    private View hostView;

    /**
     * Unchecked cast: V is inferred from the assignment target, so a mismatched target type fails
     * with ClassCastException at the caller's assignment, not here.
     */
    public <V extends View> V findView(int id) {
        return (V) super.findViewById(id);
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        // Must run before any content is added; Android rejects window features requested after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        hostView = LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog_host, null);
        addContentView(hostView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        // Dialog lookup searches the whole window, so this finds the container inside hostView
        // added just above.
        contentLayout = findView(R.id.dialog_content_ll);
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        // Index 0 puts the subclass layout ahead of any children the host layout already has in
        // this container.
        contentLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        // Called last so the subclass's findView calls can see both the host views and its own
        // inflated layout.
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public CustomAlertDialog(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    public CustomAlertDialog setOkButton(String title, View.OnClickListener listener) {
        showOkButton(listener, title);
        return this;
    }

    public CustomAlertDialog setCancelButton(String title, View.OnClickListener listener) {
        showCancelButton(listener, title);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after dismissing, so a reused instance shows the default title next time unless a
        // caller sets a new one.
        setTitleText("提示");
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        TextView titleTV = (TextView) hostView.findViewById(R.id.title);
        titleTV.setText(title);
    }

    public void setTitleVisible(boolean isVisible) {
        TextView titleTV = (TextView) hostView.findViewById(R.id.title);
        if (isVisible) {
            titleTV.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing here; subclasses that have a message view override it.
     */
    public void setMessage(CharSequence actionText) {

    }

    @Override
    public void setTitle(int resId) {
        // Routes the resource title into the host layout's title view, since the window's own
        // title bar was removed.
        String title = context.getString(resId);
        setTitleText(title);
    }

    /**
     * 显示确定按钮
     */
    private void showOkButton(View.OnClickListener onClickListener, String text) {
        // The listener goes on the ll_bt_ok container rather than the text, so the whole button
        // area is clickable. Showing linear_two and hiding ll_bt_single switches to the two-button
        // row.
        View bt_ok = hostView.findViewById(R.id.ll_bt_ok);
        hostView.findViewById(R.id.linear_two).setVisibility(View.VISIBLE);
        hostView.findViewById(R.id.ll_bt_single).setVisibility(View.GONE);

        TextView ok = (TextView) hostView.findViewById(R.id.bt_ok);
        TextView cancel = (TextView) hostView.findViewById(R.id.bt_cancel);

        ok.setText(text);

        bt_ok.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);
        bt_ok.setOnClickListener(onClickListener);
        if (ok.getVisibility() == View.VISIBLE && cancel.getVisibility() == View.VISIBLE) {

        }
    }

    private void showCancelButton(View.OnClickListener onClickListener, String text) {
        // Mirror of showOkButton for the cancel side; calling both fills both halves of the
        // two-button row.
        View bt_cancel = hostView.findViewById(R.id.ll_bt_cancel);
        hostView.findViewById(R.id.linear_two).setVisibility(View.VISIBLE);
        hostView.findViewById(R.id.ll_bt_single).setVisibility(View.GONE);

        TextView ok = (TextView) hostView.findViewById(R.id.bt_ok);
        TextView cancel = (TextView) hostView.findViewById(R.id.bt_cancel);

        cancel.setText(text);

        bt_cancel.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        bt_cancel.setOnClickListener(onClickListener);
        if (ok.getVisibility() == View.VISIBLE && cancel.getVisibility() == View.VISIBLE) {

        }
    }

}
