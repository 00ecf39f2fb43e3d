package com.sellatia.fakao.net;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 消息发送日志接口，由 {@link RestClient#getTestLogApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface TestLogApi {

    @FormUrlEncoded
    @POST("testlog/log")
    Call<BaseResponse> log(@Field("identifier") String identifier,
                           @Field("peer") String peer,
                           @Field("conversationType") int conversationType,
                           @Field("message") String message,
                           @Field("time") long time,
                           @Field("msgType") int msgType,
                           @Field("content") String content,
                           @Field("netType") String netType,
                           @Field("code") String code,
                           @Field("seq") Long seq,
                           @Field("timestamp") Long timestamp,
                           @Field("rand") Long rand);
}
