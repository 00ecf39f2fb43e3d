/*
 * Retrofit service with two JSON POST endpoints, one to add feedback and one to fetch complaints;
 * each returns an Observable of the shared BaseResponse wrapper.
 */
package com.sellatia.help.http;

import com.sellatia.help.http.complain.ComplainListRequest;
import com.sellatia.help.http.complain.ComplainListResponse;
import com.sellatia.help.http.feedback.FeedBackRequest;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HelpHttpService {
    /**
     * Interface fields are implicitly static and final, so the address is read from Config once,
     * when the interface is initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.http")
    public static final String mUrl = Config.getStudyUrl();

    @POST("faqapi/helpFeedback/addFeedback")
    Observable<BaseResponse<Object>> addFeedback(@Body FeedBackRequest request);

    @POST("faqapi/helpFeedback/selectFeedBackByRuserIdAndMockType")
    Observable<BaseResponse<ComplainListResponse>> getComplain(@Body ComplainListRequest request);
}
