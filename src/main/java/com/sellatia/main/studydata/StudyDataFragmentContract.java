package com.sellatia.main.studydata;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Ties StudyDataFragment to StudyDataFragmentPresenter; the pages (StudyFragment) load their own
 * data.
 */
public interface StudyDataFragmentContract {
    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {
    }
}
