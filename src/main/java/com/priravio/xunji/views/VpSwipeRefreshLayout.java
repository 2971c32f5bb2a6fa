/*
 * Swipe-to-refresh container that tracks each gesture's vertical drag before leaving the intercept
 * decision to its SwipeRefreshLayout parent. A down event records the start Y and clears the
 * intercepting flag. Moves measure and log the absolute distance from that start, and up or cancel
 * clears the flag again. While the flag is set, moves return false without consulting the parent.
 */
package com.priravio.xunji.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.priravio.xunji.views.swiperefreshlayout.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean intercepting;
    private final int touchSlop;
    private float downY;
    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean allowedScroll = false;
        float y = 0;
        float distanceY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point and the flag are reset per gesture, so the distance is always
                // measured from this gesture's own down event.
                downY = ev.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!intercepting) {
                    y = ev.getY();
                    // The absolute value covers both pulling down and pushing up. For example, a
                    // down at 100 and a move to 40 gives 60.
                    distanceY = Math.abs(y - downY);

                    Log.e("onInterceptTouchEvent", "getScrollY:" + this.getScrollY());
                    Log.e("onInterceptTouchEvent", "startY:" + downY);
                    Log.e("onInterceptTouchEvent", "endY:" + y);
                    Log.e("onInterceptTouchEvent", "distanceY:" + distanceY);
                } else {
                    // Reached only while intercepting is true; it returns false and skips the
                    // parent's logic.
                    return allowedScroll;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
        }
        // For every event that did not return early, the parent's own logic makes the final
        // decision.
        allowedScroll = super.onInterceptTouchEvent(ev);
        return allowedScroll;
    }
}
