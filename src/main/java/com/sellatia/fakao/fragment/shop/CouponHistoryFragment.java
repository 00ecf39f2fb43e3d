/*
 * Lists the user's coupons in one of four modes given by type: used or expired history, or coupons
 * usable or unusable for goodsId. onCreateView reads the arguments, builds the adapter and
 * requests the first page. A scroll listener asks for further pages while no request is running
 * and the end has not been reached. Each response appends to couponList, reports totalCount,
 * advances pageNum or sets isOver, and reapplies chooseCoupon before redrawing. Only in typeCanUse
 * mode does the adapter get this fragment as its button listener, so only then does onCouponClick
 * forward choices to the OnCouponChooseListener.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponHistoryFragment extends BaseFragment implements CouponAdapter.OnCouponBtnClickListener {
    ListView listView;
    EmptyView emptyView;
    int type;
    int goodsId;
    /**
     * These four values are the type argument accepted by getInstance.
     */
    public static int typeUsed = 1;
    public static int typeOverDate = 2;
    public static int typeCanUse = 3;
    public static int typeCantUse = 4;
    List<Coupon> couponList;
    CouponAdapter adapter;
    /**
     * onCreateView always overwrites this: 50 for the usable and unusable lists, 10 for history.
     */
    int pageRow = 20;
    int pageNum = 1;
    /**
     * Held so a new request can cancel the one in flight and onDestroyView can cancel it too.
     */
    Call<BaseResponse> getCoupon;
    /**
     * Stops overlapping scroll-triggered requests until a response or a non-cancelled failure
     * arrives.
     */
    boolean isLoading;
    /**
     * Set once a page brings back fewer than 10 items or no list; it stops all further paging.
     */
    boolean isOver;

    OnCouponChooseListener listener;

    OnGetSizeListener getSizeListener;

    Coupon chooseCoupon;

    public static CouponHistoryFragment getInstance(int type, int goodsId) {
        CouponHistoryFragment fragment = new CouponHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_history, container, false);
        type = getArguments().getInt("type");
        goodsId = getArguments().getInt("goodsId");
        listView = v.findViewById(R.id.list_view);
        emptyView = v.findViewById(R.id.empty_view);
        // Recreating the view resets the list and paging, so loading restarts from page 1.
        couponList = new ArrayList<>();
        pageNum = 1;
        isOver = false;
        pageRow = 50;

        // Only this mode passes this fragment as the click listener, so onCouponClick fires only
        // here.
        if (type == typeCanUse){
            adapter = new CouponAdapter(getActivity(),CouponAdapter.typeCanUse,couponList,this);
        }else if (type == typeCantUse){
            adapter = new CouponAdapter(getActivity(),CouponAdapter.typeCantUse,couponList,null);
        }else {
            pageRow = 10;
            adapter = new CouponAdapter(getActivity(),CouponAdapter.typeHistory,couponList,null);
        }

        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll runs often, even with no movement, and no position check is made, so
                // any callback that passes the guards loads the next page. The size check holds
                // auto-paging until at least 10 coupons are present.
                if (!isLoading && !isOver && couponList.size() >= 10){
                    getCoupon();
                }
            }
        });

        getCoupon();
        return v;
    }

    public void setListener(OnCouponChooseListener listener){
        this.listener = listener;
    }

    public void setGetSizeListener(OnGetSizeListener getSizeListener){
        this.getSizeListener = getSizeListener;
    }

    public void setChooseCoupon(Coupon chooseCoupon) {
        this.chooseCoupon = chooseCoupon;
    }

    private void getCoupon(){
        emptyView.setLoading();
        isLoading = true;

        // The cancelled call's onFailure returns early, so it cannot clear isLoading for this new
        // request.
        if (getCoupon != null) getCoupon.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        // History types send recordType (1 used, 2 expired); the others send couponType (1 usable,
        // 2 unusable) with goodsId. For example, type 4 sends couponType 2.
        if (type == typeUsed || type == typeOverDate){
            jsonObject.put("recordType", type == typeUsed ? 1 : 2);
        }else {
            jsonObject.put("couponType", type == typeCanUse ? 1 : 2);
            jsonObject.put("goodsId", goodsId);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        // The endpoint choice follows the same type split as the fields above.
        if (type == typeUsed || type == typeOverDate){
            getCoupon = RestClient.getShopApi().getHistoryCoupon(body);
        }else {
            getCoupon = RestClient.getShopApi().getCanUseCoupon(body);
        }

        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty state is set before the success checks, so no response outcome leaves
                // the loading indicator showing.
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                isLoading = false;
                if (response.isSuccessful()){
                    BaseResponse responseBody = response.body();
                    if (responseBody != null){
                        if (responseBody.getCode() == 0){
                            JSONObject data = JSON.parseObject(responseBody.getData());
                            if (data != null) {
                                int totalCount = data.getIntValue("totalCount");
                                // totalCount is reported on every page, not only the first.
                                if (getSizeListener != null) getSizeListener.onGetSize(totalCount);
                                JSONArray list = data.getJSONArray("list");
                                if (list != null) {
                                    couponList.addAll(JSON.parseArray(list.toString(), Coupon.class));
                                }
                                // The full-page threshold is 10 whatever pageRow is. For example,
                                // with pageRow 50, a page of 30 moves pageNum to 2, while a page
                                // of 5 sets isOver.
                                if (list != null && list.size() >= 10){
                                    pageNum += 1;
                                }else {
                                    isOver = true;
                                }
                            }

                            // Reapplied on each page, so a choice set through setChooseCoupon
                            // takes effect with the next response.
                            adapter.setDefaultCoupon(chooseCoupon);
                            adapter.notifyDataSetChanged();
                        }else {
                            // An error code leaves isOver unset, so a later scroll sends the same
                            // page again.
                            ResponseDeal.dealResponse(responseBody);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call leaves isLoading and the empty view to the request that
                // replaced it.
                if (call.isCanceled()) return;
                isLoading = false;
                t.printStackTrace();
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Its onFailure then sees isCanceled and returns, leaving the destroyed views alone.
        if (getCoupon != null) getCoupon.cancel();
    }

    @Override
    public void onCouponClick(int position) {
        if (listener != null){
            // A negative position is passed on as null, which clears the selection.
            if (position < 0) {
                listener.onCouponChoose(null);
            }else {
                listener.onCouponChoose(couponList.get(position));
            }

        }
    }

    public interface OnCouponChooseListener{
        void onCouponChoose(Coupon coupon);
    }

    public interface OnGetSizeListener{
        void onGetSize(int size);
    }
}
