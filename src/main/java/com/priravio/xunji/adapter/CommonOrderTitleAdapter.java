/*
 * Draws a section title row inside a vlayout DelegateAdapter, repeated as many times as the count
 * set on it, and leaves the text and the click action to subclasses. The title comes from setTitle
 * or, when that is empty, from getText. A non-zero order type shows a sort label and makes the
 * whole row clickable, and the TITLE_ROLL_MESSAGE type shows a "more" button. Both clicks run the
 * subclass's getOnClickListener, which performs the action rather than returning a listener;
 * setters take effect on the next bind.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.fragment.FragmentRefushListener;

public abstract class CommonOrderTitleAdapter extends DelegateAdapter.Adapter<CommonOrderTitleAdapter.ViewHolder> {

    public final static int TITLE_MORE = 6;
    public final static int TITLE_ROLL_MESSAGE = 1;
    public final static int TITLE_TO_FILTER = 2;
    public final static int TITLE_NONE = 3;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mCount;
    private String mTitle;
    private int mTitleType;
    private String mUrl;
    private int orderType;


    private FragmentRefushListener refushListener;


    public CommonOrderTitleAdapter(Context context, LayoutHelper layoutHelper, int count) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mCount = count;
        // The title type starts as TITLE_MORE, which hides the more button until setmTitleType
        // switches to TITLE_ROLL_MESSAGE.
        mTitleType = TITLE_MORE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.order_title_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A set title wins; an empty or null title falls back to the subclass text.
        if(TextUtils.isEmpty(mTitle)){
            holder.orderTitle.setText(getText());
        }else {
            holder.orderTitle.setText(mTitle);
        }
        // Order type 1 shows the descending-sort label and any other non-zero value the
        // ascending-sort label; 0 hides the label.
        if (orderType != 0) {
            holder.toFilterOrder.setVisibility(View.VISIBLE);
            holder.toFilterOrder.setText(orderType == 1 ? "按降序排" : "按升序排");
        } else {
            holder.toFilterOrder.setVisibility(View.GONE);
        }
        if (mTitleType == TITLE_ROLL_MESSAGE) {
            holder.orderMore.setVisibility(View.VISIBLE);
        } else {
            holder.orderMore.setVisibility(View.GONE);
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks act only while a sort label is shown, that is, when the order type is
                // non-zero.
                if (orderType != 0) {
                    getOnClickListener();
                }
            }
        });
        holder.orderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button is visible only for TITLE_ROLL_MESSAGE, so this path runs only
                // in that mode.
                getOnClickListener();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count is whatever was passed in or set: 1 gives a single title row and 0 hides
        // the section.
        return mCount;
    }

    /**
     * Changes the row count only; the adapter must be refreshed before the list shows it.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }


    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setmTitleType(int mTitleType) {
        this.mTitleType = mTitleType;
    }


    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;

    }

    /**
     * Supplies the title text when no title has been set.
     */
    protected abstract String getText();

    /**
     * Runs when the row or the more button is clicked, under the conditions set in
     * onBindViewHolder.
     */
    protected abstract void getOnClickListener();

    protected abstract int getTitleType();

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView orderTitle;
        private TextView toFilterOrder;
        private TextView orderMore;
        private View content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            orderTitle = (TextView) itemView.findViewById(R.id.tv_order_title);
            toFilterOrder = (TextView) itemView.findViewById(R.id.tv_to_filter_order);
            orderMore = (TextView) itemView.findViewById(R.id.tv_order_more);
        }

    }
}
