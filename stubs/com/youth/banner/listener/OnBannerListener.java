/*
 * Stand-in for the Banner library (not served by any registry): told which image was clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
