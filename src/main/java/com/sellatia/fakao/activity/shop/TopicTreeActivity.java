/*
 * Lists the categories of one question-bank package and opens the question list of a tapped
 * category. onCreate reads the title and package id, wires pull-to-refresh and the empty view's
 * retry to getTopicTree, and makes the first request. getTopicTree refills topicTreeList, which
 * the Adapter shares by reference, and shows an expiry tip from the response. A row tap calls
 * getSubjectiveList, which checks login, fetches the first page of that category and starts
 * SubjectiveListActivity only when the page holds questions. Both requests use the inherited
 * remindDialog as a busy indicator.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.TopicTree;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//题库分类列表页面
public class TopicTreeActivity extends BaseActivity {
    public static final String TAG = "TopicTreeActivity";
    TwinklingRefreshLayout refresh;
    EmptyView emptyView;
    TitleView titleView;
    RecyclerView recycler;
    TextView tipsTv;
    Adapter adapter;

    String title = "";
    String packageId = "0";
    /**
     * Shared with the adapter, which keeps this same list object, so clearing or filling it here
     * and then calling notifyDataSetChanged is how the rows change.
     */
    List<Category> topicTreeList = new ArrayList<>();
    /**
     * The category request most recently started; each getTopicTree call overwrites it.
     */
    Call<BaseResponse> topic;
    /**
     * The question-list request most recently started, kept so getSubjectiveList can cancel it
     * when another row is tapped.
     */
    Call<BaseResponse> getSubjectiveList;

    /**
     * onCreate reads back the "title" and "packageId" extras under these same keys.
     */
    public static void startInstanceActivity(Context context, String title, String packageId) {
        Intent intent = new Intent(context, TopicTreeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("packageId", packageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_tree);
        title = getIntent().getStringExtra("title");
        // getStringExtra returns null when the extra is absent, which replaces the field's "0"
        // default.
        packageId = getIntent().getStringExtra("packageId");
        // An empty or missing title falls back to the generic question-bank label.
        if (TextUtils.isEmpty(title)) {
            title = "题库";
        }
        titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The expiry tip stays hidden until a category response reports seven or fewer days left.
        tipsTv = findViewById(R.id.dead_line_tips_tv);
        tipsTv.setVisibility(View.GONE);

        refresh = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty_view);
        recycler = findViewById(R.id.recycler_view);

        refresh.setHeaderView(new MyRefreshHeader(this));
        // Pull-to-refresh reloads the same package; both onResponse and onFailure end the refresh
        // animation.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getTopicTree(packageId);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter(topicTreeList);
        recycler.setAdapter(adapter);
        // The first load starts before the views are toggled; the empty view stays visible and the
        // recycler hidden until a response adds at least one category.
        getTopicTree(packageId);
        emptyView.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        // Retry from the empty view repeats the same category request.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getTopicTree(packageId);
            }
        });
    }

    /**
     * Binds each Category to a row showing its name and its subjective-question count.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<Category> dataList;

        public Adapter(List<Category> dataList) {
            this.dataList = dataList;
        }

        /**
         * Replaces only the list reference; a caller still has to notify the adapter afterwards.
         */
        public void setDataList(List<Category> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(TopicTreeActivity.this).inflate(R.layout.item_topic_tree, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.category_name.setText(dataList.get(position).getContent());
            // For example, a count of 12 is shown as "12题".
            holder.category_count.setText(String.format("%s题", dataList.get(position).getSubjectiveTopicNum()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row starts the question-list request for that row's category.
                    getSubjectiveList(dataList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as having no rows.
            return dataList == null ? 0 : dataList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView category_name;
        TextView category_count;

        public Holder(@NonNull View itemView) {
            super(itemView);
            category_name = itemView.findViewById(R.id.category_name);
            category_count = itemView.findViewById(R.id.category_count);
        }
    }

    //获取题库分类
    private void getTopicTree(String packageId) {
        // The list is cleared before the request, so a failed reload leaves no rows rather than
        // the old ones.
        emptyView.setLoading();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        topicTreeList.clear();
        adapter.notifyDataSetChanged();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("packageId", packageId);
        // RequestTool.buildBody turns the JSON into the request body, and the call is kept in
        // topic.
        topic = RestClient.getShopApi().getTopicCategory(RequestTool.buildBody(json));
        topic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                // Every HTTP response moves the empty view from loading to its empty state; the
                // view is hidden further down only when categories arrive.
                emptyView.setEmpty();
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                MyLog.e("Lingo", result.getData());
                                // The data is parsed with Gson into a TopicTree, which carries
                                // both the days-until-expiry count and the category array.
                                TopicTree tree = new Gson().fromJson(result.getData(),TopicTree.class);
                                int countDownDay = tree.getCountDownDay();
                                // Worked values: 8 or more hides the tip, 3 shows the "expires in
                                // 3 days" text, and 0 or a negative number shows the "expires
                                // today" text.
                                if (countDownDay <= 7) {
                                    tipsTv.setVisibility(View.VISIBLE);
                                    if (countDownDay <= 0)
                                        tipsTv.setText("- 您的题库包将在今天到期 -");
                                    else
                                        tipsTv.setText(String.format("- 您的题库包将在%s天后到期 -", countDownDay));
                                } else {
                                    tipsTv.setVisibility(View.GONE);
                                }

                                // Appends to the list that getTopicTree has just cleared, so the
                                // adapter sees only this response's categories.
                                topicTreeList.addAll(tree.getContentArray());
                                if (topicTreeList.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    recycler.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-zero business code is handed to ResponseDeal.dealResponse, and
                            // the list stays empty.
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getTopicPackage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getTopicPackage onFailure");
                t.printStackTrace();
                // The empty view switches to its network-problem state, where its retry listener
                // calls getTopicTree again.
                emptyView.setNetProblem();
                remindDialog.dismiss();
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                // A cancelled call still closes the dialog and ends the refresh above, but shows
                // no network-failure toast.
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    //获取分类下的题目列表
    private void getSubjectiveList(Category category) {
        // Without a login, a prompt dialog is shown and no request is made.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Only the latest tap's request stays live. A cancelled earlier call ends in onFailure,
        // which leaves the dialog to the newer request and skips the toast.
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("packageId", packageId);
        json.put("subject", category.getId());
        // Asks for the first page with 20 rows; the same 20 is passed to SubjectiveListActivity
        // below.
        json.put("pageRow", 20);
        json.put("pageNum", 1);
        // The serialized body is kept in requestStr so the identical request text can be handed to
        // SubjectiveListActivity.
        String requestStr = json.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                requestStr);
        getSubjectiveList = RestClient.getShopApi().getSubjectListByPackageId(body);
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                // Only the "list" array of the data object is read; a missing or
                                // empty array is treated as a category with no questions.
                                JSONArray jsonArray = JSON.parseObject(result.getData()).getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    // Sets the static countEnter on SubjectiveResultActivity1 to
                                    // 1, then opens the list in practice mode with the fetched
                                    // array, the category as JSON, the page size, the package id
                                    // and the request text.
                                    SubjectiveResultActivity1.countEnter = 1;
                                    SubjectiveListActivity.startInstanceActivity(TopicTreeActivity.this, jsonArray.toString(), JSON.toJSONString(category)
                                            , 20, SubjectiveListActivity.typePractice, packageId, requestStr);
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Empty data gets the same zero-questions toast as an empty list.
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
