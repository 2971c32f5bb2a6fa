/*
 * Shows comments as rows inside a vlayout DelegateAdapter, each with a rounded avatar, a nickname,
 * the content text and a creation time. The list given to the constructor or to setData is read
 * directly on every bind and count. setData does not notify the RecyclerView, so the caller must
 * refresh after calling it.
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
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.utils.AppUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CommentListAdapter extends DelegateAdapter.Adapter<CommentListAdapter.ViewHolder> {
    private Context mContext;
    public List<Comment> mList;
    private LayoutHelper mLayoutHelper;

    public CommentListAdapter(Context context, LayoutHelper layoutHelper, List<Comment> list) {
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
        // Every row uses the same comment layout, so viewType is ignored.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video_comment, parent,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = mList.get(position);
        // The avatar loads only for a non-empty URL, with corner radius 5, no margin, and the
        // default picture as the placeholder.
        if (!TextUtils.isEmpty(comment.getAvatar())) {
            Glide.with(mContext)
                    .load(comment.getAvatar())
                    .asBitmap()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), 5, 0))
                    .placeholder(mContext.getResources().getDrawable(AppUtils.getDefaultPicture()))
                    .into(holder.iv_image);
        }
        holder.tv_name.setText(comment.getNick_name());
        holder.tv_content.setText(comment.getContent());
        // The creation time is shown as the raw string from the comment, with no formatting.
        holder.tv_time.setText(comment.getCreated_at());
        holder.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows.
        return mList == null ? 0 : mList.size();
    }


    public void setData(List<Comment> array) {
        mList = array;
    }
    /**
     * Looks up the row's views once for each inflated row; rootView keeps a reference to the whole
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 以下是视图控件
        private View rootView;
        private TextView tv_name, tv_content, tv_time, tv_like;
        private ImageView iv_image;


        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
        }
    }


}
