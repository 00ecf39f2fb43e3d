/*
 * Lists the law categories with their topic counts. On a tap it fetches a paper of that category's
 * topics and opens LawMemoryPracticeActivity with it. Both requests post the user id and isLaw=1
 * as JSON and share the one call field, which onDestroy cancels. categoryList is replaced by the
 * first response before the adapter is built from it, so a row's position is also its index in
 * categoryList.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Category;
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
 * Law memory practice: the law categories with their topic counts; a category opens a timed paper of its topics
 * (LawMemoryPracticeActivity), 5 minutes a paper.
 */
public class LawMemoryActivity extends BaseActivity {
    /**
     * Passed on to the practice screen as the paper's time.
     */
    static final int paperTime = 5;
    /**
     * Sent as "num", the number of topics asked for in one paper.
     */
    static final int paperSize = 10;

    TitleView titleView;
    ListView listView;
    /**
     * Replaced, not refilled, on each category response; click positions rely on it matching the
     * adapter rows.
     */
    List<Category> categoryList = new ArrayList<>();
    Call<BaseResponse> call;

    public static void startInstanceActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LawMemoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setTitle("法条记忆");
        titleView.setBackListener(v -> onBackPressed());
        // The empty text shows while the list has no adapter or no rows, that is until categories
        // arrive, or when none do.
        listView.setEmptyView(findViewById(R.id.empty_text));
        listView.setOnItemClickListener((parent, view, position, id) -> getTopics(categoryList.get(position)));
        getCategories();
    }

    /**
     * Both requests send their JSON object as an application/json body in UTF-8.
     */
    private static RequestBody body(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
    }

    /** The law categories (the tree's first level) and how many topics each holds. */
    private void getCategories() {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("isLaw", 1);
        call = RestClient.getTopicApi().listTreeCategoryAndTopicNum(body(object));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("listTreeCategoryAndTopicNum", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                // the tree comes as tabs (name, contentArray); the categories are those of the first tab
                JSONArray volumes = TextUtils.isEmpty(result.getData()) ? null : JSON.parseArray(result.getData());
                // Only the first tab is read; an empty data string, an empty array or a missing
                // contentArray all give an empty list.
                JSONArray content = volumes == null || volumes.isEmpty() ? null : volumes.getJSONObject(0).getJSONArray("contentArray");
                categoryList = content == null ? new ArrayList<>() : JSON.parseArray(content.toJSONString(), Category.class);
                List<String> names = new ArrayList<>();
                for (Category category : categoryList) {
                    // The row text is built from name and topicNum only; for example a category
                    // with 12 topics gets its name followed by "（12题）".
                    names.add(String.format("%s（%s题）", category.getName(), category.getTopicNum()));
                }
                listView.setAdapter(new ArrayAdapter<>(LawMemoryActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, as after onDestroy, skip the failure toast.
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /** A paper of the category's topics; a category without topics says so and opens nothing. */
    private void getTopics(Category category) {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("categoryId", category.getId());
        object.put("isLaw", 1);
        object.put("num", paperSize);
        // remindDialog comes from the base activity; it is shown while the paper loads and
        // dismissed first in both callbacks, so no path leaves it open.
        remindDialog.show();
        // Overwrites call, so from here on onDestroy cancels this request.
        call = RestClient.getNewStudyApi().getPracticeTopic(body(object));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("getPracticeTopic", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                JSONObject data = TextUtils.isEmpty(result.getData()) ? null : JSON.parseObject(result.getData());
                JSONArray topics = data == null ? null : data.getJSONArray("topicList");
                // A category without topics ends here with a toast; null data or a missing
                // topicList count the same as an empty one.
                if (topics == null || topics.isEmpty()) {
                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                    return;
                }
                // The topics go on as raw JSON array text, together with the category and
                // paperTime.
                LawMemoryPracticeActivity.startInstanceActivity(LawMemoryActivity.this, category, topics.toJSONString(), paperTime);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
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
