/*
 * Renders a list of order records as rows in a vlayout DelegateAdapter section and opens a detail
 * screen when a row is tapped. Each row shows a rounded thumbnail or the app's default picture,
 * the title, a purchase-time line and a price line, all read from the OrderBean at that position.
 * The LayoutHelper given to the constructor decides where this section is placed among the other
 * delegate sections. The list is held by reference, and setData replaces it without posting any
 * change notification.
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
import com.priravio.xunji.activity.SpecialColumnDetailActivity;
import com.priravio.xunji.bean.OrderBean;
import com.priravio.xunji.utils.AppUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OrderAdapter extends DelegateAdapter.Adapter<OrderAdapter.ViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Public and shared by reference with whoever passed it in, so the caller's later edits to the
     * same list appear on the next bind or notify.
     */
    public List<OrderBean> mList;

    public OrderAdapter(Context context, LayoutHelper layoutHelper, List<OrderBean> list) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mList = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the same helper on every call, so each time DelegateAdapter asks for this
        // section's layout it gets one consistent answer.
        return mLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching it here as
        // well would add the view to its parent twice.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final OrderBean orderBean = mList.get(position);
        // When the compressed URL is null or empty, the default picture is set directly. This also
        // clears any thumbnail left in a recycled holder from an earlier row.
        if (!TextUtils.isEmpty(orderBean.getImg_url_compressed())) {
            // The bitmap is center-cropped to fill the view and then given corners with radius 5
            // and margin 0. The default picture is shown as a placeholder until the load finishes.
            Glide.with(mContext).load(orderBean.getImg_url_compressed()).asBitmap().centerCrop().transform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), 5, 0)).placeholder(mContext.getResources().getDrawable(AppUtils.getDefaultPicture())).into(holder.iv_order_image);
        } else {
            holder.iv_order_image.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getDefaultPicture()));
        }

        holder.tv_order_tite.setText(orderBean.getTitle());

        // Without a creation time the whole line is set to GONE, so the row never shows the label
        // with nothing after it.
        if (!TextUtils.isEmpty(orderBean.getCreated_at())) {
            holder.tv_order_desc.setText("购买时间：" + orderBean.getCreated_at());
            holder.tv_order_desc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_order_desc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderBean.getPrice())) {
            holder.tv_order_price.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder(orderBean.getPrice());
            holder.tv_order_price.setText("价格：" + stringBuilder.toString());
        } else {
            holder.tv_order_price.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures the final orderBean, so a recycled
        // holder always opens the id of the row it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialColumnDetailActivity.invoke(mContext, orderBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter before the new rows are
     * drawn.
     */
    public void setData(List<OrderBean> list) {
        this.mList = list;
    }

    /**
     * Looks up each child view once per inflated row, so binding never has to search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView tv_order_tite, tv_order_desc, tv_order_price;
        private ImageView iv_order_image;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.tv_order_tite = (TextView) itemView.findViewById(R.id.tv_order_tite);
            this.tv_order_desc = (TextView) itemView.findViewById(R.id.tv_order_desc);
            this.tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            this.iv_order_image = (ImageView) itemView.findViewById(R.id.iv_order_image);
        }
    }
}
