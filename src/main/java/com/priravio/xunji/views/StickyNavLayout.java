package com.priravio.xunji.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Column detail frame: the header, the tab indicator and the pager, top to bottom.
 */
public class StickyNavLayout extends LinearLayout {
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has read the attributes, so it overrides any orientation given in
        // XML.
        setOrientation(VERTICAL);
    }
}
