package com.sellatia.shop.activationsuc;

/**
 * The activation success screen asks the server for nothing itself: its work goes through the router services.
 */
public class ActivationSucPresenter implements ActivationSucContract.Presenter {

    private final ActivationSucContract.View mView;

    public ActivationSucPresenter(ActivationSucContract.View view) {
        this.mView = view;
    }
}
