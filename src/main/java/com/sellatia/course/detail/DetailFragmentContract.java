package com.sellatia.course.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * A tab of a course's screen (CourseDetailFragment): the course's versions (sub courses) and the one the user
 * chose, the course again after a change, and its teacher.
 */
public interface DetailFragmentContract {

    interface Presenter extends BasePresenter {
        void saveSubCourse(int courseId, int subCourseId);

        void getCourseDetailById(int courseId, int coursePkgId);

        void getSubCourseByCourseId(int courseId);

        void getTeacherDetailByCourseId(int courseId);
    }

    interface View extends BaseView {
        void getCourseDetail(CourseCard course);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T r);

        void saveSubCourseSuc();

        void subCourseList(List<SubCourseInfo> subCourseInfoList);

        /**
         * teacherInfo null when the course has no teacher.
         */
        void teacherDetailResult(TeacherInfo teacherInfo);
    }
}
