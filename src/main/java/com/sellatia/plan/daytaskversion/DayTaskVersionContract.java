/*
 * Declares the view–presenter pair for a task's version list. The presenter loads the versions for
 * a baseId and vipId and can switch the task to one of them. The view shows loading, receives the
 * versions and is told when the switch succeeded.
 */
package com.sellatia.plan.daytaskversion;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.version.VersionItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DayTaskVersionContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void updateDayTaskResult(List<VersionItem> versionItemList);

        void switchTaskSuc();

        void preChooseVersion(VersionItem item);

        void preVersion(VersionItem item);
    }

    interface Presenter extends BasePresenter {
        void loadDayTask(int baseId, int vipId);

        void chooseAddVersionTask(int vipId, int baseId, int versionId, int courseId);
    }
}
