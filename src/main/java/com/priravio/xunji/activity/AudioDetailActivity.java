/*
 * Hosts AudioDetailFragment, passing it the item, its column and an invoke type as arguments.
 * invoke sets the shared play list when it is given one and puts the three values in extras.
 * withPlayingItem fills an intent that has no item with the playing item, the play list's column
 * and type 3. On recreation the restored fragment is kept rather than added again, and later
 * intents are handed to it through onNewIntent.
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
import com.priravio.xunji.fragment.AudioDetailFragment;
import com.priravio.xunji.song.PlayListManager;

import java.util.List;

/**
 * The audio player screen of one item. Opened with a catalog, the catalog becomes the play list;
 * opened without one, it shows the item being played (invoke type 3: the play list is the
 * catalog).
 */
public class AudioDetailActivity extends BaseActivity {
    /**
     * Found by tag or created in initView; onNewIntent dereferences it, so initView must have run
     * first.
     */
    private AudioDetailFragment mAudioDetailFragment;

    public static void invoke(Context context) {
        // With a null list, the current play list stays as it is.
        invoke(context, GDBManager.getPlayingBean(), null, PlayListManager.getInstance().getColumn(), 3);
    }

    public static void invoke(Context context, SpecialColumnBean bean, List<SpecialColumnBean> list, ColumnBean columnBean, int invokeType) {
        // The play list is a shared singleton and is replaced before the activity starts, so the
        // fragment sees the new list.
        if (list != null) {
            PlayListManager.getInstance().setPlayList(list);
        }
        Intent i = new Intent(context, AudioDetailActivity.class);
        i.putExtra("SpecialColumnBean", bean);
        i.putExtra("ColumnBean", columnBean);
        i.putExtra("invokeType", invokeType);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_content;
    }

    /** Without an item (the notification's tap), the item being played, as invoke(Context) opens it. */
    private static Intent withPlayingItem(Intent intent) {
        // The fill-in happens only when the item is missing; an intent that carries an item keeps
        // its own column and type.
        if (intent.getParcelableExtra("SpecialColumnBean") == null) {
            intent.putExtra("SpecialColumnBean", GDBManager.getPlayingBean());
            intent.putExtra("ColumnBean", PlayListManager.getInstance().getColumn());
            intent.putExtra("invokeType", 3);
        }
        return intent;
    }

    @Override
    protected void initView() {
        // A recreated activity keeps the fragment the manager restored.
        mAudioDetailFragment = (AudioDetailFragment) getSupportFragmentManager().findFragmentByTag("音频详情页面");
        if (mAudioDetailFragment != null) {
            return;
        }
        Intent intent = withPlayingItem(getIntent());
        SpecialColumnBean bean = intent.getParcelableExtra("SpecialColumnBean");
        ColumnBean columnBean = intent.getParcelableExtra("ColumnBean");
        // invokeType is 0 when the intent carries an item but no type extra.
        mAudioDetailFragment = AudioDetailFragment.newInstance(bean, columnBean, intent.getIntExtra("invokeType", 0));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This tag must match the findFragmentByTag lookup above, or a recreated activity would
        // add a second fragment.
        transaction.add(R.id.content, mAudioDetailFragment, "音频详情页面");
        // commitAllowingStateLoss does not throw when the state has already been saved, though the
        // add may then be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is filled in the same way as in initView, so the fragment also gets an
        // item when the intent arrives without one.
        mAudioDetailFragment.onNewIntent(withPlayingItem(intent));
    }

    @Override
    public void onClick(View v) {
    }
}
