package com.sellatia.help.helpcenter;

/**
 * The help centre shows the entries it was opened with; it sends nothing itself.
 */
public class HelpCenterPresenter implements HelpCenterContract.Presenter {
    private final HelpCenterContract.View mView;

    public HelpCenterPresenter(HelpCenterContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
