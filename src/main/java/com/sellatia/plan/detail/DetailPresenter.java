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

import io.reactivex.Observable;

public class DetailPresenter implements DetailContract.Presenter {
    private final DetailContract.View mView;
    private PlanEntity mPlanEntity;
    private final List<StepEntity> mStepList = new ArrayList<>();
    private final List<String> mGroupList = new ArrayList<>();
    private boolean mPlanIn;
    private boolean mStepsIn;
    private boolean mSubscribed;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    /**
     * Runs a request with the loading view; a failure is shown by ResponseCodeDeal.
     */
    private <T> void call(Observable<BaseResponse<T>> observable, Answer<T> answer) {
        mView.showCurLoading();
        observable.subscribe(new ApiObserver<BaseResponse<T>>() {
            @Override
            public void apiSuc(BaseResponse<T> response) {
                mView.disCurLoading();
                answer.on(response);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    private interface Answer<T> {
        void on(BaseResponse<T> response);
    }

    /**
     * The server's time of an answer, else this device's.
     */
    private static long time(BaseResponse<?> response) {
        return response.getCurrent() > 0 ? response.getCurrent() : System.currentTimeMillis();
    }


    @Override
    public void loadPlanDetail(int planId) {
        mPlanIn = false;
        mStepsIn = false;
        call(PlanHttp.loadPlanDetail(mView.getSelfLifeCycle(new PlanEntity()), planId, 0), r -> {
            mPlanEntity = r.getData();
            mPlanIn = true;
            show();
        });
    }

    /**
     * The plan of a class; its stages are asked for once the plan is known.
     */
    @Override
    public void loadPlanDetailByClassId(int classId) {
        mPlanIn = false;
        mStepsIn = false;
        call(PlanHttp.loadPlanDetail(mView.getSelfLifeCycle(new PlanEntity()), 0, classId), r -> {
            mPlanEntity = r.getData();
            mPlanIn = true;
            if (mPlanEntity != null) {
                loadStepDetail(mPlanEntity.getId());
            } else {
                mStepsIn = true;
                show();
            }
        });
    }

    @Override
    public void loadStepDetail(int planId) {
        call(PlanHttp.loadStepDetail(mView.getSelfLifeCycle((List<StepEntity>) null), planId), r -> {
            mStepList.clear();
            if (r.getData() != null) {
                mStepList.addAll(r.getData());
            }
            mStepsIn = true;
            show();
        });
    }

    /**
     * The screen is built once both the plan and its stages are in.
     */
    private void show() {
        if (mPlanIn && mStepsIn) {
            mView.updatePlan(mPlanEntity, generateStepList(), new ArrayList<>(mGroupList));
        }
    }

    @Override
    public void loadGroupInfo(boolean showLoading) {
        PlanHttp.loadGroupInfo(mView.getSelfLifeCycle((List<String>) null), mPlanEntity == null ? 0 : mPlanEntity.getId())
                .subscribe(new ApiObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<String>> response) {
                        mGroupList.clear();
                        if (response.getData() != null) {
                            mGroupList.addAll(response.getData());
                        }
                        mView.updateGroup(new ArrayList<>(mGroupList));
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
        call(PlanHttp.addPlan(mView.getSelfLifeCycle(new Object()), planId, objectId), r -> mView.addSuc());
    }

    @Override
    public void subPlan(int objectId) {
        call(PlanHttp.subPlan(mView.getSelfLifeCycle(new Object()), objectId), r -> {
            mSubscribed = true;
            mView.subSuc();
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
        AppRouterService.goodsGetItemDetail(mView.getSelf(), String.valueOf(mPlanEntity.getObjectId()), null, "plan", String.valueOf(mPlanEntity.getId()));
    }
}
