package com.sellatia.help.complainitemlist;

/**
 * The complaint kinds come with the screen's Intent; nothing is loaded.
 */
public class ComplainItemListPresenter implements ComplainItemListContract.Presenter {
    private final ComplainItemListContract.View mView;

    public ComplainItemListPresenter(ComplainItemListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
