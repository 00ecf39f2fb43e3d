package com.sellatia.classroom.pkdetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

/**
 * Pairs the PK detail screen's one request, pkDayInfoList with a PK id, with a view callback of
 * the same name that receives that PK's days. The request is framed by showCurLoading and
 * disCurLoading.
 */
public interface PkDetailContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void pkDayInfoList(List<PkDay> list);
    }

    interface Presenter extends BasePresenter {
        void pkDayInfoList(int pkId);
    }
}
