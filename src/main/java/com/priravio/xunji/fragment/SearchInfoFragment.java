/*
 * Search start page with two tag areas: a fixed set of hot words and the search history stored in
 * preferences under "search_history". Tapping any tag posts a SearchBean with its word on the
 * default EventBus. A long press on a history tag reveals its delete icon, and deleting rewrites
 * the stored list and redraws the tags. Delete-all clears the stored history after a confirmation
 * dialog. The hot-word area plays a staged scale animation through a TagLayoutAnimationController.
 */
package com.priravio.xunji.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseFragment;
import com.priravio.xunji.bean.SearchBean;
import com.priravio.xunji.utils.DialogUtil;
import com.priravio.xunji.utils.PreferenceUtil;
import com.priravio.xunji.views.TagLayoutAnimationController;
import com.priravio.xunji.views.wraplayout.WrapLayout;
import com.mirinor.baselibrary.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 关键字搜索列表
 *
 */
public class SearchInfoFragment extends BaseFragment
{
    private WrapLayout wl_history_search;

    private WrapLayout wl_hot = null;
    private ImageView iv_delete_all_history;

    public static SearchInfoFragment newInstance()
    {
        Bundle bundle = new Bundle();
        SearchInfoFragment fragment = new SearchInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override protected int getLayoutId()
    {
        return R.layout.fragment_searchinfo;
    }

    @Override protected void initView(View view)
    {
        wl_history_search = (WrapLayout) mRootView.findViewById(R.id.wl_history_search);
        wl_hot = (WrapLayout) mRootView.findViewById(R.id.wl_hot);
        iv_delete_all_history = (ImageView) mRootView.findViewById(R.id.iv_delete_all_history);

        iv_delete_all_history.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // 二次确认
                DialogUtil.getInstance().init(mActivity);
                DialogUtil.getInstance().showConfirmDialog("确认删除所有历史记录？", "确认", new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // Both dialog buttons close every dialog that DialogUtil shows.
                        DialogUtil.getInstance().dismissAllDialogs();
                        // 清空搜索历史记录
                        PreferenceUtil.clearPreferences(mActivity, "search_history");
                        wl_history_search.removeAllViews();
                    }
                }, "取消", new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        DialogUtil.getInstance().dismissAllDialogs();
                    }
                });
            }
        });

        configTagAnimation();
    }

    /**
     * 设置标签出现的动画
     */
    private void configTagAnimation()
    {
        // Three scale stages, each pivoting on the view's center: from 0 to 1.05, then from 1.05
        // to 0.95, then from 0.95 to 1, giving a small overshoot before settling. Each stage lasts
        // 100 ms.
        final ScaleAnimation middleAnimation;
        final ScaleAnimation lastAnimation;
        ScaleAnimation firstAnimation = new ScaleAnimation(0, 1.05f, 0, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        middleAnimation = new ScaleAnimation(1.05f, 0.95f, 1.05f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lastAnimation = new ScaleAnimation(0.95f, 1, 0.95f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //scale
        long startOffset = 250;
        // Only the first stage waits, 250 ms, before it begins.
        firstAnimation.setStartOffset(startOffset);
        firstAnimation.setDuration(100);
        middleAnimation.setDuration(100);
        lastAnimation.setDuration(100);
        firstAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation)
            {
            }

            @Override public void onAnimationEnd(Animation animation)
            {
                // When one stage ends, its listener starts the next stage.
                middleAnimation.start();
            }

            @Override public void onAnimationRepeat(Animation animation)
            {
            }
        });
        middleAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation)
            {
            }

            @Override public void onAnimationEnd(Animation animation)
            {
                lastAnimation.start();
            }

            @Override public void onAnimationRepeat(Animation animation)
            {
            }
        });
        // The controller is built on the first stage only; the later stages run through the
        // listener chain.
        TagLayoutAnimationController controller = new TagLayoutAnimationController(firstAnimation);
        controller.setOrder(3);
        controller.setDelay(0.7f);//设置两个view 之间的动画延时系数：
        wl_hot.setLayoutAnimation(controller);
        wl_hot.startLayoutAnimation();
    }

    @Override protected void initData()
    {
        // The hot words are a fixed list, not fetched.
        List<String> wordList = new ArrayList<>();
        // 获取常用的热门搜索词
        wordList.add("历史");
        wordList.add("五千年");
        wordList.add("大明王朝");
        wordList.add("塞北三朝");
        wordList.add("两宋");
        // The hot words are drawn first, then the stored history.
        updateCommonSearchWord(wordList);
        // 获取搜索历史
        updateHistoryWord(PreferenceUtil.getPreferenceList(mActivity, "search_history"));
    }

    /**
     * 渲染热词
     */
    private void updateCommonSearchWord(List<String> wordList)
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Old tags are removed first, so calling this again replaces the tags rather than adding
        // to them.
        wl_hot.removeAllViews();
        for (int i = 0; i < wordList.size(); i++)
        {
            final String word = wordList.get(i);
            final RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_search_hot_word, wl_hot, false);
            TextView tagWord = (TextView) relativeLayout.findViewById(R.id.tag_name_tv);
            // The tag width is capped at the screen width minus 50 dp; for example, a 1080 px
            // screen at 3 px per dp gives 1080 - 150 = 930 px.
            tagWord.setMaxWidth(DeviceUtils.getScreenWidth(getActivity().getApplication()) - DeviceUtils.dip2px(getActivity().getApplication(), 50));
            // A null or empty word is shown as empty text.
            tagWord.setText(TextUtils.isEmpty(word) ? "" : word);

            tagWord.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // The tapped word travels to whatever subscribes to SearchBean events.
                    SearchBean searchBean = new SearchBean(word);
                    EventBus.getDefault().post(searchBean);
                }
            });
            wl_hot.addView(relativeLayout);
        }
    }

    private void updateHistoryView()
    {

    }

    private void updateHistoryWord(List<String> wordList)
    {
        // Clears and rebuilds the whole history area from wordList; a tag's delete action calls
        // this again with the new list.
        wl_history_search.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < wordList.size(); i++)
        {
            final String word = wordList.get(i);
            final RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_search_hot_word, wl_hot, false);
            TextView tagWord = (TextView) relativeLayout.findViewById(R.id.tag_name_tv);
            // Caps the width at 350/375 of the screen width; the multiplication happens before the
            // integer division, so 1080 * 350 / 375 = 378000 / 375 = 1008 px.
            tagWord.setMaxWidth(DeviceUtils.getScreenWidth(getActivity()) * 350 / 375);
            tagWord.setText(TextUtils.isEmpty(word) ? "" : word);
            tagWord.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    SearchBean searchBean = new SearchBean(word);
                    EventBus.getDefault().post(searchBean);
                }
            });
            final ImageView view = (ImageView) relativeLayout.findViewById(R.id.iv_delete_item);
            tagWord.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override public boolean onLongClick(View v)
                {
                    // Reveals the delete icon for this tag only; returning true consumes the long
                    // press.
                    view.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // Reads the stored list again rather than using wordList, so the word is
                    // removed from the latest saved history; remove drops only the first matching
                    // entry and changes nothing if the word is absent.
                    CopyOnWriteArrayList<String> words = PreferenceUtil.getPreferenceList(mActivity, "search_history");
                    words.remove(word);
                    PreferenceUtil.putPreferenceList(mActivity, "search_history", words);
                    // The whole area is redrawn, which also hides any delete icons that were
                    // shown.
                    updateHistoryWord(words);
                }
            });
            wl_history_search.addView(relativeLayout);
        }
    }
}
