package com.sellatia.fakao.fragment.study;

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
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's practice records of one kind (papers, practice, after-class), newest first: name,
 * score and when.
 */
public class PracticeHistoryFragment extends BaseFragment {

    LinearLayout list;
    Call<BaseResponse> call;

    public static PracticeHistoryFragment getFragment(int type) {
        PracticeHistoryFragment fragment = new PracticeHistoryFragment();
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
        param.put("pageRow", 50);
        call = RestClient.getNewStudyApi().memoryPaperRecord(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString()), getArguments().getInt("type"));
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
                            add("暂无做题记录", "#999999");
                            return;
                        }
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject record = array.getJSONObject(i);
                            String name = record.getString("name") != null ? record.getString("name") : record.getString("title");
                            String time = DateUtil.getDateString(record.getLongValue("createTime"), "yyyy.MM.dd HH:mm");
                            add(name + "\n得分 " + record.getString("score") + "   " + time, "#333333");
                        }
                    } else {
                        ResponseDeal.dealResponse(response.body());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryPaperRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void add(String s, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor(color));
        int pad = DeviceUtil.dp2px(getContext(), 10);
        tv.setPadding(0, pad, 0, pad);
        list.addView(tv);
    }

    @Override
    public void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
