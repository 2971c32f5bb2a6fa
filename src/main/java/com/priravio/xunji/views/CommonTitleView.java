/*
 * A title bar inflated from a layout, with a back area, a title, a right button and a message
 * button. Texts and click listeners are stored in fields and pushed to the views by setText and
 * setlistener, which each matching setter calls again. When the hosting context is not
 * MainActivity, the back area finishes that Activity by default, and setLeftOnClickListener
 * replaces that behaviour. Visibility, drawables and colours are applied straight to the views.
 */
package com.priravio.xunji.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.utils.StringUtils;

public class CommonTitleView extends LinearLayout {
    private TextView lineView;
    private TextView titleView;
    private MessageCenterText messageText;
    private TextView leftButton;
    private TextView rightButton;
    private RelativeLayout messageButton;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private RelativeLayout titleLayout;
    private String titleStr;// 标题
    private String leftBtStr; // 左边text
    private String rightBtStr; // 右边text
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;
    private OnClickListener messageClickListener;

    private Context context;


    public CommonTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
        setlistener();
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setlistener();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.common_title, this);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_commontitle);
        lineView = (TextView) findViewById(R.id.tv_commontitle_line);
        leftButton = (TextView) findViewById(R.id.common_title_left_bt);
        rightButton = (TextView) findViewById(R.id.common_title_right_bt);
        rightLayout = (LinearLayout) findViewById(R.id.layout_tv_right);
        titleView = (TextView) findViewById(R.id.common_title_title_tv);
        messageButton = (RelativeLayout) findViewById(R.id.common_title_msg_bt);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        messageText = (MessageCenterText) findViewById(R.id.common_title_msg_text_view);
        // The default back action casts the context to Activity; in MainActivity no back handler
        // is set unless one is passed in.
        if (!MainActivity.class.isInstance(context)) {
            leftClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            };
        }
    }

    /**
     * Blank strings are skipped, so a blank value leaves the previous or layout text on screen.
     */
    private void setText() {
        if (!StringUtils.isBlank(titleStr))
            titleView.setText(titleStr);
        if (!StringUtils.isBlank(leftBtStr))
            leftButton.setText(leftBtStr);
        if (!StringUtils.isBlank(rightBtStr))
            rightButton.setText(rightBtStr);
    }

    /**
     * Null listeners are skipped, so passing null to a setter keeps the listener already attached
     * instead of removing it.
     */
    private void setlistener() {
        if (leftClickListener != null) {
            backLayout.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
        if (messageClickListener != null) {
            messageButton.setOnClickListener(messageClickListener);
        }

    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftClickListener = listener;
        setlistener();
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public TextView getBtRight() {
        return rightButton;
    }

    public TextView getBtLeft() {
        return leftButton;
    }

    //    设置右边点击事件
    public void setRightOnClickListener(OnClickListener listener) {
        rightClickListener = listener;
        setlistener();
    }

    //下划线
    public void setLineHide(Boolean flag) {
//        是否隐藏下划线
        lineView.setVisibility(flag ? GONE : VISIBLE);
    }

//    设置消息中心点击事件
    public void setMessageViewListener(OnClickListener listener) {
        messageClickListener = listener;
        setlistener();
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        setText();
    }

    public String getTitleStr() {
        return this.titleStr;
    }

//    设置title
    public void setTitleStrId(int id) {
        // 0 is treated as no resource and leaves the title unchanged. This path does not update
        // titleStr, so getTitleStr does not return the new title.
        if (id != 0)
            titleView.setText(getContext().getResources().getText(id));
    }

//  设置左侧的text值
    public void setLeftBtStr(String leftBtStr) {
        this.leftBtStr = leftBtStr;
        setText();

    }

//    设置右边的text值
    public void setRightBtStr(String rightBtStr) {
        this.rightBtStr = rightBtStr;
        setText();
    }

//    设置返回按钮显现
    public void setLeftButtonVisable(boolean isVisable) {
        // GONE rather than INVISIBLE, so the hidden area frees its space in the bar; the other
        // visibility setters work the same way.
        if (isVisable) {
            backLayout.setVisibility(VISIBLE);
        } else {
            backLayout.setVisibility(GONE);
        }
    }

//    设置右边可见
    public void setRightButtonVisable(boolean isVisable) {
        if (isVisable) {
            rightLayout.setVisibility(VISIBLE);
        } else {
            rightLayout.setVisibility(GONE);
        }
    }

//    设置消息按钮可见
    public void setMessageButtonVisable(boolean isVisable) {
        if (isVisable) {
            messageButton.setVisibility(VISIBLE);
        } else {
            messageButton.setVisibility(GONE);
        }
    }

    // 设置标题名称是否显示
    public void setTitleTvVisable(boolean isVisable) {
        if (isVisable) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

//    右侧button的drawable设置
    public void setRightButtonDrawable(int resId) {
        // Ids must be positive; the drawable is sized as a square of its minimum width and placed
        // on the left side of the right button's text.
        if (resId > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            rightButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setLeftButtonDrawable(int resId) {
        if (resId > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            // This call sets the bounds to the drawable's intrinsic size, so the drawable is drawn
            // at that size.
            leftButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void setCommonTitleViewBackground(Drawable drawable) {
        if (titleLayout != null) {
            titleLayout.setBackground(drawable);
        }
    }
    public void setTitleBg(int color) {
        // Takes a colour resource id that is resolved through the resources, not a colour value;
        // the two colour setters below do the same.
        titleLayout.setBackgroundColor(getResources().getColor(color));
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    public void setLeftTitleColor(int color) {
        leftButton.setTextColor(getResources().getColor(color));
    }
}
