/*
 * Declares the view–presenter pair for a batch's day task list. The presenter loads the tasks and
 * can take one version of a task. The view shows loading, receives the tasks together with the
 * server's current time, and is told when taking a task succeeded.
 */
package com.sellatia.plan.daytask;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.plan.http.daytask.DayVersionItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DayTaskListContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void updateDayTaskResult(List<DayTaskItem> tasks, long curTime);

        void chooseTaskSuc();

        void preChooseVersion(DayVersionItem dayVersionItem, DayTaskItem item);

        void preVersion(DayVersionItem dayVersionItem, DayTaskItem item);
    }

    interface Presenter extends BasePresenter {
        void loadDayTask(int batchId, int vipId);

        void chooseAddVersionTask(int vipId, int baseId, int versionId, int courseId);
    }
}
