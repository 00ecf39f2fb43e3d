/*
 * Lists the user's FAQ questions, taking the first page and the page count from JSON passed in the
 * intent, and fetches later pages with getQuestionList. Pull-to-refresh reloads page 1 and
 * replaces the adapter contents. Scrolling near the end requests curPage + 1 while curPage <
 * totalPage and appends the result. isRefreshing keeps these list requests from overlapping.
 * Tapping a row fetches that question's detail: type 3 goes to the subjective endpoint and opens
 * TopicQuestionDetailActivity with a Subjective, and any other type opens it with the first Topic
 * returned. Both detail requests share one Call field, so a new tap cancels the one before it.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.QuestionListAdapter;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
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

/**
 * 答疑列表
 */

public class QuestionListActivity extends BaseActivity {
    private final static String TAG = "QuestionListActivity";
    private ListView emptyRecyclerView;
    EmptyView emptyView;
    TitleView titleView;
    TwinklingRefreshLayout refresh;

    private QuestionListAdapter adapter;
    private Context context;
    /**
     * Parsed intent payload; onCreate reads its "totalPage" and "list".
     */
    private JSONObject data;
    private Call<BaseResponse> listByUser;
    private Call<BaseResponse> getQuestionDetail;
    /**
     * totalPage comes from the intent, then from each successful list response. curPage is the
     * last page loaded, and hasMore compares the two.
     */
    private int totalPage = 0;
    private int curPage = 1;

    /**
     * True while a getQuestion call is in flight; the refresh and scroll listeners check it before
     * they request.
     */
    private boolean isRefreshing = false;

    /**
     * The data string must be a JSON object with an integer "totalPage" and a "list" array.
     * getInteger returns an Integer, and unboxing a missing value into the int field fails.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, QuestionListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        this.context = this;

        data = JSON.parseObject(getIntent().getStringExtra("data"));
        totalPage = data.getInteger("totalPage");
        curPage = 1;

        emptyRecyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        refresh = findViewById(R.id.refresh);

        titleView.setTitle("答疑");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        refresh.setHeaderView(new MyRefreshHeader(this));

        // Page 1 is shown straight from the intent, so opening the screen makes no list request.
        JSONArray jsonArray = data.getJSONArray("list");
        adapter = new QuestionListAdapter(jsonArray, context);
        emptyRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e(TAG, "onItemClick:" + position);
                MyLog.e(TAG, "onItemClick:" + adapter.getItem(position).getInteger("questId"));

                // getIntValue yields 0 when the key is absent, so rows without a type take the
                // Topic path.
                if (adapter.getItem(position).getIntValue("questionType") == 3) {
                    getSubjectiveQuestionDetail(adapter.getItem(position).getInteger("questId"));
                } else {
                    getQuestionDetail(adapter.getItem(position).getInteger("questId"));
                }


            }
        });
        emptyRecyclerView.setAdapter(adapter);
        emptyRecyclerView.setEmptyView(emptyView);

        // ListView shows this empty view only while the adapter has no rows.
        emptyView.setEmpty();
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // While a request is in flight the header is not finished here; it closes when
                // that request completes, because both callbacks call finishRefreshing.
                if (!isRefreshing) {
                    getQuestion(1);
                }
            }
        });


        emptyRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断滚动到底部
                if (view.getLastVisiblePosition() >= adapter.getCount() - 3 && !isRefreshing) {
                    if (hasMore()) {
                        getQuestion(curPage + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
    }

    /**
     * The home button goes back and reports false; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled calls return early in onFailure, so no view or dialog is touched after
        // destruction.
        if (listByUser != null) {
            listByUser.cancel();
        }
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
    }

    /**
     * With curPage 2 and totalPage 3 this is true, so page 3 is requested; with 3 and 3 scrolling
     * loads nothing.
     */
    private boolean hasMore() {
        return curPage < totalPage;
    }

    /**
     * Page 1 replaces the list and any other page appends to it. Both paths clear isRefreshing and
     * the pull-to-refresh header when they finish.
     */
    public void getQuestion(final int pageNum) {
        isRefreshing = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageRow", 20);
        jsonObject.put("pageNum", pageNum);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        listByUser = RestClient.getFaqApi().getQuestionList(requestBody);
        listByUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (refresh != null)
                    refresh.finishRefreshing();
                isRefreshing = false;
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            MyLog.d(TAG, "response = " + body.getData());
                            JSONObject jsonObject = JSON.parseObject(body.getData());
                            totalPage = jsonObject.getInteger("totalPage");
                            // curPage moves only on success, so a failed load-more asks for the
                            // same page again.
                            curPage = pageNum;
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // Page 1 comes from pull-to-refresh and replaces the rows; higher
                            // pages append to them.
                            if (pageNum == 1) {
                                onRefresh(jsonArray);
                            } else {
                                onLoadMore(jsonArray);
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    } else {
                        MyLog.d(TAG, "listByUser result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                // Returns before isRefreshing is cleared, which only matters once the activity has
                // been destroyed.
                if (call.isCanceled()) return;
                if (refresh != null)
                    refresh.finishRefreshing();
                isRefreshing = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void onRefresh(JSONArray jsonArray) {
        if (adapter != null) {
            adapter.setQuestionData(jsonArray);
        }
    }

    public void onLoadMore(JSONArray jsonArray) {
        if (adapter != null) {
            adapter.addQuestionData(jsonArray);
        }
    }

    /**
     * Cancels any earlier detail request so that only the latest tap opens a screen. The dialog
     * stays up until this call answers or fails.
     */
    public void getQuestionDetail(Integer questId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questId);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getQuestionDetail(requestBody);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // Dismissed before the response is examined, so every return path below leaves it
                // closed.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(body));

                            List<Topic> list = new ArrayList<>();
                            // Empty data means no question was found; the user gets a toast and no
                            // screen opens.
                            if (TextUtils.isEmpty(body.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                                return;
                            }

                            // The data may be a single object or an array of them. Either way only
                            // the first Topic is opened, and data starting with anything else
                            // leaves the list empty and shows the same toast.
                            if (body.getData().startsWith("{")) {
                                list.add(JSON.parseObject(body.getData(), Topic.class));
                            } else if (body.getData().startsWith("[")) {
                                JSONArray jsonArray = JSON.parseArray(body.getData());
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    list.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Topic.class));
                                }
                            }

                            if (list.size() > 0) {
                                TopicQuestionDetailActivity.startInstanceActivity(QuestionListActivity.this, list.get(0));
                            } else {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    } else {
                        MyLog.d(TAG, "searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                // A cancelled call leaves the dialog alone, because the newer request that
                // cancelled it will dismiss it.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Subjective variant for questionType 3. It shares the getQuestionDetail field and the dialog
     * handling with getQuestionDetail, so a tap on either type cancels a pending request of the
     * other.
     */
    public void getSubjectiveQuestionDetail(Integer questId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questId);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getSubjectiveQuestionDetail(requestBody);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(body));

                            if (TextUtils.isEmpty(body.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                                return;
                            }

                            // The data is parsed as a single object only; unlike the Topic path,
                            // there is no array case here.
                            TopicQuestionDetailActivity.startInstanceActivity(QuestionListActivity.this, JSON.parseObject(body.getData(), Subjective.class));

                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    } else {
                        MyLog.d(TAG, "searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
