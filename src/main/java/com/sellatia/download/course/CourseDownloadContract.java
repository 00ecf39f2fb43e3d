package com.sellatia.download.course;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * Pairs the offline-cache screen of net-disk courses with its presenter; the files themselves are
 * kept by BaiduNetDiskManager.
 */
public interface CourseDownloadContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
    }
}
