/*
 * Turns each page action into one ClassroomHttp request and routes its result to a view method.
 * Requests about the viewed student carry its id under a key that varies by action. Those tied to
 * the viewer also send the current user's id as "ruserId". Only loadStudentInfo and editTip show
 * loading and pass disCurLoading as the last callback; the rest pass null there.
 */
package com.sellatia.classroom.student;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * A student's page: profile, honours, awards, ideals and study; visiting, cheering on, following,
 * and editing one's own declaration.
 */
public class StudentPresenter implements StudentContract.Presenter {
    private final StudentContract.View mView;

    public StudentPresenter(StudentContract.View view) {
        mView = view;
    }

    @Override
    public void loadStudentInfo(int studentId) {
        mView.showCurLoading();
        // Of the five loaders, this is the only one that adds "ruserId" and shows loading.
        ClassroomHttp.request(ClassroomHttp.api().studentInfo(ClassroomHttp.body("userId", studentId, "ruserId", UserRouterService.getUserId())),
                mView.<StudentInfo>getSelfLifeCycle(null), mView::updateStudentInfo, mView::disCurLoading);
    }

    @Override
    public void loadHonerInfo(int studentId) {
        // Honours, awards, ideals and study load quietly: no loading is shown and null fills the
        // last callback.
        ClassroomHttp.request(ClassroomHttp.api().honers(ClassroomHttp.body("userId", studentId)),
                mView.<List<HonerInfo>>getSelfLifeCycle(null), mView::updateHonerInfo, null);
    }

    @Override
    public void loadAwardInfo(int studentId) {
        ClassroomHttp.request(ClassroomHttp.api().awards(ClassroomHttp.body("userId", studentId)),
                mView.<List<AwardInfo>>getSelfLifeCycle(null), mView::updateAwardInfo, null);
    }

    @Override
    public void loadTopInfo(int studentId) {
        ClassroomHttp.request(ClassroomHttp.api().ideals(ClassroomHttp.body("userId", studentId)),
                mView.<List<String>>getSelfLifeCycle(null), mView::updateTopInfo, null);
    }

    @Override
    public void loadStudyInfo(int studentId) {
        ClassroomHttp.request(ClassroomHttp.api().studyInfo(ClassroomHttp.body("userId", studentId)),
                mView.<StudyInfo>getSelfLifeCycle(null), mView::updateStudyInfo, null);
    }

    @Override
    public void visit(int studentId) {
        // The visit is sent for its side effect only. The success callback is empty, and the view
        // is not told.
        ClassroomHttp.request(ClassroomHttp.api().visit(ClassroomHttp.body("visitId", studentId, "ruserId", UserRouterService.getUserId())),
                mView.<Object>getSelfLifeCycle(null), data -> { }, null);
    }

    @Override
    public void oil(int studentId) {
        // appType comes from AppRouterService. The Boolean result is ignored, and oilSuc receives
        // studentId.
        ClassroomHttp.request(ClassroomHttp.api().fight(ClassroomHttp.body("fightId", studentId, "ruserId", UserRouterService.getUserId(),
                "appType", AppRouterService.getCurAppType())), mView.<Boolean>getSelfLifeCycle(null), ok -> mView.oilSuc(studentId), null);
    }

    @Override
    public void focus(int studentId, boolean focus) {
        // updateFocusSuc is passed the requested flag, not a value read from the response.
        ClassroomHttp.request(ClassroomHttp.api().focus(ClassroomHttp.body("focusId", studentId, "focus", focus, "ruserId", UserRouterService.getUserId())),
                mView.<Object>getSelfLifeCycle(null), data -> mView.updateFocusSuc(focus), null);
    }

    @Override
    public void editTip(String content) {
        mView.showCurLoading();
        // updateEditTip is given the text that was sent, so the view shows the content as typed
        // and nothing is read back.
        ClassroomHttp.request(ClassroomHttp.api().editTip(ClassroomHttp.body("declaration", content, "ruserId", UserRouterService.getUserId())),
                mView.<Object>getSelfLifeCycle(null), data -> mView.updateEditTip(content), mView::disCurLoading);
    }
}
