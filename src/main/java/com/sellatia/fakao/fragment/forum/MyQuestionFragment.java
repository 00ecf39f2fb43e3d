/*
 * Lists forum posts of postType 2 by the user whose id comes in the arguments. The user id and
 * type go into the shared page body before the board search is called, and the parent class
 * handles paging and display.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import retrofit2.Call;

/**
 * The questions a user asked in the forum.
 */
public class MyQuestionFragment extends PostListFragment {

    public static MyQuestionFragment getFragment(int userId) {
        MyQuestionFragment fragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    int userId() {
        // Without arguments the id is 0, so the request asks for user 0's posts.
        return getArguments() == null ? 0 : getArguments().getInt("userId");
    }

    @Override
    int adapterType() {
        // Type 2 when the shown user is the signed-in forum user, else 3, so the adapter can treat
        // one's own list differently.
        return userId() == com.sellatia.routercore.moduleservice.UserRouterService.getUserInfoForumId() ? 2 : 3;
    }

    @Override
    String emptyText() {
        return "暂无提问";
    }

    @Override
    Call<BaseResponse> request(JSONObject body) {
        body.put("userId", userId());
        body.put("postType", 2);
        // body(...) wraps the filled JSON in a UTF-8 JSON request body for the search call.
        return RestClient.getBBSApi().searchArticle(body(body));
    }
}
