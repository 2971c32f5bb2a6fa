package com.priravio.xunji.views.video;

/**
 * Declares one method, getVideo, through which an implementer supplies a VideoBean.
 */
public interface ICloseForVideo {

    VideoBean getVideo();
}
