/*
 * Builds the rows of the personal page's entry list from MineBean items and routes taps on them.
 * Each bind sets the icon and title, hides the right-hand text, shows the arrow, and puts a blank
 * spacer instead of a divider on rows 0, 2 and 5. Tapping a disabled item (enable flag 0) shows
 * its alert message as a toast. Otherwise the item's native flag picks the destination. For flags
 * 1 to 4 a logged-out user goes to phone login first, and the same event and screen fire from the
 * login success callback. The adapter also holds a reusable dialog that offers to dial a phone
 * number.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravio.xunji.R;
import com.priravio.xunji.activity.AboutActivity;
import com.priravio.xunji.activity.LoginPhoneActivity;
import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.activity.MyVisitActivity;
import com.priravio.xunji.activity.OrderActivity;
import com.priravio.xunji.activity.UserInfoActivity;
import com.priravio.xunji.bean.MineBean;
import com.priravio.xunji.presenter.ipresenter.LoginListener;
import com.priravio.xunji.views.MainAlertDialog;
import com.mirinor.baselibrary.utils.StatisticsUtils;

import java.util.List;

/**
 * 我的页面功能入口
 */
public class MineEntranceAdapter extends RecyclerView.Adapter<MineEntranceAdapter.ViewHolder> {
    private Context mContext;
    private List<MineBean> mData;
    /**
     * Created on first use and then reused, so every call dialog shares one instance and its
     * buttons are reassigned each time.
     */
    private MainAlertDialog mdialog;

    public MineEntranceAdapter(Context context, List<MineBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public MineEntranceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_entrance_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineEntranceAdapter.ViewHolder holder, int position) {
        final MineBean mineBean = mData.get(position);
        holder.mEntranceIcon.setImageResource(mineBean.getImgResouce());
        holder.mEntranceText.setText(mineBean.getTitle());
        // The right text and arrow are reset on every bind, so a recycled row keeps no state from
        // another item.
        holder.mRightText.setVisibility(View.GONE);
        holder.mRightArrow.setVisibility(View.VISIBLE);
        // These are fixed indices, so inserting or reordering items changes which entries get the
        // spacer. Example: position 3 shows a divider, position 5 shows the spacer.
        if (position == 0 || position == 2 || position == 5) {
            holder.mEmptyView.setVisibility(View.VISIBLE);
            holder.mDividerLine.setVisibility(View.GONE);
        } else {
            holder.mEmptyView.setVisibility(View.GONE);
            holder.mDividerLine.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled item never navigates, whatever its native flag.
                if(mineBean.getIsEnable() == 0){
                    Toast.makeText(mContext, mineBean.getAlertMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    // A native flag not listed below falls through with no action.
                    switch (mineBean.getNativeFlag()) {
                        case 1:
                            // Flags 1 to 4 share one pattern. When logged in, open the screen and
                            // log the event. Otherwise start login and do both only in
                            // onLoginSuccess, so a cancelled login opens nothing.
                            if (UserUtils.getInstance().isLogin()) {
                                StatisticsUtils.onEvent(mContext, "click_my_userinfo", null);
                                UserInfoActivity.invoke(mContext);
                            } else {
                                LoginPhoneActivity.startLogin(mContext, new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        StatisticsUtils.onEvent(mContext, "click_my_userinfo", null);
                                        UserInfoActivity.invoke(mContext);
                                    }

                                    // Cancelling login leaves the user on this page with no event
                                    // recorded.
                                    @Override
                                    public void onLoginCancel() {

                                    }
                                });
                            }

                            break;
                        case 2:
                            if (UserUtils.getInstance().isLogin()) {
                                OrderActivity.invoke(mContext);
                                StatisticsUtils.onEvent(mContext, "click_my_order", null);
                            } else {
                                LoginPhoneActivity.startLogin(mContext, new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        StatisticsUtils.onEvent(mContext, "click_my_order", null);
                                        OrderActivity.invoke(mContext);
                                    }

                                    @Override
                                    public void onLoginCancel() {

                                    }
                                });
                            }

                            break;
                        case 3:
                            if (UserUtils.getInstance().isLogin()) {
                                MyVisitActivity.invoke(mContext);
                                StatisticsUtils.onEvent(mContext, "click_my_visit", null);
                            } else {
                                LoginPhoneActivity.startLogin(mContext, new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        StatisticsUtils.onEvent(mContext, "click_my_visit", null);
                                        MyVisitActivity.invoke(mContext);
                                    }

                                    @Override
                                    public void onLoginCancel() {

                                    }
                                });
                            }
                            break;
                        case 4:
                            if (UserUtils.getInstance().isLogin()) {
                                // Opens the cache screen with the in-progress cache type.
                                MyCacheActivity.invoke(mContext, MyCacheActivity.CacheType_ING);
                                StatisticsUtils.onEvent(mContext, "click_my_cacheing", null);
                            } else {
                                LoginPhoneActivity.startLogin(mContext, new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        StatisticsUtils.onEvent(mContext, "click_my_cacheing", null);
                                        MyCacheActivity.invoke(mContext, MyCacheActivity.CacheType_ING);
                                    }

                                    @Override
                                    public void onLoginCancel() {

                                    }
                                });
                            }
                            break;
                        // About needs no login and opens directly.
                        case 5:
                            AboutActivity.invoke(mContext);
                            StatisticsUtils.onEvent(mContext, "click_my_about", null);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, holding the call tip followed by the phone number;
     * an empty or null phone falls back to the mmatron_order_phone string. Cancel only dismisses.
     * OK dismisses and opens the dialer with a tel: URI, which fills in the number without placing
     * the call.
     */
    private void showCallDialog(String phone) {
        if (mdialog == null)
            mdialog = new MainAlertDialog(mContext);
        mdialog.setCancelable(false);
        if (TextUtils.isEmpty(phone)) {
            phone = mContext.getString(R.string.mmatron_order_phone);
        }
        mdialog.setMessage(mContext.getString(R.string.call_tip) + phone);
        mdialog.setCancelButton(mContext.getString(R.string.str_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });

        // Copied to a final local because the anonymous listener cannot capture the parameter
        // after it has been reassigned.
        final String phoneNumber = phone;
        mdialog.setOkButton(mContext.getString(R.string.call_dial), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                mContext.startActivity(intent);
            }
        });
        mdialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter.
     */
    public void setData(List<MineBean> data) {
        mData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 功能入口图标
         */
        private ImageView mEntranceIcon;
        /**
         * 功能入口文字
         */
        private TextView mEntranceText;
        /**
         * 空白占位
         */
        private View mEmptyView;
        /**
         * 分割线
         */
        private View mDividerLine;

        private TextView mRightText;

        private ImageView mRightArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            mEntranceIcon = (ImageView) itemView.findViewById(R.id.iv_mine_entrance_icon);
            mEntranceText = (TextView) itemView.findViewById(R.id.tv_mine_entrance_text);
            mEmptyView = itemView.findViewById(R.id.empty_view);
            mDividerLine = itemView.findViewById(R.id.divider_line);
            mRightText = (TextView) itemView.findViewById(R.id.tv_right);
            mRightArrow = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
        }
    }

    /**
     * Starts an activity by its fully qualified class name within this app's package, with no
     * extras.
     */
    private void goIntent(String activityPath) {
        Intent intent = new Intent();
        intent.setClassName(mContext, activityPath);
        mContext.startActivity(intent);
    }
}
