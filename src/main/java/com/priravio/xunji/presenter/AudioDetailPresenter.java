/*
 * Presenter for an audio detail screen that loads the detail, pages and posts comments, and opens
 * a share menu. Each request carries the current user id, runs on the IO scheduler, is observed on
 * the main thread, and its subscription goes into one CompositeDisposable that destroy disposes.
 * Result and error callbacks check getView() for null before touching the view. shareContent
 * starts a thread that loads a cover image into the shared coverBitmap field; the share callback
 * reads that field when it builds the content, and destroy recycles it.
 */
package com.priravio.xunji.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.Comment;
import com.priravio.xunji.bean.CommentResp;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IAudioDetailPresenter;
import com.bumptech.glide.Glide;
import com.zs.sharelibrary.ShareContent;
import com.zs.sharelibrary.ShareManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AudioDetailPresenter extends MvpBasePresenter<IAudioDetailPresenter.IAudioDetailView> implements IAudioDetailPresenter {

    /**
     * Collects every subscription made here so destroy can cancel them together; anything added
     * after dispose is disposed at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Filled by shareContent's share callback; stays null until the first share, and is recycled
     * and reset in destroy.
     */
    Bitmap coverBitmap = null;

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling the subscriptions stops any pending request from calling back after teardown.
        if(disposables != null){
            disposables.dispose();
        }
        if(coverBitmap != null){
            // The bitmap is recycled and the field nulled, so a later share sees null and decodes
            // a fresh fallback instead of reusing freed pixels.
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    /**
     * Requests the audio detail for contentId and hands its data to getDetailResp.
     */
    @Override
    public void loadDetail(final Context context, String contentId) {
        // The user id comes from the UserUtils singleton; subscribeOn moves the request to an IO
        // thread, and observeOn below brings the result back to the main thread for view calls.
        Observable<HttpResult<SpecialColumnBean>> observable = RetrofitHelper.create(HomeService.class).getAudioDetail(UserUtils.getInstance().getUserId(), contentId).subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<SpecialColumnBean>>() {
            @Override
            public void accept(HttpResult<SpecialColumnBean> result) throws Exception {
                // Only the wrapper is checked; result.data goes to the view as is, so
                // getDetailResp may receive null.
                if(result != null && getView() != null){
                    getView().getDetailResp(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if(getView() != null){

                }
            }
        }));
    }

    /**
     * Loads one page of comments; getView() is called without a null check, so it must run while a
     * view is attached.
     */
    @Override
    public void loadComments(final Context context, String id, String resourceType) {
        // The view owns the page index; this method only reads it and always asks for a page size
        // of "10".
        int pageIndex = getView().getPageIndex();
        // The page index goes as a string built from the view's int, for example 2 becomes "2".
        Observable<HttpResult<ArrayList<Comment>>> observable = RetrofitHelper.create(HomeService.class).getComments(UserUtils.getInstance().getUserId(), id, resourceType, "" + pageIndex, "10").subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<ArrayList<Comment>>>() {
            @Override
            public void accept(HttpResult<ArrayList<Comment>> result) throws Exception {
                if(result != null && getView() != null){
                    getView().getCommentListResp(result.data);
                    // The refresh indicator is stopped after the list is delivered.
                    getView().setRefreshingStop();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if(getView() != null){
                    getView().setRefreshingStop();
                    if(throwable instanceof SocketTimeoutException){
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                    }
                    // An ApiException shows the no-data layout; every other throwable, a
                    // SocketTimeoutException included, falls to the else and shows network_loss.
                    if(throwable instanceof ApiException){
                        getView().showNoDataErrorLayout(true);
                    }
                    else{
                        getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_loss));
                    }

                }
            }
        }));
    }

    /**
     * Posts a comment with the given content and reports only success or failure to the view.
     */
    @Override
    public void postComment(Context context, String id, String resourceType, String content) {
        // Only the user id, target id, resourceType and content carry values; the last two
        // arguments are sent as empty strings.
        Observable<HttpResult<CommentResp>> observable = RetrofitHelper.create(HomeService.class).addComment(UserUtils.getInstance().getUserId(), id, resourceType, content, "", "").subscribeOn(Schedulers.io());
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<CommentResp>>() {
            @Override
            public void accept(HttpResult<CommentResp> result) throws Exception {
                if(result != null && getView() != null){
                    // Any non-null response counts as success; the CommentResp body is not read.
                    getView().doCommentResp(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if(getView() != null){
                    // Every failure reports false, whatever its type.
                    getView().doCommentResp(false);
                }
            }
        }));
    }


    /**
     * Two things start without waiting for each other: a thread that loads the cover image, and
     * the share menu. getShareContent reads coverBitmap only when the share content is built, so
     * if the thread has not finished it falls back to the launcher icon, and the thread may later
     * overwrite the field.
     */
    @Override
    public void shareContent(final Context context, final SpecialColumnBean bean) {
        final String imgUrl = bean.getImg_url();
        Thread thread = new Thread(){
            public void run(){
                try {
                    // Glide's into(100, 100).get() blocks until the image is decoded to fit within
                    // 100 by 100 pixels, which is why it runs on its own thread rather than the
                    // caller's.
                    coverBitmap = Glide.with(context).load(imgUrl).asBitmap().fitCenter()
                            .into(100, 100)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

        ShareManager shareManager = ShareManager.getInstance(context, new ShareManager.ShareManagerCallBack() {
            @Override
            public ShareContent getShareContent() {
                String imgUrl = bean.getImg_url();
                String shareTitle = bean.getTitle();
                String url = bean.getShare_url();
                // A null field means the load has not finished or has failed; the launcher icon is
                // decoded and stored, so later calls reuse it.
                if(coverBitmap == null) {
                    coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                }

                String content = bean.getSummary();
                // TextUtils.isEmpty treats null and "" alike, so a missing summary is replaced by
                // the share_content string.
                if (TextUtils.isEmpty(content)) {
                    content = context.getString(R.string.share_content);
                }
                // An empty share URL is replaced by a fixed fallback address, so the shared link
                // is never empty.
                String webUrl =  TextUtils.isEmpty(url) ? "http://www.baidu.com" : url;
                ShareContent shareContent = new ShareContent(shareTitle, webUrl, coverBitmap, content, imgUrl);
                shareContent.setTitle(shareTitle);
                shareContent.setContent(content);
                return shareContent;
            }

            @Override
            public void onShareStart(int shareCode, ShareContent content) {
            }

            @Override
            public void onShareResult(int resultCode, ShareContent content) {
                Log.e("ShareManager", "result " + content.toString());
                if(getView() != null){
                    getView().doShareResp(resultCode);
                }
            }

        }, "SHARE_WITH_WX");

        // The menu opens right after the thread starts; nothing waits for the cover.
        shareManager.showMenu();
    }
}
