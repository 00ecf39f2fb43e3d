package com.sellatia.setting.yearinfo;

import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import org.json.JSONArray;

/**
 * Pairs the question year page with its presenter.
 */
public interface YearInfoContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T params);

        void finishAct();

        void updateAdapter(List<Integer> topicYear, int count);

        void updateAdapter(JSONArray yearInfo);

        void updateTabState(TextView tab);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * Asks the app for the base data of the years; the answer comes back under action.
         */
        void loadStudyBaseData(BaseActivity activity, String action);

        void saveStudyBaseData(String name, String json);

        /**
         * The years of the base data, newest first.
         */
        List<Integer> getBaseDataIntegerList();

        void setGlobalSetting(List<Integer> yearInfo);
    }
}
