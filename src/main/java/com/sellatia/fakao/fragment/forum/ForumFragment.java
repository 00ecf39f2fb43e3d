/*
 * Forum screen that loads the board list on each view creation, builds one tab per board in a
 * horizontal row, and shows the chosen board's SquareContentFragment in a child container. A
 * successful board response fills plantBeanList, and showTabs then rebuilds the tabs and selects
 * the starting board clamped to the list. Each tap goes through select, which restyles every tab
 * and replaces the child fragment. currentTab is the shared state read by select, showTabs and
 * onBackClick, and onDestroy cancels a pending board call.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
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
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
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

    /**
     * Replaced only by a non-null parsed list; it starts empty, so showTabs and onBackClick work
     * before any data arrives.
     */
    List<PlantBean> plantBeanList = new ArrayList<>();
    /**
     * Parallel to plantBeanList, so tab i shows board i; select relies on this when it colors tabs
     * by index.
     */
    final List<TextView> tabs = new ArrayList<>();
    LinearLayout tabRow;
    int containerId;
    /**
     * -1 means no tab is chosen, so the first select(0) is not skipped by its equality check, and
     * onBackClick returns false.
     */
    int currentTab = -1;
    /**
     * Kept so onDestroy can cancel a call still in flight.
     */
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
        View root = inflater.inflate(R.layout.fragment_forum, container, false);
        if (getArguments() != null && getArguments().getBoolean("showBack")) {
            View back = root.findViewById(R.id.forum_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is null once the fragment is detached, so the tap then does
                    // nothing.
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            });
        }
        tabRow = root.findViewById(R.id.forum_tab_row);
        containerId = R.id.forum_content;
        // Tabs appear only after this call answers; each new view sends a fresh request.
        getPlant();
        return root;
    }

    private TextView tab(String s) {
        // Inflated with tabRow as parent but not attached, so it gets the row's layout params;
        // showTabs adds it to the row.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_forum_tab, tabRow, false);
        tv.setText(s);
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
                // The reply can arrive after the fragment has left its activity; without this
                // check, getResources and getChildFragmentManager in select would throw.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        List<PlantBean> list = JSON.parseArray(response.body().getData(), PlantBean.class);
                        // A null parse keeps the previous list, and showTabs still runs and
                        // rebuilds from it.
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
                // The cancel in onDestroy lands here, and returning early avoids a failure toast
                // for a page that is closing.
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void showTabs() {
        tabRow.removeAllViews();
        tabs.clear();
        // Reset so that select is not short-circuited when the new start index equals the old
        // selection.
        currentTab = -1;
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
        // Clamps the requested start into range: position 5 with 3 boards gives min(5, 2) = 2, and
        // position -1 gives 0. With no boards nothing is selected and the content area is left as
        // it is.
        if (!plantBeanList.isEmpty()) select(Math.max(0, Math.min(position, plantBeanList.size() - 1)));
    }

    private void select(int index) {
        // Tapping the current tab does nothing, so its child fragment is not rebuilt.
        if (index == currentTab) return;
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.text_3c7bf6 : R.color.text_666666));
            tabs.get(i).getPaint().setFakeBoldText(i == index);
            // Changing the paint's fake-bold flag does not redraw the view by itself, so
            // invalidate forces the redraw.
            tabs.get(i).invalidate();
        }
        // commitAllowingStateLoss lets the swap run even after state was saved, where commit would
        // throw; the cost is that this change can be lost when state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(containerId, SquareContentFragment.getInstance(plantBeanList.get(index)))
                .commitAllowingStateLoss();
    }

    /** Back from another board returns to the first one and is consumed; on the first it is not. */
    public boolean onBackClick() {
        // True only on a board past the first; with -1 (nothing loaded) or 0 it returns false, so
        // the caller handles back.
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
