/*
 * Lists the review-turn plan of a recitation course day by day: a header row for each day, then
 * that day's numbered topics. Tapping a topic starts a review round at that topic. getRecitePlan
 * runs on every onResume, so returning from a round reloads the list, and each run cancels any
 * request still out. Three parallel lists hold, for each row, the text bound to the adapter, the
 * plan the row belongs to, and the topic's index within that plan.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习回顾：按天列出回顾计划（第6轮）的题目，点击题目进入回顾背诵。
 */
public class ReciteReviewListActivity extends BaseActivity {

    /** 学习回顾在背诵计划里的轮次 */
    public static final int TURN_REVIEW = 6;

    TitleView titleView;
    EmptyView emptyView;
    ListView listView;
    ArrayAdapter<String> adapter;
    String reciteId;

    /**
     * The adapter's backing list. rowPlanList and rowIndexList must stay the same length, which
     * add keeps by writing all three together.
     */
    List<String> rowList = new ArrayList<>();
    /** 每一行对应的计划和题目下标，日期行的下标为 -1 */
    List<RecitePlan> rowPlanList = new ArrayList<>();
    List<Integer> rowIndexList = new ArrayList<>();

    private Call<BaseResponse> getRecitePlan;

    public static void startInstanceActivity(Activity activity, String reciteId) {
        Intent intent = new Intent(activity, ReciteReviewListActivity.class);
        intent.putExtra("reciteId", reciteId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_review_list);
        reciteId = getIntent().getStringExtra("reciteId");
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("学习回顾");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getRecitePlan();
            }
        });
        listView = findViewById(R.id.list_view);
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rowList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: a day with two topics gives rows date (-1), 1、… (0) and 2、… (1), so
                // tapping the second topic row reads index 1.
                int index = rowIndexList.get(position);
                // Header rows do nothing when tapped.
                if (index < 0) {
                    return;
                }
                RecitePlan plan = rowPlanList.get(position);
                // Passes the whole day's plan, the tapped topic's ID and its index within that
                // plan.
                ReciteRoundActivity.startInstanceActivity(ReciteReviewListActivity.this, plan, reciteId,
                        plan.getTopics().get(index).getTopicId(), index);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also covers the first load, since onResume follows onCreate.
        getRecitePlan();
    }

    private void getRecitePlan() {
        // A reload from onResume or from retry replaces any earlier request still out.
        if (getRecitePlan != null) {
            getRecitePlan.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        emptyView.setLoading();
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("turn", TURN_REVIEW);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getRecitePlan = RestClient.getNewStudyApi().getRecitePlan(body);
        getRecitePlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // Called on every response, including errors, so the loading state always ends.
                // The ListView shows this message only when the rows end up empty.
                emptyView.setEmpty("暂无需要回顾的题目");
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getRecitePlan", response.code());
                    return;
                }
                BaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    return;
                }
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                // Cleared only after a good response, so a failed reload keeps the previous rows.
                rowList.clear();
                rowPlanList.clear();
                rowIndexList.clear();
                List<RecitePlan> list = JSON.parseArray(baseResponse.getData(), RecitePlan.class);
                if (list != null) {
                    for (RecitePlan plan : list) {
                        // Days without topics are skipped, so no header row appears with nothing
                        // under it.
                        if (plan.getTopics() == null || plan.getTopics().isEmpty()) {
                            continue;
                        }
                        add(plan.getDate(), plan, -1);
                        for (int i = 0; i < plan.getTopics().size(); i++) {
                            // Topic rows are indented and numbered from 1 within each day.
                            add("    " + (i + 1) + "、" + plan.getTopics().get(i).getTitle(), plan, i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel comes either from a newer request, which now owns the dialog and the
                // empty view, or from onDestroy.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                emptyView.setNetProblem();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void add(String row, RecitePlan plan, int index) {
        rowList.add(row);
        rowPlanList.add(plan);
        rowIndexList.add(index);
    }

    @Override
    protected void onDestroy() {
        if (getRecitePlan != null) {
            getRecitePlan.cancel();
        }
        super.onDestroy();
    }
}
