/*
 * Saves edits to the user's profile: nickname, sex, description and optionally a new avatar image.
 * updateUserInfo sends a plain request when no image path is given and a multipart upload when one
 * is. Either request runs on the io scheduler, and the reply is handled on the main thread. A
 * successful reply refreshes the cached avatar and nickname in UserUtils before the view is told.
 * Failures reach the view's network-exception layout with a message.
 */
package com.priravio.xunji.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priravio.xunji.R;
import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.base.mvp.MvpBasePresenter;
import com.priravio.xunji.bean.UserInfoBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.presenter.ipresenter.IUserInfoPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoPresenter extends MvpBasePresenter<IUserInfoPresenter.IUserInfoView> implements IUserInfoPresenter {
    private static final String TAG = UserInfoPresenter.class.getSimpleName();

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void updateUserInfo(final Context context, String nickName, String sex, String desc, String iconPath) {
        Observable<HttpResult<UserInfoBean>> usermodify;
        // A null or empty path both count as no image; the path is still passed as the last
        // argument of the plain request.
        if (TextUtils.isEmpty(iconPath)) {
            Log.e(TAG, "usermodifyByName...");
            usermodify = RetrofitHelper.create(HomeService.class)
                    .updateUserInfo(nickName, sex, desc, iconPath)
                    .subscribeOn(Schedulers.io());
        } else {
            Log.e(TAG, "usermodify...");
            // Keyed parts map that holds only the avatar file.
            Map<String, RequestBody> params = new HashMap<>();
            File file = new File(iconPath);
            // The file is labelled image/png whatever its real format, and OkHttp reads it from
            // disk only when the body is written. With iconPath /sdcard/a.png the map key becomes
            // files"; filename="/sdcard/a.png, so the full path, directories included, follows
            // filename=.
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            // the part key also carries the file name of the upload
            params.put("files\"; filename=\"" + iconPath, fileBody);
            // Text fields become text/plain parts; OkHttp's String overload calls getBytes on the
            // content, so nickName, sex and desc must be non-null on this path.
            RequestBody truename = RequestBody.create(MediaType.parse("text/plain"), nickName);
            RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), sex);
            RequestBody remixdesc = RequestBody.create(MediaType.parse("text/plain"), desc);
            usermodify = RetrofitHelper.create(HomeService.class)
                    .updateUserInfoWithParts(truename, gender, remixdesc, params)
                    .subscribeOn(Schedulers.io());
        }
        disposables.add(usermodify
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<UserInfoBean> result) throws Exception {
                        // The UserUtils cache changes only while a view is attached; result.data
                        // must be non-null because its getters are called directly.
                        if (result != null && getView() != null) {
                            UserUtils.getInstance().setUserHead(result.data.getHead_pic_small());
                            UserUtils.getInstance().setUserNickname(result.data.getNickname());
                            getView().updateUserInfoSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        if (getView() != null) {
                            if (e instanceof SocketTimeoutException) {//请求超时
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_slow));
                            }
                            // An ApiException puts the server's code message into the layout; any
                            // other throwable shows the network-loss text.
                            if (e instanceof ApiException) {
                                getView().showNetworkExceptionLayout(true, ((ApiException) e).getCodeMsg());
                            } else {
                                getView().showNetworkExceptionLayout(true, context.getResources().getString(R.string.network_loss));
                            }
                        }
                    }
                }));
    }

}
