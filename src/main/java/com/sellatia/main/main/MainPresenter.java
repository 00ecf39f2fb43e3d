package com.sellatia.main.main;

import android.util.Log;

import com.sellatia.logsave.LogSaveManager;

/**
 * Presenter of the main module's MainActivity, which loads nothing of its own.
 */
public class MainPresenter implements MainContract.Presenter {
    private final MainContract.View mView;

    public MainPresenter(MainContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainPresenter", "method:init");
    }

    @Override
    public void destroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MainPresenter", "method:destroy");
    }
}
