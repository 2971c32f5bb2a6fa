/*
 * Lays out a row of home-screen buttons, each with an icon and a category name, taking an equal
 * share of the parent's width and its full height. A click reports a click_main_banner_button
 * event and passes the button's skip type, skip target and category name to InvokeUtils, which
 * picks the destination. The adapter reads the list reference given to its constructor on every
 * bind and count.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.bean.BannerButtonListBean;
import com.priravio.xunji.utils.AppUtils;
import com.priravio.xunji.views.CustomAlertDialog;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面的动态按钮
 */

public class BannerButtonAdapter extends RecyclerView.Adapter<BannerButtonAdapter.ButtonViewHolder> {

    //启动Native 跳转
    private static final int DYNAMIC_BUTTON_NATIVE = 1;
    //启动H5
    private static final int DYNAMIC_BUTTON_H5 = 2;
    //启动弹框展示跳转码
    private static final int DYNAMIC_BUTTON_OPEN_DIALOG = 3;
    private List<BannerButtonListBean> mDynamicButtonBeanList;
    private Context mContext;

    private CustomAlertDialog mdialog;

    public static final String NANNY_WORK_CONDITION = "NannyWorkCondition";
    private static final String NANNY_WORK_CONDITION_TOJIEDAN = "1";
    private static final String NANNY_WORK_CONDITION_TOBUJIEDAN = "0";

    public static final int NO_RECEIVE_ORDER = 1;//1为不接单状态
    public static final int RECEIVE_ORDER = 2;//2为接单状态

    public BannerButtonAdapter(Context context, List<BannerButtonListBean> dynamicButtonBeanList) {
        mContext = context;
        mDynamicButtonBeanList = dynamicButtonBeanList;
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Width is split evenly by the number of buttons: with 4 buttons in a parent measured at
        // 1080 px, each item is 270 px wide. The parent must already be measured, and holders are
        // created only while getItemCount is above zero, so the size here is positive.
        int parentWidth = parent.getMeasuredWidth() / mDynamicButtonBeanList.size();
        int parentHeight = parent.getMeasuredHeight();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_button_item, parent, false);
        // These layout params replace whatever size the item layout declares.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(parentWidth, parentHeight);
        itemView.setLayoutParams(params);
        return new ButtonViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        final BannerButtonListBean button = mDynamicButtonBeanList.get(position);
        holder.textView.setText(button.getCategory_name());
        // Icons load only for a non-empty URL, centre-cropped, with the default picture as the
        // placeholder.
        if (!TextUtils.isEmpty(button.getIcon_url())) {
            Glide.with(mContext)
                    .load(button.getIcon_url())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(AppUtils.getDefaultPicture())
                    .into(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap<>();
                map.put("category_name", button.getCategory_name());
                StatisticsUtils.onEvent(mContext, "click_main_banner_button", null);
                // The destination is decided entirely by InvokeUtils from the button's skip type
                // and target; the category name is passed along with them.
                InvokeUtils.invoke(mContext,button.getSkip_type(),button.getSkip_target(),button.getCategory_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onCreateViewHolder from dividing by its
        // size.
        return mDynamicButtonBeanList == null ? 0 : mDynamicButtonBeanList.size();
    }

    /**
     * Starts an activity in this app by its fully qualified class name.
     */
    private void goIntent(String className) {
        Intent intent = new Intent();
        intent.setClassName(mContext, className);
        mContext.startActivity(intent);
    }



    /**
     * Holds the icon and label views, looked up once for each inflated item.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_dynamic_button);
            textView = (TextView) itemView.findViewById(R.id.tv_dynamic_button);
        }

    }

    private void logData(String label) {
    }
}
