/*
 * Loads a planner and the planner's plans with two separate requests and joins them. The plans are
 * cached in mPlanList and the teacher in mTeacher, and whichever answer arrives second finds the
 * other stored and calls updateTeacher. If the teacher comes first, it is shown at once with an
 * empty plan list and shown again when the plans arrive. If the plans come first, nothing is shown
 * until the teacher is in.
 */
package com.sellatia.plan.teacher;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import java.util.ArrayList;

import java.util.List;

public class TeacherPresenter implements TeacherContract.Presenter {
    private final TeacherContract.View mView;
    /**
     * Null until a teacher answer with data arrives; every updateTeacher call waits on it.
     */
    private TeacherEntity mTeacher;
    /**
     * Final and changed only in place, so lists handed out earlier by generateTempList are not
     * affected.
     */
    private final List<TeacherPlanResp> mPlanList = new ArrayList<>();

    public TeacherPresenter(TeacherContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public List<TeacherPlanResp> generateTempList() {
        // A fresh copy on each call, so the view can keep or change its list without touching the
        // cache.
        return new ArrayList<>(mPlanList);
    }

    /**
     * The teacher and the plans come apart; the screen is told once both are in.
     */
    @Override
    public void loadTearch(int teacherId) {
        mView.showCurLoading();
        PlanHttp.loadTeacher(mView.getSelfLifeCycle(new TeacherEntity()), teacherId)
                .subscribe(new ApiObserver<BaseResponse<TeacherEntity>>() {
                    @Override
                    public void apiSuc(BaseResponse<TeacherEntity> response) {
                        mView.disCurLoading();
                        mTeacher = response.getData();
                        // A null teacher is not shown, and because mTeacher then stays null, later
                        // plan answers show nothing either.
                        if (mTeacher != null) {
                            mView.updateTeacher(mTeacher, generateTempList());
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
    public void loadPlanList(int teacherId, int rangType) {
        mView.showCurLoading();
        PlanHttp.loadPlanList(mView.getSelfLifeCycle((List<TeacherPlanResp>) null), teacherId, rangType)
                .subscribe(new ApiObserver<BaseResponse<List<TeacherPlanResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TeacherPlanResp>> response) {
                        mView.disCurLoading();
                        // Cleared before refilling, so a repeat load replaces the old plans
                        // instead of adding to them; null data leaves the list empty.
                        mPlanList.clear();
                        if (response.getData() != null) {
                            mPlanList.addAll(response.getData());
                        }
                        if (mTeacher != null) {
                            mView.updateTeacher(mTeacher, generateTempList());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
