/*
 * Binds one header block that holds an auto-playing image carousel and a horizontal row of
 * buttons, both read from a single HomeBannerButtonBean. When banner entries exist, the card
 * holding the buttons gets a -10dp top margin so it overlaps the carousel. The carousel is then
 * configured, loaded with each entry's image URL through Glide, and wired so a tap dispatches
 * through InvokeUtils. Without banner entries the card gets a 10dp top margin instead. The button
 * row gets a new nested adapter on every bind, and the card and divider are hidden when there are
 * no buttons.
 */
package com.priravio.xunji.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.priravio.xunji.R;
import com.priravio.xunji.bean.BannerListBean;
import com.priravio.xunji.bean.HomeBannerButtonBean;
import com.priravio.xunji.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.mirinor.baselibrary.utils.StatisticsUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Banner和按钮区块
 */
public class HomeBannerButtonAdapter extends DelegateAdapter.Adapter<HomeBannerButtonAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The row count comes from the caller, not from the bean, so a count of 0 hides the block even
     * when data exists.
     */
    private int mCount;
    private LayoutHelper mLayoutHelper;
    /**
     * Replaced by setData; every bind reads the banner and button lists from whichever bean is
     * current at that moment.
     */
    private HomeBannerButtonBean mBean;

    public HomeBannerButtonAdapter(Context context, LayoutHelper layoutHelper, HomeBannerButtonBean homeBannerButtonBean, int count) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mBean = homeBannerButtonBean;
        mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_button_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //设置Card_View位置
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        if(mBean.getBannerList() != null && mBean.getBannerList().size() > 0) {
            // A negative top margin, converted from dp by DensityUtil.dip2px, lifts the card 10dp
            // into the carousel above it.
            params.setMargins(params.leftMargin, DensityUtil.dip2px(mContext, -10), params.rightMargin, params.bottomMargin);
            holder.cardView.setLayoutParams(params);

            holder.banner.setBannerStyle(1);
            holder.banner.setIndicatorGravity(7);
            holder.banner.isAutoPlay(true);
            // Slides advance every BANNER_LOOP_TIME milliseconds, so 2000 gives two seconds per
            // image.
            holder.banner.setDelayTime(BANNER_LOOP_TIME);

        /*设置图片加载器*/
            ImageLoader imageLoader = new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(mContext).load(path).asBitmap().centerCrop().into(imageView);
                }
            };
            holder.banner.setImageLoader(imageLoader);
/*加载图片列表*/
            List<String> imgList = new ArrayList<>();
            // This check repeats the outer condition, so each banner entry adds one URL in list
            // order. That keeps carousel index i aligned with getBannerList().get(i) in the click
            // handler.
            if (mBean.getBannerList() != null && mBean.getBannerList().size() > 0) {
                for (BannerListBean bannerListBean : mBean.getBannerList()) {
                    imgList.add(bannerListBean.getImg_url());
                }
            }
            holder.banner.setImages(imgList);
            // The images and loader are set before start() so the carousel begins with them in
            // place.
            holder.banner.start();
            holder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    // The tapped index is read back from the current bean's list, so it relies on
                    // that bean still holding the list the carousel was built from.
                    BannerListBean bannerListBean = mBean.getBannerList().get(i);
                    // Opens the screen chosen by the entry's skip type and target, then records a
                    // click_main_banner event with no extra parameters.
                    InvokeUtils.invoke(mContext, bannerListBean.getSkip_type(), bannerListBean.getSkip_target());
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("skip_target", bannerListBean.getSkip_target());
                    StatisticsUtils.onEvent(mContext, "click_main_banner", null);
                }
            });
        } else {
            params.setMargins(params.leftMargin, DensityUtil.dip2px(mContext, 10), params.rightMargin, params.bottomMargin);
            holder.cardView.setLayoutParams(params);
        }

        if (mBean.getBannerButtonList() != null && mBean.getBannerButtonList().size() > 0) {
            // A new horizontal layout manager and BannerButtonAdapter are made on each bind, so
            // any rebind rebuilds the button row from the current bean.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            BannerButtonAdapter adapter = new BannerButtonAdapter(mContext, mBean.getBannerButtonList());
            holder.recyclerView.setAdapter(adapter);
            holder.cardView.setVisibility(View.VISIBLE);
            holder.divider_lineView.setVisibility(View.VISIBLE);
        }else{
            // With no buttons the card and divider are hidden, whatever margin was set above.
            holder.cardView.setVisibility(View.GONE);
            holder.divider_lineView.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same fixed view type, so all rows share the one holder layout.
        return 1;
    }

    public void setData(HomeBannerButtonBean homeBannerButtonBean) {
        mBean = homeBannerButtonBean;
    }
    /**
     * Like setData, this only stores the value; no notify call follows.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Banner banner;
        RecyclerView recyclerView;
        CardView cardView;
        View divider_lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            recyclerView = itemView.findViewById(R.id.dynamic_button);
            cardView = itemView.findViewById(R.id.card_view);
            divider_lineView = itemView.findViewById(R.id.divider_lineView);
        }
    }

    /**
     * Delay between carousel slides, in milliseconds.
     */
    private static final int BANNER_LOOP_TIME = 2000;
}
