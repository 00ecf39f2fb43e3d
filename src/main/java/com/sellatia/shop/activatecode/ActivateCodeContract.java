/*
 * Declares the calls between the activation code screen and its presenter. The presenter loads the
 * web info and address list and posts either kind of code. The view shows loading, the web page
 * and each activation's result.
 */
package com.sellatia.shop.activatecode;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the activation code screen with its presenter.
 */
public interface ActivateCodeContract {

    interface Presenter extends BasePresenter {

        void loadWebInfo();

        void loadAddressList(BaseActivity activity, String action);

        void postActiveInnerClassCode(String code);

        /**
         * addressId is a Long, so a code can be posted with a null address.
         */
        void postActiveCode(String code, Long addressId);
    }

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void initWebview();

        void updateWebData(String url);

        void normalGoodsNeedAddress();

        void activeInnerClassResult(String json);

        void activeResult(String code, ActiveCodeResp data);
    }
}
