/*
 * Shows short text messages in one shared toast with a custom rounded look, built in code. A
 * lazily created singleton stores the application context in a static field. That context is used
 * to create the Toast and its view. The first call fixes the toast's bottom offset and duration.
 * It also builds a LinearLayout holding a TextView, which later calls reuse. Each call then only
 * replaces the text and shows the same Toast again.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priravio.xunji.R;
import com.priravio.xunji.utils.DensityUtil;

public class ToastView {

    private static Context appContext;
    private static volatile ToastView instance;
    private View layout;
    private TextView textView;
    private static Toast toast;

    /**
     * Stores the context in the static field that initToast and the view building read.
     */
    public ToastView(Context mContext) {
        appContext = mContext;
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create only one
     * instance. The application context is kept so the singleton does not hold an activity.
     */
    private static ToastView getInstance(Context mContext) {
        if (null == instance) {
            synchronized (ToastView.class) {
                if (null == instance) {
                    instance = new ToastView(mContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static void initToast(int duration, float startY) {
        // The toast is configured only when first created. Later duration or startY values are not
        // applied to it.
        if (null == toast) {
            toast = new Toast(appContext);
            // startY is in dp and becomes the pixel offset from the bottom edge. For example, 80
            // dp on a density-2 screen gives 160 px.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(appContext, startY));
            int durationNum = Toast.LENGTH_SHORT;
            // Any duration other than LENGTH_LONG, including custom millisecond values, becomes
            // LENGTH_SHORT.
            if (duration == Toast.LENGTH_LONG) {
                durationNum = Toast.LENGTH_LONG;
            }
            toast.setDuration(durationNum);
        }
    }

    public static void show(Context mContext, String message, float startY) {
        showWithDuration(mContext, message, Toast.LENGTH_SHORT, startY);
    }

    public static void showWithDuration(Context mContext, String message, int duration, float startY) {
        getInstance(mContext);
        initToast(duration, startY);
        // The view is built on the first call only. Later calls skip this block and just change
        // the text.
        if (null == instance.layout || null == instance.textView) {
            LinearLayout ll = new LinearLayout(appContext);
            LinearLayout.LayoutParams lparamsImg = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lparamsImg);

            // View.setBackground exists from API 16. Older versions get a plain color fill instead
            // of the drawable.
            if (Build.VERSION.SDK_INT>=16) {
                ll.setBackground(mContext.getResources().getDrawable(R.drawable.bg_toast));
            }else {
                ll.setBackgroundColor(0xbf000000);
            }
            ll.setGravity(Gravity.CENTER);

            instance.textView = new TextView(appContext);
            LinearLayout.LayoutParams lparamsTv = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            instance.textView.setLayoutParams(lparamsTv);
            instance.textView.setPadding(DensityUtil.dip2px(mContext, 15f), DensityUtil.dip2px(mContext, 15f),DensityUtil.dip2px(mContext, 15f), DensityUtil.dip2px(mContext, 15f));
            instance.textView.setGravity(Gravity.CENTER);
            instance.textView.setTextColor(0xffffffff);
            instance.textView.setLineSpacing(15f, 1f);
            // Width is capped at 12 ems, so longer messages wrap onto more lines rather than
            // spanning the screen.
            instance.textView.setMaxEms(12);
            instance.textView.setEllipsize(TextUtils.TruncateAt.END);
            instance.textView.setTextSize(15);
            ll.addView(instance.textView);
            instance.layout = ll;
            toast.setView(instance.layout);
        }
        // Showing the same Toast again refreshes its text instead of queuing a second toast.
        instance.textView.setText(message);
        toast.show();
    }
}
