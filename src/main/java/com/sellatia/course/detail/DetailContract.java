package com.sellatia.course.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * A course's screen (DetailActivity, NetDiskCourseActivity): the user's right to the course package, the course's
 * chapters and cards, its lecture PDFs and a PDF's link.
 */
public interface DetailContract {

    interface Presenter extends BasePresenter {
        /**
         * planId null when the course is not opened from a study plan.
         */
        void checkCourseAuth(int coursePkgId, Integer planId);

        void getCourseDetailById(int courseId, int coursePkgId);

        void getCoursePdfList(int courseId);

        void getCoursePdfUrl(CoursePdf coursePdf, int position);
    }

    interface View extends BaseView {
        /**
         * 0 no right, 1 expired, 2 has the right.
         */
        void courseAuthResult(Integer result);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void showCurLoading();

        void disCurLoading();

        void getCourseDetail(CourseCard course);

        void getCoursePdfList(List<CoursePdf> coursePdfList);

        void getCoursePdfUrlList(List<CoursePdf> list);

        /**
         * coursePdf null when the link could not be had.
         */
        void getCoursePdfUrl(CoursePdf coursePdf, int position);
    }
}
