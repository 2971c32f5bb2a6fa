package com.priravio.xunji.views.video;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.mirinor.baselibrary.utils.ConvertToUtils;

/**
 * 动画结束后把视图放到父布局的右下角
 */
final class CornerAnimationListener implements android.view.animation.Animation.AnimationListener {

    Context context;
    int width;
    int height;

    View view;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = ConvertToUtils.dip2px(context, 1f);
        layoutParams.bottomMargin = ConvertToUtils.dip2px(context, 1f);
        view.setLayoutParams(layoutParams);
        // The animation is cleared after the new layout is applied, so the view does not jump back
        // to its animated position.
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
