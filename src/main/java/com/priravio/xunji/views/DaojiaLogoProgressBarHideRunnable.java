package com.priravio.xunji.views;

import android.view.View;

/**
 * Posted runnable that hides bar; bar must be set before it runs.
 */
class DaojiaLogoProgressBarHideRunnable implements Runnable{

    DaojiaLogoProgressBar bar;

    @Override
    public void run() {
        bar.setVisibility(View.GONE);
    }
}
