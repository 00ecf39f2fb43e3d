/*
 * Splits the data report screen into a View and a Presenter. The presenter parses the report,
 * fetches a subject's months and derives the line chart's points and ranges. It passes its results
 * back through the View's callbacks, chiefly updateCurDataReport and getCateSuc. The View also
 * supplies the lifecycle transformer that each request of the presenter is composed with.
 */
package com.sellatia.report.datareport;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.DataReport;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface DataReportContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void createContentImage();

        /**
         * Receives the months of the subject last asked for. The list may be empty but is never
         * null.
         */
        void getCateSuc(List<DataReport.CategoryListBean> monthData);

        int getLayoutId();

        int getMockType();

        void initChart();

        void initData();

        void initViews();

        void refreshColumn();

        void setCategory(int position);

        void updateCurDataReport(DataReport curDataReport);

        void updateLineCharView();
    }

    interface Presenter extends BasePresenter {
        /**
         * Reads the report that ReportIntercept put into the "hashdata" extra and hands it to the view;
         * without one the view gets an empty report.
         */
        void initBundleData(HashMap<String, String> map);

        void getCategoryData(int mockType, int categoryId);

        /**
         * result, xValues and axisValues are outputs that the method fills in. result and xValues
         * must each have room for at least two entries.
         */
        List<PointValue> getLineCharValue(DataReport report, int[] result, float[] xValues, ArrayList<AxisValue> axisValues);
    }
}
