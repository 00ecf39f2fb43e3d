/*
 * Retrofit calls with an untyped payload. The two record calls post an object body, and
 * sendVerificationCode sends phone and type as query parameters.
 */
package com.sellatia.merge;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.util.record.time.AllRequest;
import com.sellatia.util.record.time.HeartRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls that several modules share: study-time records and verification codes.
 */
public interface MergeHttpService {
    /**
     * An interface field is implicitly static final, so the URL is read once, when the interface
     * is initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.merge")
    String mUrl = Config.getStudyUrl();

    /**
     * A leading slash makes Retrofit resolve the path against the host root, dropping any path
     * part of the base URL.
     */
    @POST("/studyapi/cardTime/heart")
    Observable<BaseResponse<Object>> heart(@Body HeartRequest req);

    @POST("/studyapi/cardTime/uploadAll")
    Observable<BaseResponse<Object>> uploadAll(@Body AllRequest req);

    @GET("/aliyunapi/verification/sendCode")
    Observable<BaseResponse<Object>> sendVerificationCode(@Query("phone") String phone, @Query("type") String type);
}
