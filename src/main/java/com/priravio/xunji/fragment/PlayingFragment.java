/*
 * Shows the item that is playing now, as read from GDBManager, in a child fragment placed in
 * R.id.content. If the item has an audio URL an audio detail page is shown; otherwise, if it has a
 * video URL, a video detail page is shown. Each child is added the first time it is needed and
 * afterwards reused by showing it and updating it with the current bean, while the other child is
 * hidden. invoke runs in onResume and whenever the fragment becomes visible to the user.
 */
package com.priravio.xunji.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseFragment;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;

/**
 * 前台播放页面
 */
public class PlayingFragment extends BaseFragment
{
    /**
     * Both children are kept here so later invoke calls reuse them instead of adding them again.
     */
    AudioDetailFragment audioDetailFragment;
    VideoDetailFragment videoDetailFragment;

    public PlayingFragment()
    {
        // Required empty public constructor
    }

    @Override protected int getLayoutId()
    {
        return R.layout.fragment_playing;
    }

    @Override protected void initView(View mRootView)
    {
    }

    @Override protected void initData()
    {
    }

    private void invoke()
    {
        // If the bean is null, or both URLs are empty, the transaction below is begun but never
        // committed, so nothing on screen changes. When both URLs are set, audio wins.
        SpecialColumnBean bean = GDBManager.getPlayingBean();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (bean != null)
        {
            if (!TextUtils.isEmpty(bean.getAudio_url()))
            {
                if(audioDetailFragment==null)
                {
                    // 音频
                    audioDetailFragment = AudioDetailFragment.newInstance(bean, 1);
                    transaction.add(R.id.content, audioDetailFragment, "音频详情页面");
                    if(videoDetailFragment!=null)
                        transaction.hide(videoDetailFragment);
                    // commitAllowingStateLoss also commits after the host has saved its state,
                    // though such a change can be lost if that state is restored.
                    transaction.commitAllowingStateLoss();
                }else{
                    transaction.show(audioDetailFragment);
                    // A child that is already added is shown again and updated with the current
                    // bean instead of being rebuilt.
                    audioDetailFragment.showOnHome();
                    audioDetailFragment.updateOnHome(bean);
                    if(videoDetailFragment!=null)
                        transaction.hide(videoDetailFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
            else if(!TextUtils.isEmpty(bean.getVideo_url()))
            {
                if (videoDetailFragment == null){
                    // 视频
                    videoDetailFragment = VideoDetailFragment.newInstance(bean, 1);
                    transaction.add(R.id.content, videoDetailFragment, "视频详情页面");
                    if(audioDetailFragment!=null)
                        transaction.hide(audioDetailFragment);
                    transaction.commitAllowingStateLoss();
                }else{
                    if(audioDetailFragment!=null)
                        transaction.hide(audioDetailFragment);
                    transaction.show(videoDetailFragment);
                    videoDetailFragment.showOnHome();
                    videoDetailFragment.updateOnHome(bean);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        invoke();
    }

    /**
     * Runs invoke again each time the fragment is marked visible to the user, as well as in
     * onResume.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            invoke();
        }
    }
}
