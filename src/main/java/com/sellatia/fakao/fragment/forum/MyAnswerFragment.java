/*
 * Post list fragment for questions a user answered. It takes the user id from its arguments and
 * queries searchArticle filtered by answerUserId with postType 2.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import retrofit2.Call;

/**
 * The forum questions a user answered.
 */
public class MyAnswerFragment extends PostListFragment {

    public static MyAnswerFragment getFragment(int userId) {
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    int userId() {
        // Returns 0 when arguments are missing.
        return getArguments() == null ? 0 : getArguments().getInt("userId");
    }

    @Override
    String emptyText() {
        return "暂无回答";
    }

    @Override
    Call<BaseResponse> request(JSONObject body) {
        // Filtering on answerUserId rather than userId is what makes this the user's answers;
        // postType 2 differs from the 1 that ForumFragment's board request sends.
        body.put("answerUserId", userId());
        body.put("postType", 2);
        return RestClient.getBBSApi().searchArticle(body(body));
    }
}
