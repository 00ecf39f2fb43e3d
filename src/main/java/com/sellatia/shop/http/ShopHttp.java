/*
 * Exposes the shop's network calls as Observables for presenters. Each public method packs its
 * arguments into a request bean, or passes them as plain values, calls the matching
 * ShopHttpService method and sends the result through run. run sets the threading and optionally
 * attaches the caller's lifecycle transformer, so every call shares the same scheduling rules.
 */
package com.sellatia.shop.http;

import com.sellatia.bean.Coupon;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.shop.bean.ActiveCodeReq;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.bean.ActiveInnerClassCodeReq;
import com.sellatia.shop.bean.ActiveIntroReq;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsCommentReq;
import com.sellatia.shop.bean.GoodsCommentResp;
import com.sellatia.shop.bean.GoodsReq;
import com.sellatia.shop.bean.SearchGoodsReq;
import com.sellatia.shop.bean.SearchGoodsResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Static wrappers over ShopHttpService. Each call runs its request on the io scheduler and
 * delivers on the Android main thread; a transformer, when given, binds it to a lifecycle.
 */
public class ShopHttp {

    /**
     * Asks ApiManager for the service on every call; nothing is cached in this class.
     */
    private static ShopHttpService service() {
        return ApiManager.getInstance().getService(ShopHttpService.class);
    }

    /**
     * Shared by every request method, so changes here affect all shop calls.
     */
    private static <T> Observable<T> run(Observable<T> observable, LifecycleTransformer<T> transformer) {
        // subscribeOn(io) keeps the request off the main thread; observeOn(main) lets subscribers
        // update views directly.
        Observable<T> ob = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // With a null transformer the stream is tied to no lifecycle and runs until it ends or is
        // disposed; the transformer is composed after observeOn, so it acts on the main-thread
        // stage.
        return transformer == null ? ob : ob.compose(transformer);
    }

    //按名称搜索商品
    public static Observable<BaseResponse<SearchGoodsResp>> searchGoodsByName(LifecycleTransformer<BaseResponse<SearchGoodsResp>> transformer,
                                                                             String keyword, int ruserId, int mockType) {
        // keyword, ruserId and mockType travel in one SearchGoodsReq body.
        return run(service().searchGoodsByName(new SearchGoodsReq(keyword, ruserId, mockType)), transformer);
    }

    //激活码说明
    public static Observable<BaseResponse<String>> getActivationIntro(LifecycleTransformer<BaseResponse<String>> transformer, int ruserId) {
        return run(service().getActivationIntro(new ActiveIntroReq(ruserId)), transformer);
    }

    //内部班激活码
    public static Observable<BaseResponse<List<Integer>>> verifyInnerActivation(LifecycleTransformer<BaseResponse<List<Integer>>> transformer,
                                                                                int ruserId, String code) {
        // The result is a list of integers.
        return run(service().verifyInnerActivation(new ActiveInnerClassCodeReq(ruserId, code)), transformer);
    }

    //激活码校验
    public static Observable<BaseResponse<ActiveCodeResp>> verifyActivation(LifecycleTransformer<BaseResponse<ActiveCodeResp>> transformer,
                                                                           int ruserId, String code, Long addressId) {
        // addressId is a boxed Long, so callers may pass null.
        return run(service().verifyActivation(new ActiveCodeReq(ruserId, code, addressId)), transformer);
    }

    //案例题会员信息
    public static Observable<BaseResponse<FastCaseVip>> selectCaseInfo(int ruserId) {
        // Passes 0 as the goods id and no transformer, so this call is never bound to a lifecycle.
        return run(service().selectCaseInfo(new GoodsReq(ruserId, 0)), null);
    }

    //商品详情
    public static Observable<BaseResponse<Goods>> getGoodsDetail(LifecycleTransformer<BaseResponse<Goods>> transformer, int ruserId, int goodsId) {
        // Uses the same GoodsReq shape as checkGoodsNotify and selectCaseInfo.
        return run(service().getGoodsDetail(new GoodsReq(ruserId, goodsId)), transformer);
    }

    //商品评价
    public static Observable<BaseResponse<GoodsCommentResp>> getGoodsCommentList(LifecycleTransformer<BaseResponse<GoodsCommentResp>> transformer,
                                                                                int goodsId, int pageNum, int pageRow) {
        // pageNum and pageRow choose which page of comments and how many per page.
        return run(service().getGoodsCommentList(new GoodsCommentReq(goodsId, pageNum, pageRow)), transformer);
    }

    //预约（到货提醒）
    public static Observable<BaseResponse<AppointmentPriceBean>> checkGoodsNotify(LifecycleTransformer<BaseResponse<AppointmentPriceBean>> transformer,
                                                                                 int ruserId, int goodsId) {
        return run(service().checkGoodsNotify(new GoodsReq(ruserId, goodsId)), transformer);
    }

    //购买赠送的优惠券
    public static Observable<BaseResponse<List<Coupon>>> getFreeCouponList(LifecycleTransformer<BaseResponse<List<Coupon>>> transformer, int goodsId) {
        // The goods id goes to the service as a plain argument, without a request bean.
        return run(service().getFreeCouponList(goodsId), transformer);
    }

    //会员拼团id
    public static Observable<BaseResponse<Integer>> getVipGroupBuyId(LifecycleTransformer<BaseResponse<Integer>> transformer,
                                                                    int ruserId, int goodsId, int type) {
        // ruserId, goodsId and type are passed separately rather than in a bean.
        return run(service().getVipGroupBuyId(ruserId, goodsId, type), transformer);
    }

    //已加入的班级群
    public static Observable<BaseResponse<List<String>>> groupInfo(LifecycleTransformer<BaseResponse<List<String>>> transformer,
                                                                  int ruserId, int projectType) {
        // projectType is passed as a plain argument with the user id.
        return run(service().groupInfo(ruserId, projectType), transformer);
    }

    //课程包评价
    public static Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(LifecycleTransformer<BaseResponse<List<CourseComment>>> transformer, int packId) {
        // Takes a course pack id rather than a goods id.
        return run(service().getCourseCommentList(packId), transformer);
    }
}
