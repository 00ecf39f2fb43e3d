/*
 * Post list fragment for one user's collected posts. It stores the user id in its arguments, adds
 * it to the request body and fetches through the forum collection call, supplying its own
 * empty-list text.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import retrofit2.Call;

/**
 * The forum posts a user collected.
 */
public class ForumCollectionFragment extends PostListFragment {

    public static ForumCollectionFragment getInstance(int userId) {
        ForumCollectionFragment fragment = new ForumCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    int userId() {
        // Returns 0 when no arguments were set, so a fragment made without getInstance sends
        // userId 0.
        return getArguments() == null ? 0 : getArguments().getInt("userId");
    }

    @Override
    String emptyText() {
        return "暂无收藏";
    }

    @Override
    Call<BaseResponse> request(JSONObject body) {
        // The id is put into the body before the shared body helper is applied to it.
        body.put("userId", userId());
        return RestClient.getBBSApi().getCollection(body(body));
    }
}
