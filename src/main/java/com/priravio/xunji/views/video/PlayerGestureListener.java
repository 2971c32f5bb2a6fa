/*
 * Turns touches into three callbacks for a player controller: single tap, horizontal scrolling and
 * the end of a scroll. Events go through handleTouchEvent into a GestureDetector that calls back
 * into this class, and only a lift after a horizontal scroll skips the detector to report
 * onScrollEnd. setGestureListener must be called before touches arrive, because taps and lifts
 * call the listener without a null check.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PlayerGestureListener implements GestureDetector.OnGestureListener {

    private IGestureListener gestureListener;

    private GestureDetector detector;
    /**
     * Set by a horizontal scroll and cleared by the lift that reports its end, so onScrollEnd
     * fires once per scroll and never after a plain tap.
     */
    private boolean scrolling = false;

    public PlayerGestureListener(Context context) {
        detector = new GestureDetector(context, this);
    }

    public void setGestureListener(IGestureListener listener) {
        this.gestureListener = listener;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        boolean result;
        // The lift that ends a scroll is consumed here and never reaches the detector, so it
        // cannot also count as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP && scrolling) {
            scrolling = false;
            Log.d("PlayerGestureListener", "onTouchEvent UP..");
            gestureListener.onScrollEnd();
            result = true;
        } else {
            result = detector.onTouchEvent(event);
            Log.d("PlayerGestureListener", "onTouchEvent result.." + result);
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Log.d("PlayerGestureListener", "onDown.." + motionEvent.getAction());
        // Returning true for the down event lets the view keep receiving the rest of the gesture,
        // which onScroll and onSingleTapUp depend on.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Log.d("PlayerGestureListener", "onShowPress..");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Log.d("PlayerGestureListener", "onSingleTapUp..");
        gestureListener.onSingleTap();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
        Log.d("PlayerGestureListener", "onScroll... distancX:" + distanceX + " lll" + (endEvent.getX() - startEvent.getX()) + " a1:" + startEvent.getAction() + " a2:" + endEvent.getAction());
        // Only mostly horizontal steps count: distanceX 12 with distanceY 5 is reported, 5 with 12
        // is ignored. The listener gets the step size without sign and the total horizontal offset
        // since the down event, whose sign gives the direction.
        if (Math.abs(distanceY) < Math.abs(distanceX)) {
            if (gestureListener != null) {
                scrolling = true;
                gestureListener.onScrolling(Math.abs(distanceX), endEvent.getX() - startEvent.getX());
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        Log.d("PlayerGestureListener", "onFling");
        return false;
    }

    public interface IGestureListener {
        void onSingleTap();

        void onScrolling(float distX, float offset);

        void onScrollEnd();
    }
}
