/*
 * Contract for the video detail screen, with the same method set as the audio detail contract:
 * share, load detail, load comments and post a comment. The view declares callbacks for the
 * detail, the comment list, the comment outcome and a share id, plus error, empty-state and
 * refresh-stop hooks.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.ArrayList;

public interface IVideoDetailPresenter extends MvpPresenter<IVideoDetailPresenter.IVideoDetailView> {
    void shareContent(Context context, SpecialColumnBean column);

    void loadDetail(Context context, String id);

    void loadComments(Context context, String id, String resourceType);

    /**
     * content is the comment text. It is sent with the item id and resource type.
     */
    void postComment(Context context, String id, String resourceType, String content);

    interface IVideoDetailView extends MvpView {
        void getDetailResp(SpecialColumnBean detail);

        void getCommentListResp(ArrayList<Comment> commentList);

        void doCommentResp(boolean success);

        /**
         * Receives an int id, not a success flag like doCommentResp.
         */
        void doShareResp(int id);

        void showNetworkExceptionLayout(boolean show, String msg);

        void showNoDataErrorLayout(boolean show);

        void setRefreshingStop();

        /**
         * Zero-based page index used when paging comments.
         */
        int getPageIndex();
    }
}
