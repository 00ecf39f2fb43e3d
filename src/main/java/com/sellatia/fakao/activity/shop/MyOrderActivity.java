/*
 * Lists the signed-in user's orders and opens an order's detail on tap. Each onResume posts the
 * user id as JSON to the shop API. The callback clears the shared orderList, refills it from the
 * response's "list" array and notifies the adapter, which reads the same list for its rows. Only
 * one request is kept in getOrder: a new one cancels the old, onDestroy cancels whatever is
 * pending, and onFailure ignores cancelled calls.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.fakao.widget.TitleView;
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

/**
 * The user's orders; a tap opens the order detail (an unpaid order opens ready to pay).
 */
public class MyOrderActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    /**
     * Shared by the adapter and the click listener; it is refilled in place rather than replaced,
     * so the adapter keeps seeing the current rows.
     */
    final List<Goods> orderList = new ArrayList<>();
    /**
     * The last request sent, kept so a newer request or onDestroy can cancel it.
     */
    Call<BaseResponse> getOrder;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        titleView.setTitle("我的订单");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // adapter is a field initialiser, so it already exists here even though it is declared
        // below onCreate.
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Goods order = orderList.get(position);
            // Status 1 opens the detail in its unpaid mode; every other status opens it as done.
            OrderDetailActivity.startInstanceActivity(MyOrderActivity.this, order,
                    order.getStatus() == 1 ? OrderDetailActivity.typeUnpay : OrderDetailActivity.typeDone);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list each time the screen comes
        // back to the front, for example after returning from a detail page.
        getMyOrder();
    }

    @Override
    protected void onDestroy() {
        if (getOrder != null) {
            getOrder.cancel();
        }
        super.onDestroy();
    }

    private void getMyOrder() {
        // Shows loading until the callback swaps it for the empty text; as the list's empty view
        // it is visible only while the list has no rows.
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Cancels a request still running from an earlier resume, so two responses cannot both
        // refill the list.
        if (getOrder != null) {
            getOrder.cancel();
        }
        getOrder = RestClient.getShopApi().getMyOrder(body);
        getOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Set before the checks so that a failed response does not stay in the loading
                // state; on those failures the earlier rows stay in the list.
                emptyView.setEmpty("暂无订单");
                BaseResponse baseResponse = response.body();
                if (!response.isSuccessful() || baseResponse == null) {
                    ResponseDeal.dealHttpResponse("getMyOrder", response.code());
                    return;
                }
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                orderList.clear();
                JSONObject data = JSON.parseObject(baseResponse.getData());
                // A missing data object or "list" leaves the list cleared, so the empty text
                // shows.
                JSONArray rows = data == null ? null : data.getJSONArray("list");
                if (rows != null) {
                    orderList.addAll(JSON.parseArray(rows.toString(), Goods.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer request or by onDestroy is not a network failure and
                // gets no toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty("暂无订单");
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when it is a GoodsItemView; otherwise builds a new one.
            GoodsItemView view = convertView instanceof GoodsItemView ? (GoodsItemView) convertView : new GoodsItemView(MyOrderActivity.this);
            Goods order = orderList.get(position);
            // The row is given the order's paid price along with the order itself.
            view.setData(order, order.getPayPrice());
            return view;
        }
    };
}
