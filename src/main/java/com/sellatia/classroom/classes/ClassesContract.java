/*
 * Links the class list screen to its presenter. The presenter asks the view to show loading, runs
 * the request through the view's lifecycle transformer and hands the loaded classes to
 * updateClass.
 */
package com.sellatia.classroom.classes;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

public interface ClassesContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void updateClass(List<ClassInfo> data);
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes the teacher whose classes to list; the presenter adds the current user's id
         * itself.
         */
        void loadClasses(int teacherId);
    }
}
