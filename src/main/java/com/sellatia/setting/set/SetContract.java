/*
 * Defines the two halves of the settings screen. The presenter answers area names, target school,
 * area updates, logout and city-choice results. The view lets the presenter show or hide loading,
 * get a Context and a destroy-bound lifecycle transformer, and set the exam area text and hint.
 */
package com.sellatia.setting.set;

import android.content.Context;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;

public interface SetContract {
    interface Presenter extends BasePresenter {
        String getProvinceName();
        String getCityName();
        String getDistrictName();
        void updateMockProvince(int provinceId, int cityId, int districtId,
                                String provinceName, String cityName, String districtName);
        String getTargetSchool();
        void loginoutSuc();
        /**
         * Receives the raw result map from the city chooser without any parsing at the view.
         */
        void dealCityChoose(HashMap<String, Object> maps);
    }
    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        Context getActContext();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void updateExamAreaTv(String curExamArea);
        void updateExamAreaHintTv(String hint);
    }
}
