/*
 * Presenter of the net-disk course cache screen; it only holds its view and drops it on destroy.
 */
package com.sellatia.download.course;

public class CourseDownloadPresenter implements CourseDownloadContract.Presenter {

    private CourseDownloadContract.View mView;

    public CourseDownloadPresenter(CourseDownloadContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
