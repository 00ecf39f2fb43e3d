/*
 * Shows one forum user's posts, chosen by the "ruserId" extra, as a list that loads more pages
 * while the user scrolls. Each page is requested by getPost, which sends the creation time of the
 * last loaded post as a cursor and appends the results to mainPostList, which the adapter
 * displays. The scroll listener starts getPost only when isLoading and isOver are both false.
 * Deletions go through BbsTools, and the local broadcast it triggers removes the post from the
 * list and lowers the count shown in the title.
 */
package com.sellatia.fakao.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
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
public class MyXinqingActivity extends BaseActivity {
    String titleString;
    TitleView titleView;
    EmptyView emptyView;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    PostAdapter postAdapter;
    List<MainPost> mainPostList;
    BbsTools bbsTools;
    /**
     * isLoading is true while a page request is in flight; isOver is true once a page came back
     * shorter than pageRow; together they gate further page loads.
     */
    boolean isLoading,isOver;
    Call<BaseResponse> getArticle,deleteArticel;
    /**
     * Page size sent to the server and also the threshold for deciding whether more pages exist.
     */
    int pageRow = 20;
    /**
     * Total post count reported by the server, shown in the title and decremented locally on each
     * delete broadcast.
     */
    int total;
    int ruserId;

    /**
     * Starts this screen for the given forum user id, passed under the same "ruserId" key that
     * onCreate reads.
     */
    public static void startInstantActivity(Context context, int ruserId) {
        Intent intent = new Intent(context, MyXinqingActivity.class);
        intent.putExtra("ruserId", ruserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xinqing);

        // A missing extra yields 0, which is then compared with the current user's forum id like
        // any other id.
        ruserId = getIntent().getIntExtra("ruserId", 0);
        // Viewing one's own posts and another user's posts differ only in this title and in the
        // adapter mode passed below.
        titleString = UserRouterService.getUserInfoForumId() == ruserId ? "我的心情" : "他的心情";

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        titleView = findViewById(R.id.title_view);

        titleView.setTitle(titleString);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainPostList = new ArrayList<>();

        PlantBean plantBean = new PlantBean();
        plantBean.setId(22);

        postAdapter = new PostAdapter(this, mainPostList,plantBean,  UserRouterService.getUserInfoForumId() == ruserId ? 2 :3);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Prefetches before the end is reached; with an item count of 20, a load starts
                // once position 17 is visible.
                if(manager.findLastVisibleItemPosition() >= postAdapter.getItemCount() - 3){
                    if(!isOver && !isLoading){
                        getPost();
                    }
                }
            }
        });

        // The type argument is ignored; every action from the adapter is treated as a delete of
        // the post at pos. bbsTools is assigned further down, before any click can arrive.
        postAdapter.setListener(new PostAdapter.OnPostFucClickListener() {
            @Override
            public void onPostFucClick(int type, int pos) {
                //删除
                bbsTools.deletePost(mainPostList.get(pos).getId(), "是否删除这篇心情？");
            }
        });

        bbsTools = new BbsTools(this);

        // Loads the first page; mainPostList is still empty, so no preTime cursor is sent.
        getPost();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_DELETE_ARTICLE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (Constant.ACTION_DELETE_ARTICLE.equals(action)) {
                //删除
                int postId = intent.getIntExtra("postId", 0);
                // The loop breaks right after remove, so the iterator never advances over the
                // modified list; only the first post with a matching id is removed.
                for(MainPost mainPost: mainPostList){
                    if(mainPost.getId() == postId){
                        mainPostList.remove(mainPost);
                        total--;
                        titleView.setTitle(titleString +"(" + total + ")");
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Cancelling pending calls makes onFailure return early instead of touching views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if(getArticle != null)
            getArticle.cancel();
        if(deleteArticel != null)
            deleteArticel.cancel();
        bbsTools.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * Sets isLoading before the request so scroll events cannot start a second overlapping load.
     */
    private void getPost() {
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", ruserId);
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("pageRow", pageRow);
        // Pages after the first are keyed by the last loaded post's createTimeStr rather than a
        // page number, so the list must stay in server order.
        if (mainPostList.size() > 0)
            jsonObject.put("preTime", mainPostList.get(mainPostList.size() - 1).getCreateTimeStr());

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        emptyView.setLoading();

        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());

        getArticle = RestClient.getBBSApi().getXinqing(body);
        getArticle.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                emptyView.setEmpty();
                // isOver is cleared on every response and set again only when a list arrives, so
                // after an error code or a missing list, scrolling can trigger another attempt.
                isOver = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    List<MainPost> list = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), MainPost.class);
                                    mainPostList.addAll(list);

                                    // For example, asking for 20 and getting 13 marks the end;
                                    // getting exactly 20 allows one more request, which may return
                                    // an empty list and then set isOver.
                                    isOver = list.size() < pageRow;
                                }
                                // Read from the data object even when "list" is absent, so the
                                // title count updates on every successful parse.
                                total = jsonObject.getIntValue("totalCount");
                                titleView.setTitle(titleString +"(" + total + ")");
                            }
                        }else {
                            // Error codes go to ResponseDeal; the view refresh here repeats the
                            // common tail because of the early return.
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
                    }
                } else {
                    // Non-2xx status codes are passed to ResponseDeal with the status code; the
                    // list is left unchanged and the views are refreshed below.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                postAdapter.notifyDataSetChanged();

                // The empty view is shown only when nothing has been loaded at all; a failed later
                // page keeps the existing posts visible.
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
                // A cancelled call leaves isLoading set and the views untouched; cancellation
                // happens in onDestroy.
                if (call.isCanceled())
                    return;
                isLoading = false;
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
                // Network failures keep isOver unchanged, so the next scroll near the end retries
                // the same cursor.
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
