/*
 * Declares the Retrofit search endpoints, each posting a JSON body and returning an RxJava
 * Observable of the shared response wrapper. The last three methods post the same AllRequest to
 * one endpoint and differ only in the response type the reply is parsed into.
 */
package com.sellatia.search.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.search.http.all.AllLawResponse;
import com.sellatia.search.http.all.AllRequest;
import com.sellatia.search.http.all.AllSubjectiveResponse;
import com.sellatia.search.http.all.AllTopicResponse;
import com.sellatia.search.http.law.LawResponse;
import com.sellatia.search.http.law.LawSearchRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchHttpService {

    @BaseUrl(moduleName= "com.sellatia.search")
    String mBaseUrl= Config.getStudyUrl();

    @POST("imapi/search/searchLawChildTotal")
    Observable<BaseResponse<LawResponse>> searchLawItem(@Body LawSearchRequest request);

    @POST("imapi/search/searchAll")
    Observable<BaseResponse<AllLawResponse>> searchALLLaw(@Body AllRequest request);

    @POST("imapi/search/searchAll")
    Observable<BaseResponse<AllTopicResponse>> searchALLTopic(@Body AllRequest request);

    @POST("imapi/search/searchAll")
    Observable<BaseResponse<AllSubjectiveResponse>> searchALLSubjective(@Body AllRequest request);



}
