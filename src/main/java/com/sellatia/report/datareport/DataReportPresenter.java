/*
 * Carries out the screen's logic for any DataReportContract.View. initBundleData turns the JSON of
 * the intent map into a DataReport and always hands the view a non-null one. getCategoryData posts
 * the user, mock type and category to monthData and returns the months through getCateSuc on the
 * main thread. getLineCharValue is a pure calculation over the report's forecasts that fills the
 * caller's arrays and list.
 */
package com.sellatia.report.datareport;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.DataReport;
import com.sellatia.report.ReportIntercept;
import com.sellatia.report.http.MothInfo;
import com.sellatia.report.http.ReportHttpService;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data report: the report itself comes with the screen's Intent, each subject's months are
 * asked for when the subject is picked.
 */
public class DataReportPresenter implements DataReportContract.Presenter {
    /**
     * Every result goes back through this view; the presenter keeps no other state.
     */
    private final DataReportContract.View mView;

    public DataReportPresenter(DataReportContract.View view) {
        mView = view;
    }

    @Override
    public void initBundleData(HashMap<String, String> map) {
        DataReport report = null;
        if (map != null && map.get(ReportIntercept.KEY_REPORT) != null) {
            // The null check after the parse also catches JSON that parses to null, so the view
            // still gets an empty report.
            report = GsonUtils.fromJson(map.get(ReportIntercept.KEY_REPORT), DataReport.class);
        }
        mView.updateCurDataReport(report != null ? report : new DataReport());
    }

    @Override
    public void getCategoryData(int mockType, int categoryId) {
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("ruserId", UserRouterService.getUserId());
        body.put("mockType", mockType);
        body.put("categoryId", categoryId);
        // The request runs on the io scheduler and is observed on the main thread, and the
        // composed transformer ends the stream with the view's lifecycle. The null argument only
        // fixes the type parameter.
        ApiManager.getInstance().getService(ReportHttpService.class).monthData(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.<MonthTopInfo>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<MonthTopInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<MonthTopInfo> response) {
                        List<DataReport.CategoryListBean> months = new ArrayList<>();
                        // With no data the view is still called, with an empty list.
                        if (response.getData() != null) {
                            for (MothInfo info : response.getData().getUrcDtoList()) {
                                DataReport.CategoryListBean bean = new DataReport.CategoryListBean();
                                // Each bean takes the requested categoryId, because the month
                                // entries in the response carry no category of their own.
                                bean.setId(categoryId);
                                bean.setMonth(info.getMonth());
                                bean.setDone(info.getDone());
                                bean.setCorrectRate(info.getCorrectRate().floatValue());
                                months.add(bean);
                            }
                        }
                        mView.getCateSuc(months);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public List<PointValue> getLineCharValue(DataReport report, int[] result, float[] xValues, ArrayList<AxisValue> axisValues) {
        List<PointValue> values = new ArrayList<>();
        // min starts at Integer.MAX_VALUE so that the first score replaces it. max starts at 0.
        int min = Integer.MAX_VALUE;
        int max = 0;
        List<DataReport.AllForeCastBean> list = report.getAllForeCast();
        for (int i = 0; i < list.size(); i++) {
            // Each forecast becomes a point whose x is its index, labelled with its createTime as
            // "MM.dd". For scores 60, 75 and 68, the points are (0,60), (1,75) and (2,68), with
            // min 60 and max 75.
            int core = list.get(i).getForecastCore();
            values.add(new PointValue(i, core));
            axisValues.add(new AxisValue(i).setLabel(DateUtil.getDateString(list.get(i).getCreateTime(), "MM.dd")));
            min = Math.min(min, core);
            max = Math.max(max, core);
        }
        // Without this reset, an empty list would leave min at Integer.MAX_VALUE. An empty list
        // therefore gives a y range of [0, 10].
        if (values.isEmpty()) {
            min = 0;
        }
        // The y range pads the data by 10 on each side and never goes below 0. Scores of 60 to 75
        // give [50, 85], and scores of 5 to 30 give [0, 40].
        result[0] = Math.max(0, min - 10);
        result[1] = max + 10;
        // The x range runs from 0.5 to the last index plus 0.5. Three points give 0.5 and 2.5;
        // zero or one point gives 0.5 and 0.5.
        xValues[0] = 0.5f;
        xValues[1] = Math.max(0, values.size() - 1) + 0.5f;
        return values;
    }
}
