/*
 * Shows the user's coupons as a paged list and, when a coupon's button is tapped, finds the goods
 * it can be used on. Pages load through getMyCoupon, first from onCreate and then from the scroll
 * listener, and the isLoading, isOver and pageNum state controls when another page is requested.
 * Each page is appended to couponList, the same list the adapter was given. getCouponGoods sends
 * the user straight to the item when only one item matches and otherwise shows a dialog listing
 * the matches. onDestroy cancels both kinds of request.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.dialog.FreeCouponGoodsDialog;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCouponActivity extends BaseActivity {
    EmptyView emptyView;
    TitleView titleView;
    ListView listView;
    TextView history;
    CouponAdapter adapter;
    List<Coupon> couponList;
    Call<BaseResponse> getCoupon;
    Call<BaseResponse> getCouponGoods;
    Call<BaseResponse> getDetail;
    /**
     * pageRow is sent with every page request. pageNum starts at 1 and only goes up after a page
     * comes back with at least 10 entries.
     */
    int pageRow = 20;
    int pageNum = 1;
    /**
     * isLoading is true while a page request is in flight, so scroll callbacks do not stack
     * requests. isOver is set once a short page shows there is no more data.
     */
    boolean isLoading;
    boolean isOver;
    ShopTools shopTools;
    List<Goods> goodsList;
    FreeCouponGoodsDialog freeCouponGoodsDialog;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        history = findViewById(R.id.history);
        shopTools = new ShopTools(this);
        titleView.setTitle("我的优惠券");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponHistoryActivity.startInstanceActivity(MyCouponActivity.this);
            }
        });
        couponList = new ArrayList<>();
        // The adapter shares couponList, so appending to it and calling notifyDataSetChanged is
        // enough to show new rows.
        adapter = new CouponAdapter(this, CouponAdapter.typeMy, couponList, new CouponAdapter.OnCouponBtnClickListener() {
            @Override
            public void onCouponClick(int position) {
                getCouponGoods(position);
            }
        });
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll runs often, even without a real scroll, so these flags alone decide
                // when the next page loads. A list shorter than 10 means the first page was short
                // and isOver is already set.
                if (!isLoading && !isOver && couponList.size() >= 10) {
                    getMyCoupon();
                }
            }
        });
        getMyCoupon();
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls report onFailure with isCanceled() true and return early, so no callback
        // touches views after the screen is gone.
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        if (getCouponGoods != null) {
            getCouponGoods.cancel();
        }
        super.onDestroy();
    }

    /**
     * Appends the next page to couponList; it never clears the list, so each pageNum must be
     * requested only once before it advances.
     */
    private void getMyCoupon() {
        emptyView.setLoading();
        isLoading = true;
        addLoading();
        // Cancels any earlier page request so only one is in flight.
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCoupon = RestClient.getShopApi().getMyCoupon(requestBody);
        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The data holds an object whose "list" array carries the coupons for
                            // this page.
                            JSONObject jsonObject1 = JSON.parseObject(baseResponse.getData());
                            if (jsonObject1 != null) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                                if (jsonArray != null) {
                                    couponList.addAll(JSON.parseArray(jsonArray.toString(), Coupon.class));
                                }
                                // A page of 10 or more entries moves on to the next page; anything
                                // shorter, or no array, ends paging. For example, 20 entries then
                                // 7 entries load pages 1 and 2, then set isOver.
                                if (jsonArray != null && jsonArray.size() >= 10) {
                                    pageNum++;
                                } else {
                                    isOver = true;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // pageNum is left unchanged, so the next scroll retries the same page.
                isLoading = false;
                t.printStackTrace();
                removeLoading();
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * position indexes couponList; the coupon's collectId and the current user id are sent to look
     * up usable goods.
     */
    public void getCouponGoods(int position) {
        if (getCouponGoods != null) {
            getCouponGoods.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("collectId", couponList.get(position).getCollectId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCouponGoods = RestClient.getShopApi().getCouponGoods(requestBody);
        getCouponGoods.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            goodsList = JSONObject.parseArray(baseResponse.getData(), Goods.class);
                            // A null or empty result does nothing. One item opens its detail
                            // directly with "优惠券" as the source label, and several items open a
                            // selection dialog.
                            if (goodsList != null && goodsList.size() > 0) {
                                if (goodsList.size() == 1) {
                                    if (goodsList.get(0).getType() == 9) {
                                        AppRouterService.goodsGetItemDetail(MyCouponActivity.this, "", goodsList.get(0).getId(), goodsList.get(0).getTypeName(), "优惠券");
                                    } else {
                                        AppRouterService.goodsGetItemDetail(MyCouponActivity.this, "", goodsList.get(0).getId(), goodsList.get(0).getTypeName(), "优惠券");
                                    }
                                } else {
                                    // Dismisses any dialog still open from an earlier tap before
                                    // showing one for the new result.
                                    if (freeCouponGoodsDialog != null) {
                                        freeCouponGoodsDialog.dismiss();
                                        freeCouponGoodsDialog = null;
                                    }
                                    freeCouponGoodsDialog = FreeCouponGoodsDialog.getInstance(MyCouponActivity.this, goodsList);
                                    freeCouponGoodsDialog.setFinishActivity(false);
                                    freeCouponGoodsDialog.show(getSupportFragmentManager(), "");

                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCouponGoods", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, from a newer tap or from onDestroy, ends quietly with no
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
