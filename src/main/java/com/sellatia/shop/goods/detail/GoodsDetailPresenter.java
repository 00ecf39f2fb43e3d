/*
 * Sends the goods detail screen's requests through ShopHttp, each given a transformer from the
 * view's getSelfLifeCycle, and passes the results to the matching view callback. Only
 * getGoodsDetail and getVipGroupBuyId show the loading indicator, and both hide it on success and
 * on error. Errors go to ResponseCodeDeal, except in getFreeCouponList and getCourseCommentList,
 * which just hand the view null. The only state is the view reference; joinGroup makes no request
 * and goes through an ARouter service instead.
 */
package com.sellatia.shop.goods.detail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.bean.Coupon;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleinter.IUserService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsCommentResp;
import com.sellatia.shop.http.ShopHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the goods, its comments, coupons and groups for the detail screen.
 */
public class GoodsDetailPresenter implements GoodsDetailContract.Presenter {

    private final GoodsDetailContract.View mView;

    public GoodsDetailPresenter(GoodsDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void getGoodsDetail(int goodsId) {
        // Shown before the request so that both callbacks below can hide it; a path that skipped
        // disCurLoading would leave the indicator showing.
        mView.showCurLoading();
        // new Goods() fixes T by inference, so the transformer matches BaseResponse<Goods>; the
        // user id is read from UserRouterService rather than passed in.
        ShopHttp.getGoodsDetail(mView.getSelfLifeCycle(new Goods()), UserRouterService.getUserId(), goodsId)
                .subscribe(new ApiObserver<BaseResponse<Goods>>() {
                    @Override
                    public void apiSuc(BaseResponse<Goods> response) {
                        mView.disCurLoading();
                        mView.goodsDetail(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                        // A failure reaches the view as null, so goodsDetail must accept null.
                        mView.goodsDetail(null);
                    }
                });
    }

    @Override
    public void getGoodsCommentList(int pageNum, int pageRow, int goodsId) {
        // Reorders the arguments to goodsId, pageNum, pageRow for ShopHttp.
        ShopHttp.getGoodsCommentList(mView.getSelfLifeCycle(new GoodsCommentResp()), goodsId, pageNum, pageRow)
                .subscribe(new ApiObserver<BaseResponse<GoodsCommentResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<GoodsCommentResp> response) {
                        // A null body gives the view null instead of throwing when getList is
                        // called.
                        mView.goodsCommentList(response.getData() == null ? null : response.getData().getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.goodsCommentList(null);
                    }
                });
    }

    @Override
    public void checkGoodsNotify(int ruserId, int goodsId) {
        ShopHttp.checkGoodsNotify(mView.getSelfLifeCycle(new AppointmentPriceBean()), ruserId, goodsId)
                .subscribe(new ApiObserver<BaseResponse<AppointmentPriceBean>>() {
                    @Override
                    public void apiSuc(BaseResponse<AppointmentPriceBean> response) {
                        mView.checkGoodsNotify(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // The view gets no callback on failure and keeps its earlier state.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void getFreeCouponList(int goodsId) {
        ShopHttp.getFreeCouponList(mView.getSelfLifeCycle(new ArrayList<Coupon>()), goodsId)
                .subscribe(new ApiObserver<BaseResponse<List<Coupon>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<Coupon>> response) {
                        mView.getFreeCouponList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // ResponseCodeDeal is not called here; the view just receives null, the
                        // same value a success with no data would give.
                        mView.getFreeCouponList(null);
                    }
                });
    }

    @Override
    public void getVipGroupBuyId(int goodsId, int type) {
        mView.showCurLoading();
        // The literal 0 boxes to Integer, fixing T so that the transformer matches
        // BaseResponse<Integer>.
        ShopHttp.getVipGroupBuyId(mView.getSelfLifeCycle(0), UserRouterService.getUserId(), goodsId, type)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> response) {
                        mView.disCurLoading();
                        mView.vipGroupBuyId(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Loading is hidden, but vipGroupBuyId is not called on failure.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void getCourseCommentList(int packId) {
        ShopHttp.getCourseCommentList(mView.getSelfLifeCycle(new ArrayList<CourseComment>()), packId)
                .subscribe(new ApiObserver<BaseResponse<List<CourseComment>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<CourseComment>> response) {
                        mView.commentList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // As with coupons, a failure skips ResponseCodeDeal and passes null to
                        // commentList.
                        mView.commentList(null);
                    }
                });
    }

    @Override
    public void loadGroupInfo() {
        // Sends the current user id and app type; unlike the other calls, this one takes no goods
        // id.
        ShopHttp.groupInfo(mView.getSelfLifeCycle(new ArrayList<String>()), UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<String>> response) {
                        // A null body becomes an empty list, so groupList never receives null from
                        // this path.
                        mView.groupList(response.getData() == null ? new ArrayList<String>() : response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // groupList is not called on failure, so the view keeps its earlier list.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Joining a class group goes through the user module (its WeChat mini program).
     */
    @Override
    public void joinGroup() {
        // Looks up the user module's service by its route path; the cast assumes that whatever is
        // registered there implements IUserService.
        IUserService userService = (IUserService) ARouter.getInstance().build("/USER/USER_SERVICE_MAP").navigation();
        // If the lookup yields null, nothing happens and the view is not told.
        if (userService != null) {
            userService.joinGroup(mView.getSelf());
        }
    }
}
