/*
 * Connects the activity's view fields to the inflated layout by id, and routes the sort view's
 * clicks to the activity's onClick. The constructor must run after the layout exists, because each
 * required lookup throws when its id or type is missing, and the description string names the
 * field in that error. unbind clears every field it set and can run only once.
 */
package com.priravio.xunji.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priravio.xunji.R;
import com.priravio.xunji.views.CommonTitleView;
import com.priravio.xunji.views.PagerSlidingTabStrip;
import com.priravio.xunji.views.StickyNavLayout;

public class SpecialColumnDetailActivity_ViewBinding implements Unbinder {


    private SpecialColumnDetailActivity targetActivity;
    /**
     * Kept so unbind can detach the click listener; the activity has no field for this view.
     */
    private View paixuView;

    @UiThread
    public SpecialColumnDetailActivity_ViewBinding(final SpecialColumnDetailActivity targetActivity, View source) {
        this.targetActivity = targetActivity;
        // The quoted text is only used in the exception message when the view is absent or has the
        // wrong type.
        targetActivity.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", CommonTitleView.class);
        targetActivity.mChannelIcon = Utils.findRequiredViewAsType(source, R.id.iv_channel_icon, "field 'mChannelIcon'", ImageView.class);
        targetActivity.mChannelFreeIcon = Utils.findRequiredViewAsType(source,R.id.tv_channel_free, "field 'mChannelFreeIcon'", TextView.class);
        targetActivity.mChannelTitle = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'mChannelTitle'", TextView.class);
        targetActivity.mChannelDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mChannelDescription'", TextView.class);
        targetActivity.paixuImage = Utils.findRequiredViewAsType(source, R.id.paixuImage, "field 'paixuImage'", ImageView.class);
        targetActivity.paixuTv = Utils.findRequiredViewAsType(source, R.id.paixuTv, "field 'paixuTv'", TextView.class);
        targetActivity.mPagerSlidingTab = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mPagerSlidingTab'", PagerSlidingTabStrip.class);
        targetActivity.mViewPager = Utils.findRequiredViewAsType(source,
                R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
        targetActivity.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.StickyNavLayout, "field 'mStickyNavLayout'", StickyNavLayout.class);
        targetActivity.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
        // Bound as a plain View, with no type check.
        targetActivity.buttomview = Utils.findRequiredView(source, R.id.buttomview, "field 'buttomview'");
        targetActivity.priceTv = Utils.findRequiredViewAsType(source, R.id.btn_price, "field 'priceTv'", TextView.class);
        targetActivity.priceFreeTv = Utils.findRequiredViewAsType(source, R.id.btn_confirm_free, "field 'priceFreeTv'", TextView.class);
        targetActivity.goHomeIv = Utils.findRequiredViewAsType(source, R.id.goHomeIv, "field 'goHomeIv'", ImageView.class);
        // The description names the method that this view's click calls.
        paixuView = Utils.findRequiredView(source, R.id.paixuView, "method 'onClick'");
        // The debouncing listener ignores a second click that comes before its main-thread reset
        // runs, so a double tap toggles the sort order once.
        paixuView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                targetActivity.onClick(view);
            }
        });
    }

    /**
     * targetActivity is nulled first, so a second call throws instead of clearing fields again.
     */
    @Override
    @CallSuper
    public void unbind() {
        SpecialColumnDetailActivity targetActivity = this.targetActivity;
        if (targetActivity == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.targetActivity = null;
        targetActivity.mainTitle = null;
        targetActivity.mChannelIcon = null;
        targetActivity.mChannelFreeIcon = null;
        targetActivity.mChannelTitle = null;
        targetActivity.mChannelDescription = null;
        targetActivity.paixuImage = null;
        targetActivity.paixuTv = null;
        targetActivity.mPagerSlidingTab = null;
        targetActivity.mViewPager = null;
        targetActivity.mStickyNavLayout = null;
        targetActivity.mContentView = null;
        targetActivity.buttomview = null;
        targetActivity.priceTv = null;
        targetActivity.priceFreeTv = null;
        targetActivity.goHomeIv = null;
        // Removing the listener drops its reference to the activity, which it holds through the
        // captured targetActivity.
        paixuView.setOnClickListener(null);
        paixuView = null;
    }
}
