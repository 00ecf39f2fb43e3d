/*
 * Declares the shop endpoints as Retrofit calls. Most take a RequestBody that the caller builds
 * and posts unchanged. getFreeCoupon and getVIpGroupBuyId are GETs whose int arguments become
 * query parameters. Nothing is sent until the returned Call is executed or enqueued. The interface
 * holds no state, so the caller decides the order of requests.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商城：商品、订单、优惠券接口，由 {@link RestClient#getShopApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface ShopApi {

    /**
     * Retrofit posts the RequestBody exactly as given, with its own content type, and adds no
     * fields. Every key the server reads must already be inside the body.
     */
    @POST("shop/addAppointment")
    Call<BaseResponse> addAppointment(@Body RequestBody body);

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's own path.
     * Retrofit requires that base URL to end in "/".
     */
    @POST("shop/addComment")
    Call<BaseResponse> addComment(@Body RequestBody body);

    @POST("shop/cancelReturn")
    Call<BaseResponse> cancelReturn(@Body RequestBody body);

    @POST("shop/checkAppointment")
    Call<BaseResponse> checkAppointment(@Body RequestBody body);

    @POST("shop/fastSubGoods")
    Call<BaseResponse> fastSubGoods(@Body RequestBody body);

    @POST("shop/getAppointment")
    Call<BaseResponse> getAppointment(@Body RequestBody body);

    @POST("shop/getCampHandout")
    Call<BaseResponse> getCampHandout(@Body RequestBody body);

    @POST("shop/getCanUseCoupon")
    Call<BaseResponse> getCanUseCoupon(@Body RequestBody body);

    @POST("shop/getCardInfo")
    Call<BaseResponse> getCardInfo(@Body RequestBody body);

    @POST("shop/getComment")
    Call<BaseResponse> getComment(@Body RequestBody body);

    @POST("shop/getCouponGoods")
    Call<BaseResponse> getCouponGoods(@Body RequestBody body);

    @POST("shop/getCouponInGoodsDetail")
    Call<BaseResponse> getCouponInGoodsDetail(@Body RequestBody body);

    @POST("shop/getFaq")
    Call<BaseResponse> getFaq(@Body RequestBody body);

    /**
     * As a GET this sends no body. goodsId is appended as ?goodsId=N, and because it is a
     * primitive int it is always present, 0 included.
     */
    @GET("shop/getFreeCoupon")
    Call<BaseResponse> getFreeCoupon(@Query("goodsId") int goodsId);

    @POST("shop/getHistoryCoupon")
    Call<BaseResponse> getHistoryCoupon(@Body RequestBody body);

    @POST("shop/getItemDetail")
    Call<BaseResponse> getItemDetail(@Body RequestBody body);

    @POST("shop/getItemList")
    Call<BaseResponse> getItemList(@Body RequestBody body);

    @POST("shop/getLogistics")
    Call<BaseResponse> getLogistics(@Body RequestBody body);

    @POST("shop/getLogisticsByPhone")
    Call<BaseResponse> getLogisticsByPhone(@Body RequestBody body);

    @POST("shop/getMission")
    Call<BaseResponse> getMission(@Body RequestBody body);

    @POST("shop/getMyCoupon")
    Call<BaseResponse> getMyCoupon(@Body RequestBody body);

    @POST("shop/getMyOrder")
    Call<BaseResponse> getMyOrder(@Body RequestBody body);

    /**
     * Each Call runs at most once. Executing or enqueueing the same instance twice throws
     * IllegalStateException, so a retry needs call.clone().
     */
    @POST("shop/makeOrder")
    Call<BaseResponse> makeOrder(@Body RequestBody body);

    @POST("shop/getMyPurchased")
    Call<BaseResponse> getMyPurchased(@Body RequestBody body);

    @POST("shop/getShopTag")
    Call<BaseResponse> getShopTag(@Body RequestBody body);

    @POST("shop/getSubjectListByPackageId")
    Call<BaseResponse> getSubjectListByPackageId(@Body RequestBody body);

    @POST("shop/getTopicCategory")
    Call<BaseResponse> getTopicCategory(@Body RequestBody body);

    @POST("shop/getTopicPackage")
    Call<BaseResponse> getTopicPackage(@Body RequestBody body);

    /**
     * The three ints are appended in declared order. For example, ruserId 7, goodsId 12 and
     * goodsType 1 give shop/getVIpGroupBuyId?ruserId=7&goodsId=12&goodsType=1.
     */
    @GET("shop/getVIpGroupBuyId")
    Call<BaseResponse> getVIpGroupBuyId(@Query("ruserId") int ruserId, @Query("goodsId") int goodsId, @Query("goodsType") int goodsType);

    @POST("shop/getYesterdayBest")
    Call<BaseResponse> getYesterdayBest(@Body RequestBody body);

    @POST("shop/handoutToPdf")
    Call<BaseResponse> handoutToPdf(@Body RequestBody body);

    @POST("shop/setCampFanxian")
    Call<BaseResponse> setCampFanxian(@Body RequestBody body);

    @POST("shop/submitPaper")
    Call<BaseResponse> submitPaper(@Body RequestBody body);

    @POST("shop/updateCard")
    Call<BaseResponse> updateCard(@Body RequestBody body);

    @POST("shop/getCampRecord")
    Call<BaseResponse> getCampRecord(@Body RequestBody body);

    @POST("shop/createCampRecord")
    Call<BaseResponse> createCampRecord(@Body RequestBody body);

    @POST("shop/getCampFinalResult")
    Call<BaseResponse> getCampFinalResult(@Body RequestBody body);
}
