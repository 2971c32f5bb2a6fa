/*
 * Shows a list of messages as vlayout rows. Each row binds the sender nickname, the content, the
 * content-clickable value as text, and the creation time to four text views. Tapping a row
 * dispatches the message's skip type and target through InvokeUtils. The list is held by reference
 * and may be null, in which case the section shows no rows.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends DelegateAdapter.Adapter<MessageAdapter.ViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Public and held by reference: outside changes appear on the next bind, but nothing here
     * notifies the adapter of them.
     */
    public List<MessageBean> mList;

    public MessageAdapter(Context context, LayoutHelper layoutHelper, List<MessageBean> list) {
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
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final for the click listener. Each bind replaces the listener, so a recycled
        // row always opens the message it currently shows.
        final MessageBean message = mList.get(position);
        holder.tv_title.setText(mList.get(position).getSend_nick_name());
        holder.tv_description.setText(mList.get(position).getContent());
        // String.valueOf turns the clickable value into text before it is displayed, whatever its
        // type.
        holder.tv_source.setText(String.valueOf(mList.get(position).getContent_clickable()));
        holder.tv_time.setText(mList.get(position).getCreated_at());
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvokeUtils.invoke(mContext, message.getSkip_type(), message.getSkip_target());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        /**
         * 功能入口图标
         */
        private ImageView mEntranceIcon;
        /**
         * 功能入口文字
         */
        private TextView tv_title, tv_description, tv_source, tv_time;
        /**
         * 空白占位
         */
        private View mEmptyView;
        /**
         * 分割线
         */
        private View mDividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click target is the inner layout found by id, not itemView itself.
            mRootView = (View) itemView.findViewById(R.id.item_item_layout);
            mEntranceIcon = (ImageView) itemView.findViewById(R.id.iv_mine_entrance_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_source = (TextView) itemView.findViewById(R.id.tv_source);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mEmptyView = (View) itemView.findViewById(R.id.empty_view);
            mDividerLine = (View) itemView.findViewById(R.id.divider_line);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter to redraw.
     */
    public void setData(List<MessageBean> list) {
        this.mList = list;
    }
}
