package com.priravio.xunji.views.video;

/**
 * Declares access to a close-for-video object and a setter for a full-screen controller.
 */
public interface IControllerActionExtra {
    ICloseForVideo getCloseForVideoImpl();

    void setFullScreenController(final IControllerActionFullScreen fullScreenController);
}
