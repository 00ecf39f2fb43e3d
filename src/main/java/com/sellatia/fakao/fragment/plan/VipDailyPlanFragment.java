package com.sellatia.fakao.fragment.plan;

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
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The VIP plan's cards for today (the same day request as the plan calendar): each card's course,
 * name and whether it is done.
 */
public class VipDailyPlanFragment extends BaseFragment {

    LinearLayout list;
    Call<BaseResponse> call;

    public static VipDailyPlanFragment getFragment() {
        return new VipDailyPlanFragment();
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", Integer.valueOf(UserRouterService.getUserId()));
        jsonObject.put("useTime", UserRouterService.getUserLearnTime());
        jsonObject.put("day", DateUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"));
        call = RestClient.getStudyApiInterface().getPlanByDay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                if (list == null) return;
                list.removeAllViews();
                add("今日计划", 17, "#333333");
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        List<PlanCard> cards = JSON.parseArray(response.body().getData(), PlanCard.class);
                        if (cards == null || cards.isEmpty()) {
                            add("今天没有学习任务", 14, "#999999");
                            return;
                        }
                        for (PlanCard card : cards) {
                            add((card.getCourseName() == null ? "" : card.getCourseName() + " · ") + card.getName()
                                    + (card.getStatus() == 3 ? "  已完成" : "  未完成"), 15, card.getStatus() == 3 ? "#3C7BF6" : "#666666");
                        }
                    } else {
                        ResponseDeal.dealResponse(response.body());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlanByDay", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void add(String s, int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setPadding(0, DeviceUtil.dp2px(getContext(), 8), 0, DeviceUtil.dp2px(getContext(), 8));
        list.addView(tv);
    }

    @Override
    public void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
