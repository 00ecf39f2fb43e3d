package com.sellatia.user.destroy;

/**
 * Presenter of DestroyActivity; the screen's calls are made by its own dialogs and fragments.
 */
public class DestroyPresenter implements DestroyContract.Presenter {

    private DestroyContract.View mView;

    public DestroyPresenter(DestroyContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
