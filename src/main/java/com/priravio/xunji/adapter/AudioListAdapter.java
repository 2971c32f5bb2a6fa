/*
 * Shows column items as rows inside a vlayout DelegateAdapter, each with a rounded cover image, a
 * title, a summary and an optional price. The row click picks one of three destinations: the cache
 * screen when an invoke type is set, a buy prompt when paying is enabled and the item is not
 * available, and the detail screen otherwise. setShowPay and setInvokeType change that choice and
 * the price display from the next bind on. setData swaps the list reference without notifying the
 * RecyclerView, so the caller has to refresh it.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.activity.PayWayActivity;
import com.priravio.xunji.activity.SpecialColumnDetailActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.utils.AppUtils;
import com.priravio.xunji.utils.DialogUtil;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AudioListAdapter extends DelegateAdapter.Adapter<AudioListAdapter.ViewHolder> {
    private Context mContext;
    public List<ColumnBean> mList;
    private LayoutHelper mLayoutHelper;
    /**
     * When true, rows whose item is not available ask the user to buy before opening; it is false
     * by default.
     */
    private boolean isShowPay = false;
    /**
     * Zero means normal browsing; any other value hides prices and sends clicks to the cache
     * screen.
     */
    private int invokeType;


    public AudioListAdapter(Context context, LayoutHelper layoutHelper, List<ColumnBean> list) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mList = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.nanny_recent_order_item, parent,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ColumnBean column = mList.get(position);
        // The image loads only for a non-empty compressed URL; corners are rounded with radius 5
        // and no margin, and the default picture shows while it loads.
        if (!TextUtils.isEmpty(column.getImg_url_compressed())) {
            Glide.with(mContext)
                    .load(column.getImg_url_compressed())
                    .asBitmap()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), 5, 0))
                    .placeholder(mContext.getResources().getDrawable(AppUtils.getDefaultPicture()))
                    .into(holder.iv_order_image);
        }
        // Falls back field by field: the title if present, else the name, else the description.
        // For example, an item with an empty title and the name "A" shows "A".
        String title = TextUtils.isEmpty(column.getTitle()) ? (TextUtils.isEmpty(column.getName()) ? column.getDesc() : column.getName()) : column.getTitle();
        holder.tv_order_tite.setText(title);
        holder.tv_order_desc.setText(column.getSummary());
        // The price is hidden for available items (is_available equal to 1) and when there is no
        // price text; otherwise the raw price string is shown.
        if (column.getIs_available() == 1 || TextUtils.isEmpty(column.getPrice())) {
            holder.tv_order_price.setVisibility(View.GONE);
        } else {
            holder.tv_order_price.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder(column.getPrice());
            holder.tv_order_price.setText(sb.toString());
        }

        // Applied after the price check, so a non-zero invoke type hides the price even for an
        // item that would otherwise show it.
        if (invokeType != 0) {
            holder.tv_order_price.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters: a non-zero invoke type wins over the buy prompt,
                // and the prompt appears only when paying is enabled and is_available is not 1.
                if (invokeType != 0) {
                    MyCacheActivity.invoke(mContext, 2, column.getId());
                } else if (isShowPay && (column != null && column.getIs_available() != 1)) {
                    DialogUtil.getInstance().init(mContext);
                    // The confirm button closes the dialog and opens the payment screen for this
                    // item; cancel only closes it.
                    DialogUtil.getInstance().showConfirmDialog("您尚未成为会员,是否购买？", "购买", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                            PayWayActivity.invoke(mContext, column);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getInstance().dismissAllDialogs();
                        }
                    });
                } else {
                    SpecialColumnDetailActivity.invoke(mContext, column);
                }
            }
        });
    }

    public void setShowPay(boolean showPay) {
        isShowPay = showPay;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }


    public void setData(List<ColumnBean> array) {
        mList = array;
    }
    /**
     * Looks up the row's views once for each inflated row, so binding does no further lookups;
     * rootView is the whole row and carries the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 以下是视图控件
        private View rootView;
        private TextView tv_order_tite, tv_order_desc, tv_order_price;
        private ImageView iv_order_image;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            tv_order_tite = (TextView) itemView.findViewById(R.id.tv_order_tite);
            tv_order_desc = (TextView) itemView.findViewById(R.id.tv_order_desc);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            iv_order_image = (ImageView) itemView.findViewById(R.id.iv_order_image);
        }
    }


}
