/*
 * Shows the topics of one category of a recitation course, or of the favorites when isCollect is
 * set. Topics load PAGE_ROW per page, and the next page is fetched when the list is scrolled to
 * its end. getReciteBackList posts the page request and appends the results to three parallel
 * lists: the topics, the page each came from, and the display titles bound to the adapter. A tap
 * hands every loaded topic ID, with its page, to ReciteRoundActivity, starting at the tapped
 * topic. A new request cancels the one before it, and onDestroy cancels any request still out.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.ReciteBackBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteTopicDetail;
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
 * 带背课（或收藏夹）某一分类下的题目列表，分页加载；点击题目从该题开始背记。
 */
public class ReciteBackListActivity extends BaseActivity {

    /**
     * Page size, sent as pageRow. If each page returns 20 topics, the topic at index 24 came from
     * page 2.
     */
    private static final int PAGE_ROW = 20;

    TitleView titleView;
    EmptyView emptyView;
    ListView listView;
    ArrayAdapter<String> adapter;

    String topTitle;
    String reciteId;
    /**
     * categoryId selects which topics are listed. categoryIdList and categoryPosition are only
     * passed on to ReciteRoundActivity.
     */
    int categoryId;
    int categoryPosition;
    boolean isCollect;
    ArrayList<Integer> categoryIdList;

    /** 已加载的题目，和每道题所在的页码 */
    List<ReciteTopicDetail> topicList = new ArrayList<>();
    /**
     * Same length and order as topicList; startRound reads both lists by the same index.
     */
    List<Integer> topicPageList = new ArrayList<>();
    /**
     * The adapter's backing list, with one "number、title" row per topic in the same order as
     * topicList.
     */
    List<String> titleList = new ArrayList<>();
    /**
     * The last page that loaded successfully; it stays 0 until the first page arrives.
     */
    int pageNum = 0;
    /**
     * Set from each response. It starts at 1, so page 1 counts as the only page until the server
     * says otherwise.
     */
    int totalPage = 1;
    /**
     * True while a page request is out. onScroll fires many times at the end of the list, and this
     * flag stops it from asking for the same page again.
     */
    boolean loading;

    private Call<BaseResponse> getReciteBackList;

    /**
     * Overload for the course's own topics, with isCollect false.
     */
    public static void startInstanceActivity(Activity activity, String title, String reciteId, int categoryId, ArrayList<Integer> categoryIdList, int position) {
        startInstanceActivity(activity, title, reciteId, categoryId, categoryIdList, position, false);
    }

    public static void startInstanceActivity(Activity activity, String title, String reciteId, int categoryId, ArrayList<Integer> categoryIdList, int position, boolean isCollect) {
        Intent intent = new Intent(activity, ReciteBackListActivity.class);
        intent.putExtra("topTitle", title);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("categoryId", categoryId);
        intent.putIntegerArrayListExtra("categoryIdList", categoryIdList);
        intent.putExtra("categoryPosition", position);
        intent.putExtra("isCollect", isCollect);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_back_list);
        Intent intent = getIntent();
        topTitle = intent.getStringExtra("topTitle");
        reciteId = intent.getStringExtra("reciteId");
        categoryId = intent.getIntExtra("categoryId", 0);
        categoryIdList = intent.getIntegerArrayListExtra("categoryIdList");
        categoryPosition = intent.getIntExtra("categoryPosition", 0);
        isCollect = intent.getBooleanExtra("isCollect", false);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle(TextUtils.isEmpty(topTitle) ? "带背课" : topTitle);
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
                // Retry always restarts from page 1, which clears the loaded lists once the
                // response succeeds.
                getReciteBackList(1);
            }
        });
        listView = findViewById(R.id.list_view);
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titleList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startRound(position);
            }
        });
        // 滑到底部且还有下一页时加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows loaded and 5 visible from index 15, 15 + 5 >= 20 counts as
                // the end. If pageNum is 1 and totalPage is 3, page 2 is requested. The
                // totalItemCount check stops an empty list from counting as scrolled to its end.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && pageNum < totalPage && !loading) {
                    getReciteBackList(pageNum + 1);
                }
            }
        });
        getReciteBackList(1);
    }

    /**
     * 从第 position 道题开始背记，已加载的题目 ID 一并交给背诵页
     */
    private void startRound(int position) {
        // The round screen receives every loaded ID, not just those from the tapped one onward,
        // each tagged with its page and this categoryId.
        ArrayList<ReciteBackIdBean> idList = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            idList.add(new ReciteBackIdBean(topicList.get(i).getTopicId(), topicPageList.get(i), categoryId));
        }
        // Besides the list, it passes the tapped index, that topic's page and totalPage.
        ReciteRoundActivity.startInstanceActivity(this, topTitle, reciteId, categoryIdList, idList, categoryPosition,
                position, topicPageList.get(position), totalPage, isCollect);
    }

    private void getReciteBackList(final int page) {
        // Cancelling first means a slower earlier response cannot land after this one. The
        // cancelled call's onFailure returns early and leaves loading and the dialog to this
        // request.
        if (getReciteBackList != null) {
            getReciteBackList.cancel();
        }
        // When the user is not logged in, no request is made.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // Only the first page switches the empty view to loading; later pages load beneath the
        // rows already shown.
        if (page == 1) {
            emptyView.setLoading();
        }
        loading = true;
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("pageRow", PAGE_ROW);
        jsonObject.put("pageNum", page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // isCollect picks the favorites endpoint; both endpoints take the same body.
        getReciteBackList = isCollect ? RestClient.getNewStudyApi().collectReciteList(body) : RestClient.getNewStudyApi().backReciteList(body);
        getReciteBackList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                loading = false;
                remindDialog.dismiss();
                // Runs before the checks below, so the empty view leaves its loading state on
                // every response, even an error.
                emptyView.setEmpty();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("backReciteList", response.code());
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
                ReciteBackBean bean = new Gson().fromJson(baseResponse.getData(), ReciteBackBean.class);
                if (bean == null) {
                    return;
                }
                // Page 1 replaces everything, as when retrying; later pages append.
                if (page == 1) {
                    topicList.clear();
                    topicPageList.clear();
                    titleList.clear();
                }
                // pageNum moves only on a usable response, so after a failure the next scroll asks
                // for the same page again.
                pageNum = page;
                totalPage = bean.getTotalPage();
                if (bean.getList() != null) {
                    for (ReciteTopicDetail detail : bean.getList()) {
                        topicList.add(detail);
                        // Each topic records the page it came from, which startRound passes on.
                        topicPageList.add(page);
                        titleList.add(detail.getTopicNumber() + "、" + detail.getTopicTitle());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The call was cancelled either by a newer request, which now owns the shared
                // state, or by onDestroy, when the screen is closing.
                if (call.isCanceled()) {
                    return;
                }
                loading = false;
                remindDialog.dismiss();
                emptyView.setNetProblem();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (getReciteBackList != null) {
            getReciteBackList.cancel();
        }
        super.onDestroy();
    }
}
