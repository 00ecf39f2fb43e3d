/*
 * Shows the user's saved chat messages in a paged, swipe-to-delete list and lets one be sent back
 * to the chat that opened this screen. getData requests pages of ten from the server, tracking
 * progress in pageNum, isDownloading and isOver. The scroll listener calls it again when the list
 * comes to rest on its last row. delete removes an entry on the server, drops it locally and
 * reloads from page 1. Tapping an entry whose content is JSON asks for confirmation and returns
 * the parsed message together with the conversation type and id given at launch. The adapter
 * renders such entries as an image or text, and plain content as text.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.ImCollection;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionActivity extends BaseActivity {
    TitleView titleView;
    SwipeMenuListView listView;
    EmptyView emptyView;
    Adapter adapter;
    List<ImCollection> imCollectionList;
    Call<BaseResponse> getData;
    Call<BaseResponse> delete;
    /**
     * True while a page request is in flight; it keeps the scroll listener from starting a second
     * one.
     */
    boolean isDownloading;
    /**
     * Set once a later page comes back empty, which stops further loads; delete clears it.
     */
    boolean isOver;
    /**
     * Page size sent to the server, and also the minimum list size the scroll listener needs
     * before it asks for more.
     */
    int pageRow = 10;
    /**
     * Next page to request, starting at 1; a response while this is 1 replaces the list rather
     * than appending to it.
     */
    int pageNum = 1;
    /**
     * Conversation flag from the caller: 1 yields a group conversation type in the result, any
     * other value yields C2C.
     */
    int type;
    String id;

    /**
     * Fixed request code 1019 identifies this screen's result in the caller; imFlag and id are
     * echoed back in that result.
     */
    public static void startInstanceActivity(Activity activity,int imFlag, String id) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra("type", imFlag);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, 1019);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_collection);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("我的收藏");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView.setEmpty(R.drawable.no_collection, "你还没有任何收藏");
        imCollectionList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The menu holds one item, the delete icon, so menu index 0 always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        CollectionActivity.this);
                // set item icon
                deleteItem.setIcon(R.drawable.delete_red);
                // set item width
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        delete(imCollectionList.get(position));
                        break;
                }
                return false;
            }
        });
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // Loads the next page when scrolling stops with the last row visible. Example: the first
        // page returns 10 items and pageNum becomes 2; reaching the bottom requests page 2; if
        // that returns 3 items, the list holds 13 and pageNum is 3; a further empty page sets
        // isOver. A first page shorter than pageRow never triggers more loads.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        if (!isDownloading && !isOver && imCollectionList.size() >= pageRow) {
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImCollection imCollection = imCollectionList.get(position);
                // Only JSON content, recognised by a leading "{", can be sent; taps on plain-text
                // entries do nothing.
                if (!TextUtils.isEmpty(imCollection.getContent()) && imCollection.getContent().startsWith("{")){
                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(imCollection.getContent(), CustomMessage.NormalMessage.class);
                    DialogUtil.showHint(CollectionActivity.this, "是否发送该条消息到当前聊天", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent();
                            // The result carries the conversation type derived from the launch
                            // flag, the id given at launch and the message serialized back to
                            // JSON.
                            intent.putExtra("type", type == 1? TIMConversationType.Group : TIMConversationType.C2C);
                            intent.putExtra("id", CollectionActivity.this.id);
                            intent.putExtra("data", JSON.toJSONString(normalMessage));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    },null);
                }
            }
        });
        // The first page is requested as soon as the views and listeners are set up.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both calls keeps their callbacks from touching views after destroy; cancelled
        // calls reach onFailure, which returns early.
        if (getData != null){
            getData.cancel();
        }
        if (delete != null){
            delete.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts the user id, page size and current page. On code 0 the "list" array inside the data is
     * appended, and pageNum advances only when that array was non-empty; every uncancelled outcome
     * refreshes the adapter and attaches the empty view.
     */
    private void getData() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("pageRow",pageRow);
        param.put("pageNum",pageNum);
        isDownloading = true;
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        getData = RestClient.getImApiInterface().getCollection(requestBody);
        getData.enqueue(
                new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // The empty view is attached only once a response arrives, so the empty
                        // message does not show during the first load.
                        listView.setEmptyView(emptyView);
                        remindDialog.dismiss();
                        isDownloading = false;
                        // A page-1 response replaces the list; this runs before success is
                        // checked, so a failed first page also leaves it empty.
                        if (pageNum == 1) {
                            imCollectionList.clear();
                        }
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.getCode() != 0) {
                                    ResponseDeal.dealResponse(baseResponse);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                                    if (jsonArray != null) {
                                        try {
                                            // Parsing errors are caught and printed, and pageNum
                                            // is not advanced, so the next scroll asks for the
                                            // same page again.
                                            imCollectionList.addAll(JSON.parseArray(jsonArray.toString(), ImCollection.class));
                                            if (jsonArray.size() > 0) {
                                                pageNum++;
                                            }
                                            // An empty reply while pageNum is still 1 means there
                                            // are no collections at all and does not end paging;
                                            // because pageNum only advances on non-empty pages,
                                            // isOver is set only after at least one page has
                                            // arrived.
                                            if (jsonArray.size() == 0 && !isOver) {
                                                if(pageNum!=1){
                                                    //不是第一次加载 说明已经到最底部了
                                                    isOver = true;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // The flag is cleared before the cancel check, so a cancelled load, such
                        // as the one delete replaces, does not block later loads.
                        isDownloading = false;
                        if (call.isCanceled()) {
                            return;
                        }
                        listView.setEmptyView(emptyView);
                        remindDialog.dismiss();
                        if (pageNum == 1) {
                            imCollectionList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
    }

    /**
     * Deletes one entry on the server by its id; on success it drops the entry from the local list
     * and reloads from page 1.
     */
    private void delete(final ImCollection imCollection){
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("id",imCollection.getId());
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        delete = RestClient.getImApiInterface().deleteCollection(requestBody);
        delete.enqueue(
                new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        remindDialog.dismiss();
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.getCode() != 0) {
                                    ResponseDeal.dealResponse(baseResponse);
                                    return;
                                }
                                MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                                // Entries are matched by id, and the loop breaks right after
                                // remove, because iterating on after removing from the list would
                                // throw ConcurrentModificationException.
                                for (ImCollection imCollection1 : imCollectionList) {
                                    if (imCollection1.getId() == imCollection.getId()) {
                                        imCollectionList.remove(imCollection1);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                // Later pages moved up by one on the server, so paging restarts
                                // from page 1.
                                pageNum = 1;
                                isOver = false;
                                // A load still running is cancelled so its result cannot be
                                // appended to the list being rebuilt.
                                if (getData != null) {
                                    getData.cancel();
                                }
                                getData();
                            }
                        } else {
                            ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A cancelled delete, as from onDestroy, skips all UI updates.
                        if (call.isCanceled()) {
                            return;
                        }
                        remindDialog.dismiss();
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
    }

    /**
     * Reads directly from imCollectionList; getItem returns the position, not the entry.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imCollectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_collection, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ImCollection imCollection = imCollectionList.get(position);
            // Rows are recycled, so the previous row's image click listener is cleared before
            // deciding whether this row needs one.
            holder.img.setOnClickListener(null);
            // JSON content is parsed as a NormalMessage; anything else is shown as raw text with
            // emoji.
            if (!TextUtils.isEmpty(imCollection.getContent()) && imCollection.getContent().startsWith("{")){
                final CustomMessage.NormalMessage normalMessage = JSON.parseObject(imCollection.getContent(), CustomMessage.NormalMessage.class);
                // type 2 is an image message
                if (normalMessage.getType() == 2){
                    holder.img.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    Glide.with(parent.getContext()).asBitmap().load(normalMessage.getUrl()).apply(GlideOption.getRoundGrayOpt(5)).into(holder.img);
                    // Tapping the image opens its URL in PhotosActivity.
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotosActivity.startInstanceActivity(CollectionActivity.this, normalMessage.getUrl());
                        }
                    });
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                    holder.content.setText(CommentEmojiUtil.getEmojiString(parent.getContext(), normalMessage.getContent(), holder.content.getTextSize()));
                }
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                holder.content.setText(CommentEmojiUtil.getEmojiString(parent.getContext(),imCollection.getContent(), holder.content.getTextSize()));
            }
            // The time line shows the entry's name and its formatted creation time, separated by
            // two spaces.
            holder.time.setText(String.format("%s  %s", imCollection.getName(), DateUtil.getDayHHmm(new Date(imCollection.getCreateTime()))));

            return convertView;
        }
    }

    /**
     * Caches the row's three views so getView does not repeat findViewById on recycled rows.
     */
    class Holder {
        ImageView img;
        TextView content;
        TextView time;

        public Holder(View convertView) {
            content = convertView.findViewById(R.id.text);
            time = convertView.findViewById(R.id.time);
            img = convertView.findViewById(R.id.img);
        }


    }
}
