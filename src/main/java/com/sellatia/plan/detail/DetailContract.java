/*
 * Declares the plan detail screen's view–presenter pair. The presenter loads a plan by plan id or
 * class id, along with its stages and study groups; it keeps the plan and stages for the view to
 * read, and handles adding, subscribing, joining a group and opening the goods page. The view gets
 * plan, stages and groups in one update, and group changes separately.
 */
package com.sellatia.plan.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.base.BaseActivity;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.plan.PlanEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DetailContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void updatePlan(PlanEntity planEntity, List<StepEntity> steps, List<String> groupStrList);

        void updateGroup(List<String> strings);

        void addSuc();

        void subSuc();

        void refresh();

        void locationView(int scrollY);

        void updateTabIndex(int index);

        void nextClass();

        void dialogAsk();

        /**
         * The presenter uses the returned activity as the Context for the clipboard and for
         * routing.
         */
        BaseActivity getSelf();
    }

    interface Presenter extends BasePresenter {
        void loadPlanDetail(int planId);

        void loadPlanDetailByClassId(int classId);

        void loadStepDetail(int planId);

        /** showLoading: whether the screen shows its loading view */
        void loadGroupInfo(boolean showLoading);

        PlanEntity getPlanEntity();

        List<StepEntity> generateStepList();

        boolean isSubscribed();

        void addPlan(int planId, int objectId);

        void subPlan(int objectId);

        void joinGroup();

        void openGoodsDetail();
    }
}
