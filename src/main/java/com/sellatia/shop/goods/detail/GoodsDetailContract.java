/*
 * Declares the two sides of the goods detail screen. Each presenter method starts a request or an
 * action, and the view receives the outcome through a callback such as goodsDetail or groupList.
 * The view also supplies loading toggles, a lifecycle transformer and access to its activity.
 */
package com.sellatia.shop.goods.detail;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.bean.Coupon;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsComment;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Pairs the goods detail screen with its presenter.
 */
public interface GoodsDetailContract {

    interface Presenter extends BasePresenter {

        void getGoodsDetail(int goodsId);

        /**
         * Takes pageNum, pageRow and goodsId in that order, unlike GoodsCommentReq, which takes
         * goodsId first; all three are ints, so swapped arguments still compile.
         */
        void getGoodsCommentList(int pageNum, int pageRow, int goodsId);

        void checkGoodsNotify(int ruserId, int goodsId);

        void getFreeCouponList(int goodsId);

        void getVipGroupBuyId(int goodsId, int type);

        void getCourseCommentList(int packId);

        void loadGroupInfo();

        void joinGroup();
    }

    interface View extends BaseView {

        /**
         * Gives the presenter the hosting activity, which joinGroup hands to the user service.
         */
        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void goodsDetail(Goods goods);

        void goodsCommentList(List<GoodsComment> datas);

        void checkGoodsNotify(AppointmentPriceBean bean);

        void getFreeCouponList(List<Coupon> datas);

        void vipGroupBuyId(Integer data);

        void commentList(List<CourseComment> datas);

        void groupList(List<String> datas);
    }
}
