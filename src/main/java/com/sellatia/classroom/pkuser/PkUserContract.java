package com.sellatia.classroom.pkuser;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

/**
 * Pairs the two ways of finding PK opponents, by class with a mock type or by followed users, with
 * a single view callback, updateUserList, that receives either result.
 */
public interface PkUserContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void updateUserList(List<PkUser> users);
    }

    interface Presenter extends BasePresenter {
        void selectPkUserByClassId(int mockType, int classId);

        void selectPkUserByAttention();
    }
}
