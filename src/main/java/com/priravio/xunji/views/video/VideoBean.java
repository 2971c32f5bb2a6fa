/*
 * Plain holder for one video's URL, title and TvItem, handed to the fullscreen player.
 */
package com.priravio.xunji.views.video;

import com.priravio.xunji.bean.TvItem;

public class VideoBean {
    public String url;
    public String title;
    public TvItem tvItem;
}
