/*
 * Lists SpecialColumnBean titles and highlights one selected row in the blue button color, while
 * the other rows use the common text color. Each holder stores the position it was last bound to.
 * It forwards clicks and long clicks on its inner click view, with that position, to an optional
 * listener. The selection index is set from outside and applies only on the next bind; setList
 * replaces the data and refreshes the whole list.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

public class MuluAdapter extends RecyclerView.Adapter {
    private static final String TAG = MuluAdapter.class.getSimpleName();
    private List<SpecialColumnBean> list;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted until it is set otherwise; an index outside the
     * list highlights nothing. setSelectPositon does not notify, so the caller must refresh the
     * list to show the change.
     */
    private int selectPositon;

    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }

    public MuluAdapter(Context context, List<SpecialColumnBean> items) {
        this.list = items;
        this.mContext = context;
    }

    public void setList(List<SpecialColumnBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout params are set after inflating so each row fills the parent's width and wraps its
        // height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mulu_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        // Storing the bound position lets the click handlers report it directly. It is updated on
        // every bind, so a recycled holder reports its current row.
        viewHolder.position = position;
        SpecialColumnBean item = list.get(position);
        viewHolder.nameText.setText(item.getTitle());
        if (selectPositon == position) {
            viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.blue_btn));
        } else {
            viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, since size() is called on it directly.
        return list.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public int position;
        public TextView nameText;
        public View clickView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.recycler_view_test_item_person_name_tv);
            clickView = itemView.findViewById(R.id.recycler_view_test_item_person_view);
            clickView.setOnClickListener(this);
            clickView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's result decides whether the long press is consumed; without a listener
            // it is not consumed.
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }
    private OnRecyclerViewListener onRecyclerViewListener;
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
    /**
     * Callbacks for row taps and long presses, each given the position bound to the touched
     * holder.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }
}
