/*
 * Runs the splash screen: it asks for storage permission, then phone-state permission, and opens
 * the main screen after the second answer, while a config request runs alongside. Permission
 * answers come back through the permission library, which calls the annotated methods by request
 * code, 7 for storage and 2 for phone state. A grant or a denial of storage moves on to phone
 * state, and either answer on phone state leads to the delayed switch to the main screen. The
 * config fetch only writes to shared preferences and does not hold up navigation.
 */
package com.priravio.xunji.activity;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priravio.xunji.MainActivity;
import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.ConfigBean;
import com.priravio.xunji.http.HttpResult;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;
import com.priravio.xunji.utils.AppUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zs.sharelibrary.ShareSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 闪屏页面
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @BindView(R.id.defaultImg)
    ImageView defaultImg;
    @BindView(R.id.app_name_fullname)
    TextView app_name_fullname;
    @BindView(R.id.copyRight)
    TextView copyRight;
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected int getLayoutId() {

        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

        // Request code 7 must match the @PermissionGrant(7) and @PermissionDenied(7) handlers
        // below; the request is sent only when the library reports that no rationale needs to be
        // shown.
        if (!MPermissions.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 7)) {
            MPermissions.requestPermissions(WelcomeActivity.this, 7, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.e(TAG, "shouldShowRequestPermissionRationale STORAGE");
        }

        // Started straight after the permission request rather than after its answer, so the
        // config call runs while the permission dialogs are up.
        getConfig();

        defaultImg.setImageResource(AppUtils.getDefaultPicture());
        //设置app name 封面主显
        String appName = "循迹讲堂";
        app_name_fullname.setText(appName);
        //设置copyRight封面子显
        copyRight.setText("Copyright @ 2017-2018 \n  DemoLearning  \n All Rights Reserved");
    }


    /**
     * Posts to the image view's message queue with a 1000 ms delay, then starts the main screen
     * and finishes this one, so the splash stays up for about a second after the phone-state
     * answer.
     */
    private void invokeToMain() {
        //延时1秒
        defaultImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.invoke(mActivity);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    @PermissionGrant(7)
    public void requestSdcardSuccess() {
        Log.e(TAG, "requestSdcardSuccess....");
        requestPhone();
    }

    /**
     * Second step of the chain, using request code 2 to reach the phone-state handlers; as with
     * storage, nothing is requested when the library says a rationale should be shown.
     */
    private void requestPhone() {
        if (!MPermissions.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE, 2)) {
            MPermissions.requestPermissions(WelcomeActivity.this, 2, Manifest.permission.READ_PHONE_STATE);
            Log.e(TAG, "shouldShowRequestPermissionRationale PHONE");
        }
    }

    /**
     * Denying storage does not stop the flow; it continues to the phone-state request just as a
     * grant does.
     */
    @PermissionDenied(7)
    public void requestSdcardFailed() {
        requestPhone();
    }


    @PermissionGrant(2)
    public void requestPhoneStatusSuccess() {
        invokeToMain();
        Log.e(TAG, "requestPhoneStatusSuccess!");
    }

    /**
     * Both outcomes of the phone-state request lead onward, so the main screen opens whether or
     * not the permission was granted.
     */
    @PermissionDenied(2)
    public void requestPhoneStatusFailed() {
        invokeToMain();
        Log.e(TAG, "requestPhoneStatusFailed!");
    }


    /**
     * 获取客服电话
     */
    private void getConfig() {
        // Builds the config request for a fixed package name and runs it on the IO scheduler; the
        // result is observed on the main thread, and the subscription is kept in the composite
        // disposable.
        Observable<HttpResult<ConfigBean>> observable = RetrofitHelper.create(HomeService.class)
                .getConfig("com.lorrovel.xunji").subscribeOn(Schedulers.io());
        disposable.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<ConfigBean>>() {
            @Override
            public void accept(HttpResult<ConfigBean> value) throws Exception {
                ConfigBean data = value.getData();
                // The contact is stored under the key ConfigBeanContact only when the response has
                // data and a non-empty contact, so an empty reply leaves any earlier stored value
                // in place.
                if (data != null && !TextUtils.isEmpty(data.getContact())) {
                    //设置公用的SharedPreferences
                    ShareSharedPreferences.getInstance(mContext).putString("ConfigBeanContact", data.getContact());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only printed; nothing else on this screen depends on this call.
                throwable.printStackTrace();
            }
        }));
    }
}
