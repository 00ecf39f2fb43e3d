package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 模考接口，由 {@link RestClient#getGameApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface GameApi {

    @POST("game/getMockGame")
    Call<BaseResponse> getMockGame(@Body RequestBody body);

    @POST("game/getMockPaper")
    Call<BaseResponse> getMockPaper(@Body RequestBody body);

    @POST("game/signMokao")
    Call<BaseResponse> signMokao(@Body RequestBody body);
}
