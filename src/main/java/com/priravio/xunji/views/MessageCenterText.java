/*
 * TextView badge for an unread count, set through the two-argument constructor. onMeasure picks
 * the background and width from the count, forces a square size below 10, and applies centered
 * 12sp red text. These text attributes are reapplied on every measure pass, overriding any values
 * from XML.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.DensityUtil;

public class MessageCenterText extends TextView {

    enum Type {
        TEXT_COUNT, //number
        TEXT_DOT //dot
    }

    private Type type = Type.TEXT_COUNT;
    private Context context;
    private int count = 0;
    private long timestamp = 0;

    public MessageCenterText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MessageCenterText(Context context, int count) {
        super(context);
        this.context = context;
        this.count = count;
        init();
    }

    public MessageCenterText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = 0;
        int h = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The default width of 17dp covers counts up to 99; only counts of 100 or more widen to
        // 28dp.
        w = DensityUtil.dip2px(context, 17);
        // Ranges: 10–99 use the double background at 17dp, 100 and up use it at 28dp, and below 10
        // (including negatives) use the single background.
        if (count > 9 && count < 100) {
            w = DensityUtil.dip2px(context, 17);
            setBackgroundResource(R.drawable.message_center_double_bg);
        } else if (count > 99) {
            w = DensityUtil.dip2px(context, 28);
            setBackgroundResource(R.drawable.message_center_double_bg);
        } else if (count < 10) {
            setBackgroundResource(R.drawable.message_center_one_bg);
        }
        h = DensityUtil.dip2px(context, 17);
        // Only non-exact specs are replaced with content size plus padding; an exact spec keeps
        // the parent's size.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = w + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = h + getPaddingTop() + getPaddingBottom();
        }
        // Make us square...
        int minSize = Math.min(widthSize, heightSize);
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            setMinWidth(minSize);
            setMinHeight(minSize);
        }
        // Below 10 the badge is square at minSize; otherwise it keeps the full width, such as
        // 56×34 for count 150.
        if (count < 10) {
            setMeasuredDimension(minSize, minSize);
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }

        setGravity(Gravity.CENTER);
        // setTextSize(float) uses sp units, so this is 12sp.
        setTextSize(12);
        setTextColor(Color.parseColor("#E30b20"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
