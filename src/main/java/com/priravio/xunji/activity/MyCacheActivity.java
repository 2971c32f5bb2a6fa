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

/**
 * Hosts a MyCacheListFragment filtered by cache type and optional product id, under a title picked
 * from that type.
 */
public class MyCacheActivity extends BaseActivity {


    public static int CacheType_ING=1;//正在下载
    public static int CacheType_HAS=2;//已下载

    private String productId;
    private int cacheTpe;

    @BindView(R.id.main_title)
    CommonTitleView mainTitle;
    MyCacheListFragment chatFragment;


    /**
     * Starts the screen without a product id, so the fragment receives null for it.
     */
    public static void invoke(Context context, int CacheType) {
        Intent intent = new Intent(context, MyCacheActivity.class);
        intent.putExtra("CacheType", CacheType);
        context.startActivity(intent);
    }

    public static void invoke(Context context, int CacheType, String productId) {
        Intent intent = new Intent(context, MyCacheActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("CacheType", CacheType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to 1, the same value as CacheType_ING.
        cacheTpe=getIntent().getIntExtra("CacheType",1);
        productId=getIntent().getStringExtra("productId");
        // Any type other than the two constants leaves the title unset while the fragment is still
        // created.
        if (cacheTpe==CacheType_ING){
            mainTitle.setTitleStr("下载中");
        }else if (cacheTpe==CacheType_HAS){
            mainTitle.setTitleStr("下载");
        }
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        // A recreated activity keeps the list the manager restored.
        chatFragment = (MyCacheListFragment) getSupportFragmentManager().findFragmentByTag("课程列表页面");
        if (chatFragment != null) {
            return;
        }
        chatFragment = MyCacheListFragment.newInstance(cacheTpe,productId);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.content, chatFragment, "课程列表页面");//当前显示fragment
        // Allowing state loss means the add is kept even if state was already saved, but may be
        // lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
