/*
 * Declares how the add or edit address form and its presenter talk to each other. The presenter
 * sends add, edit or delete requests, and reports back through the matching success callback and
 * the loading pair.
 */
package com.sellatia.address.editaddress;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the add / edit address form with its presenter.
 */
public interface EditAddressContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T showContent);

        void addAddressSuc();

        void editAddressSuc();

        void delAddressSuc();

        void preSave();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * The arguments follow the order that AddAddressReq takes: phone comes before the
         * receiver's name. isDefault uses 1 and 2 as that class does.
         */
        void addAddress(String phone, String name, String province, String city, String district, String detail, int isDefault);

        /**
         * id is the long that AddressEntity.getId returns. It is passed last, as in
         * EditAddressReq.
         */
        void editAddress(String phone, String name, String province, String city, String district, String detail, int isDefault, long id);

        void delAddress(long id);
    }
}
