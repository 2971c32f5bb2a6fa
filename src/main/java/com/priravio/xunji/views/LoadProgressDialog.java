/*
 * Untitled, centered loading dialog built in the constructor from a host layout holding an image
 * and a text. showLoading sets the frame animation as the image background, starts it and shows
 * the hint text. It does not show the dialog; show() is still needed. Touching outside the dialog
 * cancels it.
 */
package com.priravio.xunji.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.xunji.R;

public class LoadProgressDialog extends Dialog {

    protected Context context;
    private View rootView;
    private ImageView loadingImage;
    private TextView loadingText;

    public LoadProgressDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Must come before addContentView; features cannot be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = LayoutInflater.from(context).inflate(R.layout.widget_load_dialog_host, null);
        addContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        loadingImage = (ImageView) rootView.findViewById(R.id.loading_img);
        loadingText= (TextView) rootView.findViewById(R.id.tv_loading_text);

        setCanceledOnTouchOutside(true);
    }

    public void showLoading(String hint) {
        loadingImage.setBackgroundResource(R.drawable.animation_list);
        // The cast needs R.drawable.animation_list to be an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();

        loadingText.setText(hint);
    }

    @Override
    public void dismiss() {
        // Plain pass-through; the frame animation is not stopped here.
        super.dismiss();
    }

}
