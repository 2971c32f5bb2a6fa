/*
 * A prompt view for failed loads, inflated from a layout, whose image and message can be replaced
 * and whose refresh button forwards clicks to an optional listener.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravio.xunji.R;

/**
 * Description:数据加载失败的提示view
 */
public class CommonErrorView extends RelativeLayout implements View.OnClickListener {
    private TextView errorText;
    private TextView refreshButton;
    private ImageView errorImage;

    private Context context;
    /**
     * Stays null until set, and while it is null refresh clicks are ignored.
     */
    private onRefreshClickListener refreshListener;

    public CommonErrorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.network_error_layout, this);
        errorImage = (ImageView) findViewById(R.id.iv_no_order);
        errorText = (TextView) findViewById(R.id.tv_order_nodata_note);
        refreshButton = (TextView) findViewById(R.id.tv_refresh_data);
        refreshButton.setOnClickListener(this);
    }

    public void setErrorText(String error) {
        errorText.setText(error);
    }

    /**
     * Takes a string resource id and resolves it, rather than showing the number.
     */
    public void setErrorText(int error) {
        errorText.setText(getResources().getString(error));
    }

    public void setErrorIamgeDrawable(int drawableId) {
        errorImage.setImageDrawable(getResources().getDrawable(drawableId));
    }

    public void setOnReFreshClickListener(onRefreshClickListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button registers this listener; the id check means any other view
        // passed here is ignored.
        if (v.getId() == R.id.tv_refresh_data&&refreshListener!=null) {
            refreshListener.onRefresh();
        }
    }

    public interface onRefreshClickListener {
        void onRefresh();
    }
}
