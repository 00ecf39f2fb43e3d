package com.sellatia.setting.globalset;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the global settings page with its presenter.
 */
public interface GlobalSetContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void refreshView();

        void updateTopicNumTv();

        void dealYearInfoAct();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * mode: 1 day, 2 night.
         */
        void switchNightMode(int mode);

        void switchTextSize(int position);

        void switchTopicExport(int position);

        void switchNoteExport(int position);

        void switchStudyMode(int position);

        /**
         * mode: 1 turn pages by itself, 2 don't.
         */
        void switchAutoPage(int mode);

        /**
         * Turns the option the other way from isAutoRemoveError.
         */
        void switchAutoRemoveError(boolean isAutoRemoveError);

        boolean dealIsUseHttps();

        /**
         * Loads the user's settings, then opens the year page.
         */
        void getGlobalSetting();

        /**
         * Sends the number of topics a group (its code: 1 ten, 2 twenty, 3 forty, 4 five).
         */
        void setGlobalSetting(int topicNum);
    }
}
