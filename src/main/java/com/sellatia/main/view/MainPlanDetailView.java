/*
 * Wraps one inflated header whose two texts and click target are set only by showPlan, either to a
 * chosen plan or to the invite state. The constructor starts in the invite state; refresh asks the
 * server for the plan of mType and redraws from the answer.
 */
package com.sellatia.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.R;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * The study plan header of a home page (type 1 objective, 2 subjective): the plan's name and the
 * card being studied; a tap opens the plan. Without a login or a plan it invites to choose one.
 */
public class MainPlanDetailView {
    private final BaseActivity mAct;
    private final int mType;
    private final LinearLayout mView;
    private final TextView mPlanNameTv;
    private final TextView mCardNameTv;

    public static MainPlanDetailView createView(BaseActivity act, ViewGroup parent, int type) {
        return new MainPlanDetailView(act, type);
    }

    private MainPlanDetailView(BaseActivity act, int type) {
        mAct = act;
        // mType is both the plan range sent to the server and the rangType passed to whichever
        // page a tap opens.
        mType = type;
        mView = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.view_main_plan_detail, null);
        mPlanNameTv = mView.findViewById(R.id.main_plan_name_tv);
        mCardNameTv = mView.findViewById(R.id.main_plan_card_name_tv);
        showPlan(null);
    }

    public View getRootView() {
        return mView;
    }

    public void refresh() {
        // A logged-out user gets the invite state without any request.
        if (!UserRouterService.isUserLogin()) {
            showPlan(null);
            return;
        }
        // Bound to the activity's DESTROY event, so no callback touches these views after the
        // activity is gone.
        MainHttp.getHomePlan(mAct.<BaseResponse<HomePlan>>bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), mType, null)
                .subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
                    @Override
                    public void apiSuc(BaseResponse<HomePlan> response) {
                        showPlan(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // A failed request falls back to the invite state rather than keeping an
                        // earlier plan.
                        showPlan(null);
                    }
                });
    }

    private void showPlan(HomePlan plan) {
        // A plan without an id counts as no plan, since the detail route needs the id. Each call
        // replaces the click listener, so the last state shown decides where a tap goes.
        if (plan == null || plan.getId() == null) {
            mPlanNameTv.setText("专属计划定制中…");
            mCardNameTv.setText("选计划");
            mView.setOnClickListener(v -> ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP").withInt("rangType", mType).navigation());
        } else {
            mPlanNameTv.setText(plan.getName());
            mCardNameTv.setText(plan.getCardName() == null ? "" : plan.getCardName());
            mView.setOnClickListener(v -> ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP").withInt("planId", plan.getId()).withInt("rangType", mType).navigation());
        }
    }
}
