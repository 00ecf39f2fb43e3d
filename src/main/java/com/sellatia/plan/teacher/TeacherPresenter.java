package com.sellatia.plan.teacher;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import java.util.ArrayList;

import java.util.List;

import io.reactivex.Observable;

public class TeacherPresenter implements TeacherContract.Presenter {
    private final TeacherContract.View mView;
    private TeacherEntity mTeacher;
    private final List<TeacherPlanResp> mPlanList = new ArrayList<>();

    public TeacherPresenter(TeacherContract.View view) {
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
    public List<TeacherPlanResp> generateTempList() {
        return new ArrayList<>(mPlanList);
    }

    /**
     * The teacher and the plans come apart; the screen is told once both are in.
     */
    @Override
    public void loadTearch(int teacherId) {
        call(PlanHttp.loadTeacher(mView.getSelfLifeCycle(new TeacherEntity()), teacherId), r -> {
            mTeacher = r.getData();
            if (mTeacher != null) {
                mView.updateTeacher(mTeacher, generateTempList());
            }
        });
    }

    @Override
    public void loadPlanList(int teacherId, int rangType) {
        call(PlanHttp.loadPlanList(mView.getSelfLifeCycle((List<TeacherPlanResp>) null), teacherId, rangType), r -> {
            mPlanList.clear();
            if (r.getData() != null) {
                mPlanList.addAll(r.getData());
            }
            if (mTeacher != null) {
                mView.updateTeacher(mTeacher, generateTempList());
            }
        });
    }
}
