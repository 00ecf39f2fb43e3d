package com.sellatia.help.complaindetail;

/**
 * The detail comes with the screen's Intent; a follow-up question goes through the complaint form.
 */
public class ComplainDetailPresenter implements ComplainDetailContract.Presenter {
    private final ComplainDetailContract.View mView;

    public ComplainDetailPresenter(ComplainDetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
