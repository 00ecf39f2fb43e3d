/*
 * Shows the current VIP plan cards for today as a header and one text row per card, blue when
 * done. load posts the user id, learn time and today's date to the day-plan API. The reply
 * rebuilds the LinearLayout from scratch. The call is kept so that onDestroy can cancel it.
 */
package com.sellatia.fakao.fragment.plan;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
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

    /**
     * Container that each reply empties and refills with rows.
     */
    LinearLayout list;
    /**
     * Kept only so that onDestroy can cancel it.
     */
    Call<BaseResponse> call;

    public static VipDailyPlanFragment getFragment() {
        return new VipDailyPlanFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View scrollView = inflater.inflate(R.layout.fragment_vip_daily_plan, container, false);
        list = scrollView.findViewById(R.id.vip_daily_plan_list);
        // One request per view creation; nothing reloads afterwards.
        load();
        return scrollView;
    }

    private void load() {
        JSONObject jsonObject = new JSONObject();
        // The router's user id is sent as an Integer value.
        jsonObject.put("ruserId", Integer.valueOf(UserRouterService.getUserId()));
        jsonObject.put("useTime", UserRouterService.getUserLearnTime());
        // The local date of the current time, for example in yyyy-MM-dd form.
        jsonObject.put("day", DateUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"));
        call = RestClient.getStudyApiInterface().getPlanByDay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                // No container means no view to fill, so the reply is dropped.
                if (list == null) return;
                // Clearing first stops a second reply from doubling the rows.
                list.removeAllViews();
                // The header goes in before any check, so it shows on error replies too.
                add("今日计划", 17, R.color.text_333333);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        // data is read as a JSON array of plan cards.
                        List<PlanCard> cards = JSON.parseArray(response.body().getData(), PlanCard.class);
                        if (cards == null || cards.isEmpty()) {
                            // An empty or missing list shows one gray line and ends.
                            add("今天没有学习任务", 14, R.color.gray999999);
                            return;
                        }
                        for (PlanCard card : cards) {
                            // A card with course 刑法, name 总则 and status 3 gives "刑法 · 总则  已完成" in
                            // blue. With no course it is just the name. Any status other than 3
                            // reads 未完成 in gray.
                            add((card.getCourseName() == null ? "" : card.getCourseName() + " · ") + card.getName()
                                    + (card.getStatus() == 3 ? "  已完成" : "  未完成"), 15, card.getStatus() == 3 ? R.color.text_3c7bf6 : R.color.text_666666);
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
                // A cancelled call ends without a toast.
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Inflates one row from the item layout, sets its size in sp and its color, and appends it to
     * the list.
     */
    private void add(String s, int sp, int color) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_vip_daily_plan, list, false);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // getResources needs the fragment to be attached when a reply arrives.
        tv.setTextColor(getResources().getColor(color));
        list.addView(tv);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the reply from arriving after the fragment is destroyed.
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
