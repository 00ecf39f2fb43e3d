package com.sellatia.fakao.fragment.forum;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forum: a row of boards (the same board request as publishing uses) over the posts of the
 * chosen board. It opens on the board at the given position; with showBack a back arrow closes
 * the screen.
 */
public class ForumFragment extends BaseFragment {

    List<PlantBean> plantBeanList = new ArrayList<>();
    final List<TextView> tabs = new ArrayList<>();
    LinearLayout tabRow;
    int containerId;
    int currentTab = -1;
    Call<BaseResponse> getPlant;

    public static ForumFragment getInstance(int position, boolean showBack) {
        ForumFragment fragment = new ForumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DeviceUtil.dp2px(getContext(), 10);
        header.setPadding(pad, pad, pad, pad);
        if (getArguments() != null && getArguments().getBoolean("showBack")) {
            TextView back = tab("‹ ");
            back.setTextSize(22);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            });
            header.addView(back);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(getContext());
        scroll.addView(tabRow);
        header.addView(scroll);
        root.addView(header);
        FrameLayout content = new FrameLayout(getContext());
        containerId = View.generateViewId();
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getPlant();
        return root;
    }

    private TextView tab(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#666666"));
        int pad = DeviceUtil.dp2px(getContext(), 8);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private void getPlant() {
        JSONObject ob = new JSONObject();
        ob.put("postType", 1);
        ob.put("type", 1);
        ob.put("status", 1);
        getPlant = RestClient.getBBSApi().getPlant(PostListFragment.body(ob));
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        List<PlantBean> list = JSON.parseArray(response.body().getData(), PlantBean.class);
                        if (list != null) plantBeanList = list;
                        showTabs();
                    } else {
                        ResponseDeal.dealResponse(response.body());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlant", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void showTabs() {
        tabRow.removeAllViews();
        tabs.clear();
        for (int i = 0; i < plantBeanList.size(); i++) {
            final int index = i;
            TextView tv = tab(plantBeanList.get(i).getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs.add(tv);
            tabRow.addView(tv);
        }
        int position = getArguments() == null ? 0 : getArguments().getInt("position");
        if (!plantBeanList.isEmpty()) select(Math.max(0, Math.min(position, plantBeanList.size() - 1)));
    }

    private void select(int index) {
        if (index == currentTab) return;
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(Color.parseColor(i == index ? "#3C7BF6" : "#666666"));
            tabs.get(i).getPaint().setFakeBoldText(i == index);
            tabs.get(i).invalidate();
        }
        getChildFragmentManager().beginTransaction()
                .replace(containerId, SquareContentFragment.getInstance(plantBeanList.get(index)))
                .commitAllowingStateLoss();
    }

    /** Back from another board returns to the first one and is consumed; on the first it is not. */
    public boolean onBackClick() {
        if (currentTab > 0) {
            select(0);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (getPlant != null) getPlant.cancel();
        super.onDestroy();
    }
}
