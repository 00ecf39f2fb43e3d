/*
 * Declares what the address list screen and its presenter expect of each other. The presenter
 * loads the user's addresses and hands them to dealAddressList. The view shows loading, opens the
 * editor, or reports a chosen address, according to the mode that getIntentType returns.
 */
package com.sellatia.address.addresslist;

import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Pairs the address list (manage or choose) with its presenter.
 */
public interface AddressListContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

        BaseActivity getSelfAct();

        /**
         * 1 manage, 2 choose.
         */
        int getIntentType();

        /**
         * Receives the loaded addresses; the presenter calls it after getAddress.
         */
        void dealAddressList(List<AddressEntity> addressList);

        void jumpEditAddress(int type, String data);

        void chooseSuc(AddressEntity address);

        void normalBack();
    }

    /**
     * init and destroy bracket the presenter's use, and getAddress triggers a load.
     */
    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        void getAddress();
    }
}
