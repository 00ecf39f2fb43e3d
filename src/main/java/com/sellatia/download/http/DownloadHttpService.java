/*
 * Retrofit endpoints that CacheSaveManager calls, each returning a single BaseResponse as an
 * Observable that it reads with blockingFirst; ruserId carries the current user's id.
 */
package com.sellatia.download.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * What the download module asks the server for a package it caches: the package's courses, each course's cards
 * and PDFs, and a PDF's link.
 */
public interface DownloadHttpService {
    /**
     * The BaseUrl annotation ties this address, read from Config when the interface loads, to the
     * download module's requests.
     */
    @BaseUrl(moduleName = "com.sellatia.download")
    public static final String mUrl = Config.getStudyUrl();

    /**
     * The answer's JSON carries packageName and a packageMappers array whose entries give objectId
     * and shellName.
     */
    @GET("courseapi/coursePackage/detail")
    Observable<BaseResponse<JsonObject>> getCoursePackageDetail(@Query("coursePackageId") int coursePackageId,
                                                                @Query("planId") int planId, @Query("ruserId") int ruserId);

    @GET("courseapi/course/detail")
    Observable<BaseResponse<JsonObject>> getCourseDetail(@Query("courseId") int courseId, @Query("coursePackageId") int coursePackageId,
                                                         @Query("ruserId") int ruserId);

    /**
     * The answer is an array of objects, each with an id and a name.
     */
    @GET("courseapi/course/pdfList")
    Observable<BaseResponse<JsonArray>> getCoursePdfList(@Query("courseId") int courseId, @Query("ruserId") int ruserId);

    @GET("courseapi/course/pdfUrl")
    Observable<BaseResponse<JsonObject>> getCoursePdfUrl(@Query("pdfId") int pdfId, @Query("ruserId") int ruserId);
}
