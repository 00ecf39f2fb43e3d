/*
 * Declares the station message calls as Retrofit POST endpoints, each taking a MsgRequest body and
 * returning an Observable of BaseResponse. The list call yields a MsgListResponse and the detail
 * call a MsgResponse. The other four carry no data the callers read. The base URL comes from a
 * field tagged with this module's name.
 */
package com.sellatia.notice.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgRequest;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the station messages.
 */
public interface NoticeHttpService {

    /**
     * Interface fields are implicitly static and final, so the URL is read once when the interface
     * is initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.notice")
    String mUrl = Config.getStudyUrl();

    @POST("newstudy/getStationMsg")
    Observable<BaseResponse<MsgListResponse>> getAllMsg(@Body MsgRequest request);

    @POST("newstudy/getStationMsgDetail")
    Observable<BaseResponse<MsgResponse>> getMsgDetail(@Body MsgRequest request);

    @POST("newstudy/updateStationMsg")
    Observable<BaseResponse<Object>> updateMsg(@Body MsgRequest request);

    @POST("newstudy/deleteStationMsg")
    Observable<BaseResponse<Object>> deleteMsg(@Body MsgRequest request);

    @POST("newstudy/readAllStationMsg")
    Observable<BaseResponse<Object>> readAllMsg(@Body MsgRequest request);

    @POST("newstudy/deleteAllStationMsg")
    Observable<BaseResponse<Object>> deleteAllMsg(@Body MsgRequest request);
}
