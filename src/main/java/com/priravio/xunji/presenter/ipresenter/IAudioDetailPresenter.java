/*
 * Contract between the audio detail screen and its presenter. The presenter can share an item,
 * load its detail, load comments and post a comment. The view declares callbacks for the detail,
 * the comment list, the comment outcome and a share id, along with hooks for network errors, empty
 * data and stopping the refresh indicator.
 */
package com.priravio.xunji.presenter.ipresenter;

import android.content.Context;

import com.priravio.xunji.base.mvp.MvpPresenter;
import com.priravio.xunji.base.mvp.MvpView;
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.ArrayList;

public interface IAudioDetailPresenter extends MvpPresenter<IAudioDetailPresenter.IAudioDetailView> {
    void shareContent(Context context, SpecialColumnBean column);

    void loadDetail(Context context, String id);

    void loadComments(Context context, String id, String resourceType);

    /**
     * The result arrives through doCommentResp.
     */
    void postComment(Context context, String id, String resourceType, String content);

    interface IAudioDetailView extends MvpView {
        void getDetailResp(SpecialColumnBean detail);

        void getCommentListResp(ArrayList<Comment> commentList);

        /**
         * Only a boolean comes back, so the view cannot tell why a post failed.
         */
        void doCommentResp(boolean success);
        /**
         * Carries an int id rather than a success flag.
         */
        void doShareResp(int id);

        void showNetworkExceptionLayout(boolean show, String msg);

        void showNoDataErrorLayout(boolean show);

        void setRefreshingStop();

        /**
         * Zero-based page index that the presenter uses when paging comments.
         */
        int getPageIndex();
    }
}
