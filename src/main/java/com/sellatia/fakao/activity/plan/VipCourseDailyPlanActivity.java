/*
 * Shows one course of the plan: its name as the title, its planned day count, and today's plan
 * cards filtered down to that course. The caller passes a PlanCourse.MappingContent as a
 * Serializable extra. onCreate puts an ArrayAdapter over the rows list and calls load. load posts
 * today's date and the user's details to getPlanByDay, then refills rows and notifies the adapter.
 * The pending call is kept in call so that onDestroy can cancel it.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One course of the VIP plan (opened from the overall plan): the course's days and, of today's plan
 * cards, those that belong to this course with whether each is done.
 */
public class VipCourseDailyPlanActivity extends BaseActivity {

    PlanCourse.MappingContent content;
    ListView listView;
    TextView empty;
    /**
     * The adapter's own backing list: load edits it in place and must call notifyDataSetChanged
     * afterwards.
     */
    List<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;
    Call<BaseResponse> call;

    public static void startInstanceActivity(Activity activity, PlanCourse.MappingContent mappingContent) {
        Intent intent = new Intent(activity, VipCourseDailyPlanActivity.class);
        intent.putExtra("mappingContent", mappingContent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        // The extra must be present, because content is used without a null check right below and
        // again in every response.
        content = (PlanCourse.MappingContent) getIntent().getSerializableExtra("mappingContent");
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(content.getCourseName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.hint)).setText(String.format("计划学习%s天", content.getComputeDay()));
        listView = findViewById(R.id.list);
        empty = findViewById(R.id.empty_view);
        empty.setText("今天没有该课程的学习任务");
        listView.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        JSONObject jsonObject = new JSONObject();
        // Integer.valueOf throws NumberFormatException unless the user id is a plain decimal
        // number, so this request needs a numeric id.
        jsonObject.put("ruserId", Integer.valueOf(UserRouterService.getUserId()));
        jsonObject.put("useTime", UserRouterService.getUserLearnTime());
        // Today comes from the device clock as a zero-padded year-month-day string, so a device
        // set to the wrong date asks for the wrong day.
        jsonObject.put("day", DateUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"));
        call = RestClient.getStudyApiInterface().getPlanByDay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getPlanByDay", response.code());
                    return;
                }
                // A non-zero code means the server refused the request: ResponseDeal handles it
                // and the old rows stay on screen.
                if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                    return;
                }
                // Rows are cleared only after a good response, so a failed reload keeps what was
                // already shown.
                rows.clear();
                List<PlanCard> cards = JSON.parseArray(response.body().getData(), PlanCard.class);
                if (cards != null) {
                    for (PlanCard card : cards) {
                        // Cards match by exact course name. If this course has no name, no card
                        // matches and the empty text shows.
                        if (content.getCourseName() != null && content.getCourseName().equals(card.getCourseName())) {
                            // Status 3 reads as done; every other status reads as not done.
                            rows.add(card.getName() + (card.getStatus() == 3 ? "  已完成" : "  未完成"));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                // onDestroy cancels the call, and the cancelled call arrives here. Returning early
                // skips a failure toast for a screen that is gone.
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
