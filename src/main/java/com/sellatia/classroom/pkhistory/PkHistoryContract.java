package com.sellatia.classroom.pkhistory;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the PK history screen's three requests (totals, a page of records and deletion) with the
 * view callbacks userPkData, pkRecordResult and deletePkSuc.
 */
public interface PkHistoryContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void pkRecordResult(PkRecordResp result);

        void userPkData(UserPkData data);

        void deletePkSuc();
    }

    interface Presenter extends BasePresenter {
        void userPkData();

        void pkRecord(int pageNum, int pageRow, int queryType);

        /**
         * ids is a single String, not a list, so the caller must join the chosen record ids itself
         * before the call.
         */
        void deletePk(String ids);
    }
}
