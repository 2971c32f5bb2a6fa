package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.ArrayList;

/**
 * Contract for the audio detail screen: detail, comments, posting a comment and sharing.
 */
public interface IAudioDetailPresenter extends MvpPresenter<IAudioDetailPresenter.IAudioDetailView> {
    void loadDetail(Context context, SpecialColumnBean column);

    void loadComments(Context context, String id);

    void postComment(Context context, String content, String columnId);

    /**
     * The platform string picks the share target. The result arrives through doShareResp.
     */
    void shareContent(Context context, String platform, String title, String imgUrl);

    interface IAudioDetailView extends MvpView {
        void getDetailResp(SpecialColumnBean detail);

        void getCommentListResp(ArrayList<Comment> commentList);

        /**
         * Reports whether posting the comment succeeded.
         */
        void doCommentResp(boolean success);
        void doShareResp(int id);

        void showNetworkExceptionLayout(boolean show, String msg);

        void showNoDataErrorLayout(boolean show);

        void setRefreshingStop();

        /**
         * Page size that the presenter uses when paging comments.
         */
        int getPageSize();
    }
}
