/*
 * Shows the ranking of one law memory game. onCreate reads the LawGame extra, posts the user id
 * and game id as JSON to getRank, and renders the answer as text rows: the user's own rank first,
 * then each listed entry numbered from 1. The single request is kept in call and cancelled in
 * onDestroy.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.LawGame;
import com.sellatia.fakao.entry.RankBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ranking of a law memory game after its paper was handed in: the user's own rank first, then the list.
 */
public class LawRankActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    LawGame lawGame;
    Call<BaseResponse> call;

    public static void startInstanceActivity(Context context, LawGame lawGame) {
        Intent intent = new Intent(context, LawRankActivity.class);
        intent.putExtra("lawGame", lawGame);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        lawGame = (LawGame) getIntent().getSerializableExtra("lawGame");
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        // Falls back to the fixed ranking title when the game or its name is missing.
        titleView.setTitle(lawGame != null && !TextUtils.isEmpty(lawGame.getName()) ? lawGame.getName() : "排行榜");
        titleView.setBackListener(v -> onBackPressed());
        listView.setEmptyView(findViewById(R.id.empty_text));

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // With no game extra the request is still sent, carrying a null gameId.
        object.put("gameId", lawGame == null ? null : lawGame.getId());
        call = RestClient.getStudyApiInterface().getRank(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("getRank", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                RankBean rankBean = TextUtils.isEmpty(result.getData()) ? null : JSON.parseObject(result.getData(), RankBean.class);
                List<String> rows = new ArrayList<>();
                // Rows are built only when the rank list has entries; an empty or missing list
                // leaves rows empty, so the empty text shows instead of a lone own-rank line.
                if (rankBean != null && rankBean.getRankList() != null && !rankBean.getRankList().isEmpty()) {
                    // A userRank of 0 or below counts as not ranked; for example, rank 3 with
                    // score 85 fills the own-rank line with 3 and 85.
                    rows.add(rankBean.getUserRank() > 0 ? String.format("我的排名：第%s名  %s分", rankBean.getUserRank(), rankBean.getUserScore()) : "我的排名：未上榜");
                    for (int i = 0; i < rankBean.getRankList().size(); i++) {
                        RankBean.RankListBean item = rankBean.getRankList().get(i);
                        // Numbering follows list order: the entry at index 0 is shown as "1.", the
                        // one at index 1 as "2.".
                        rows.add(String.format("%s. %s  %s分", i + 1, item.getUsername(), item.getScore()));
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(LawRankActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by onDestroy gets no failure toast.
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
