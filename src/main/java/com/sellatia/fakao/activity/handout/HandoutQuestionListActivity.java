/*
 * Shows one handout question fetched by id, in rows drawn by the adapter of the published-question
 * list. onCreate wires the list and empty view, then starts getDetail with the id from the intent.
 * getDetail posts a JSON body and fills the adapter from the response, and onDestroy cancels the
 * call if it is still pending. The response data may be a single object or an array; either way it
 * becomes list rows, and tapping a row hands that row's JSON to the detail screen.
 */
package com.sellatia.fakao.activity.handout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.HandoutQuestionDetailActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One handout question that a notice points at (questionId): its handout, page, question and the teacher's answer;
 * the row opens the images too.
 */
public class HandoutQuestionListActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    PublishedHandoutQuestionActivity.RowAdapter adapter;
    /**
     * Kept so onDestroy can cancel the request, whose callback writes to this activity's views.
     */
    Call<BaseResponse> detailCall;

    public static void startInstanceActivity(Activity activity, int questionId) {
        Intent intent = new Intent(activity, HandoutQuestionListActivity.class);
        intent.putExtra("questionId", questionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        titleView.setTitle("讲义勘误问答");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new PublishedHandoutQuestionActivity.RowAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((parent, view, position, id) ->
                HandoutQuestionDetailActivity.startInstanceActivity(this, adapter.getItem(position).toJSONString()));
        // Loading shows until the callback swaps it for a network-problem, error or not-found
        // state.
        emptyView.setLoading();
        // A missing extra gives id 0, and that id is still sent to the server.
        getDetail(getIntent().getIntExtra("questionId", 0));
    }

    void getDetail(int questionId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("questionId", questionId);
        // The same question type the published handout list sends.
        jsonObject.put("type", PublishedHandoutQuestionActivity.typeHandout);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        detailCall = RestClient.getFaqApi().getQuestionDetail(body);
        detailCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // HTTP failure or an empty body is logged through ResponseDeal and shown as a
                // network problem, and the adapter keeps its old rows.
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getQuestionDetail", response.code());
                    emptyView.setNetProblem();
                    return;
                }
                BaseResponse body = response.body();
                // A non-zero code is an application error: it goes to ResponseDeal and the list is
                // shown empty.
                if (body.getCode() != 0) {
                    ResponseDeal.dealResponse(body);
                    emptyView.setEmpty();
                    return;
                }
                // Data that starts with "{" becomes a one-row array, and data that starts with "["
                // is used as the array itself. Anything else, including empty data, leaves zero
                // rows: one object gives 1 row, and an array of two objects gives 2.
                JSONArray rows = new JSONArray();
                if (!TextUtils.isEmpty(body.getData()) && body.getData().startsWith("{")) {
                    rows.add(JSON.parseObject(body.getData()));
                } else if (!TextUtils.isEmpty(body.getData()) && body.getData().startsWith("[")) {
                    rows = JSON.parseArray(body.getData());
                }
                adapter.rows = rows;
                adapter.notifyDataSetChanged();
                // This only sets the empty view's text; the ListView shows that view just while
                // the adapter has no rows.
                emptyView.setEmpty("没有查询到对应的问题");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only onDestroy cancels this call, so nothing is toasted or updated once the
                // screen is going away.
                if (call.isCanceled()) return;
                emptyView.setNetProblem();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (detailCall != null) {
            detailCall.cancel();
        }
        super.onDestroy();
    }
}
