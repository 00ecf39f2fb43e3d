/*
 * Lists the moods of the user whose id comes in the arguments. It swaps the two ids in the
 * parent's page body before calling the mood API, and the parent does the paging and display.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import retrofit2.Call;

/**
 * The moods (short posts) a user shared.
 */
public class MyXinqingFragment extends PostListFragment {

    public static MyXinqingFragment getInstance(int userId) {
        MyXinqingFragment fragment = new MyXinqingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    int userId() {
        return getArguments() == null ? 0 : getArguments().getInt("userId");
    }

    @Override
    int adapterType() {
        return userId() == com.sellatia.routercore.moduleservice.UserRouterService.getUserInfoForumId() ? 2 : 3;
    }

    @Override
    String emptyText() {
        return "暂无心情";
    }

    @Override
    Call<BaseResponse> request(JSONObject body) {
        // The parent has put the viewer's forum id in ruserId. Here ruserId becomes the shown
        // user, and the viewer's forum id moves to userId.
        body.put("ruserId", userId());
        body.put("userId", com.sellatia.routercore.moduleservice.UserRouterService.getUserInfoForumId());
        // Paging keys pageRow and pageNum stay as the parent set them.
        return RestClient.getBBSApi().getXinqing(body(body));
    }
}
