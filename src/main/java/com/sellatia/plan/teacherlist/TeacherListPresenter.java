/*
 * Loads the planner list for a range type. It shows the view's loading state, sends one
 * lifecycle-bound PlanHttp request, and on answer hides the loading state before passing either
 * the list to the view or the failed response to ResponseCodeDeal. It keeps no state besides the
 * view.
 */
package com.sellatia.plan.teacherlist;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.teacherlist.TeacherListResp;

import java.util.List;

public class TeacherListPresenter implements TeacherListContract.Presenter {
    private final TeacherListContract.View mView;

    public TeacherListPresenter(TeacherListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadTeacherList(int rangType) {
        mView.showCurLoading();
        // The cast null fixes T as List<TeacherListResp> for the lifecycle transformer.
        PlanHttp.loadTeacherList(mView.getSelfLifeCycle((List<TeacherListResp>) null), rangType)
                .subscribe(new ApiObserver<BaseResponse<List<TeacherListResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TeacherListResp>> response) {
                        mView.disCurLoading();
                        // The data is forwarded without a null check, so the view has to handle an
                        // empty answer.
                        mView.updateTeacherList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
