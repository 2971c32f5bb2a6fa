/*
 * Hosts a video detail fragment for a special column and a column. invoke prepares playback before
 * opening the screen: it releases the music player if it is playing, falls back to the play list's
 * current column when none is given, pauses the video manager and initialises GDBManager. It then
 * passes both beans as extras. initView adds the fragment once, under a fixed tag, and back
 * presses and new intents are handed to that fragment.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.fragment.VideoDetailFragment;
import com.priravio.xunji.song.MusicPlayer;
import com.priravio.xunji.song.PlayListManager;
import com.priravio.xunji.views.video.VideoManager;

public class VideoDetailActivity extends BaseActivity {
    public static void invoke(Context context, SpecialColumnBean specialColumnBean, ColumnBean
            columnBean) {

        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().release();
        }

        // A null column is replaced here, so the extra is null only if the play list has none
        // either.
        if (columnBean == null) {
            columnBean = PlayListManager.getInstance().getColumn();
        }

        VideoManager.getInstance(context).pause();
        GDBManager.init();

        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("SpecialColumnBean", specialColumnBean);
        i.putExtra("ColumnBean", columnBean);
        context.startActivity(i);
    }

    private SpecialColumnBean mSpecialColumnBean;
    private ColumnBean mColumnBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_content;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSpecialColumnBean = getIntent().getParcelableExtra("SpecialColumnBean");
        mColumnBean = getIntent().getParcelableExtra("ColumnBean");
        // A recreated activity keeps the fragment the manager restored.
        mVideoDetailFragment = (VideoDetailFragment) getSupportFragmentManager().findFragmentByTag("视频详情页面");
        if (mVideoDetailFragment != null) {
            return;
        }
        // The fragment is built from the extras read above and added to R.id.content.
        mVideoDetailFragment = VideoDetailFragment.newInstance
                (mSpecialColumnBean, mColumnBean);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, mVideoDetailFragment, "视频详情页面");
        // State loss is allowed so the add cannot throw after state is saved.
        transaction.commitAllowingStateLoss();
    }

    //==================================================================================
    // 以上初始化函数
    //==================================================================================


    //==================================================================================
    // 以下交互函数
    //==================================================================================

    VideoDetailFragment mVideoDetailFragment;

    @Override
    public void onBackPressed() {
        // Back goes to the fragment first, and the screen closes only when the fragment returns
        // false. While no fragment is set, back does nothing.
        if (mVideoDetailFragment != null) {
            if (!mVideoDetailFragment.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSpecialColumnBean = getIntent().getParcelableExtra("SpecialColumnBean");
        // The fragment receives the new intent itself.
        mVideoDetailFragment.onNewIntent(intent);

    }
}
