/*
 * Shows the current user's collected forum posts as a list that loads more pages as the user
 * scrolls. It drops a post when a returning screen reports that the post is no longer collected.
 * getPost asks for pageRow posts at a time, using the last loaded post's creation time as the
 * cursor. It appends the results to mainPostList, which PostAdapter also displays, then refreshes
 * the title count and switches between the empty view and the list. The scroll listener calls
 * getPost near the end of the list, gated by isLoading and isOver, and onDestroy cancels the
 * request in flight.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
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

@Deprecated
public class ForumCollectionActivity extends BaseActivity {

    RecyclerView recyclerView;
    EmptyView emptyView;
    TitleView titleView;

    PostAdapter postAdapter;
    LinearLayoutManager manager;

    /**
     * The adapter is built on this same list, so every add or remove must be followed by
     * notifyDataSetChanged to keep the view in step.
     */
    List<MainPost> mainPostList;
    /**
     * isLoading is true from the start of getPost until its response or failure, so scrolling
     * cannot start overlapping page requests.
     */
    boolean isLoading;
    /**
     * isOver becomes true once a page returns fewer than pageRow posts, which stops further
     * scroll-triggered loads.
     */
    boolean isOver;
    int pageRow = 20;
    /**
     * The total comes from the server's totalCount and is lowered by one locally each time a post
     * is dropped in onActivityResult.
     */
    int total;
    Call<BaseResponse> getArticle;

    public static void startInstantActivity(Context context) {
        context.startActivity(new Intent(context, ForumCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_collection);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("我的收藏");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mainPostList = new ArrayList<>();
        PlantBean plantBean = new PlantBean();
        plantBean.setId(23);
        postAdapter = new PostAdapter(this, mainPostList, plantBean, 1);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads once the last visible item is within three of the adapter's
                // end. With 20 items, that means position 17 or later.
                if (manager.findLastVisibleItemPosition() >= postAdapter.getItemCount() - 3) {
                    if (!isLoading && !isOver) {
                        getPost();
                    }
                }
            }
        });
        getPost();
    }

    @Override
    protected void onDestroy() {
        if (getArticle != null) {
            getArticle.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only request code 1026 is handled. The returned post is matched against the loaded
            // list by id.
            case 1026:
                MainPost mainPost = (MainPost) data.getSerializableExtra("mainPost");
                if (mainPost != null) {
                    MainPost post = null;
                    for (MainPost p : mainPostList) {
                        if (p.getId() == mainPost.getId()) {
                            post = p;
                            break;
                        }
                    }
                    // A matched post is dropped only when the returned copy's alreadyCollection is
                    // not 1. For example, a total of 12 becomes 11 and the title shows "我的收藏(11)".
                    if (post != null && mainPost.getAlreadyCollection() != 1) {
                        mainPostList.remove(post);
                        total--;
                        titleView.setTitle("我的收藏(" + total + ")");
                    }
                    postAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void getPost() {
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("pageRow", pageRow);
        // The first page sends no preTime. Each later page sends the createTimeStr of the last
        // loaded post, so the server continues after it.
        if (mainPostList.size() > 0) {
            jsonObject.put("preTime", mainPostList.get(mainPostList.size() - 1).getCreateTimeStr());
        }

        emptyView.setLoading();
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getCollection(rb);
        getArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                // isOver is cleared on every response and set again only from a returned list. A
                // response with an error code or a failed status therefore lets the next scroll
                // try again.
                isOver = false;
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Even on a server error code, the adapter and visibility are refreshed
                        // before returning, so already loaded posts stay on screen.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            postAdapter.notifyDataSetChanged();
                            if (mainPostList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray != null) {
                                List<MainPost> list = JSON.parseArray(jsonArray.toString(), MainPost.class);
                                mainPostList.addAll(list);
                                // With pageRow 20, a page of 7 posts sets isOver. A full page of
                                // 20 leaves it false, so another request follows, and an empty
                                // page then sets it.
                                isOver = list.size() < pageRow;
                            }

                            // fastjson's getIntValue gives 0 when totalCount is missing, so the
                            // title would then show a count of 0.
                            total = jsonObject.getIntValue("totalCount");
                            titleView.setTitle("我的收藏(" + total + ")");
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                postAdapter.notifyDataSetChanged();
                if (mainPostList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // isLoading is cleared before the cancellation check, so a cancelled request never
                // blocks later loads.
                isLoading = false;
                if (call.isCanceled()) {
                    return;
                }
                // A network failure keeps the loaded posts. The empty view is shown only when
                // nothing has loaded yet.
                emptyView.setEmpty();
                if (mainPostList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                postAdapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
