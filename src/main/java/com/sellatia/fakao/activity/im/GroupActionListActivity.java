/*
 * Shows a paged list of one group's check-ins, homework or announcements, with the kind chosen by
 * the integer type extra. onCreate builds the list and requests the first page. When the list
 * stops scrolling on its last row, getDakaOrHomework fetches the next page into the shared
 * dataList and advances pageNum. refreshManager finds the current user in
 * ChatActivity.groupMemberList; for roles 300 or 400 it adds a create button and the per-row
 * unfinished-members action, and it reruns when the member-loaded broadcast arrives. Results from
 * other screens either reload from page one or patch a single item in place, and pending calls are
 * cancelled in onDestroy.
 */
package com.sellatia.fakao.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.AnnDialog;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupActionListActivity extends BaseActivity {
    // 1 群打卡 2 群作业 3 群公告
    int type;
    String gid;
    ListView listView;
    EmptyView emptyView;
    Adapter adapter;
    List<DakaAndHomework> dataList;
    /**
     * Page size sent with every request, and also the scroll-loading threshold: a list holding
     * fewer than pageRow items never asks for another page.
     */
    int pageRow = 10;
    /**
     * One-based number of the next page to request. It only advances when a response brings back a
     * non-empty list.
     */
    int pageNum = 1;
    boolean isDownloading;
    /**
     * Set when a page comes back empty, which blocks scroll loading until a later non-empty page
     * clears it.
     */
    boolean isOver;
    TitleView titleView;
    /**
     * Current user's member entry, null until it is found in ChatActivity.groupMemberList; the
     * manager-only UI depends on it.
     */
    TIMGroupMemberInfo me;

    /**
     * type is expected to be 1, 2 or 3. Any other value leaves the title unset and is sent as-is
     * to the getGroupAction endpoint.
     */
    public static void startInstanceActivity(Context context,String gid, int type) {
        Intent intent = new Intent(context, GroupActionListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gid",gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_action_list);
        // Defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("type",0);
        gid = getIntent().getStringExtra("gid");
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        // The empty view is attached to the list only when a response or failure arrives, so it
        // cannot flash while the first page is still loading.
        emptyView.setEmpty();
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pageNum = 1;
        dataList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        switch (type){
            case 1:
                titleView.setTitle("群打卡");
                break;
            case 2:
                titleView.setTitle("群作业");
                break;
            case 3:
                titleView.setTitle("群公告");
                break;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Example: with 10 rows loaded, the last visible index 9 equals count minus 1;
                    // with isOver false and 10 >= pageRow, this requests page 2.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !isDownloading && !isOver && dataList.size() >= pageRow) {
                        //加载下一页
                        getDakaOrHomework();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type == 3){
                    // Announcements open in a dialog. Other kinds serialise the item to JSON and
                    // pass it, with type and gid, to HomeworkActivity.
                    new AnnDialog(GroupActionListActivity.this,dataList.get(position)).show();
                }else {
                    HomeworkActivity.startInstanceActivity(GroupActionListActivity.this, JSON.toJSONString(dataList.get(position)), type, gid);
                }
            }
        });
        getDakaOrHomework();

        // Called at once in case the member list is already loaded; the receiver registered below
        // covers the case where it finishes later.
        refreshManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_IM_GET_MEMBER_DONE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Kept so that a newer request can cancel an older one and onDestroy can cancel both.
     */
    Call<BaseResponse> getData;
    Call<BaseResponse> getUndoUser;

    @Override
    protected void onDestroy() {
        // Matches the registration made at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getData != null) {
            getData.cancel();
        }
        if (getUndoUser != null) {
            getUndoUser.cancel();
        }
        super.onDestroy();
    }

    private void refreshManager() {
        // The member list is a static field on ChatActivity; while it is null, me keeps its
        // previous value. The loop does not break, so the last matching member wins.
        if(ChatActivity.groupMemberList != null) {
            for (GroupMember groupMember : ChatActivity.groupMemberList) {
                if (groupMember.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                    me = groupMember.getMemberInfo();
                }
            }
        }
        // The create button is only ever added here, and only for roles 300 or 400.
        if(me != null && ((me.getRole() == 400) || (me.getRole() == 300))){
            titleView.setRight1(R.drawable.ic_note_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateGroupActionActivity.startInstanceActivity(GroupActionListActivity.this,gid,type);
                }
            });
        }
        // Redraws rows so that the manager-only controls appear once me is known.
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_IM_GET_MEMBER_DONE.equals(intent.getAction())){
                refreshManager();
            }
        }
    };

    private void getDakaOrHomework() {
        // The shared loading dialog is shown once and dismissed in either callback.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous call means only the latest page's callback fills the list; the
        // cancelled call's onFailure returns early.
        if (getData != null) {
            getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId",gid);
        // Announcements send no type field and use the getAnn endpoint instead of getGroupAction.
        if(type != 3) {
            jsonObject.put("type", type);
        }
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if(type == 3){
            getData = RestClient.getImApiInterface().getAnn(body);
        }else {
            getData = RestClient.getImApiInterface().getGroupAction(body);
        }
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The list is cleared inside the callback rather than before the request, so old
                // rows stay visible until a page-one reload answers.
                if (pageNum == 1) {
                    dataList.clear();
                }
                remindDialog.dismiss();
                listView.setEmptyView(emptyView);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray list = jsonObject.getJSONArray("list");
                                if ((list != null) && (list.size() > 0)) {
                                    // An empty page leaves pageNum unchanged, so a later retry
                                    // asks for the same page; isOver stops the scroll handler from
                                    // doing so.
                                    pageNum++;
                                    dataList.addAll(JSON.parseArray(list.toString(), DakaAndHomework.class));
                                    // When customField is non-empty it overwrites the username of
                                    // every item in dataList, including items from earlier pages.
                                    String groupName = jsonObject.getString("customField");
                                    if(!TextUtils.isEmpty(groupName)){
                                        for(DakaAndHomework data : dataList){
                                            data.setUsername(groupName);
                                        }
                                    }
                                    isOver = false;
                                } else {
                                    // The "no more content" toast appears only when rows already
                                    // exist; an empty first page just shows the empty view. A
                                    // non-zero code or a null data object leaves isOver as it was.
                                    if (dataList.size() > 0) {
                                        MyApplication.getMyApplication().toast("没有更多内容了", Toast.LENGTH_SHORT);
                                    }
                                    isOver = true;
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    //失败
                    adapter.notifyDataSetChanged();
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Ignoring cancelled calls stops a superseded or destroyed request from clearing
                // rows or closing the dialog of the newer request.
                if (call.isCanceled()) {
                    return;
                }
                if (pageNum == 1) {
                    dataList.clear();
                }
                adapter.notifyDataSetChanged();
                listView.setEmptyView(emptyView);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Binds rows straight from dataList, so callers must call notifyDataSetChanged after changing
     * that list.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed index, not the item; the click handler reads dataList directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup parent) {
            Holder holder;
            // Row views are recycled, with their Holder kept in the view's tag, so every bind
            // below must reset each view it touches.
            if (converView == null) {
                converView = LayoutInflater.from(GroupActionListActivity.this).inflate(R.layout.item_group_action, parent, false);
                holder = new Holder(converView);
                converView.setTag(holder);
            } else {
                holder = (Holder) converView.getTag();
            }

            // The top spacer is shown only above the first row, and it is hidden again when a
            // recycled view lands at another position.
            holder.top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            final DakaAndHomework data= dataList.get(position);
            holder.title.setText(data.getTitle());
            // Announcements show their creation time, while other kinds show their begin date;
            // both long values go through Date(long), so they are epoch milliseconds.
            if(type == 3){
                //公告不用显示作业时间
                holder.time.setText(String.format("%s  %s发布",data.getUsername(), DateUtil.getDayHHmm(new Date(data.getCreateTime()))));
            }else {
                holder.time.setText(String.format("%s  %s发布",data.getUsername(), DateUtil.getDayHHmm(new Date(data.getBeginDate()))));
            }
            holder.content.setText(data.getContent());
            // The same readNum field is shown as a read count for announcements and as a
            // completion count otherwise.
            if(type == 3){
                holder.readNum.setText(String.format("%s人已读",data.getReadNum()));
            }else{
                holder.readNum.setText(String.format("%s人已完成",data.getReadNum()));
            }

            // There are three states: managers get the unfinished-members button, other members
            // see their done status, and announcements or an unknown me hide both. Each branch
            // sets both views so recycled rows keep no stale state.
            if(me != null && (type != 3)){
                if((me.getRole() == 400) || (me.getRole() == 300)){
                    if(type == 1){
                        holder.undoLabel.setText("查看未打卡学员");
                    }else{
                        holder.undoLabel.setText("查看未完成学员");
                    }
                    holder.isDone.setVisibility(View.GONE);
                    holder.checkUndo.setVisibility(View.VISIBLE);
                    holder.checkUndo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // data is captured per bind, so the click always refers to the item
                            // currently shown in this row.
                            getUndoUser(data);
                        }
                    });
                }else {
                    holder.isDone.setVisibility(View.VISIBLE);
                    holder.checkUndo.setVisibility(View.GONE);
                    holder.isDone.setText(data.getIsDone() == 0 ? "未完成" : "已完成");
                }
            }else{
                holder.isDone.setVisibility(View.GONE);
                holder.checkUndo.setVisibility(View.GONE);
            }
            return converView;
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder{
        TextView title;
        TextView time;
        TextView content;
        TextView readNum;
        TextView isDone;
        View checkUndo;
        TextView undoLabel;
        View top;
        public Holder(View itemView){
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            readNum = itemView.findViewById(R.id.read_num);
            isDone = itemView.findViewById(R.id.is_done);
            checkUndo = itemView.findViewById(R.id.check_undo);
            undoLabel = itemView.findViewById(R.id.check_undo_label);
            top = itemView.findViewById(R.id.top);
        }
    }

    /**
     * Only RESULT_OK results are handled; every other result code leaves the list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 1015){
                //从第一页重新加载
                pageNum = 1;
                getDakaOrHomework();
            }else if(requestCode == HomeworkActivity.codeFinishWork){
                //做功课回来，更新数据
                int swgId = data.getIntExtra("swgId",0);
                // Only the first item with that swgId is changed, because the loop breaks after
                // the update.
                for(DakaAndHomework dakaAndHomework : dataList){
                    if(dakaAndHomework.getSwgId() == swgId){
                        dakaAndHomework.setIsDone(1);
                        dakaAndHomework.setReadNum(dakaAndHomework.getReadNum()+1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }else{
                if(data != null){
                    int swgId = data.getIntExtra("swgId",0);
                    for(DakaAndHomework dakaAndHomework : dataList){
                        if(dakaAndHomework.getSwgId() == swgId){
                            dakaAndHomework.setIsRemind(2);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the members who have not finished one item. A non-empty array opens UndoListActivity
     * with the array JSON, the item JSON and type; an empty array shows a toast instead.
     */
    private void getUndoUser(final DakaAndHomework dakaAndHomework){
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancels any earlier lookup, so only the latest click's result opens a screen or shows a
        // toast.
        if (getUndoUser != null) {
            getUndoUser.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId",gid);
        jsonObject.put("swgId",dakaAndHomework.getSwgId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getUndoUser = RestClient.getImApiInterface().getUncoUser(body);
        getUndoUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                listView.setEmptyView(emptyView);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            if(jsonArray != null && (jsonArray.size() > 0)){
                                UndoListActivity.startInstanceActivity(GroupActionListActivity.this,jsonArray.toString(),JSON.toJSONString(dakaAndHomework),type);
                            }else{
                                // Type 1 gets the check-in wording and anything else the homework
                                // wording; the button that leads here is never shown for
                                // announcements.
                                if(type == 1){
                                    MyApplication.getMyApplication().toast("所有人已完成打卡", Toast.LENGTH_SHORT);
                                }else{
                                    MyApplication.getMyApplication().toast("所有人已完成作业", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    //失败
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A superseded lookup is dropped silently, leaving the dialog to the newer call.
                if (call.isCanceled()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                listView.setEmptyView(emptyView);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }
}
