package com.sellatia.base.mvp;

/**
 * Marker of the modules' MVP views.
 */
public interface BaseView {
}
