/*
 * Host callbacks supply the title count, each title and, when detailed sizes are on, a count
 * appended in brackets. setViewPager registers the strip as the pager's page listener and builds
 * one equal-width TextView per title. A page change recolours the titles and tells the host
 * through changeToTitle, while a title click only moves the pager, which then reports the page
 * change itself when the page differs. The interface must be set before setViewPager, because
 * building the titles reads it.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.xunji.R;

/**
 * A row of tab titles over a ViewPager: the pager's page is highlighted, and clicking a title
 * turns the pager to it. The host supplies the titles.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface PagerSlidingTabStripInterface {
        boolean isShowDetailedSize();

        String getTitleName(int position);

        /**
         * Count shown after the title; it is read only when isShowDetailedSize returns true.
         */
        int getTitleCnt(int position);

        int getTitleSize();

        void changeToTitle(int position);
    }

    private PagerSlidingTabStripInterface tabInterface;
    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPagerSlidingTabStripInterface(PagerSlidingTabStripInterface tabInterface) {
        this.tabInterface = tabInterface;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles from the host.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first so repeated calls do not stack duplicates; the highlight is then
        // restored from the pager's current page.
        removeAllViews();
        for (int i = 0; i < tabInterface.getTitleSize(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            String title = tabInterface.getTitleName(i);
            if (tabInterface.isShowDetailedSize()) {
                // For example, a title 课程 with a count of 12 becomes 课程(12).
                title += "(" + tabInterface.getTitleCnt(i) + ")";
            }
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally among the titles.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
    }

    /**
     * Colours by child index, so titles must stay in page order; a position with no matching child
     * leaves every title in the normal colour.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.blue_btn : R.color.common_txt_color));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This fires for swipes and for title clicks alike, so the host hears of every page change
        // here.
        select(position);
        tabInterface.changeToTitle(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
