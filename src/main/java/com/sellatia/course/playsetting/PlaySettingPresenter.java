/*
 * Holds the play settings view from construction until destroy drops the reference, and makes no
 * calls on it.
 */
package com.sellatia.course.playsetting;

public class PlaySettingPresenter implements PlaySettingContract.Presenter {

    private PlaySettingContract.View mView;

    public PlaySettingPresenter(PlaySettingContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
