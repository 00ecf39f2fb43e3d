package com.sellatia.fakao.fragment.recite;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.recite.ReciteMainActivity;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's recite courses of one kind (0 the five-round courses, 1 the free guided ones), from
 * the purchased list; a tap opens the course's recite page.
 */
public class ReciteListFragment extends BaseFragment {

    LinearLayout list;
    Call<BaseResponse> call;

    public static ReciteListFragment getInstance(int type) {
        ReciteListFragment fragment = new ReciteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(getContext(), 16);
        list.setPadding(pad, pad, pad, pad);
        scrollView.addView(list);
        load();
        return scrollView;
    }

    private void load() {
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("pageNum", 1);
        param.put("pageRow", 100);
        param.put("reciteType", getArguments().getInt("type"));
        call = RestClient.getShopApi().getMyPurchased(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                if (list == null) return;
                list.removeAllViews();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        JSONObject data = JSON.parseObject(response.body().getData());
                        JSONArray array = data == null ? null : data.getJSONArray("list");
                        if (array == null || array.isEmpty()) {
                            add("暂无背诵课程", "#999999", null);
                            return;
                        }
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject course = array.getJSONObject(i);
                            String name = course.getString("goodsName") != null ? course.getString("goodsName") : course.getString("name");
                            add(name, "#333333", course.getString("reciteId"));
                        }
                    } else {
                        ResponseDeal.dealResponse(response.body());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMyPurchased", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void add(String s, String color, final String reciteId) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor(color));
        int pad = DeviceUtil.dp2px(getContext(), 12);
        tv.setPadding(0, pad, 0, pad);
        if (reciteId != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReciteMainActivity.startInstanceActivity(getContext(), reciteId);
                }
            });
        }
        list.addView(tv);
    }

    @Override
    public void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
