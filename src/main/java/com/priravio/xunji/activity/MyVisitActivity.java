/*
 * Shows the viewing-history screen. invoke starts it with no extras, and initView titles the bar,
 * shows the back button and attaches one MyVisitListFragment to the content container.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.fragment.MyVisitListFragment;
import com.priravio.xunji.views.CommonTitleView;

public class MyVisitActivity extends BaseActivity {
    @BindView(R.id.main_title)
    CommonTitleView mainTitle;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, MyVisitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    protected void initView() {

        mainTitle.setTitleStr("观看历史");
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        // A recreated activity keeps the list the manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
            return;
        }
        // The fragment is added with an empty tag, so the check above goes by container id instead
        // of tag. commitAllowingStateLoss lets the add proceed even after the activity's state has
        // been saved.
        MyVisitListFragment visitListFragment = MyVisitListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, visitListFragment, "");//当前显示fragment
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
