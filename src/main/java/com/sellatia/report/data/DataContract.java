package com.sellatia.report.data;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the data report screen and its presenter in an MVP contract. Each presenter load method
 * takes a mock type, and the matching view update method is handed that mock type back with the
 * result, so an answer can be matched to the request that asked for it even when several requests
 * are in flight. getLineCharValue is pure chart arithmetic and does not call the view.
 */
public interface DataContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void share();

        void updateCategoryInfo(int mockName, List<CategoryInfo> categoryInfoList);

        void updateForceCastInfo(int mockName, ForcecastInfo forcecastInfo);

        void updateMockInfo(int mockName, MockInfo mockInfo);

        /**
         * DataPresenter passes the category id as the second argument, so the view can tell which
         * subject the month figures belong to.
         */
        void updateMonthInfo(int mockType, int mockName, MonthTopInfo monthTopInfo);

        void updateTopicInfo(int mockName, TopicInfo topicInfo);
    }

    interface Presenter extends BasePresenter {
        void loadPreForceCast(int mockType);

        void loadMockData(int mockType);

        void loadTopicData(int mockType);

        void loadCategoryData(int mockType);

        /**
         * Fetches one subject's month figures for the mock type; both ids come back through
         * updateMonthInfo.
         */
        void loadMonthData(int mockType, int categoryId);

        /**
         * Fills result with the y range {min, max}, xValues with {left padding, right edge} and
         * axisValues with one date label a forecast; returns one point a forecast at x = its index.
         */
        List<PointValue> getLineCharValue(ForcecastInfo info, int[] result, float[] xValues, ArrayList<AxisValue> axisValues);
    }
}
