package com.sellatia.fakao.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 文件导出接口，由 {@link RestClient#getFileApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface FileApi {

    @GET("file/subjectiveToPdf")
    Call<BaseResponse> subjectiveToPdf(@Query("title") String title, @Query("ids") String ids, @Query("exportType") int exportType);

    @GET("file/subjectiveToPdf")
    Call<BaseResponse> subjectiveToPdf(@Query("title") String title,
                                       @Query("ids") String ids,
                                       @Query("mode") int mode,
                                       @Query("exportType") int exportType);
}
