/*
 * Drives a detail screen: it loads one item's detail, pages through its comments, posts new
 * comments and opens a share menu for the item. The network calls share one CompositeDisposable
 * and report back on the main thread, checking getView because the view may have detached. Sharing
 * also loads a cover thumbnail on a background thread into coverBitmap, which the share callback
 * reads. destroy both cancels pending requests and recycles that bitmap.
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
import com.priravio.xunji.presenter.ipresenter.IVideoDetailPresenter;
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

public class VideoDetailPresenter extends MvpBasePresenter<IVideoDetailPresenter.IVideoDetailView> implements IVideoDetailPresenter {
    /**
     * Shared by all the requests below, so destroy can cancel them in one call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void destroy() {
        super.destroy();
        if (disposables != null) {
            disposables.dispose();
        }
        // Recycling frees the bitmap's pixel memory; nulling the field keeps a later share from
        // reading a recycled bitmap, since the fallback check then decodes a fresh one.
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public void loadDetail(Context context, String id) {
        // Loads the detail of one item for the current user and hands it to getDetailResp.
        Observable<HttpResult<SpecialColumnBean>> observable =
                RetrofitHelper.create(HomeService.class).getVideoDetail(UserUtils.getInstance().getUserId(), id)
                        .subscribeOn(Schedulers.io());
        // Only a non-null result with an attached view reaches getDetailResp.
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<SpecialColumnBean>>() {
                    @Override
                    public void accept(HttpResult<SpecialColumnBean> result) throws Exception {
                        if (result != null && getView() != null) {
                            getView().getDetailResp(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (getView() != null) {

                        }
                    }
                })
        );
    }


    @Override
    public void loadComments(Context context, final String resId, String resourceType) {
        // Loads a page of comments; the view's page index is the page argument and "10" the page
        // length.
        int pageIndex = getView().getPageIndex();
        Observable<HttpResult<ArrayList<Comment>>> observable =
                RetrofitHelper.create(HomeService.class).getComments(UserUtils.getInstance().getUserId(), resId, resourceType, pageIndex + "", "10")
                        .subscribeOn(Schedulers.io());
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<ArrayList<Comment>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<Comment>> result) throws Exception {
                        // The list is delivered before the refresh indicator stops; result.data is
                        // passed on even if null.
                        if (result != null && getView() != null) {
                            getView().getCommentListResp(result.data);
                            getView().setRefreshingStop();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().setRefreshingStop();
                            if (e instanceof SocketTimeoutException) {//请求超时
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                            }
                            // An ApiException shows the no-data layout; every other throwable
                            // shows the network-loss layout.
                            if (e instanceof ApiException) {
                                getView().showNoDataErrorLayout(true);
                            } else {
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_loss));
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void postComment(Context context, String contentId, String resourceType, String commentText) {
        // Posted under the current user id; the two trailing arguments are sent as empty strings.
        Observable<HttpResult<CommentResp>> observable =
                RetrofitHelper.create(HomeService.class).addComment(
                        UserUtils.getInstance().getUserId(), contentId, resourceType, commentText, "", "")
                        .subscribeOn(Schedulers.io());
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<CommentResp>>() {
                    @Override
                    public void accept(HttpResult<CommentResp> commentResp) throws Exception {
                        // Success is reported for any non-null response; its contents are not
                        // inspected.
                        if (commentResp != null && getView() != null) {
                            getView().doCommentResp(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (getView() != null) {
                            // Every failure, whatever its type, is reported as a plain false.
                            getView().doCommentResp(false);
                        }
                    }
                })
        );
    }

    /**
     * Written by the download thread in shareContent and read by the share callback on another
     * thread. Whichever bitmap is in the field when getShareContent runs is the one shared.
     */
    Bitmap coverBitmap = null;

    @Override
    public void shareContent(Context context, final SpecialColumnBean bean) {
        final String imgUrl = bean.getImg_url();
        // Glide's get blocks until the 100 by 100 fitCenter bitmap is ready, so the load runs on
        // its own thread rather than the caller's.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // On InterruptedException or ExecutionException the field keeps whatever value
                    // it had before.
                    coverBitmap = Glide.with(context).load(imgUrl).asBitmap().fitCenter().into(100, 100).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        // The menu is built and shown without waiting for this thread; the callback uses whatever
        // the thread has stored by the time it runs.
        thread.start();
        ShareManager.ShareManagerCallBack callBack = new ShareManager.ShareManagerCallBack() {
            @Override
            public ShareContent getShareContent() {

                String url = bean.getImg_url();
                String title = bean.getTitle();
                String content_url = bean.getShare_url();
                // Falls back to the launcher icon when no download result is stored yet. The
                // decoded icon then stays in the field until a download thread or destroy replaces
                // it.
                if (coverBitmap == null) {
                    coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                }
                String summary = bean.getSummary();
                // An empty or null summary is replaced by the share_content string resource.
                if (TextUtils.isEmpty(summary)) {
                    summary = context.getString(R.string.share_content);
                }
                // An empty or null share link is replaced by a fixed fallback address, so the
                // content always carries a link.
                if (TextUtils.isEmpty(content_url)) {
                    content_url = "http://www.baidu.com";
                }
                // The item's image URL goes in as the last argument alongside the cover bitmap;
                // title and content are set again right after construction.
                ShareContent shareContent = new ShareContent(title, content_url, coverBitmap, summary, url);
                shareContent.setTitle(title);
                shareContent.setContent(summary);
                return shareContent;
            }

            @Override
            public void onShareStart(int shareType, ShareContent shareContent) {
            }

            @Override
            public void onShareResult(int resultType, ShareContent shareContent) {
                // toString is called without a check, so the share library must pass non-null
                // content here.
                Log.e("ShareManager", "result " + shareContent.toString());
                // Only resultType is forwarded; the view decides what each value means.
                if (getView() != null) {
                    getView().doShareResp(resultType);
                }
            }
        };
        // The callback is handed to ShareManager together with a fixed mode string, and showMenu
        // opens the share menu.
        ShareManager manager = ShareManager.getInstance(context, callBack, "SHARE_WITH_WX");
        manager.showMenu();


    }
}
