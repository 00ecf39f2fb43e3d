/*
 * Shows one forum reply with its sub-replies in a paged list, and lets the user answer, like,
 * delete, follow or report them. onCreate reads the post and the head reply from the intent, puts
 * that head reply at index 0 of replyList and loads page 1. Later pages load as the list nears its
 * end. Sending, liking and deleting go through the BBS API with Retrofit callbacks that update
 * replyList and then the adapter, while a local broadcast receiver applies deletions and follow
 * changes. Drafts are kept per reply id in replyCache as the reply box opens and closes, and on
 * leaving, the head reply goes back to the caller as the result.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Position 0 of replyList holds the head reply passed in, and every later position holds a
 * sub-reply; getReply, sendReply, onBackPressed and the adapter all rely on that layout.
 */
public class SecondReplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size and the next page to request. pageNum advances only after a full page arrives;
     * totalReplyCount takes the server's totalCount and is raised locally after each sent reply so
     * the title keeps step.
     */
    int pageRow = 10, pageNum = 1, totalReplyCount = 0;
    TitleView titleView;
    SwipeRefreshLayout refresh;
    RecyclerView recyclerView;
    View replyLayout, replyButton, submit;
    TextView count;
    EditText editContent;
    MainPost mainPost;
    /**
     * reply is the head reply this screen shows; currentReply is the reply the open editor
     * answers, either the head or a tapped sub-reply, and it is reset to null after a successful
     * send.
     */
    Reply reply, currentReply;
    List<Reply> replyList;
    Adapter adapter;
    LinearLayoutManager manager;
    /**
     * Kept so onDestroy can cancel calls still in flight; sendReply and deleteReply also cancel
     * their own earlier call before starting a new one.
     */
    Call<BaseResponse> replyCall, likeCall, follow, deleteReply, getReply;
    /**
     * Unsent draft text keyed by the id of the reply being answered, with -1 as the slot used when
     * no target is set. Text is saved when the editor closes or switches target and read back when
     * a target is chosen.
     */
    Map<Integer, String> replyCache;
    BbsTools bbsTools;
    /**
     * Handles two local broadcasts. A deletion marks each list item with the broadcast id as
     * isDelete 2, which onBindViewHolder draws greyed with like and more hidden. A follow change
     * copies the new follow flag onto every reply by that user.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_DELETE_REPLY.equals(intent.getAction())) {
                // deleteReply broadcasts this action too, so this screen's own deletions reach the
                // list through this path.
                int replySubReplyId = intent.getIntExtra("id", 0);
                for (Reply item : replyList) {
                    if (item.getId() == replySubReplyId) {
                        item.setIsDelete(2);
                    }
                }
                // The whole list is redrawn because any number of entries may carry the id.
                adapter.notifyDataSetChanged();
            } else if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int ruserId = intent.getIntExtra("userId", 0);
                int alreadyFollow = intent.getIntExtra("focus", 0);
                if (replyList != null && adapter != null) {
                    for (Reply item : replyList) {
                        if (item.getRuserId() == ruserId) {
                            item.setAlreadyFollow(alreadyFollow);
                        }
                    }
                }
                // The head reply field is updated as well, so the header row shows the new follow
                // state.
                if (reply.getRuserId() == ruserId) {
                    reply.setAlreadyFollow(alreadyFollow);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Opens this screen for a post and head reply with request code 1025; onBackPressed answers
     * with RESULT_OK carrying the post and the head reply, whose counts may have changed.
     */
    public static void startInstantActivity(Activity activity, MainPost mainPost, Reply reply) {
        Intent intent = new Intent(activity, SecondReplyActivity.class);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("reply", reply);
        activity.startActivityForResult(intent, 1025);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_reply);
        // Both extras must be present: getReply, sendReply and the receiver use mainPost and reply
        // without null checks.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        reply = (Reply) getIntent().getSerializableExtra("reply");
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recycler_view);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.text_num);
        replyLayout = findViewById(R.id.reply_layout);
        replyButton = findViewById(R.id.reply_button);
        submit = findViewById(R.id.submit);
        refresh = findViewById(R.id.refresh);
        replyButton.setOnClickListener(this);
        submit.setOnClickListener(this);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again at page 1, so the response handler cuts the list
                // back to the head reply before adding results.
                pageNum = 1;
                getReply();
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 500, e.g. 37 characters read 37/500.
                count.setText(String.format("%s/500", s.length()));
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        replyList = new ArrayList<>();
        // Adding the head reply first lets the header row draw at once, before any page arrives.
        replyList.add(reply);
        titleView.setTitle("回复");
        adapter = new Adapter();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        replyCache = new HashMap<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once the last visible row is within three of the end. With
                // the head plus ten replies (11 rows), reaching row 8 triggers it. It skips while
                // a load runs, once isOver is set, or while the list has fewer than pageRow rows,
                // i.e. the head plus fewer than nine replies.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                    if (refresh.isRefreshing() || isOver || replyList.size() < pageRow) {
                        return;
                    }
                    getReply();
                }
            }
        });
        bbsTools = new BbsTools(this);
        getReply();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_DELETE_REPLY);
        filter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        // Registered with the local broadcast manager, so only in-process broadcasts arrive;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onBackPressed() {
        DeviceUtil.hideSoftKeyboard(this, editContent);
        // Back first closes an open editor and keeps its text as the draft for the targeted reply.
        // Only a second back leaves the screen.
        if (replyLayout.getVisibility() == View.VISIBLE) {
            replyLayout.setVisibility(View.GONE);
            replyButton.setVisibility(View.VISIBLE);
            if (currentReply != null) {
                replyCache.put(currentReply.getId(), editContent.getText().toString());
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("mainPost", mainPost);
            // Index 0 is the head reply, whose sub-reply count sendReply may have raised, so the
            // caller can refresh it.
            intent.putExtra("reply", replyList.get(0));
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops broadcasts and cancels each stored call; the onFailure of a cancelled call sees
        // isCanceled and returns without touching views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getReply != null) {
            getReply.cancel();
        }
        if (replyCall != null) {
            replyCall.cancel();
        }
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (follow != null) {
            follow.cancel();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        if (bbsTools != null) {
            bbsTools.cancel();
        }
        super.onDestroy();
    }

    /**
     * True once the server returns fewer than pageRow items, an empty page, an HTTP error or a
     * non-zero code. It stops the scroll listener from asking for more and is worked out again on
     * every response.
     */
    boolean isOver;

    /**
     * 分页获取本条回复下的回复
     */
    private void getReply() {
        // The spinner state also acts as the busy flag the scroll listener checks, so page loads
        // do not overlap.
        refresh.setRefreshing(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("postId", mainPost.getId());
        jsonObject.put("pageRow", pageRow);
        // replyId asks for the sub-replies of the head reply; pageNum and pageRow pick the slice,
        // e.g. page 2 with 10 rows.
        jsonObject.put("replyId", reply.getId());
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("orderType", 2);
        // The body is sent as UTF-8 JSON, the same form every request here uses.
        RequestBody bodyParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getReply = RestClient.getBBSApi().getSecondReply(bodyParam);
        getReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                refresh.setRefreshing(false);
                // Assumes the end until a full page proves otherwise, so an error code or a
                // missing list stops further paging.
                isOver = true;
                // Page 1 replaces the list: everything after the head reply is dropped before new
                // rows are added.
                if (pageNum == 1) {
                    replyList.clear();
                    replyList.add(reply);
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // data is a JSON string holding list and totalCount; if it parses to null,
                        // both are skipped and the title stays as it was.
                        JSONObject json = JSON.parseObject(baseResponse.getData());
                        if (json != null) {
                            JSONArray jsonArray = json.getJSONArray("list");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                replyList.addAll(JSON.parseArray(jsonArray.toString(), Reply.class));
                                // A full page of 10 leaves isOver false, and pageNum then moves to
                                // the next page; 7 items mark the end and pageNum stays where it
                                // is.
                                isOver = jsonArray.size() < pageRow;
                            }
                            // The total is read even when the page is empty, so the title shows
                            // the server figure, e.g. 23条回复.
                            totalReplyCount = json.getIntValue("totalCount");
                            titleView.setTitle(totalReplyCount + "条回复");
                        }
                        if (!isOver) {
                            pageNum++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from onDestroy lands here; returning keeps the callback away from the
                // views of a finished screen.
                if (call.isCanceled()) {
                    return;
                }
                // A failed first page still cuts the list back to the head reply, so rows from
                // before a refresh disappear.
                if (pageNum == 1) {
                    replyList.clear();
                    replyList.add(reply);
                    adapter.notifyDataSetChanged();
                }
                refresh.setRefreshing(false);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 发送回复
     */
    private void sendReply() {
        // Text that is only whitespace counts as empty; the trimmed text is also what gets sent.
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Only one send runs at a time: an earlier pending send is cancelled, and its onFailure
        // returns early because the call reports isCanceled.
        if (replyCall != null) {
            replyCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("postUser", mainPost.getRuserId());
        jsonObject.put("postId", mainPost.getId());
        // replyType is 2 when the post's plantId is 22 and 1 otherwise.
        jsonObject.put("replyType", mainPost.getPlantId() == 22 ? 2 : 1);
        jsonObject.put("content", editContent.getText().toString().trim());
        // parentId is the head reply even when a sub-reply is answered, so every answer stays in
        // this thread; replyUserId names the sub-reply's author only when the target is not the
        // head.
        jsonObject.put("parentId", reply.getId());
        if (currentReply.getId() != reply.getId()) {
            jsonObject.put("replyUserId", currentReply.getRuserId());
        }
        RequestBody bodyParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        replyCall = RestClient.getBBSApi().sendReply(bodyParam);
        replyCall.enqueue(new Callback<BaseResponse>() {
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
                        // On success the editor closes and the keyboard hides before the list
                        // changes.
                        replyLayout.setVisibility(View.GONE);
                        replyButton.setVisibility(View.VISIBLE);
                        DeviceUtil.hideSoftKeyboard(SecondReplyActivity.this, editContent);
                        MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                        Reply newReply = JSON.parseObject(baseResponse.getData(), Reply.class);
                        // The target's draft slot is emptied so reopening it starts blank; -1 is
                        // the slot used when no target was set.
                        if (currentReply == null) {
                            replyCache.put(-1, "");
                        } else {
                            replyCache.put(currentReply.getId(), "");
                            // Raises the sub-reply count of the reply that was answered; for the
                            // head reply this is the count handed back to the caller on exit.
                            for (Reply item : replyList) {
                                if (item.getId() == currentReply.getId()) {
                                    item.setSubReplyCount(item.getSubReplyCount() + 1);
                                }
                            }
                            // A reply to a sub-reply gets the target author's name, so its row
                            // shows the @name prefix without a reload.
                            if (currentReply.getId() != reply.getId()) {
                                newReply.setReplyUserName(currentReply.getRuserName());
                            }
                            currentReply = null;
                        }
                        // New replies go to index 1, right under the head, and the title total
                        // rises by one, e.g. 23条回复 becomes 24条回复.
                        replyList.add(1, newReply);
                        totalReplyCount++;
                        titleView.setTitle(totalReplyCount + "条回复");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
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
     * 点赞、取消点赞
     *
     * @param isLike    是否为点赞
     * @param isComment 是否为评论
     * @param objectId  帖子或者某条回复的id
     */
    private void likeComment(boolean isLike, boolean isComment, int objectId) {
        // Type 2 is sent when isComment is true and 3 otherwise; the one caller on this screen
        // passes true.
        if (isComment) {
            like(isLike, 2, objectId, mainPost.getId());
        } else {
            like(isLike, 3, objectId, mainPost.getId());
        }
    }

    /**
     * tiezi is the post id and is added to the body only when positive; isLike picks addZan or
     * deleteZan with the same body.
     */
    private void like(boolean isLike, int type, int objectId, int tiezi) {
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserInfoForumId());
        json.put("objectId", objectId);
        json.put("type", type);
        if (tiezi > 0) {
            json.put("postId", tiezi);
        }
        RequestBody bodyParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        if (isLike) {
            likeCall = RestClient.getBBSApi().addZan(bodyParam);
        } else {
            likeCall = RestClient.getBBSApi().deleteZan(bodyParam);
        }
        // The success toast appears once the server accepts the request. On failure the local
        // like state is restored.
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (response.isSuccessful() && baseResponse != null && baseResponse.getCode() == 0) {
                    MyApplication.getMyApplication().toast(isLike ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT);
                    return;
                }
                // HTTP errors and non-zero codes are reported before the optimistic change is
                // undone; a successful status with no body is undone without a message.
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                } else if (baseResponse != null) {
                    ResponseDeal.dealResponse(baseResponse);
                }
                revertLike(isLike, objectId);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                revertLike(isLike, objectId);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Undoes the optimistic toggle only on items still in the toggled state. With isLike true, an
     * item at alreadyGood 1 goes back to 0 and loses one from goodCount; an item the user has
     * since toggled back is left alone.
     */
    private void revertLike(boolean isLike, int objectId) {
        for (Reply item : replyList) {
            if (item.getId() == objectId && (item.getAlreadyGood() == 1) == isLike) {
                item.setAlreadyGood(isLike ? 0 : 1);
                item.setGoodCount(item.getGoodCount() + (isLike ? -1 : 1));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除指定回复
     */
    private void deleteReply(Reply reply) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // An earlier pending delete is cancelled, and its onFailure returns early because of the
        // cancel.
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The payload carries the reply with isDelete 2. The local flag is restored once the body
        // is built and is set by the receiver after a successful delete.
        int oldIsDelete = reply.getIsDelete();
        reply.setIsDelete(2);
        List<Reply> replies = new ArrayList<>();
        replies.add(reply);
        // The body wraps the single reply in replyArray, written out by fastjson from the Reply's
        // properties.
        jsonObject.put("replyArray", replies);
        RequestBody bodyParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reply.setIsDelete(oldIsDelete);
        deleteReply = RestClient.getBBSApi().deleteReply(bodyParam);
        deleteReply.enqueue(new Callback<BaseResponse>() {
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
                        MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                        // Broadcasting the id lets this screen's receiver, and any other screen
                        // listening for it, mark the reply as deleted.
                        Intent intent = new Intent(Constant.ACTION_DELETE_REPLY);
                        intent.putExtra("id", reply.getId());
                        LocalBroadcastManager.getInstance(SecondReplyActivity.this).sendBroadcast(intent);
                        // Deleting the head reply itself closes the screen; the outer field is
                        // reached through SecondReplyActivity.this because the parameter shadows
                        // it.
                        if (reply.getId() == SecondReplyActivity.this.reply.getId()) {
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                sendReply();
                // Submit is blocked for 2000 ms after each tap, so more taps in that window do not
                // start a second send.
                submit.setClickable(false);
                submit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submit.setClickable(true);
                    }
                }, 2000);
                break;
            case R.id.reply_button:
                // The bottom button targets the head reply and loads its saved draft into the
                // editor.
                currentReply = reply;
                replyButton.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                editContent.requestFocus();
                editContent.setHint("回复@" + currentReply.getRuserName());
                DeviceUtil.showSoftKeyboard(SecondReplyActivity.this);
                editContent.setText(replyCache.get(currentReply.getId()));
                break;
        }
    }

    /**
     * Row views for both layouts; each layout needs all these ids, since onBindViewHolder uses
     * every field without null checks.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView userLogo, more, vip;
        TextView name, zan, date, content, guanfang, userLabel;
        View line;

        public Holder(@NonNull View itemView) {
            super(itemView);
            userLogo = itemView.findViewById(R.id.user_logo);
            more = itemView.findViewById(R.id.more);
            name = itemView.findViewById(R.id.name);
            zan = itemView.findViewById(R.id.zan);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            line = itemView.findViewById(R.id.line);
            vip = itemView.findViewById(R.id.vip);
            userLabel = itemView.findViewById(R.id.user_label);
            guanfang = itemView.findViewById(R.id.guanfang);
        }
    }

    /**
     * Draws replyList, with the head layout at position 0 and the content layout everywhere else.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Holder holder;
            // viewType equals the position, so only position 0 takes the head layout, and rows at
            // different positions never share recycled holders.
            if (viewType == 0) {
                holder = new Holder(LayoutInflater.from(SecondReplyActivity.this).inflate(R.layout.item_second_reply_head, parent, false));
            } else {
                holder = new Holder(LayoutInflater.from(SecondReplyActivity.this).inflate(R.layout.item_second_reply_content, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The local name shadows the head reply field; every listener below captures this
            // row's reply.
            Reply reply = replyList.get(position);
            Glide.with(SecondReplyActivity.this).load(reply.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);
            // Names over 15 characters are cut to their first 12 plus ..., e.g. a 20-character
            // name shows 12 characters and the dots.
            if (!TextUtils.isEmpty(reply.getRuserName()) && reply.getRuserName().length() > 15) {
                holder.name.setText(String.format("%s...", reply.getRuserName().substring(0, 12)));
            } else {
                holder.name.setText(reply.getRuserName());
            }
            // The clickable @name prefix appears only on sub-rows that answer another user and are
            // not deleted; isDelete 1 is the live state everywhere in this binder.
            if (position > 0 && !TextUtils.isEmpty(reply.getReplyUserName()) && reply.getIsDelete() == 1) {
                SpannableString spannableString = new SpannableString("@" + reply.getReplyUserName() + "：");
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", reply.getReplyUserId()).withInt("defaultPosition", 0).navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.text_blue));
                        ds.setUnderlineText(false);
                    }
                }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText("回复");
                holder.content.append(spannableString);
                holder.content.append(reply.getShowContent());
            } else {
                holder.content.setText(reply.getShowContent());
            }
            // LinkMovementMethod makes the span clickable, and the content listener passes other
            // taps to the row, so tapping the text still opens the editor.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.callOnClick();
                }
            });
            holder.date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            holder.zan.setText(reply.getZanString());
            // Icon and colour follow alreadyGood; bounds must be set because setCompoundDrawables
            // does not size the drawable.
            Drawable drawable = getResources().getDrawable(reply.getAlreadyGood() == 1 ? R.drawable.comment_zan_p : R.drawable.comment_zan_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zan.setCompoundDrawables(drawable, null, null, null);
            holder.zan.setTextColor(getResources().getColor(reply.getAlreadyGood() == 1 ? R.color.text_blue : R.color.gray999999));
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点赞回复
                    likeComment(reply.getAlreadyGood() == 0, true, reply.getId());
                    // The counters are changed locally right away. like() restores them if the
                    // request fails.
                    for (Reply item : replyList) {
                        // Every entry with the tapped id flips, e.g. alreadyGood 0 with 4 likes
                        // becomes 1 with 5. like() was already called with the state before the
                        // flip, so its revert matches this change.
                        if (item.getId() == reply.getId()) {
                            if (item.getAlreadyGood() == 0) {
                                item.setAlreadyGood(1);
                                item.setGoodCount(item.getGoodCount() + 1);
                            } else {
                                item.setAlreadyGood(0);
                                item.setGoodCount(item.getGoodCount() - 1);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // The divider is hidden only under the last row; each change in list size goes through
            // notifyDataSetChanged, so the former last row is rebound too.
            holder.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the target changes, the open editor's text is saved under the old
                    // target, or under -1 when none is set; then the new target's draft is loaded.
                    if (replyLayout.getVisibility() == View.VISIBLE) {
                        if (currentReply != null) {
                            replyCache.put(currentReply.getId(), editContent.getText().toString());
                        } else {
                            replyCache.put(-1, editContent.getText().toString());
                        }
                    }
                    currentReply = reply;
                    replyButton.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.VISIBLE);
                    editContent.requestFocus();
                    editContent.setHint("回复@" + currentReply.getRuserName());
                    DeviceUtil.showSoftKeyboard(SecondReplyActivity.this);
                    editContent.setText(replyCache.get(currentReply.getId()));
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Own replies offer only deletion, behind a confirm dialog; replies by other
                    // users offer follow and, for most users, report.
                    if (reply.getRuserId() == UserRouterService.getUserInfoForumId()) {
                        new BottomChooseDialog(SecondReplyActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int which) {
                                DialogUtil.showOnlyHint(SecondReplyActivity.this, "是否删除此条回复", "删除", "取消", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        deleteReply(reply);
                                    }
                                }, null);
                            }
                        }).show();
                    } else {
                        if (reply.getRuserId() == 7747) { // 官方账号只提供关注
                            new BottomChooseDialog(SecondReplyActivity.this, reply.getAlreadyFollow() == 1 ? "取消关注" : "关注", new BottomChooseDialog.OnOKClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 关注、取消关注
                                    bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                                }
                            }).show();
                        } else {
                            new BottomChooseDialog(SecondReplyActivity.this, reply.getAlreadyFollow() == 1 ? "取消关注" : "关注", "举报", new BottomChooseDialog.OnOKClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // which 0 is the follow entry and 1 the report entry, in the
                                    // order they were passed to the dialog.
                                    switch (which) {
                                        case 0:
                                            // 关注、取消关注
                                            bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                                            break;
                                        case 1:
                                            // 举报
                                            TipOffActivity.startInstantActivity(SecondReplyActivity.this, reply);
                                            break;
                                    }
                                }
                            }).show();
                        }
                    }
                }
            });
            holder.vip.setVisibility(reply.isVip() ? View.VISIBLE : View.GONE);
            holder.userLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", reply.getRuserId()).withInt("defaultPosition", 0).navigation();
                }
            });
            // Any isDelete other than 1 is drawn as removed, with grey text and no like or more
            // buttons, so such rows cannot be liked or acted on.
            if (reply.getIsDelete() != 1) {
                holder.zan.setVisibility(View.GONE);
                holder.more.setVisibility(View.GONE);
                holder.content.setTextColor(getResources().getColor(R.color.gray999999));
            } else {
                holder.zan.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.VISIBLE);
                holder.content.setTextColor(getResources().getColor(R.color.text_dark));
            }
            // User 7747 gets a fixed 官方 badge; other special users show their own label text in
            // the same badge view.
            if (reply.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
            } else {
                if (reply.isSpUser()) {
                    holder.guanfang.setVisibility(View.VISIBLE);
                    holder.guanfang.setText(reply.getSpecialLabel());
                } else {
                    holder.guanfang.setVisibility(View.GONE);
                }
            }
            // When a badge is shown, the user label is blanked and made INVISIBLE, so it keeps its
            // space; otherwise it shows only when labelName is not empty.
            if (holder.guanfang.getVisibility() == View.VISIBLE) {
                holder.userLabel.setText("");
                holder.userLabel.setVisibility(View.INVISIBLE);
            } else {
                if (TextUtils.isEmpty(reply.getLabelName())) {
                    holder.userLabel.setVisibility(View.GONE);
                } else {
                    holder.userLabel.setVisibility(View.VISIBLE);
                }
                holder.userLabel.setText(reply.getLabelName());
            }
        }

        @Override
        public int getItemCount() {
            return replyList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
