/*
 * Holds the cache view until destroy clears it, and calls nothing on the view.
 */
package com.sellatia.download.cache;

public class CachePresenter implements CacheContract.Presenter {

    private CacheContract.View mView;

    public CachePresenter(CacheContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
