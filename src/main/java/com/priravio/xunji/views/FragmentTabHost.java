/*
 * TabHost whose tabs show fragments in a separate content container instead of TabHost's own
 * content views. setupTabs builds the tab layout when it is absent and records the FragmentManager
 * and container id. addFragmentTab registers a TabInfo per tag, paired with an empty placeholder
 * view. Tab changes reach onTabChanged, which this host registers on itself. While attached,
 * onTabChanged builds a transaction through doTabChanged that hides the old fragment and adds or
 * shows the new one, then forwards the change to any external listener. onAttachedToWindow
 * re-finds fragments by tag, hides the non-current ones and commits. The "tab_playing" tag opens
 * another screen instead and reselects the previous tab.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.priravio.xunji.activity.AudioDetailActivity;
import com.priravio.xunji.activity.VideoDetailActivity;
import com.priravio.xunji.adapter.InvokeUtils;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost
        implements TabHost.OnTabChangeListener {
    private static final String TAG = FragmentTabHost.class.getSimpleName();
    /**
     * Holds entries in the same order as the TabHost tabs, because each is appended in the same
     * call as addTab; doTabChanged relies on this through indexOf.
     */
    private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int tabContainerId;
    /**
     * The listener set by callers; the TabHost's real listener is always this host.
     */
    private OnTabChangeListener externalTabChangeListener;
    private TabInfo currentTabInfo;
    private FrameLayout tabContentView;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; fragment transactions are only
     * built while this is set.
     */
    private boolean attached;

    public FragmentTabHost(Context context) {
        super(context, null);
        readAttributes(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int[] attrSet = new int[] { android.R.attr.inflatedId };
        TypedArray a = context.obtainStyledAttributes(attrs, attrSet, 0, 0);
        // Takes android:inflatedId from XML as the default container id; it is 0 when the
        // attribute is absent.
        tabContainerId = a.getResourceId(0, 0);
        a.recycle();

        // Goes through super because this class's own setOnTabChangedListener stores the external
        // listener instead.
        super.setOnTabChangedListener(this);
    }

    private void ensureTabLayout(Context context) {
        // Builds the layout only when no tabs widget exists yet, for example when the host was
        // created in code rather than inflated with children.
        if (findViewById(android.R.id.tabs) == null) {
            final LinearLayout tabRoot = new LinearLayout(context);
            tabRoot.setOrientation(LinearLayout.VERTICAL);
            final LayoutParams frameLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(tabRoot, frameLayoutParams);

            // 添加 tabWidget
            final TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams widgetLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            tabRoot.addView(tabWidget, widgetLayoutParams);

            // TabHost 需要的 tabcontent 占位, 不占空间
            final FrameLayout tabContentFrame = new FrameLayout(context);
            tabContentFrame.setId(android.R.id.tabcontent);
            final LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    0, 0, 0);
            tabRoot.addView(tabContentFrame, contentParams);

            // 添加 real tab content
            tabContentView = new FrameLayout(context);
            // At this point the id may still be the XML default; setupTabs sets the caller's id
            // afterwards.
            tabContentView.setId(tabContainerId);
            final LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1);
            tabRoot.addView(tabContentView, contentViewLP);
        }
    }

    /**
     * @see android.widget.TabHost#setup()
     */
    @Override
    @Deprecated
    public void setup() {
        // Fragment tabs need a Context and FragmentManager, so the no-argument setup is blocked.
        throw new IllegalStateException("Must call setup() that takes a Context "
                + "and FragmentManager");
    }

    /**
     * 安装 TabHost.
     *
     * @param context context
     * @param fragmentManager fragmentManager
     * @param tabContainerId tabContainerId
     */
    public void setupTabs(Context context, FragmentManager fragmentManager, int tabContainerId) {
        // The layout must exist before super.setup(), which looks up the tabs and tabcontent views
        // by id.
        ensureTabLayout(context);
        super.setup();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.tabContainerId = tabContainerId;

        // When the layout came from XML, ensureTabLayout built nothing and tabContentView is still
        // null, so it is looked up here by the given id.
        ensureTabContent();
        tabContentView.setId(tabContainerId);

        // We are all set.
        if (getId() == View.NO_ID) {
            // Gives the host an id when none was set, so it can take part in view state save and
            // restore.
            setId(android.R.id.tabhost);
        }
    }

    private void ensureTabContent() {
        // 必须保证存在内容容器.否则抛出异常。
        if (tabContentView == null) {
            tabContentView = (FrameLayout) findViewById(tabContainerId);
            if (tabContentView == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " +
                        tabContainerId);
            }
        }
    }



    // 用来处理外部添加的 TabChangedListener
    @Override
    public void setOnTabChangedListener(OnTabChangeListener onTabChangeListener) {
        this.externalTabChangeListener = onTabChangeListener;
    }

    /**
     * 通过 fragment 的方式添加 tab 。
     *
     * @param tabSpec 代表 tab 的特性
     * @param fragmentClass 代表 fragment class
     * @param args arguments for fragment when it's instantiated.
     */
    public void addFragmentTab(@NonNull TabSpec tabSpec, @NonNull Class<?> fragmentClass,
                               @Nullable Bundle args) {
        // 告诉 tab 使用 dummy factory 来给 fragment 提供内容。
        tabSpec.setContent(new DummyTabFactory(context));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, fragmentClass, args);
        // When already attached, onAttachedToWindow will not run again for this tab. Any existing
        // fragment with the same tag is therefore hidden here instead.
        if (attached) {
            // attach if added to the window
            info.fragment = fragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(info.fragment);
                ft.commitAllowingStateLoss();
            }
        }

        // The TabInfo is stored before addTab so that a tab change raised while the tab is being
        // added can already find it.
        tabInfos.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // May be null when no tab has been added yet.
        String currentTabTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (int i = 0, size = tabInfos.size(); i < size; i++) {
            TabInfo tabInfo = tabInfos.get(i);
            if (tabInfo.fragment == null) {
                // Picks up fragments the FragmentManager already holds under this tag, such as
                // restored ones.
                tabInfo.fragment = fragmentManager.findFragmentByTag(tabInfo.tag);
            }
            if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
                if (tabInfo.tag.equals(currentTabTag)) {
                    // the fragment for the current tab is already added.
                    currentTabInfo = tabInfo;
                } else {
                    // 改变可见或者改变状态
                    if (ft == null) {
                        // Created lazily, so no transaction exists when there is nothing to hide;
                        // all hides share one transaction.
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.hide(tabInfo.fragment);
                }
            }
        }
        // Set before doTabChanged so that tab changes triggered from inside it are handled as
        // attached.
        attached = true;
        // Passes in the pending hide transaction, so the current tab's add or show is committed
        // together with the hides.
        FragmentTransaction pendingFt = doTabChanged(currentTabTag, ft);
        Log.i(TAG, "onAttachedToWindow: ft = " + pendingFt);
        if (pendingFt != null) {
            pendingFt.commitAllowingStateLoss();
            Log.i(TAG, "onAttachedToWindow: ft = " + pendingFt +" commit()");
            // Runs the commit right away instead of leaving it queued on the main loop.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, tab changes only reach the external listener; fragments are synced on
        // the next attach.
        attached = false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the selected tab tag is saved; fragment state itself is kept by the
        // FragmentManager.
        savedState.curTab = getCurrentTabTag();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Reselecting the saved tag goes through TabHost's normal tab change path.
        setCurrentTabByTag(savedState.curTab);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            Log.i(TAG, "onTabChanged: ft = " + ft);
            if (ft != null) {
                Log.i(TAG, "onTabChanged: ft = " + ft +" commit");
                // commitAllowingStateLoss also works after state has been saved, at the cost of
                // losing this change if the activity is recreated.
                ft.commitAllowingStateLoss();
            }
        }
        if (externalTabChangeListener != null) {
            // The external listener is called even while detached, and after the commit is queued,
            // not after it has executed.
            externalTabChangeListener.onTabChanged(tabId);
        }
    }

    @Nullable
    private FragmentTransaction doTabChanged(@Nullable String tabId,
                                             @Nullable FragmentTransaction ft) {
        // This tab opens a player or the recommendation screen instead of showing a fragment, then
        // selects the previous tab again; the match ignores case.
        // A host attached before any tab is added has no current tag yet.
        if ("tab_playing".equalsIgnoreCase(tabId)) {
            // With a playing item, an audio URL opens the audio screen; otherwise a video URL
            // opens the video player. When both are empty, nothing is opened.
            SpecialColumnBean playingBean = GDBManager.getPlayingBean();
            if (playingBean != null) {
                if (!TextUtils.isEmpty(playingBean.getAudio_url())) {
                    //打开音频控制器
                    AudioDetailActivity.invoke(context);
                } else if (!TextUtils.isEmpty(playingBean.getVideo_url())) {
                    //打开视频播放器
                    VideoDetailActivity.invoke(context, playingBean, null);
                }
            } else {
                //跳到推荐页面
                InvokeUtils.invoke(context, 7,
                        "Xunji/search/recommand", "推荐");
            }

            // Reselects the previously current tab, so "tab_playing" never becomes currentTabInfo.
            // The re-entrant onTabChanged then finds no change. When no tab was current, indexOf
            // gives -1. In this branch ft is returned as passed in.
            setCurrentTab(tabInfos.indexOf(currentTabInfo));
        } else {
            TabInfo newTab = findTabInfo(tabId);
            // Compared by identity. An unknown tag yields a null newTab, which hides the current
            // fragment and leaves no current tab.
            if (currentTabInfo != newTab) { // 如果前后不是同一个就改变
                if (ft == null) {
                    ft = fragmentManager.beginTransaction();
                }
                if (currentTabInfo != null && currentTabInfo.fragment != null) {
                    ft.hide(currentTabInfo.fragment);
                    // Clears the visibility hint so a hidden fragment can tell it is no longer
                    // shown.
                    currentTabInfo.fragment.setUserVisibleHint(false);
                }
                if (newTab != null) {
                    // 隐藏的fragment复用
                    if (newTab.fragment == null) {
                        // Created only on the first visit, from the class name with the tab's
                        // args, and added under the tab tag so it can be found by tag later.
                        newTab.fragment = Fragment.instantiate(context,
                                newTab.clazz.getName(), newTab.args);
                        ft.add(tabContainerId, newTab.fragment, newTab.tag);
                        Log.i(TAG, "doTabChanged: instance tag = " + newTab.tag +
                                " fragment name = " + newTab.fragment);
                    } else {
                        // The fragment is held here, but the FragmentManager has none under this
                        // tag. The same instance is added again with its args.
                        Fragment fragment = fragmentManager.findFragmentByTag(newTab.tag);
                        if (fragment == null) {
                            Log.i(TAG, "doTabChanged: tag = " + newTab.tag +
                                    " fragment name = " + newTab.fragment);
                            newTab.fragment.setArguments(newTab.args);
                            ft.add(tabContainerId, newTab.fragment, newTab.tag);
                            ft.show(newTab.fragment);
                        } else {
                            ft.show(newTab.fragment);
                            newTab.fragment.setUserVisibleHint(true);
                        }
                    }
                }

                currentTabInfo = newTab;
            }
        }

        return ft;
    }

    @Nullable
    private TabInfo findTabInfo(String tag) {
        for (int i = 0, size = tabInfos.size(); i < size; i++) {
            TabInfo tabInfo = tabInfos.get(i);
            if (tabInfo.tag.equals(tag)) {
                return tabInfo;
            }
        }
        return null;
    }

    /**
     * 用来描述 fragment 的信息。
     */
    static final class TabInfo {

        @NonNull
        final String tag;
        Class<?> clazz;
        /**
         * Null until the fragment is created in doTabChanged or found by tag in the
         * FragmentManager.
         */
        Fragment fragment;
        @Nullable
        final Bundle args;

        TabInfo(@NonNull String tag, @NonNull Class<?> clazz, @Nullable Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    /**
     * 用来生成 FrameLayout ,内部不放任何内容。
     */
    static class DummyTabFactory implements TabContentFactory {

        private final Context context;

        public DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Empty zero-size view; the visible content is the fragment in tabContentView.
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    static class SavedState extends BaseSavedState {
        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them: the super state first, then
         * curTab.
         */
        SavedState(Parcel in) {
            super(in);
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(curTab);
        }

        @Override
        public String toString() {
            return "FragmentTabHost.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " curTab=" + curTab + "}";
        }

        /**
         * Required by Parcelable to rebuild SavedState from the parcel during restore.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
