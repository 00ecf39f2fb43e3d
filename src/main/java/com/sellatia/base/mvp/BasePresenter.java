package com.sellatia.base.mvp;

/**
 * Marker of the modules' MVP presenters.
 */
public interface BasePresenter {
    default void init() {
    }

    default void destroy() {
    }
}
