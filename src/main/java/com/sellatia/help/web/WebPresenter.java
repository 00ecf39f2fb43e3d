package com.sellatia.help.web;

/**
 * The help web page only shows the entry's page.
 */
public class WebPresenter implements WebContract.Presenter {
    private final WebContract.View mView;

    public WebPresenter(WebContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
