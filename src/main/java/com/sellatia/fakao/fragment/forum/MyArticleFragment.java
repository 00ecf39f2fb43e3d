/*
 * Post list fragment for articles by one user, queried through searchArticle by userId. Its
 * adapter type depends on whether that user id matches the forum id from UserRouterService.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import retrofit2.Call;

/**
 * The forum articles a user wrote.
 */
public class MyArticleFragment extends PostListFragment {

    public static MyArticleFragment getInstance(int userId) {
        MyArticleFragment fragment = new MyArticleFragment();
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
        // Returns 2 when the listed user id equals UserRouterService.getUserInfoForumId(), else 3.
        // With no arguments userId() is 0, which gives 3 unless that forum id is also 0.
        return userId() == com.sellatia.routercore.moduleservice.UserRouterService.getUserInfoForumId() ? 2 : 3;
    }

    @Override
    String emptyText() {
        return "暂无文章";
    }

    @Override
    Call<BaseResponse> request(JSONObject body) {
        // Uses the same search call as MyAnswerFragment but is keyed on userId, with no postType
        // set here.
        body.put("userId", userId());
        return RestClient.getBBSApi().searchArticle(body(body));
    }
}
