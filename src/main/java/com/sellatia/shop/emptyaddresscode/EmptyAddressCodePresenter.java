package com.sellatia.shop.emptyaddresscode;

/**
 * The empty address screen asks the server for nothing itself: its work goes through the router services.
 */
public class EmptyAddressCodePresenter implements EmptyAddressCodeContract.Presenter {

    private final EmptyAddressCodeContract.View mView;

    public EmptyAddressCodePresenter(EmptyAddressCodeContract.View view) {
        this.mView = view;
    }
}
