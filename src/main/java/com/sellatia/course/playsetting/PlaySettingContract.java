package com.sellatia.course.playsetting;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * Pairs the play settings screen with its presenter; the switches are kept in CourseKV and sent
 * to the server by the screen.
 */
public interface PlaySettingContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
    }
}
