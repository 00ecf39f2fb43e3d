package com.sellatia.shop.bindwx;

/**
 * The WeChat binding screen asks the server for nothing itself: its work goes through the router services.
 */
public class BindWxPresenter implements BindWxContract.Presenter {

    private final BindWxContract.View mView;

    public BindWxPresenter(BindWxContract.View view) {
        this.mView = view;
    }
}
