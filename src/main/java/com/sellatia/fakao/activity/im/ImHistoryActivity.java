/*
 * Shows a scrollable chat history around one chosen message: the first page of records comes as a
 * JSON string in the launch intent, and more are fetched over REST, earlier ones on
 * pull-to-refresh and later ones on scrolling to the bottom. onCreate reads the extras, builds the
 * adapter over messageList, and then either scrolls to the chosen message or (owner mode) starts a
 * first fetch. The adapter and this activity share messageList; fetched records are added to it in
 * place and the adapter is told to redraw. At most one fetch is in flight, held in getMoreMesg:
 * starting a new one cancels the old, and onDestroy cancels whatever is left.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ChatRecordAdapter;
import com.sellatia.fakao.dialog.ChatItemPop;
import com.sellatia.fakao.dialog.TrianglePop;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImHistoryActivity extends BaseActivity implements ChatRecordAdapter.OnItemLongClick, ChatItemPop.OnChatItemClick {

    ChatRecordAdapter adapter;
    String keyWord;
    /**
     * Same list instance handed to the adapter, kept oldest first: earlier records are inserted at
     * index 0 and later ones appended.
     */
    List<RecordMessage> messageList;
    /**
     * The message the screen was opened on; it supplies tId and fuId for every request and is the
     * fetch anchor when messageList is empty.
     */
    RecordMessage baseRecordMessage;
    TitleView titleView;
    String title;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    boolean isGroup;
    /**
     * Owner mode starts with no records, fetches from baseRecordMessage, scrolls to the newest
     * record once, and never loads later records.
     */
    boolean isOwner;
    /**
     * One-shot flag so the automatic scroll (to the chosen message, or to the end in owner mode)
     * happens only once.
     */
    boolean hasAdjustPosition;
    /**
     * Set when the server returns an empty list for an earlier or later fetch, meaning that end of
     * the history is reached.
     */
    boolean isEarlyOver;
    boolean isLaterOver;
    /**
     * Current request, kept so it can be cancelled when a newer fetch starts or the activity is
     * destroyed.
     */
    Call<BaseResponse> getMoreMesg;
    View root;

    List<GroupMember> groupMemberList;

    /**
     * data must be a JSON array of RecordMessage. The chat is treated as a group when the
     * message's mtype is 2.
     */
    public static void startInstanceActivity(Context context,String data,String keyWord, String title,RecordMessage baseRecordMessage) {
        Intent intent = new Intent(context, ImHistoryActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("keyWord",keyWord);
        intent.putExtra("title",title);
        intent.putExtra("recordMessage",baseRecordMessage);
        intent.putExtra("isGroup",baseRecordMessage.getMtype() == 2);
        context.startActivity(intent);
    }

    /**
     * Passes no data or keyword, so messageList starts empty; this always opens in group owner
     * mode.
     */
    public static void startInstanceActivity(Context context,String title,RecordMessage baseRecordMessage) {
        Intent intent = new Intent(context, ImHistoryActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("recordMessage",baseRecordMessage);
        intent.putExtra("isGroup",true);
        intent.putExtra("isOwner",true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_history);


        // A missing or unparseable data extra yields null here, so it is replaced by an empty
        // list. The adapter must receive a real list it can share.
        messageList = JSON.parseArray(getIntent().getStringExtra("data"), RecordMessage.class);
        if(messageList == null){
            messageList = new ArrayList<>();
        }
        keyWord = getIntent().getStringExtra("keyWord");
        baseRecordMessage = (RecordMessage) getIntent().getSerializableExtra("recordMessage");
        title = getIntent().getStringExtra("title");
        isGroup = getIntent().getBooleanExtra("isGroup",false);
        isOwner = getIntent().getBooleanExtra("isOwner",false);

        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.refresh);
        titleView = findViewById(R.id.title_view);
        root = findViewById(R.id.root);

        titleView.setTitle(title);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // The adapter gets the other party's id: if the current user is the sender (fuId), the
        // peer is tId, otherwise it is fuId. Example: user 42 with fuId 42 and tId 7 gives 7.
        if(String.valueOf(baseRecordMessage.getFuId()).equals(UserRouterService.getUserIdentifier())){
            adapter = new ChatRecordAdapter(this,messageList,baseRecordMessage.getTId(),isGroup,this);
        }
        else {
            adapter = new ChatRecordAdapter(this,messageList,baseRecordMessage.getFuId(),isGroup,this);
        }
        adapter.setKeyword(keyWord);
        recyclerView.setAdapter(adapter);
        // Turning off change animations stops the default cross-fade when rows are rebound by the
        // adapter's notify calls.
        if (recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Scrolling to the chosen message only makes sense when records came in the intent. Owner
        // mode instead fetches records and scrolls to the end on the first response.
        if(!isOwner){
            adjustFirst();
        }
        if(isGroup){
            getGroupMember();
        }
        if(isOwner){
            getGroupMoreMsg(false,baseRecordMessage);
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Earlier records are requested relative to the oldest loaded record (index 0).
            // baseRecordMessage is the anchor when nothing is loaded yet.
            getGroupMoreMsg(false,messageList.isEmpty() ? baseRecordMessage : messageList.get(0));
        });

        // With 1 to 7 records the whole history is assumed to be loaded, so pull-to-refresh is
        // turned off. An empty list keeps it on so owner mode can still pull.
        if(messageList.size() > 0 && messageList.size() < 8){
            swipeRefreshLayout.setEnabled(false);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Later records load only when more than 8 are shown, scrolling has stopped, no
                // fetch is showing the spinner, the last row is visible, the later end isn't
                // reached, and not in owner mode.
                if(messageList.size() > 8){
                    if(newState == RecyclerView.SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing()){
                        if(manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1 && !isLaterOver && !isOwner){
                            // The newest loaded record (last index) is the anchor for fetching
                            // later ones.
                            getGroupMoreMsg(true,messageList.get(messageList.size() - 1));
                        }
                    }
                }

            }
        });


        adapter.toggleSpeaker();
    }

    @Override
    protected void onDestroy() {
        // Cancelling means a late response won't touch destroyed views. onFailure returns early
        // for cancelled calls.
        if(getMoreMesg != null){
            getMoreMesg.cancel();
        }
        super.onDestroy();
    }

    /**
     * Finds the first record whose st equals the chosen message's st. If none matches, nothing
     * scrolls, but the flag is still set.
     */
    private void adjustFirst() {
        for (int i = 0; i < messageList.size(); i ++){
            if(messageList.get(i).getSt() == baseRecordMessage.getSt()){
                manager.scrollToPosition(i);
                break;
            }
        }
        hasAdjustPosition = true;
    }

    /**
     * A two-step lookup: group members first, then their profiles, so the adapter can show names.
     * Errors in either step are ignored, so the adapter just never receives a member map.
     */
    private void getGroupMember(){
        TIMGroupManager.getInstance().getGroupMembers(String.valueOf(baseRecordMessage.getTId()), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList = new ArrayList<>();
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    GroupMember member = new GroupMember(info);
                    String name = member.getMemberInfo().getNameCard();
                    member.setName(name);
                    // The name card may be empty at this point; the profile step below replaces an
                    // empty card with the nickname.
                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                    groupMemberList.add(member);
                }
                List<String> members = new ArrayList<>();
                for (int i = 0; i < groupMemberList.size(); i++) {
                    members.add(groupMemberList.get(i).getMemberInfo().getUser());
                }
                TIMFriendshipManager.getInstance().getUsersProfile(members, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        for (TIMUserProfile profile : timUserProfiles) {
                            for (GroupMember member : groupMemberList) {
                                // Each profile is matched to its member by user identifier, with a
                                // linear scan for every profile.
                                if (member.getMemberInfo().getUser().equals(profile.getIdentifier())) {
                                    member.setUserProfile(profile);
                                    String name = member.getMemberInfo().getNameCard();
                                    if (TextUtils.isEmpty(name)) {
                                        name = profile.getNickName();
                                    }
                                    member.setName(name);
                                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                                }
                            }
                        }
                        Map<Integer, GroupMember> map = new HashMap<>();
                        for (GroupMember m : groupMemberList) {
                            // Member user identifiers must be numeric strings, since the map key
                            // comes from Integer.parseInt.
                            map.put(Integer.parseInt(m.getMemberInfo().getUser()), m);
                        }
                        // The profile callback can arrive after the screen has closed, so the
                        // adapter is only updated while the activity is alive.
                        if(!isFinishing() && !isDestroyed()){
                            adapter.setMemberMap(map);
                        }

                    }
                });
            }
        });
    }

    /**
     * isLater chooses between the later and earlier endpoints, and msg is the anchor record. The
     * group and friend endpoints take different id fields in the JSON body.
     */
    public void getGroupMoreMsg(boolean isLater,RecordMessage msg) {
        swipeRefreshLayout.setRefreshing(true);

        // Only the newest request may change messageList. The cancelled call's onFailure returns
        // before clearing the spinner, which the new call has just turned on.
        if(getMoreMesg != null){
            getMoreMesg.cancel();
        }

        JSONObject object = new JSONObject();
        // Without an anchor timestamp, neither time nor st is sent.
        if(msg != null && msg.getTimestamp() != null){
            object.put("time",msg.getTimestamp());
            object.put("st",msg.getSt());
        }
        if(isGroup){
            object.put("groupId",baseRecordMessage.getTId());
            if(isOwner){
                object.put("isOwner",1);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
            if(isLater){
                getMoreMesg = RestClient.getImApiInterface().getGroupLaterRecord(body);
            }
            else{
                getMoreMesg = RestClient.getImApiInterface().getGroupEarlyRecord(body);
            }
        }
        else{

            object.put("tId",baseRecordMessage.getTId());
            object.put("fuId",baseRecordMessage.getFuId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
            if(isLater){
                getMoreMesg = RestClient.getImApiInterface().getFriendLaterRecord(body);
            }
            else{
                getMoreMesg = RestClient.getImApiInterface().getFriendEarlyRecord(body);
            }

        }


        getMoreMesg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse baseResp = response.body();
                    if (baseResp != null) {
                        if (baseResp.getCode() == 0) {
                            // A null data array leaves the list unchanged and sets neither end
                            // flag, but the steps after this block still run.
                            JSONArray array = JSON.parseArray(baseResp.getData());

                            if (array != null) {
                                List<RecordMessage> list = JSON.parseArray(array.toString(),RecordMessage.class);
                                if(isLater){
                                    if(list == null || list.size() == 0){
                                        isLaterOver = true;
                                    }
                                    else {
                                        messageList.addAll(list);
                                        adapter.notifyDataChange();
                                    }
                                }
                                else {
                                    if(list == null || list.size() == 0){
                                        isEarlyOver = true;
                                    }
                                    else {
                                        // Earlier records go in front, and their count goes to the
                                        // adapter, which lets it keep the view position in step
                                        // with the inserted rows.
                                        messageList.addAll(0,list);
                                        adapter.notifyDataChange(list.size());
                                    }
                                }
                            }

                            // Owner mode starts with no loaded records, so after the first
                            // successful response it jumps to the newest record, once.
                            if(!hasAdjustPosition && isOwner){
                                manager.scrollToPosition(adapter.getItemCount() - 1);
                                hasAdjustPosition = true;
                            }

                            // Once the earliest record is reached, or nothing is loaded at all,
                            // pull-to-refresh is turned off for good.
                            if(isEarlyOver || messageList.size() == 0){
                                swipeRefreshLayout.setEnabled(false);
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResp);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The triangle pop sits at the touch point, shifted 5dp left and 10dp up. The item pop is
     * centred horizontally above it using its content view's measured size. Example: x=300 and
     * width 200 gives offx 200. Closing the item pop also closes the triangle.
     */
    @Override
    public void onLongClick(int position,int x,int y) {
        TrianglePop pop = new TrianglePop(this);
        int offX = x - DeviceUtil.dp2px(this,5);
        int offY = y - DeviceUtil.dp2px(this,10);
        pop.showAtLocation(root, Gravity.LEFT | Gravity.TOP,offX,offY);

        int userId;
        // Groups use the group id. Direct chats use the other party: fuId if the current user is
        // tId, otherwise tId.
        if(isGroup){
            userId = baseRecordMessage.getTId();
        }
        else {
            userId = UserRouterService.getUserIdentifier().equalsIgnoreCase(String.valueOf(baseRecordMessage.getTId())) ?  baseRecordMessage.getFuId(): baseRecordMessage.getTId();
        }

        ChatItemPop itemPop = new ChatItemPop(this, String.valueOf(userId), messageList.get(position), this);

        int offx = x - itemPop.getContentView().getMeasuredWidth() / 2;
        int offy = y - DeviceUtil.dp2px(this,10) - itemPop.getContentView().getMeasuredHeight();
        itemPop.showAtLocation(root,Gravity.LEFT | Gravity.TOP,offx,offy);

        itemPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });
    }

    @Override
    public void onChatItemClick(String text, int position, CustomMessage message) {
        // text is one of the two menu labels from ChatItemPop. The chosen saveTingTongMode value
        // is stored, then toggleSpeaker is called so the adapter applies it; any other text does
        // nothing.
        switch (text){

            case "使用听筒模式":
                SharedPreferencesUtil.saveTingTongMode(this,true);
                MyApplication.getMyApplication().toast("切换为使用听筒播放",0);
                adapter.toggleSpeaker();
                break;

            case "使用扬声器模式":
                SharedPreferencesUtil.saveTingTongMode(this,false);
                MyApplication.getMyApplication().toast("切换为使用扬声器播放",0);
                adapter.toggleSpeaker();
                break;

        }
    }
}
