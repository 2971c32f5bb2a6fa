/*
 * Marker interface with no methods; it only types views for presenters.
 */
package com.priravio.xunji.base.mvp;

public interface MvpView {
}
