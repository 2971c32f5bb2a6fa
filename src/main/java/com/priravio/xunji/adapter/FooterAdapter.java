/*
 * Renders the footer row of a vlayout-managed list. The caller sets how many footer rows exist,
 * whether more data can load, and whether the list holds comments. Each bind picks one of four
 * strings from those two flags and shows the progress bar only while more can load. The flags are
 * read only at bind time, so a change shows on the next rebind.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;

/**
 * 列表底部加载更多
 */
public class FooterAdapter extends DelegateAdapter.Adapter<FooterAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Returned as-is by getItemCount; it is set through the constructor or setCount.
     */
    private int mCount;
    private LayoutHelper mLayoutHelper;

    /**
     * Both flags start false, so a footer that is never configured shows the plain no-more text
     * with the spinner hidden.
     */
    private boolean mHasMore = false;
    private boolean isComment = false;

    public FooterAdapter(Context context, LayoutHelper layoutHelper, int count) {
        mContext = context;
        mCount = count;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public FooterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.footer_item, parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FooterAdapter.ViewHolder holder, int position) {
        String str;
        // Example: mHasMore true and isComment false gives the footer_loadmore text with a visible
        // progress bar; mHasMore false and isComment true gives footer_nomore_comment with the bar
        // gone.
        if (mHasMore) {
            str = isComment
                    ? mContext.getString(R.string.footer_loadmore_comment)
                    : mContext.getString(R.string.footer_loadmore);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            str = isComment
                    ? mContext.getString(R.string.footer_nomore_comment)
                    : mContext.getString(R.string.footer_nomore);
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.loadMoreText.setText(str);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Only the stored count changes; no notify call is made, so the caller must refresh the list
     * itself.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void setComment(boolean isComment) {
        this.isComment = isComment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private TextView loadMoreText;

        public ViewHolder(View itemView) {

            super(itemView);

            progressBar = itemView.findViewById(R.id.progressbar);
            loadMoreText = itemView.findViewById(R.id.tv_load_more);
        }

    }
}
