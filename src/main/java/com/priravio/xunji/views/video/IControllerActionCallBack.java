package com.priravio.xunji.views.video;

/**
 * Declares a callback type for controller actions that has no methods.
 */
public interface IControllerActionCallBack {
}
