package com.priravio.xunji.views.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.priravio.xunji.R;

/**
 * The app's pull-to-refresh layout, on the support library's, with the app's spinner colour.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor does not apply this, so callers must call it to get the app's spinner
     * colour.
     */
    public void initRefreshStyle() {
        setColorSchemeResources(R.color.blue_btn);
    }
}
