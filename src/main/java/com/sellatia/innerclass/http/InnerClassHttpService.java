/*
 * Retrofit interface for the study service; both calls POST their request object as the body and
 * return the reply wrapped in BaseResponse.
 */
package com.sellatia.innerclass.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.innerclass.http.grade.GetGradResp;
import com.sellatia.innerclass.http.grade.GetGradeReq;
import com.sellatia.innerclass.http.version.GetVersionReq;
import com.sellatia.innerclass.http.version.VersionResp;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InnerClassHttpService {

    /**
     * Base URL read from Config once when the interface is initialised, tagged with this module's
     * name.
     */
    @BaseUrl(moduleName = "com.sellatia.innerclass")
    String mUrl = Config.getStudyUrl();

    @POST("/userapi/StudyVersion/getLatestVersion")
    Observable<BaseResponse<VersionResp>> getLatestVersion(@Body GetVersionReq req);

    @POST("/userapi/lawExamScore/selectMainExamScore")
    Observable<BaseResponse<GetGradResp>> getUserGrade(@Body GetGradeReq req);

}
