/*
 * Holds the view it was built with; init, which the fragment calls right after construction, and
 * destroy each only write a log entry.
 */
package com.sellatia.main.studydata;

import android.util.Log;

import com.sellatia.logsave.LogSaveManager;

public class StudyDataFragmentPresenter implements StudyDataFragmentContract.Presenter {
    private final StudyDataFragmentContract.View mView;

    public StudyDataFragmentPresenter(StudyDataFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragmentPresenter", "method:init");

    }

    @Override
    public void destroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragmentPresenter", "method:destroy");

    }


}
