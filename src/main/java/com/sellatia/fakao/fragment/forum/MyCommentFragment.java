/*
 * Shows the current forum user's comment replies as a paged list, switching between received (type
 * 1) and sent (type 2) with two tab views. getComment posts the user's forum id, the type and the
 * page to the BBS API and appends the results to myCommentList, which the inner Adapter renders. A
 * listener on the outer NestedScrollView asks for the next page near the bottom. A tab click or a
 * successful delete sets pageNum back to 1, so the list is cleared when that response arrives.
 * Received replies can be answered through sendReply, with currentReply holding the target, and
 * sent replies can be deleted through deleteReply. A local broadcast about a deleted reply greys
 * out the matching row.
 */
package com.sellatia.fakao.fragment.forum;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.AddCommentReplyDialog;
import com.sellatia.fakao.entry.MyComment;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as the "type" request field and compared in the adapter to choose between the reply and
     * delete buttons; typeReceive is the starting tab.
     */
    public static final int typeReceive = 1;
    public static final int typeSend = 2;

    EmptyRecyclerView listView;
    EmptyView emptyView;
    TextView count;
    TextView item1;
    TextView item2;

    NestedScrollView scrollView;

    /**
     * The arguments bundle stays empty; the user id is read from UserRouterService when each
     * request is built.
     */
    public static MyCommentFragment getInstance() {
        MyCommentFragment myCommentFragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        myCommentFragment.setArguments(bundle);
        return myCommentFragment;
    }

    LinearLayoutManager manager;
    Adapter adapter;
    /**
     * Only the latest list request is kept: getComment cancels the previous one before enqueuing,
     * and onDestroy cancels whatever is pending.
     */
    Call<BaseResponse> getComment;

    int pageRow = 10;
    /**
     * Pages start at 1, and pageNum moves forward only after a page arrives that is not short.
     */
    int pageNum = 1;
    /**
     * Becomes true when a page returns fewer than pageRow items, e.g. 7 of 10, which stops
     * scroll-triggered loading until pageNum is reset.
     */
    boolean isOver;

    int type;
    /**
     * Keyed by comment id; after a successful reply an empty string is stored there, and the reply
     * dialog gets that value as its initial text the next time.
     */
    Map<Integer, String> replyMap;//回复内容map
    Call<BaseResponse> replyCall;
    /**
     * The comment being answered; the reply button sets it, sendReply reads it, and a successful
     * send clears it.
     */
    MyComment currentReply;

    Call<BaseResponse> deleteReply;

    BbsTools bbsTools;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment, container, false);
        // Each new view starts on the received tab at page 1.
        type = typeReceive;
        pageNum = 1;

        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        count = view.findViewById(R.id.text_num);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        scrollView = view.findViewById(R.id.scroll_view);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);

        replyMap = new HashMap<>();
        myCommentList = new ArrayList<>();
        adapter = new Adapter();
        manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page, and its
        // listener (not the RecyclerView) drives paging.
        listView.setNestedScrollingEnabled(false);

        getComment();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The child's height minus the viewport height is the largest scrollY, so this
                // fires within 50px of the bottom, e.g. 2000 - 800 - 50 = 1150.
                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 50) {
                    // Scroll events keep arriving while a page loads; isLoading stops a second
                    // request from replacing the pending one.
                    if (!isOver && !isLoading)
                        getComment();
                }
            }
        });

        bbsTools = new BbsTools(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_DELETE_REPLY);
        // Registered here with the activity context and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        if (getComment != null)
            getComment.cancel();
        if (replyCall != null)
            replyCall.cancel();
        if (deleteReply != null)
            deleteReply.cancel();

        bbsTools.cancel();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Marks the first loaded comment whose id matches the "id" extra as deleted (isDelete 2) and
     * redraws. Ids that are not in the loaded list are ignored, and a missing extra reads as 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_DELETE_REPLY.equals(intent.getAction())) {
                int replyId = intent.getIntExtra("id", 0);
                for (MyComment myComment : myCommentList) {
                    if (myComment.getId() == replyId) {
                        myComment.setIsDelete(2);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    boolean isLoading;

    List<MyComment> myCommentList;

    /**
     * The request uses type and pageNum as they are at call time, so callers set pageNum (e.g.
     * back to 1) before calling.
     */
    private void getComment() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("type", type);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);

        emptyView.setLoading();
        isLoading = true;

        // The cancelled call reaches onFailure with isCanceled true and returns there without
        // touching the view.
        if (getComment != null)
            getComment.cancel();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getComment = RestClient.getBBSApi().getMyComment(requestBody);
        getComment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();

                isOver = false;
                isLoading = false;

                // Clearing in the response instead of before the request keeps the old rows
                // visible while page 1 reloads; the clear happens whatever the outcome.
                if (pageNum == 1)
                    myCommentList.clear();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The data field is a JSON string whose "list" array holds the
                            // MyComment rows.
                            JSONObject jsonObject1 = JSON.parseObject(baseResponse.getData());
                            if (jsonObject1 != null) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                                if (jsonArray != null) {
                                    List<MyComment> myComments = JSON.parseArray(jsonArray.toString(), MyComment.class);
                                    myCommentList.addAll(myComments);
                                    // Set only when a list is present; without one isOver stays
                                    // false from above, and pageNum still advances.
                                    isOver = myComments.size() < pageRow;
                                }
                            }
                            // A full page with code 0 moves to the next page, e.g. 10 items on
                            // page 1 makes the next scroll ask for page 2.
                            if (!isOver) {
                                pageNum++;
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
                // isLoading is reset before the cancel check, so a cancelled request does not
                // block later loads.
                isLoading = false;
                if (call.isCanceled())
                    return;
                emptyView.setEmpty();
                adapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shows the remindDialog progress dialog, cancels any pending reply, and posts a reply to
     * currentReply's post with parentId set to that comment's id.
     */
    private void sendReply(String content) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (replyCall != null)
            replyCall.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        // currentReply must already be set, since its post and ids are read directly here.
        jsonObject.put("plantId", currentReply.getPost().getPlantId());
        jsonObject.put("postUser", currentReply.getRuserId());
        jsonObject.put("postId", currentReply.getPostId());
        // replyType is 2 when the post's plantId is 22 and 1 otherwise.
        jsonObject.put("replyType", currentReply.getPost().getPlantId() == 22 ? 2 : 1);
        jsonObject.put("content", content);
        if (currentReply != null)
            jsonObject.put("parentId", currentReply.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        replyCall = RestClient.getBBSApi().sendReply(requestBody);
        replyCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    } else {
                        MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                        // On success an empty string is stored for this comment id and
                        // currentReply is cleared.
                        replyMap.put(currentReply.getId(), "");
                        currentReply = null;
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Marks the comment deleted (isDelete 2) before the request and sends it in a one-element
     * "replyArray". A server error, an HTTP error or a network failure sets isDelete back to 1 and
     * redraws.
     */
    private void deleteReply(MyComment myComment) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if(deleteReply != null)
            deleteReply.cancel();

        JSONObject jsonObject = new JSONObject();
        myComment.setIsDelete(2);
        List<MyComment> replyCommentList = new ArrayList<>();
        replyCommentList.add(myComment);
        jsonObject.put("replyArray", replyCommentList);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        deleteReply = RestClient.getBBSApi(). deleteReply(requestBody);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The response is handled 500 ms later on a main-thread Handler; the runnable
                // first checks that the activity still exists before touching the dialog or the
                // list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity()==null || getActivity().isFinishing() || getActivity().isDestroyed())
                            return;
                        remindDialog.dismiss();
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse == null)
                                return;
                            if (baseResponse.getCode() != 0) {
                                myComment.setIsDelete(1);
                                adapter.notifyDataSetChanged();
                                ResponseDeal.dealResponse(baseResponse);
                            } else {
                                MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                                // Success reloads from page 1 instead of editing the row, so the
                                // list shows what the server now holds.
                                pageNum = 1;
                                getComment();
                            }
                        } else {
                            myComment.setIsDelete(1);
                            adapter.notifyDataSetChanged();
                            ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                        }
                    }
                }, 500);

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                myComment.setIsDelete(1);
                adapter.notifyDataSetChanged();
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Greys both tabs, highlights the clicked one and sets type, then reloads from page 1; the old
     * rows are replaced when the response arrives.
     */
    @Override
    public void onClick(View v) {
        item1.setTextColor(getResources().getColor(R.color.gray999999));
        item2.setTextColor(getResources().getColor(R.color.gray999999));
        item1.setBackgroundResource(R.drawable.shape_round3_grayf5);
        item2.setBackgroundResource(R.drawable.shape_round3_grayf5);
        switch (v.getId()) {
            case R.id.item1:
                type = typeReceive;
                item1.setTextColor(getResources().getColor(R.color.text_blue));
                item1.setBackgroundResource(R.drawable.shape_round3_blue2fd);
                break;
            case R.id.item2:
                type = typeSend;
                item2.setTextColor(getResources().getColor(R.color.text_blue));
                item2.setBackgroundResource(R.drawable.shape_round3_blue2fd);
                break;
        }
        pageNum = 1;
        getComment();
    }

    /**
     * Binds straight from myCommentList; each change to the list is followed by
     * notifyDataSetChanged.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_my_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyComment myComment = myCommentList.get(position);
            Glide.with(getActivity()).load(myComment.getPost().getAvatar()).apply(GlideOption.getAvatarOpt(3)).into(holder.img);
            Glide.with(getActivity()).load(myComment.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            Glide.with(getActivity()).load(myComment.getBadgeAvatar()).into(holder.ring);
            holder.name.setText(myComment.getRuserName());
            if (TextUtils.isEmpty(myComment.getLabelName()))
                holder.userLabel.setText(DateUtil.getMDorHHmm(new Date(myComment.getCreateTime())));
            else
                holder.userLabel.setText(String.format("%s %s", myComment.getLabelName(), DateUtil.getMDorHHmm(new Date(myComment.getCreateTime()))));
            holder.userLabel.setVisibility(View.VISIBLE);

            // isDelete 1 means the reply is live; any other value, such as the 2 set locally on
            // delete, greys the text.
            if (myComment.getIsDelete() != 1) {//已删除的回复置灰
                holder.content.setTextColor(getResources().getColor(R.color.gray999999));
            } else
                holder.content.setTextColor(getResources().getColor(R.color.text_dark));
            holder.content.setText(myComment.getShowContent());

            holder.title.setText(myComment.getPost().getSubContentWithImg());

            // Holders are recycled, so the reply button is hidden first and only the branch that
            // applies shows it again.
            holder.reply.setVisibility(View.GONE);
            if (type == typeReceive) {//收到的回复
                holder.delete.setVisibility(View.GONE);
                // Posts with plantId 25 never get a reply button.
                if (myComment.getPost().getPlantId() != 25) {
                    // The product is 1 when all four flags are 1; a single flag of 2 with the rest
                    // at 1 gives 2 and leaves the button hidden.
                    if(myComment.getPost().getIsDelete() * myComment.getPost().getIsVisible() * myComment.getIsDelete() * myComment.getIsVisible() == 1){
                        holder.reply.setVisibility(View.VISIBLE);
                        holder.reply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gives the dialog any stored text for this comment, or null when
                                // none is stored.
                                String content = replyMap.get(myComment.getId());
                                new AddCommentReplyDialog(getActivity(), content, "回复@" + myComment.getRuserName(), new AddCommentReplyDialog.OnOkClickListener() {
                                    @Override
                                    public void onCollectionOk(Dialog dialog, String s) {
                                        if (TextUtils.isEmpty(s)) {
                                            MyApplication.getMyApplication().toast("请输入回复内容", Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        dialog.dismiss();
                                        sendReply(s);
                                    }
                                }).show();
                                // Set right after show(); sendReply runs only on the dialog's OK,
                                // which comes later, so it sees this comment.
                                currentReply = myComment;
                            }
                        });
                    }
                }
            } else {//发出的回复
                holder.reply.setVisibility(View.GONE);//发出的回复不显示回复按钮
                // Only sent replies still marked live offer delete, and deleteReply runs only
                // after the confirmation dialog's yes.
                if (myComment.getIsDelete() == 1) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showOnlyHint(getActivity(), "是否删除此条回复", "删除", "取消", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    deleteReply(myComment);
                                }
                            }, null);
                        }
                    });
                } else
                    holder.delete.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens its post through bbsTools using the post id.
                    bbsTools.getPostDetail(myComment.getPostId(), false);
                }
            });

            // For the user's own comments, VIP status comes from the router service rather than
            // from the row data.
            if(myComment.getRuserId() == UserRouterService.getUserInfoForumId()){
                holder.vip.setVisibility(UserRouterService.userIsAnyOneVip() ? View.VISIBLE : View.GONE);
            }else {
                holder.vip.setVisibility(myComment.isVip() ? View.VISIBLE : View.GONE);
            }
            // Rows from ruserId 7747 show the fixed label and hide the VIP badge; other rows show
            // specialLabel only when isSpUser is true.
            if(myComment.getRuserId()==7747){
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
                holder.vip.setVisibility(View.GONE);
            }else {
                if (myComment.isSpUser()) {
                    holder.guanfang.setVisibility(View.VISIBLE);
                    holder.guanfang.setText(myComment.getSpecialLabel());
                } else {
                    holder.guanfang.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return myCommentList.size();
        }

        /**
         * Ids are row positions, so an id follows the index and not the comment.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Caches one row's views; focus is always hidden for these rows.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView zan;
        TextView cai;
        ImageView img;

        TextView name;
        TextView guanfang;
        TextView userLabel;
        TextView label;
        ImageView avatar;
        ImageView vip;
        ImageView ring;

        View delete;
        View reply;
        View focus;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            zan = itemView.findViewById(R.id.zan);
            cai = itemView.findViewById(R.id.cai);
            name = itemView.findViewById(R.id.name);
            guanfang = itemView.findViewById(R.id.guanfang);
            userLabel = itemView.findViewById(R.id.user_label);
            label = itemView.findViewById(R.id.label);
            avatar = itemView.findViewById(R.id.user_logo);
            vip = itemView.findViewById(R.id.vip);
            img = itemView.findViewById(R.id.article_avatar);

            delete = itemView.findViewById(R.id.delete);
            reply = itemView.findViewById(R.id.reply);
            focus = itemView.findViewById(R.id.focus);
            ring = itemView.findViewById(R.id.ring);

            focus.setVisibility(View.GONE);
        }
    }

}
