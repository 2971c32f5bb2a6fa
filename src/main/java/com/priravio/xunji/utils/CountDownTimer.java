/*
 * Base for countdown timers: subclasses supply onTick and onFinish, and a Handler reposts itself
 * until the stop time is reached. The handler holds the timer only through a weak reference and
 * stops once that is cleared or onFinish has run.
 */
package com.priravio.xunji.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountDownTimer {

    private static class MyHandler extends Handler {

        WeakReference<CountDownTimer> timerRef;

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.class) {
                if (this.timerRef == null) return;
                if (this.timerRef.get() == null) return;
                long lastTickStart = SystemClock.elapsedRealtime();
                // Time left is measured with elapsedRealtime, which wall-clock changes do not
                // affect.
                long millisLeft = timerRef.get().stopTimeInFuture - lastTickStart;
                if (millisLeft <= 0) {
                    timerRef.get().onFinish();
                } else  {
                    timerRef.get().onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + timerRef.get().countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += timerRef.get().countDownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }

    private long countDownInterval;
    private long stopTimeInFuture;

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
