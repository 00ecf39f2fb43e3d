/*
 * Pairs the record list view with its presenter. The presenter fetches a user's fight or visit
 * records and hands the list to updateRecordList, with loading shown and dismissed around the
 * request.
 */
package com.sellatia.classroom.record;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

public interface RecordContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * Both kinds of list arrive through this one method.
         */
        void updateRecordList(List<RecordInfo> recordInfoList);
    }

    interface Presenter extends BasePresenter {
        void loadOilList(int userId);

        void loadVisitList(int userId);
    }
}
