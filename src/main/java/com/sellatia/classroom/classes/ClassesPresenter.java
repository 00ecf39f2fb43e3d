/*
 * Runs one request that lists a teacher's classes for the current user, and reports the result
 * back to the view.
 */
package com.sellatia.classroom.classes;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * Loads the classes of a teacher for the class list.
 */
public class ClassesPresenter implements ClassesContract.Presenter {
    private final ClassesContract.View mView;

    public ClassesPresenter(ClassesContract.View view) {
        mView = view;
    }

    @Override
    public void loadClasses(int teacherId) {
        // Loading is shown before the request. ClassroomHttp.request gets the call, the view's
        // lifecycle transformer, updateClass and disCurLoading. ClassroomHttp.body takes each key
        // followed by its value.
        mView.showCurLoading();
        ClassroomHttp.request(ClassroomHttp.api().listClass(ClassroomHttp.body("teacherId", teacherId, "ruserId", UserRouterService.getUserId())),
                mView.<List<ClassInfo>>getSelfLifeCycle(null), mView::updateClass, mView::disCurLoading);
    }
}
