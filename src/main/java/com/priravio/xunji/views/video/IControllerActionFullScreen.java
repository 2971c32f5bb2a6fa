package com.priravio.xunji.views.video;

/**
 * Declares a full-screen controller type with no methods, taken as a parameter by
 * IControllerActionExtra.
 */
public interface IControllerActionFullScreen {
}
