/*
 * Lists the chapters of one memory-training subject and starts a test from a tapped row. onResume
 * reloads chapter progress through getData into categoryList, which the inner Adapter draws. A tap
 * calls open, which fetches the first page of the test from an endpoint picked by type and then
 * launches MemoryTestActivity with that data. The static groupEnter is set before each test
 * request, so it holds the flag of the latest tap.
 */
package com.sellatia.fakao.activity.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MemoryCategory;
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
 * The chapters of one memory-training subject with their progress, for chapter practice (type 0)
 * or the memory cards (type 2), or the subject's papers (type 1). The first chapter row takes the
 * whole subject; groupEnter tells the test screen which of the two was entered.
 */
public class MemoryListActivity extends BaseActivity {
    /**
     * Values of the type extra. The type picks the title, the test endpoint and the test mode, and
     * is also sent unchanged to the progress endpoint.
     */
    public static final int typeNormal = 0, typePaper = 1, typeMemoryCard = 2;

    /** True when the test was entered for the whole subject, false for one chapter. */
    public static boolean groupEnter;

    TitleView titleView;
    RecyclerView recyclerView;
    int categoryId, type;
    /**
     * Filled only by getData and read by the adapter; it is cleared and refilled in place, so the
     * adapter always works on the same list object.
     */
    final List<MemoryCategory> categoryList = new ArrayList<>();
    /**
     * Each request is kept so that a repeat call can cancel the previous one and onDestroy can
     * cancel both.
     */
    Call<BaseResponse> getData;
    Call<BaseResponse> getTest;

    public static void startInstanceActivity(Activity activity, int categoryId, int type) {
        Intent intent = new Intent(activity, MemoryListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_list);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        type = getIntent().getIntExtra("type", typeNormal);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle(type == typePaper ? "试卷刷题" : type == typeMemoryCard ? "记忆卡" : "章节刷题");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter draws categoryList, so it shows nothing until getData fills it.
        recyclerView.setAdapter(new Adapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the progress counts each time the screen returns to the
        // front, for example after a test.
        getData();
    }

    /**
     * Papers map to paper practice and cards to memory practice; any other value, including the
     * default 0, maps to chapter practice.
     */
    private int testType() {
        if (type == typePaper) return MemoryTestActivity.typePaperPractice;
        if (type == typeMemoryCard) return MemoryTestActivity.typeMemoryPractice;
        return MemoryTestActivity.typeCategoryPractice;
    }

    void open(MemoryCategory category, boolean group) {
        // A chapter with no progress data counts as 0 questions, so a null progress or a totalNum
        // of 0 stops here with a toast and no request.
        final int total = category.getProgressNum() == null ? 0 : category.getProgressNum().getTotalNum();
        if (total <= 0) {
            MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
            return;
        }
        // Set before the request is sent rather than in the callback.
        groupEnter = group;
        final int id = category.getCategoryId();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("pageNum", 1);
        json.put("pageSize", 20);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        // the test as MemoryTestActivity.getTest asks for its pages: the first page is handed to it
        if (getTest != null) getTest.cancel();
        // Any type other than paper or card falls through to getMemoryTest2, which matches the
        // default branch of testType.
        getTest = type == typePaper ? RestClient.getNewStudyApi().getMemoryTest5(body, id)
                : type == typeMemoryCard ? RestClient.getNewStudyApi().getMemoryTest4(body, id, 0)
                : RestClient.getNewStudyApi().getMemoryTest2(body, id, 20);
        getTest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                } else if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                } else {
                    // Passes the raw data string, the mode from testType, the chapter id, 0 and
                    // the total read before the request. So the test screen gets the row's total,
                    // for example 35, while this first page was asked for with pageSize 20.
                    MemoryTestActivity.startInstanceActivity(MemoryListActivity.this, response.body().getData(), testType(), id, 0, total);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by a newer tap or by onDestroy end here without a toast.
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void getData() {
        if (getData != null) getData.cancel();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        // The subject id goes in as a string argument next to the JSON body.
        getData = RestClient.getNewStudyApi().memoryCategoryProgress(body, String.valueOf(categoryId));
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("memoryCategoryProgress", response.code());
                    return;
                }
                if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                    return;
                }
                // The list is cleared only after a successful response, so an error keeps the
                // previous rows on screen.
                categoryList.clear();
                List<MemoryCategory> list = JSONObject.parseArray(response.body().getData(), MemoryCategory.class);
                // A null parse result leaves the list empty instead of failing.
                if (list != null) categoryList.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (getData != null) getData.cancel();
        if (getTest != null) getTest.cancel();
        super.onDestroy();
    }

    /** Row 0 of the chapters is the whole subject (the first item the server sends is the subject itself). */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_memory_category, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MemoryCategory category = categoryList.get(position);
            // Row 0 stands for the whole subject in chapter practice and memory cards; for papers,
            // row 0 opens like any other row, with group false.
            final boolean group = position == 0 && type != typePaper;
            TextView name = holder.itemView.findViewById(R.id.category_name_tv);
            TextView progress = holder.itemView.findViewById(R.id.category_progress_tv);
            holder.itemView.findViewById(R.id.cur_category_tv).setVisibility(View.GONE);
            // For example, content X at position 0 with type 0 shows "全部：X".
            name.setText(group ? "全部：" + category.getContent() : category.getContent());
            // Shows completed over total, for example 3 done of 35 gives "3/35"; with no progress
            // data the text is blank.
            progress.setText(category.getProgressNum() == null ? "" : String.format("%s/%s",
                    category.getProgressNum().getCompleteNum(), category.getProgressNum().getTotalNum()));
            // The listener is set on every bind, so a recycled view opens the category currently
            // bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(category, group);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }
    }
}
