/*
 * Loads the parts of one mock type's study data report and hands each part to the view. Every load
 * method builds the same body (user id plus mock type) and passes the call to request(). request()
 * runs the call on the io scheduler, delivers on the main thread, stops with the view's lifecycle
 * and forwards only non-null data; errors go to ResponseCodeDeal. getLineCharValue turns a
 * forecast history into line-chart points and uses lineRange to size the axes.
 */
package com.sellatia.report.data;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.ReportHttpService;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The study data of one mock type: forecast, mock exams, answering and each subject's months.
 * Every answer goes to the view with the mock type it was asked for.
 */
public class DataPresenter implements DataContract.Presenter {
    /**
     * The presenter's only state: it keeps no results, so each answer goes straight to the view.
     */
    private final DataContract.View mView;

    public DataPresenter(DataContract.View view) {
        mView = view;
    }

    private static ReportHttpService api() {
        return ApiManager.getInstance().getService(ReportHttpService.class);
    }

    /**
     * Builds a new mutable map on each call, so loadMonthData can add categoryId without affecting
     * any other request.
     */
    private static Map<String, Object> body(int mockType) {
        Map<String, Object> body = new HashMap<>();
        body.put("ruserId", UserRouterService.getUserId());
        body.put("mockType", mockType);
        return body;
    }

    /**
     * Success callback for request(); it is only ever called with non-null data.
     */
    private interface Suc<T> {
        void suc(T data);
    }

    /**
     * The order matters. subscribeOn puts the network call on io, observeOn moves the callbacks to
     * the main thread before the view is touched, and compose ends delivery at the lifecycle event
     * the view chooses.
     */
    private <T> void request(Observable<BaseResponse<T>> observable, Suc<T> suc) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.<T>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<T>>() {
                    @Override
                    public void apiSuc(BaseResponse<T> response) {
                        // A successful answer with null data is dropped: the view gets neither an
                        // update nor an error.
                        if (response.getData() != null) suc.suc(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Server and network failures go to the shared handler; no view update
                        // method is called.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadPreForceCast(int mockType) {
        request(api().forecast(body(mockType)), data -> mView.updateForceCastInfo(mockType, data));
    }

    @Override
    public void loadMockData(int mockType) {
        request(api().mockData(body(mockType)), data -> mView.updateMockInfo(mockType, data));
    }

    @Override
    public void loadTopicData(int mockType) {
        request(api().topicData(body(mockType)), data -> mView.updateTopicInfo(mockType, data));
    }

    @Override
    public void loadCategoryData(int mockType) {
        request(api().categories(body(mockType)), data -> mView.updateCategoryInfo(mockType, data));
    }

    @Override
    public void loadMonthData(int mockType, int categoryId) {
        Map<String, Object> body = body(mockType);
        body.put("categoryId", categoryId);
        // The category id is passed to updateMonthInfo as its second argument, next to the mock
        // type.
        request(api().monthData(body), data -> mView.updateMonthInfo(mockType, categoryId, data));
    }

    @Override
    public List<PointValue> getLineCharValue(ForcecastInfo info, int[] result, float[] xValues, ArrayList<AxisValue> axisValues) {
        List<PointValue> values = new ArrayList<>();
        // min starts at Float.MAX_VALUE and max at 0, so the first score sets min; if every score
        // were below zero, max would stay at 0.
        float min = Float.MAX_VALUE;
        float max = 0;
        // info and its list must not be null. An empty list returns no points and leaves min at
        // Float.MAX_VALUE, which lineRange replaces.
        List<ForcecastInfo.PreForceCast> list = info.getAllForeCast();
        for (int i = 0; i < list.size(); i++) {
            float core = (float) list.get(i).getForecastCore();
            values.add(new PointValue(i, core));
            // Each point and its label share index i as x, so label i sits under point i;
            // axisValues is appended to, not cleared.
            axisValues.add(new AxisValue(i).setLabel(DateUtil.getDateString(list.get(i).getCreateTime(), "MM.dd")));
            min = Math.min(min, core);
            max = Math.max(max, core);
        }
        lineRange(values.size(), min, max, result, xValues);
        return values;
    }

    /**
     * Ten points of room below and above the scores (never below 0), half a step left and right.
     */
    static void lineRange(int count, float min, float max, int[] result, float[] xValues) {
        // With no points, min would still be Float.MAX_VALUE, so both bounds are reset to 0 and
        // the range becomes 0 to 10.
        if (count == 0) {
            min = 0;
            max = 0;
        }
        // Example: scores 85 and 97 give 85 - 10 = 75 and 97 + 10 = 107; a lowest score of 6 gives
        // max(0, -4) = 0.
        result[0] = Math.max(0, (int) Math.floor(min) - 10);
        result[1] = (int) Math.ceil(max) + 10;
        // xValues[0] is the fixed left padding of 0.5, and xValues[1] is the last index plus 0.5:
        // five points give 4.5, and no points give 0.5.
        xValues[0] = 0.5f;
        xValues[1] = Math.max(0, count - 1) + 0.5f;
    }
}
