/*
 * Shows a paged forum post list whose request comes from each subclass; the subclass may also
 * supply a board and an adapter type. onCreateView builds the list, and a scroll listener calls
 * loadMore near the end. refresh restarts at page 1 and load posts one page at a time. The reply
 * appends posts to mainPostList, shared with the adapter, and show redraws it. pageNum, isLoading,
 * isOver and call are the paging state that these methods share.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page of forum posts: loads pages of 20 from the subclass's request ("list" in the data) and
 * more when the list nears its end.
 */
abstract class PostListFragment extends BaseFragment {

    /**
     * Page size sent as pageRow. A reply with fewer posts than this marks the list as over.
     */
    static final int PAGE_ROW = 20;

    /**
     * The same list object is handed to the adapter, so it is only cleared and appended, never
     * replaced.
     */
    final List<MainPost> mainPostList = new ArrayList<>();
    PostAdapter postAdapter;
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * The next page to ask for, starting at 1. It only moves on after a code-0 reply.
     */
    int pageNum = 1;
    /**
     * isLoading stops a second request while one is out. isOver stops loadMore after a short page
     * until refresh clears it.
     */
    boolean isLoading, isOver;
    /**
     * The request in flight, kept so refresh and onDestroy can cancel it.
     */
    Call<BaseResponse> call;

    /** The request for one page; body already holds ruserId, pageRow and pageNum. */
    abstract Call<BaseResponse> request(JSONObject body);

    /**
     * Board passed to the adapter; null unless a subclass shows one board.
     */
    PlantBean plantBean() {
        return null;
    }

    /**
     * Default adapter type, overridden by the user-post subclasses.
     */
    int adapterType() {
        return 1;
    }

    String emptyText() {
        return "暂无内容";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post_list, container, false);
        recyclerView = root.findViewById(R.id.post_list_recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        postAdapter = new PostAdapter(getContext(), mainPostList, plantBean(), adapterType());
        recyclerView.setAdapter(postAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires within three rows of the end. With 20 items, last visible position 17
                // gives 17 >= 17, so the next page is asked for. loadMore drops the call while
                // loading or over.
                if (manager.findLastVisibleItemPosition() >= postAdapter.getItemCount() - 3) {
                    loadMore();
                }
            }
        });
        emptyView = root.findViewById(R.id.post_list_empty_tv);
        // Each new view starts again from page 1.
        refresh();
        return root;
    }

    /**
     * Resets paging and cancels the old call, whose onFailure then sees isCanceled and skips the
     * toast and redraw.
     */
    public void refresh() {
        pageNum = 1;
        isOver = false;
        if (call != null) call.cancel();
        isLoading = false;
        load();
    }

    public void loadMore() {
        if (!isLoading && !isOver) load();
    }

    /**
     * Fills the common body with the viewer's forum id, page size and page number, then lets the
     * subclass add its keys and make the call.
     */
    private void load() {
        isLoading = true;
        JSONObject body = new JSONObject();
        body.put("ruserId", UserRouterService.getUserInfoForumId());
        body.put("pageRow", PAGE_ROW);
        body.put("pageNum", pageNum);
        call = request(body);
        // The requested page is captured so the reply knows whether it answered page 1 and which
        // page follows.
        final int page = pageNum;
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse result = response.body();
                    if (result.getCode() == 0) {
                        // Page 1 clears only once its data has arrived, so the old list stays on
                        // screen until the new one replaces it.
                        if (page == 1) mainPostList.clear();
                        JSONObject data = JSON.parseObject(result.getData());
                        JSONArray list = data == null ? null : data.getJSONArray("list");
                        // A missing data object or list becomes an empty page, which also marks
                        // the list as over.
                        List<MainPost> posts = list == null ? new ArrayList<MainPost>() : JSON.parseArray(list.toString(), MainPost.class);
                        mainPostList.addAll(posts);
                        // A full page of 20 leaves isOver false and moves pageNum from 1 to 2. A
                        // page of 7 sets isOver, so scrolling asks no more.
                        isOver = posts.size() < PAGE_ROW;
                        pageNum = page + 1;
                    } else {
                        ResponseDeal.dealResponse(result);
                    }
                } else {
                    // On an HTTP error pageNum is unchanged, so the next scroll retries the same
                    // page.
                    ResponseDeal.dealHttpResponse("postList", response.code());
                }
                show();
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                isLoading = false;
                // A cancelled call ends here without a toast or redraw.
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
                show();
            }
        });
    }

    private void show() {
        // Before onCreateView there is no adapter or empty view to update.
        if (postAdapter == null) return;
        postAdapter.notifyDataSetChanged();
        emptyView.setText(emptyText());
        // The empty text shows only when no posts are held at all, not when one page is short.
        emptyView.setVisibility(mainPostList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by the subclasses to serialise their request bodies as UTF-8 JSON.
     */
    static RequestBody body(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the reply from reaching a destroyed fragment.
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
