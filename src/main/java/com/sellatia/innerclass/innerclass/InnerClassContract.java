/*
 * Defines the two halves of the inner-class screen: the view reports loading, version and grade
 * results and supplies a lifecycle transformer, while the presenter starts version checks and
 * paged grade requests.
 */
package com.sellatia.innerclass.innerclass;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.innerclass.http.grade.ShowGrade;
import com.sellatia.innerclass.http.version.VersionResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface InnerClassContract {
    interface View extends BaseView {
        void openVersion(VersionResp versionResp);
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        /**
         * A failed grade request is reported as suc false with a null list.
         */
        void gradeAdd(boolean suc, List<ShowGrade> showGrade);
    }

    interface Presenter extends BasePresenter {
        void checkVersion(int appType);

        void getGrade(int classId, int gradeType, int page);
    }
}
