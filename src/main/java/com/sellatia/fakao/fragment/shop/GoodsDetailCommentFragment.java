/*
 * Shows a paged list of reviews for one goods item and fetches further pages as the user scrolls.
 * onCreateView reads the goods id from the arguments, wires up the RecyclerView, adapter and empty
 * view, then fetches page one. The scroll listener calls getList again when the end of the list is
 * near. getList posts the page number and page size, appends each page to commentList (which the
 * adapter reads), and then either advances pageNum or marks the list finished. The isLoading and
 * isOver flags are shared by the listener and the callback: they keep the listener from starting a
 * request while one is pending and stop it after a short page.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.GoodsComment;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.ImgAdapter;
import com.sellatia.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailCommentFragment extends BaseFragment {

    int goodsId;
    EmptyRecyclerView recyclerView;
    EmptyView emptyView;
    LinearLayoutManager manager;
    Adapter adapter;
    List<GoodsComment> commentList;
    /**
     * The request in flight, kept so onDestroy can cancel it.
     */
    Call<BaseResponse> getData;
    /**
     * The next page to request, starting at 1. pageRow is the page size and also decides when the
     * last page has arrived.
     */
    int pageNum = 1;
    int pageRow = 10;
    /**
     * isLoading is true while a request is pending. isOver becomes true once a page returns fewer
     * than pageRow items. The scroll listener checks both flags before loading more.
     */
    boolean isLoading;
    boolean isOver;

    /**
     * Stores the goods id in the arguments bundle, so it survives recreation by the framework and
     * is read back in onCreateView.
     */
    public static GoodsDetailCommentFragment getInstance(int goodsId) {
        GoodsDetailCommentFragment goodsDetailCommentFragment = new GoodsDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsId", goodsId);
        goodsDetailCommentFragment.setArguments(bundle);
        return goodsDetailCommentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_goods_detail_comment, container,false);
        // Falls back to 0 when no id was stored.
        goodsId = getArguments().getInt("goodsId", 0);
        recyclerView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        commentList = new ArrayList<>();
        // Reset so a recreated view starts from page one, matching the fresh empty commentList.
        pageNum = 1;
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only once scrolling has stopped with the second-to-last row or
                    // later visible. With 10 items loaded, that means position 8 or beyond.
                    if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2  //倒数第二行时触发
                            && !isLoading
                            && !isOver) {
                        getList();
                    }
                }
            }
        });
        getList();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling makes onFailure see a canceled call and return before touching any views.
        if (getData != null) getData.cancel();
        super.onDestroy();
    }

    private void getList() {
        // Set before enqueuing so a scroll event during the request does not start a second one.
        isLoading = true;
        isOver = false;
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("goodsId", goodsId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getShopApi().getComment(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                emptyView.setEmpty("暂无评价");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonData = JSON.parseObject(baseResponse.getData());
                            if (jsonData != null) {
                                JSONArray jsonArray = jsonData.getJSONArray("list");
                                if (jsonArray != null) {
                                    // Pages are appended, so commentList grows across calls and
                                    // the adapter shows every page loaded so far.
                                    commentList.addAll(JSON.parseArray(jsonArray.toString(), GoodsComment.class));
                                    // Example with pageRow 10: a full page of 10 moves pageNum to
                                    // 2 for the next scroll. A page of 4 sets isOver, and the
                                    // listener stops requesting.
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                            // Refreshes the whole list rather than only the inserted range.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Non-zero codes go to the shared handler, and the list is left
                            // unchanged.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cleared before the cancel check. Because pageNum did not advance, a later scroll
                // retries the same page after a failure.
                isLoading = false;
                if (call.isCanceled()) return;
                emptyView.setEmpty("暂无评价");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position indexes straight into commentList, whose size getItemCount reports.
            GoodsComment goodsComment = commentList.get(position);
            Glide.with(getActivity()).load(goodsComment.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            holder.name.setText(goodsComment.getName());
            holder.date.setText(DateUtil.getDateString(goodsComment.getCreateTime(),"yyyy-M-d"));
            holder.myRatingBar.setStar(goodsComment.getAppraise());
            holder.comment.setText(goodsComment.getContent());
            // The merchant reply row is shown only when an answer exists. Otherwise it is hidden,
            // because a recycled holder may still show a previous reply.
            if (!TextUtils.isEmpty(goodsComment.getAnswer())) {
                holder.reply.setVisibility(View.VISIBLE);
                holder.reply.setText(String.format("商家回复：%s", goodsComment.getAnswer()));
            } else {
                holder.reply.setVisibility(View.GONE);
            }

            // Hidden first because holders are reused; a comment without images must not keep the
            // previous comment's grid.
            holder.gridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goodsComment.getImageUrl())) {
                // imageUrl is a comma-separated list. A value such as "," splits into an empty
                // array, so the grid stays hidden.
                final String[] urls = goodsComment.getImageUrl().split(",");
                if (urls.length > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    // Each cell is a third of the screen width minus 74dp. If the screen is 1080
                    // pixels wide and dp2px returns 222, each cell is (1080 - 222) / 3 = 286
                    // pixels.
                    int width = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 74f)) / 3;
                    ImgAdapter imgAdapter = new ImgAdapter(getActivity(), urls, width);
                    holder.gridView.setAdapter(imgAdapter);
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The captured final urls array is copied into a list, and the tapped
                            // position is passed as the photo to open first.
                            ArrayList<String> list = new ArrayList<>(Arrays.asList(urls));
                            PhotosActivity.startInstanceActivity(getActivity(), list, position);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return commentList.size();
        }
    }

    /**
     * Caches the item views of item_shop_comment so onBindViewHolder does not look them up on
     * every bind.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView date;
        TextView comment;
        TextView reply;
        GridView gridView;
        MyRatingBar myRatingBar;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            comment = itemView.findViewById(R.id.comment);
            reply = itemView.findViewById(R.id.reply);
            gridView = itemView.findViewById(R.id.grid);
            myRatingBar = itemView.findViewById(R.id.rating);
        }
    }
}
