/*
 * Declares what the student page's presenter can request and what the view must show. The
 * presenter takes a student id for each load and action, and reports back through the update and
 * success methods. The view also exposes lifecycle and loading hooks that are used around the
 * requests.
 */
package com.sellatia.classroom.student;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

public interface StudentContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        boolean isMySelf();

        void updateStudentInfo(StudentInfo basicInfo);

        void updateEditTip(String tip);

        void updateHonerInfo(List<HonerInfo> honerInfos);

        void updateAwardInfo(List<AwardInfo> awardInfos);

        void updateTopInfo(List<String> ideals);

        void updateStudyInfo(StudyInfo Info);

        void showEditTipDialog();

        /**
         * StudentPresenter.oil passes the student's id here, not a count read from the response.
         */
        void oilSuc(int fight);

        /**
         * Receives the focus flag that was requested, echoed back by StudentPresenter.focus.
         */
        void updateFocusSuc(boolean hasfocus);

        void showFollowDialog();

        void showUnFollowQuesDialog();

        void setOilDoTextState(boolean state);

        void setFocusDoTextState(boolean state);
    }

    interface Presenter extends BasePresenter {
        void loadStudentInfo(int studentId);

        void loadHonerInfo(int studentId);

        void loadAwardInfo(int studentId);

        void loadTopInfo(int studentId);

        void loadStudyInfo(int studentId);

        void visit(int studentId);

        void oil(int studentId);

        /**
         * focus is sent unchanged as the request's "focus" value.
         */
        void focus(int studentId, boolean focus);

        void editTip(String content);
    }
}
