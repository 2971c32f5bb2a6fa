/*
 * Shows ClassRoomListFragment under a title bar. The title and the list url come from the extras
 * that invoke sets; the title goes to the bar, and both values go to the fragment's newInstance.
 * On recreation the restored fragment is kept rather than added a second time.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.fragment.ClassRoomListFragment;
import com.priravio.xunji.views.CommonTitleView;

/**
 * A list of columns loaded page by page from the URL it is given, under the given title.
 */
public class ClassRoomListActivity extends BaseActivity {

    public static void invoke(Context context, String title, String url) {
        Intent intent = new Intent(context, ClassRoomListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classroom;
    }

    @Override
    protected void initView() {
        // Null when the activity is started without the title extra; the title bar and the
        // fragment then both receive null.
        String title = getIntent().getStringExtra("title");
        CommonTitleView mainTitle = (CommonTitleView) findViewById(R.id.main_title);
        mainTitle.setTitleStr(title);
        mainTitle.setLeftButtonVisable(true);
        mainTitle.setLeftButtonDrawable(R.drawable.back);
        // A recreated activity keeps the list the manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, ClassRoomListFragment.newInstance(title, getIntent().getStringExtra("url")), "");
        // Does not throw when the state has already been saved, at the cost of possibly losing the
        // add.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
