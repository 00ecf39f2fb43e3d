/*
 * Lists either the quick subjective tests of one category or the user's completed ones, depending
 * on the type extra, and opens a test or its history on tap. The category arrives as a JSON string
 * read with Gson. getList runs on every onResume and cancels the last call. Each code 0 response
 * replaces subjectiveList and sets a fresh adapter whose rows follow that list's order; the click
 * handler relies on this to map a position back to a Subjective.
 */
package com.sellatia.fakao.activity.fastSub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Subjective;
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
 * The quick subjective tests of one category (typeTopic: a topic opens its test) or all the tests the user has
 * done (typeHistory: a topic opens its history).
 */
public class FastSubTopicListActivity extends BaseActivity {
    /**
     * These are the values of the type extra. The click handler treats any value other than
     * typeTopic as history.
     */
    public static final int typeTopic = 1;
    public static final int typeHistory = 2;

    TitleView titleView;
    ListView listView;
    Category category;
    int type;
    List<Subjective> subjectiveList = new ArrayList<>();
    Call<BaseResponse> call;

    public static void startInstanceActivity(Activity activity, String category, int type) {
        Intent intent = new Intent(activity, FastSubTopicListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        // A missing type extra defaults to typeHistory.
        type = getIntent().getIntExtra("type", typeHistory);
        String json = getIntent().getStringExtra("category");
        // An empty or absent category string leaves category null. The title and the request then
        // fall back to the done list, even when type is typeTopic.
        category = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, Category.class);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setTitle(type == typeTopic && category != null ? category.getName() : "做题记录");
        titleView.setBackListener(v -> onBackPressed());
        listView.setEmptyView(findViewById(R.id.empty_text));
        // The click handler uses the list kept from the last response, so the position indexes the
        // same entries the rows were built from.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Subjective subjective = subjectiveList.get(position);
            if (type == typeTopic) {
                FastSubTestActivity.startInstanceActivity(this, subjective, category);
            } else {
                FastSubSingleHistoryActivity.startInstanceActivity(this, subjective);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again each time the screen returns
        // to the foreground.
        getList();
    }

    private void getList() {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("pageNum", 1);
        object.put("pageRow", 100);
        // Every request carries fastSub 1 and asks for one page of up to 100 entries. A category
        // id is sent for a topic list; otherwise isDone 1 is sent.
        object.put("fastSub", 1);
        if (type == typeTopic && category != null) {
            object.put("categoryId", category.getId());
        } else {
            object.put("isDone", 1);
        }
        if (call != null) call.cancel();
        call = RestClient.getNewStudyApi().getSubjectListByCategoryId(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("getSubjectListByCategoryId", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                // Empty data, no data object, or no list field all give an empty list.
                JSONObject data = TextUtils.isEmpty(result.getData()) ? null : JSON.parseObject(result.getData());
                subjectiveList = data == null || data.getJSONArray("list") == null ? new ArrayList<>()
                        : JSON.parseArray(data.getJSONArray("list").toJSONString(), Subjective.class);
                List<String> rows = new ArrayList<>();
                for (Subjective subjective : subjectiveList) {
                    // Content is HTML. It is converted to plain text and cut to 40 characters plus
                    // an ellipsis, so a 55-character text shows its first 40 characters followed
                    // by ….
                    String text = TextUtils.isEmpty(subjective.getContent()) ? "" : Html.fromHtml(subjective.getContent()).toString();
                    if (text.length() > 40) text = text.substring(0, 40) + "…";
                    // An isDone value above zero marks the row 【已做】; otherwise the row is marked
                    // 【未做】.
                    rows.add((subjective.getIsDone() > 0 ? "【已做】" : "【未做】") + text);
                }
                listView.setAdapter(new ArrayAdapter<>(FastSubTopicListActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellations from getList or onDestroy stay silent, and only real failures show
                // a toast.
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
