/*
 * Fetches the class detail for the logged-in user with six independent requests through
 * ClassroomHttp. One of these is either scoreInfo or todayRank, depending on the app type. Each
 * request is bound to the view's lifecycle and hands its data to one View update method. Only the
 * student-list request drives the loading indicator. Failures of the others are left to
 * ClassroomHttp's error handling, and their sections simply stay unchanged. oil sends a single
 * cheer request and reports back through oilSuc.
 */
package com.sellatia.classroom.detail;

import android.widget.TextView;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * Loads a class's detail: its students, the user's PK, score or (法硕) ranks, today's task and
 * today's study against the class standard.
 */
public class DetailPresenter implements DetailContract.Presenter {
    private final DetailContract.View mView;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(int classId, int teacherId, int planType) {
        int userId = UserRouterService.getUserId();
        // 法硕 classes are mock type 2; 法考 plan 1 is objective (1), plan 2 subjective (3).
        int mockType = AppRouterService.getCurAppType() == 2 ? 2 : planType * 2 - 1;
        // Only the student-list callback below closes this, so loading may end before the other
        // sections answer.
        mView.showCurLoading();
        ClassroomHttp.request(ClassroomHttp.api().listStudent(ClassroomHttp.body("classId", classId, "ruserId", userId)),
                mView.<List<ListStudentInfo>>getSelfLifeCycle(null), data -> {
                    // Runs only on success. On failure, disCurLoading still runs as the done
                    // callback, and the empty status is left as it was.
                    mView.emptyStatus(false);
                    mView.updateStudentInfo(data);
                }, mView::disCurLoading);
        ClassroomHttp.request(ClassroomHttp.api().curPk(ClassroomHttp.body("ruserId", userId)),
                mView.<PkInfo>getSelfLifeCycle(null), mView::updatePkInfo, null);
        // App type 1 gets the forecast score. Any other app type gets today's 法硕 ranks instead.
        if (AppRouterService.getCurAppType() == 1) {
            ClassroomHttp.request(ClassroomHttp.api().scoreInfo(ClassroomHttp.body("classId", classId, "ruserId", userId, "mockType", mockType)),
                    mView.<ScoreInfo>getSelfLifeCycle(null), mView::updateScoreInfo, null);
        } else {
            ClassroomHttp.request(ClassroomHttp.api().todayRank(ClassroomHttp.body("classId", classId, "ruserId", userId, "mockType", mockType)),
                    mView.<TodayRankInfo>getSelfLifeCycle(null), mView::updateFashuoRankInfo, null);
        }
        // dayTask carries no classId, so the task depends only on the user and mockType.
        ClassroomHttp.request(ClassroomHttp.api().dayTask(ClassroomHttp.body("ruserId", userId, "mockType", mockType)),
                mView.<HomePlan>getSelfLifeCycle(null), mView::updateDayTaskInfo, null);
        ClassroomHttp.request(ClassroomHttp.api().targetData(ClassroomHttp.body("classId", classId, "ruserId", userId, "mockType", mockType)),
                mView.<TargetData>getSelfLifeCycle(null), mView::updateStudyInfo, null);
    }

    @Override
    public void oil(int ruserId) {
        // The cheered student goes as fightId and the sender as ruserId. The ok value is ignored,
        // and oilSuc gets the original ruserId.
        ClassroomHttp.request(ClassroomHttp.api().fight(ClassroomHttp.body("fightId", ruserId, "ruserId", UserRouterService.getUserId(),
                "appType", AppRouterService.getCurAppType())), mView.<Boolean>getSelfLifeCycle(null), ok -> mView.oilSuc(ruserId), null);
    }
}
