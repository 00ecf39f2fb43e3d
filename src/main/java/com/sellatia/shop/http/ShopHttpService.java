/*
 * Declares the Retrofit endpoints the shop module calls: goods search and detail, goods reviews,
 * coupon and activation-code checks, group chat info, case info, and course package details and
 * reviews. Each method only describes a request. The annotation gives the HTTP verb and path,
 * @Body parameters become the request body, and @Query parameters are appended to the URL. Every
 * call returns an RxJava Observable of a BaseResponse wrapper, so callers subscribe to run it and
 * unwrap the data themselves.
 */
package com.sellatia.shop.http;

import com.sellatia.bean.Coupon;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.http.CourseComment;
import com.sellatia.routercore.Config;
import com.sellatia.shop.bean.ActiveCodeReq;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.bean.ActiveInnerClassCodeReq;
import com.sellatia.shop.bean.ActiveIntroReq;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsCommentReq;
import com.sellatia.shop.bean.GoodsCommentResp;
import com.sellatia.shop.bean.GoodsReq;
import com.sellatia.shop.bean.SearchGoodsReq;
import com.sellatia.shop.bean.SearchGoodsResp;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopHttpService {
    /**
     * As an interface field this is implicitly static and final, so the URL from Config is read
     * once, when the interface is initialized. The annotation ties that URL to this module's name.
     */
    @BaseUrl(moduleName = "com.sellatia.shop")
    String mUrl = Config.getStudyUrl();

    @POST("/shopapi/goodsItem/listGoodsItemForFrontByName")
    Observable<BaseResponse<SearchGoodsResp>> searchGoodsByName(@Body SearchGoodsReq req);

    @POST("/shopapi/goodsItem/listGoodsItemSingleForFront")
    Observable<BaseResponse<Goods>> getGoodsDetail(@Body GoodsReq req);

    @POST("/shopapi/goodsAppraise/listGoodsAppraiseForFront")
    Observable<BaseResponse<GoodsCommentResp>> getGoodsCommentList(@Body GoodsCommentReq req);

    @POST("/shopapi/goodsOrderDetail/checkGoodsNotify")
    Observable<BaseResponse<AppointmentPriceBean>> checkGoodsNotify(@Body GoodsReq req);

    @GET("/shopapi/goodsActivation/listGoodsCodeCollByGoodsId")
    Observable<BaseResponse<List<Coupon>>> getFreeCouponList(@Query("goodsId") int goodsId);

    /**
     * This is a POST whose arguments travel only as query parameters, with no request body.
     */
    @POST("/shopapi/goodsOrderDetail/getVIpGroupBuyId")
    Observable<BaseResponse<Integer>> getVipGroupBuyId(@Query("ruserId") int ruserId, @Query("goodsId") int goodsId, @Query("type") int type);

    @GET("/userapi/realUser/join/chat")
    Observable<BaseResponse<List<String>>> groupInfo(@Query("ruserId") int ruserId, @Query("projectType") int projectType);

    @POST("/shopapi/goodsActivation/checkActivationCode")
    Observable<BaseResponse<ActiveCodeResp>> verifyActivation(@Body ActiveCodeReq req);

    @POST("/userapi/activateUser/checkActivateUser")
    Observable<BaseResponse<List<Integer>>> verifyInnerActivation(@Body ActiveInnerClassCodeReq req);

    @POST("/shopapi/goodsActivation/getActivationIntro")
    Observable<BaseResponse<String>> getActivationIntro(@Body ActiveIntroReq req);

    /**
     * GoodsReq is reused as the body here, the same request type as the goods detail and notify
     * checks.
     */
    @POST("/studyNewApi/caseTopic/selectCaseInfo")
    Observable<BaseResponse<FastCaseVip>> selectCaseInfo(@Body GoodsReq req);

    @GET("/courseapi/coursePackage/v4/getGoodsCoursePackageDtoByPackId")
    Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(@Query("coursePackageId") int coursePackageId, @Query("ruserId") int ruserId, @Query("studyPlanId") int studyPlanId);

    @GET("/courseapi/ruserCourseAppraise/v4/getRuserCourseAppraiseByPackId")
    Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(@Query("packId") int id);


}
