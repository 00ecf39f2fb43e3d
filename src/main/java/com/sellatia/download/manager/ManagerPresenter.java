/*
 * Presenter of the cache manager screen; it only keeps its view until destroy.
 */
package com.sellatia.download.manager;

public class ManagerPresenter implements ManagerContract.Presenter {

    private ManagerContract.View mView;

    public ManagerPresenter(ManagerContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
