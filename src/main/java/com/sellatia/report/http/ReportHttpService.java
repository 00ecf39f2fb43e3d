package com.sellatia.report.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.report.DataReport;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.Config;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The report module's calls; each posts the user and the mock type (1 objective, 2 法硕,
 * 3 subjective) as a JSON body.
 */
public interface ReportHttpService {

    @BaseUrl(moduleName = "com.sellatia.report")
    String mUrl = Config.getStudyUrl();

    @POST("/userapi/report/forecast")
    Observable<BaseResponse<ForcecastInfo>> forecast(@Body Map<String, Object> body);

    @POST("/userapi/report/mockData")
    Observable<BaseResponse<MockInfo>> mockData(@Body Map<String, Object> body);

    @POST("/userapi/report/topicData")
    Observable<BaseResponse<TopicInfo>> topicData(@Body Map<String, Object> body);

    @POST("/userapi/report/categories")
    Observable<BaseResponse<List<CategoryInfo>>> categories(@Body Map<String, Object> body);

    @POST("/userapi/report/monthData")
    Observable<BaseResponse<MonthTopInfo>> monthData(@Body Map<String, Object> body);

    /**
     * The whole data report, fetched at once by ReportIntercept before a report screen opens.
     */
    @POST("/userapi/report/dataReport")
    Call<BaseResponse<DataReport>> dataReport(@Body Map<String, Object> body);
}
