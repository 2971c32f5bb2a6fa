/*
 * Runs a search screen: a text box with a search button, and a content frame holding a
 * SearchInfoFragment shown first and a SearchResultFragment shown after a search. Every search
 * path, whether the button, the keyboard's search action or a SearchBean posted on EventBus, ends
 * in clickSearchBtn. That method logs a statistics event, rewrites the box, passes the keyword to
 * the result fragment, swaps the visible fragment and appends new keywords to the stored history.
 * setDefaultFragment, called from initData, must run before any search, since clickSearchBtn uses
 * fragmentManager and both fragment fields. The activity registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.priravio.xunji.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priravio.xunji.R;
import com.priravio.xunji.base.BaseActivity;
import com.priravio.xunji.bean.SearchBean;
import com.priravio.xunji.fragment.SearchInfoFragment;
import com.priravio.xunji.fragment.SearchResultFragment;
import com.priravio.xunji.utils.PreferenceUtil;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.mirinor.baselibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity  {
    @BindView(R.id.iv_back)
    ImageButton iv_back;

    @BindView(R.id.et_search_box)
    EditText mEtSearchBox;

    @BindView(R.id.bt_search)
    TextView bt_search;

    @BindView(R.id.fl_search_content)
    FrameLayout fl_search_content;

    /**
     * 《搜索结果》
     */
    SearchResultFragment mSearchResultFragment;
    /**
     * 《搜索列表》
     */
    SearchInfoFragment mSearchInfoFragment;

    /**
     * FragmentManager
     */
    private FragmentManager fragmentManager;

    /**
     * Created in initData with empty callbacks; clickSearchBtn detaches it while it rewrites the
     * box so that change does not reach it.
     */
    private TextWatcher edtTextChangedWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        bt_search.setOnClickListener(this);
        //  在五百毫秒后调出键盘
        mEtSearchBox.setOnClickListener(this);
        mEtSearchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEtSearchBox != null) {
                    // Focus comes first so the soft keyboard opens for the search box.
                    mEtSearchBox.requestFocus();
                    showSoftInputFromWindow(mEtSearchBox);
                }
            }
        }, 500);
        // Lets onEvent receive SearchBean posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    //  点击搜索按钮出现结果页面
    public void clickSearchBtn(String keyword) {
        // The one-entry map carries the keyword with the search statistics event.
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        StatisticsUtils.onEvent(mActivity, "search", map);
        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword only shows a toast; it is still logged in the statistics above but
            // never added to the history below.
            ToastUtils.showToast(mActivity, "\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            hideSoftInputFromWindow(mEtSearchBox);
            // The watcher is detached around setText and re-added after, and the cursor is placed
            // at the end of the keyword.
            mEtSearchBox.removeTextChangedListener(edtTextChangedWatcher);
            mEtSearchBox.setText(keyword);
            mEtSearchBox.setSelection(keyword.length());
            mEtSearchBox.addTextChangedListener(edtTextChangedWatcher);
            // The result fragment gets the keyword before it is shown; commitAllowingStateLoss
            // lets the swap go through even after state was saved, at the cost of the change not
            // being restored.
            mSearchResultFragment.setKeyword(keyword);
            fragmentManager.beginTransaction().hide(mSearchInfoFragment).show(mSearchResultFragment).commitAllowingStateLoss();
        }
        final String history = "search_history";
        // History is a stored list under search_history with duplicates skipped, so each keyword
        // appears once in first-search order; searching a, b, a leaves [a, b].
        CopyOnWriteArrayList<String> historyWords = PreferenceUtil.getPreferenceList(mActivity, history);
        if (historyWords.contains(keyword)) {
            return;
        }
        historyWords.add(keyword);
        PreferenceUtil.putPreferenceList(mActivity, history, historyWords);
    }


    @Subscribe
    public void onEvent(SearchBean bean) {
        // Event keywords go in untrimmed, unlike the button and keyboard paths, which trim the box
        // text, so " a" and "a" become separate history entries.
        clickSearchBtn (bean.getKeyword());
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) (view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // isActive keeps the hide call from running when no input method is in use.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 弹出键盘
     */
    private void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    //  设置搜索结果页
    private void setDefaultFragment() {
        // This is where fragmentManager is assigned, so clickSearchBtn relies on this method
        // having run.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A recreated activity gets back the fragments the manager restored, each under its own
        // tag. The null checks keep each fragment from being added twice.
        mSearchResultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag("TAG_SEARCH_RESULT_FRAGMENT");
        mSearchInfoFragment = (SearchInfoFragment) fragmentManager.findFragmentByTag("TAG_SEARCH_INFO_FRAGMENT");
        if (mSearchResultFragment == null) {
            // The result fragment is added hidden with an empty keyword and the info fragment
            // visible, so the info list is what appears first.
            mSearchResultFragment = SearchResultFragment.newInstance("");
            transaction.add(R.id.fl_search_content, mSearchResultFragment, "TAG_SEARCH_RESULT_FRAGMENT").hide(mSearchResultFragment);
        }
        if (mSearchInfoFragment == null) {
            mSearchInfoFragment = SearchInfoFragment.newInstance();
            transaction.add(R.id.fl_search_content, mSearchInfoFragment, "TAG_SEARCH_INFO_FRAGMENT").show(mSearchInfoFragment);
        }
        // One commit adds whichever fragments were missing; when both were restored it commits an
        // empty transaction.
        transaction.commitAllowingStateLoss();
    }

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void initData() {
        edtTextChangedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEtSearchBox.addTextChangedListener(edtTextChangedWatcher);
        mEtSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow(v);
                    //进行搜索
                    String keyWord = mEtSearchBox.getText().toString().trim();
                    clickSearchBtn(keyWord);
                    return true;
                }
                return false;
            }
        });
        setDefaultFragment();
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // @OnClick routes iv_back here, while bt_search and the search box are registered in
        // initView; a tap on the box matches neither branch and does nothing.
        if (view.getId() == bt_search.getId()) {
            String keyWord = mEtSearchBox.getText().toString().trim();
            clickSearchBtn(keyWord);
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
