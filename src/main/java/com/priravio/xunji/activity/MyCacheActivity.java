/*
 * Shows a download-cache list screen whose mode comes from an int extra, with one mode titled as
 * downloads in progress and the other as finished downloads. Callers start it through invoke,
 * optionally passing a product id. initView reads both extras, sets up the title bar, and attaches
 * a single list fragment to the content container, passing it the same mode and product id.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.fragment.MyCacheListFragment;
import com.priravio.xunji.views.CommonTitleView;

public class MyCacheActivity extends BaseActivity {


    /**
     * Mode values carried in the "CacheType" extra, compared in initView and forwarded to the list
     * fragment.
     */
    public static int CacheType_ING=1;//正在下载
    public static int CacheType_HAS=2;//已下载

    private String productId;
    private int cacheType;

    @BindView(R.id.main_title)
    CommonTitleView mainTitle;
    MyCacheListFragment cacheListFragment;


    /**
     * Starts the screen without a product id, so initView reads productId as null.
     */
    public static void invoke(Context context, int cacheType) {
        Intent intent = new Intent(context, MyCacheActivity.class);
        intent.putExtra("CacheType", cacheType);
        context.startActivity(intent);
    }

    /**
     * Also passes a product id, which the list fragment receives together with the mode.
     */
    public static void invoke(Context context, int cacheType, String productId) {
        Intent intent = new Intent(context, MyCacheActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("CacheType", cacheType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to CacheType_ING.
        cacheType=getIntent().getIntExtra("CacheType",CacheType_ING);
        productId=getIntent().getStringExtra("productId");
        // Any value other than the two modes leaves the title text unset.
        if (cacheType==CacheType_ING){
            mainTitle.setTitleStr("下载中");
        }else if (cacheType==CacheType_HAS){
            mainTitle.setTitleStr("下载");
        }
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        // A recreated activity keeps the list the manager restored.
        cacheListFragment = (MyCacheListFragment) getSupportFragmentManager().findFragmentByTag("课程列表页面");
        if (cacheListFragment != null) {
            return;
        }
        // The tag matters, because the lookup above finds this fragment by it after recreation.
        // commitAllowingStateLoss lets the add proceed even after the activity's state has been
        // saved.
        cacheListFragment = MyCacheListFragment.newInstance(cacheType,productId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, cacheListFragment, "课程列表页面");//当前显示fragment
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
