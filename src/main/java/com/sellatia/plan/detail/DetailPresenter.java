/*
 * Loads and holds the state of the plan detail screen. The plan and its stages arrive by separate
 * requests, each of which sets a flag, and show builds the screen only once both flags are set.
 * loadPlanDetailByClassId chains the stage request itself, but after loadPlanDetail the caller
 * must call loadStepDetail before the screen appears. Lists handed to the view are copies of the
 * presenter's own lists.
 */
package com.sellatia.plan.detail;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.plan.PlanEntity;
import com.sellatia.routercore.moduleservice.AppRouterService;
import java.util.ArrayList;

import java.util.List;

public class DetailPresenter implements DetailContract.Presenter {
    private final DetailContract.View mView;
    /**
     * This stays null until a plan request succeeds, and may remain null if the server returns no
     * data; openGoodsDetail and loadGroupInfo check for that.
     */
    private PlanEntity mPlanEntity;
    /**
     * Filled only from stage responses and cleared before each refill, so repeated loads don't
     * duplicate stages.
     */
    private final List<StepEntity> mStepList = new ArrayList<>();
    private final List<String> mGroupList = new ArrayList<>();
    /**
     * mPlanIn and mStepsIn record which half of the detail has arrived in the current load; a plan
     * load resets both when it starts.
     */
    private boolean mPlanIn;
    private boolean mStepsIn;
    private boolean mSubscribed;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadPlanDetail(int planId) {
        // Resetting both flags first keeps show from pairing this plan with stages left over from
        // an earlier load.
        mPlanIn = false;
        mStepsIn = false;
        mView.showCurLoading();
        PlanHttp.loadPlanDetail(mView.getSelfLifeCycle(new PlanEntity()), planId, 0)
                .subscribe(new ApiObserver<BaseResponse<PlanEntity>>() {
                    @Override
                    public void apiSuc(BaseResponse<PlanEntity> response) {
                        mView.disCurLoading();
                        mPlanEntity = response.getData();
                        mPlanIn = true;
                        // Stages are not requested here, so show does nothing until loadStepDetail
                        // also succeeds.
                        show();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * The plan of a class; its stages are asked for once the plan is known.
     */
    @Override
    public void loadPlanDetailByClassId(int classId) {
        mPlanIn = false;
        mStepsIn = false;
        mView.showCurLoading();
        PlanHttp.loadPlanDetail(mView.getSelfLifeCycle(new PlanEntity()), 0, classId)
                .subscribe(new ApiObserver<BaseResponse<PlanEntity>>() {
                    @Override
                    public void apiSuc(BaseResponse<PlanEntity> response) {
                        mView.disCurLoading();
                        mPlanEntity = response.getData();
                        mPlanIn = true;
                        // With a plan, its id drives the stage request, whose success calls show.
                        // With no plan, stages are marked done so show still runs, and the view
                        // gets a null plan with the stage list as it stands.
                        if (mPlanEntity != null) {
                            loadStepDetail(mPlanEntity.getId());
                        } else {
                            mStepsIn = true;
                            show();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadStepDetail(int planId) {
        // This shows loading again even when called from loadPlanDetailByClassId's success, which
        // has already cleared its own indicator, so each request keeps one show and one dismiss.
        mView.showCurLoading();
        PlanHttp.loadStepDetail(mView.getSelfLifeCycle((List<StepEntity>) null), planId)
                .subscribe(new ApiObserver<BaseResponse<List<StepEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<StepEntity>> response) {
                        mView.disCurLoading();
                        // Cleared before adding so the list holds only this response; a null body
                        // leaves it empty.
                        mStepList.clear();
                        if (response.getData() != null) {
                            mStepList.addAll(response.getData());
                        }
                        mStepsIn = true;
                        show();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * The screen is built once both the plan and its stages are in.
     */
    private void show() {
        // Example: after loadPlanDetail succeeds, mPlanIn is true and mStepsIn false, so nothing
        // renders. Once loadStepDetail succeeds, both are true and the view gets the plan, a copy
        // of the stages and a copy of the current groups.
        if (mPlanIn && mStepsIn) {
            mView.updatePlan(mPlanEntity, generateStepList(), new ArrayList<>(mGroupList));
        }
    }

    @Override
    public void loadGroupInfo(boolean showLoading) {
        // Passing false refreshes groups without the loading view; the same flag decides whether
        // the callbacks dismiss it, which keeps the pair balanced.
        if (showLoading) {
            mView.showCurLoading();
        }
        // If no plan has loaded yet, this sends plan id 0, so a call made before a plan load asks
        // for the groups of id 0.
        PlanHttp.loadGroupInfo(mView.getSelfLifeCycle((List<String>) null), mPlanEntity == null ? 0 : mPlanEntity.getId())
                .subscribe(new ApiObserver<BaseResponse<List<String>>>() {
                        @Override
                        public void apiSuc(BaseResponse<List<String>> response) {
                            if (showLoading) {
                                mView.disCurLoading();
                            }
                            mGroupList.clear();
                            if (response.getData() != null) {
                                mGroupList.addAll(response.getData());
                            }
                            // Only the group update is sent here; updatePlan is not re-sent,
                            // though a later show will carry these groups.
                            mView.updateGroup(new ArrayList<>(mGroupList));
                        }

                        @Override
                        public void apiError(BaseResponse<Object> response) {
                            if (showLoading) {
                                mView.disCurLoading();
                            }
                            // Errors go to ApiObserver's own apiError here, not to
                            // ResponseCodeDeal as in the other requests.
                            super.apiError(response);
                        }
                });
    }

    @Override
    public PlanEntity getPlanEntity() {
        return mPlanEntity;
    }

    @Override
    public List<StepEntity> generateStepList() {
        return new ArrayList<>(mStepList);
    }

    @Override
    public boolean isSubscribed() {
        return mSubscribed;
    }

    @Override
    public void addPlan(int planId, int objectId) {
        mView.showCurLoading();
        PlanHttp.addPlan(mView.getSelfLifeCycle(new Object()), planId, objectId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.addSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void subPlan(int objectId) {
        mView.showCurLoading();
        PlanHttp.subPlan(mView.getSelfLifeCycle(new Object()), objectId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // The flag is set before the view is notified, so subSuc already sees
                        // isSubscribed as true.
                        mSubscribed = true;
                        mView.subSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Copies the first study group's number for the learner to join it.
     */
    @Override
    public void joinGroup() {
        if (mGroupList.isEmpty()) {
            ToastUtils.showShort("暂无备考群");
            return;
        }
        // The activity from getSelf supplies the clipboard service, and only the first group is
        // copied, under the label group.
        ClipboardManager clipboard = (ClipboardManager) mView.getSelf().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("group", mGroupList.get(0)));
        ToastUtils.showShort("群号已复制");
    }

    /**
     * Opens the goods page of the plan's class.
     */
    @Override
    public void openGoodsDetail() {
        if (mPlanEntity == null) {
            return;
        }
        // Passes the plan's objectId and, after the plan tag, the plan's own id, both as strings;
        // the check above makes this a no-op when no plan has loaded.
        AppRouterService.goodsGetItemDetail(mView.getSelf(), String.valueOf(mPlanEntity.getObjectId()), null, "plan", String.valueOf(mPlanEntity.getId()));
    }
}
