/*
 * Runs a one-to-one or group voice call screen on the Tencent IM and TRTC SDKs, from ringing and
 * answering through the timed call to hanging up. onCreate reads the launch extras and, by
 * conversation type and role, either enters the TRTC room at once or waits behind an answer
 * button. A Handler drives a one-second wait countdown (message 1) and a call clock (message 0).
 * The TRTC listener and IM callbacks write shared fields such as isChatting, allowSpeakList and
 * groupMemberList, which the grid adapter reads to draw speaker tiles. Outside code reaches a
 * running screen through the static startInstanceActivity and backToActivity, and finish clears
 * that static state and leaves the room.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.AssetsUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.permission.FloatWindowManager;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceCallActivity extends BaseActivity {
    TextView title;
    TextView hint;
    /**
     * Read from the "type" extra; the branches throughout split on whether it is C2C or Group.
     */
    TIMConversationType type;
    ImageView callSilent;
    ImageView callSpeaker;
    ImageView choosePeople;
    View choosePeopleBlank;
    ImageView answerCall;
    View answerCallBlank;
    TextView silentText;
    TextView speakerText;
    TextView chooseText;

    //语音通话的TRTC实例
    TRTCCloud trtcCloud;

    //记录房间号以及对方或群的id
    int roomNumber;
    /**
     * Holds the peer's user id for C2C or the group id otherwise; it is compared with user ids in
     * onUserEnter and sent as toRuserId, fromRuserId or groupId in server requests.
     */
    String cid;
    //用来标记是否已经确认接受或自己就是群接收者
    boolean directEnterRoom;

    /**
     * Filled only by getUserInfo and null until that profile arrives; the adapter then loads an
     * empty URL for the avatar.
     */
    IMUser imUser;


    //记录自己发言权限
    boolean myRemoteCanSpeak;
    //表示本地是否静音
    boolean myLocalCanSpeak = true;
    /**
     * Maps user id to GroupMember. A new map is created in each onCreate and getGroupMember clears
     * and refills it; refreshManager and the adapter read it, and members missing here are skipped
     * or drawn with the default image.
     */
    public static Map<String , GroupMember> groupMemberList;
    /**
     * getGroupMember inserts the owner (role 400) at index 0 and appends admins (300), so the
     * owner's tile comes first; refreshManager replaces it wholesale after the speaker picker
     * returns.
     */
    ArrayList<String>allowSpeakList;//所有可以发言的群员和管理员
    ArrayList<String>inChatMember;//所有群聊人员（包括仅仅可以收听的）
    GridView gridView;
    Adapter adapter;
    //表示是否在听筒模式下
    boolean isEarVoice;
    //是否当前正在聊天中
    boolean isChatting;
    //是否已经进入房间
    boolean hasEnterRoom;
    //是否是创建者
    boolean isCreator;
    //记录通话时长
    long callTime;
    //记录上次更新ui的时间
    long lastChangeTime;
    //尝试连接服务器次数
    int tryCount;
    //记录待接听时长
    int beforeAnswerCallTime;
    /**
     * Counted in ticks of message 1, which are 1000 ms apart, so 30 gives about 30 seconds of
     * waiting before the timeout branch runs.
     */
    int maxWaiteTime = 30;
    /**
     * Used only to run sendCustomoMsg off the main thread; onDestroy shuts it down, which is why
     * refreshManager's callback checks isShutdown first.
     */
    ThreadPoolExecutor executor;


    /**
     * Sends TRTC custom command 1 with payload "1", flagged reliable and ordered. Receivers handle
     * cmdID 1 in onRecvCustomCmdMsg by refetching members and roles, so the payload itself is not
     * read. trtcCloud is nulled by exitRoom, so a run queued after leaving the room sends nothing.
     */
    Runnable sendCustomoMsg = new Runnable() {
        @Override
        public void run() {
            if(trtcCloud!=null) {
                boolean b = trtcCloud.sendCustomCmdMsg(1, "1".getBytes(), true, true);
                MyLog.d("zch", "发送自定义消息" + b);
            }
        }
    };
    /**
     * Created once in onCreate and handed to every TRTCCloud.create call in enterRoom.
     */
    TRTCCloudListenerImpl trtcListener;
    /**
     * Set in onCreate and cleared in finish; backToActivity treats an empty value as meaning no
     * call screen is alive. isInChat is set by startInstanceActivity before the activity exists
     * and cleared by finish or by any non-normal backToActivity.
     */
    public static String currentCid;
    public static boolean isInChat;
    /**
     * 启动当前页面
     * */
    public static void startInstanceActivity(Context context, TIMConversationType type, String cid, String name, int roomNumber
    , boolean isCreator, boolean directEnterRoom) {
        // Set before the launch so callers see a call in progress even before onCreate runs.
        isInChat = true;
        Intent intent = new Intent(context, VoiceCallActivity.class);
        // NEW_TASK lets a non-Activity context such as a service start the screen; onCreate must
        // read the same extra keys written below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cid" ,cid);
        intent.putExtra("isCreator" ,isCreator);
        intent.putExtra("name" ,name);
        intent.putExtra("type" ,type);
        intent.putExtra("roomNumber" ,roomNumber);
        intent.putExtra("directEnterRoom" ,directEnterRoom);
        // Only an Activity can start for a result (request 1017); other contexts fall back to a
        // plain start.
        if(context instanceof  Activity){
            ((Activity)context).startActivityForResult(intent ,1017);
        }else {
            context.startActivity(intent);
        }
    }
    /**
     * These codes travel as the "backType" extra to onNewIntent, where a missing extra counts as
     * normal (0). stopSingleVoice also sends the chosen code as the "type" field of its request.
     */
    public static int backTypeNormal = 0;
    public static int backTypeReFuse = 1;
    public static int backTypeBusy = 2;
    public static int backTypeCancel = 3;
    public static void backToActivity(Context context, int backType){
        MyLog.d("zch" ,"收到返回通知"+backType);
        if(backType!=backTypeNormal){
            isInChat = false;
        }
        // finish clears currentCid, so an empty value means no screen to return to and nothing is
        // launched; isInChat has already been updated above.
        if(TextUtils.isEmpty(currentCid))
            return;
        Intent intent = new Intent(context, VoiceCallActivity.class);
        // CLEAR_TOP together with SINGLE_TOP hands the intent to the existing instance through
        // onNewIntent instead of creating a second call screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("backType" ,backType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets an incoming call show over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_voice_call);
        setStatusBar(getResources().getColor(R.color.text_dark));
        // Publishing currentCid here is what lets backToActivity find this screen later.
        currentCid = cid  = getIntent().getStringExtra("cid");
        roomNumber  =  getIntent().getIntExtra("roomNumber" ,0);
        type = (TIMConversationType)getIntent().getSerializableExtra("type");
        isCreator = getIntent().getBooleanExtra("isCreator" , false);
        directEnterRoom = getIntent().getBooleanExtra("directEnterRoom" ,false);
        gridView = findViewById(R.id.grid);
        title  = findViewById(R.id.name);
        hint  = findViewById(R.id.hint);
        inCallingPeople  = findViewById(R.id.in_calling_people);
        callSilent  = findViewById(R.id.call_silent);
        callSpeaker  = findViewById(R.id.call_speaker);
        choosePeople = findViewById(R.id.choose_speaker);
        choosePeopleBlank = findViewById(R.id.choose_speaker_blank);
        answerCall = findViewById(R.id.answer_call);
        answerCallBlank = findViewById(R.id.answer_call_blank);

        silentText = findViewById(R.id.call_silent_text);
        speakerText = findViewById(R.id.call_speaker_text);
        chooseText = findViewById(R.id.choose_speaker_text);
        // Ten core threads for posting sendCustomoMsg; see onDestroy for shutdown.
        executor =  new ScheduledThreadPoolExecutor(10);
        trtcListener = new TRTCCloudListenerImpl(this);
        TRTCCloud.setLogCompressEnabled(false);
        allowSpeakList = new ArrayList<>();
        // Replaces the static map, so a new call never shows member data left from an earlier
        // screen.
        groupMemberList = new HashMap<>();
        inChatMember = new ArrayList<>();
        // The Adapter constructor calls gridView.setNumColumns, so it must run after gridView is
        // found.
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        // Removes the floating window in case the call was minimised before this instance was
        // created.
        FloatWindowManager.getInstance().dismissWindow();
        // TRTC log lines are received by this empty listener and dropped.
        TRTCCloud.setLogListener(new TRTCCloudListener.TRTCLogListener() {
            @Override
            public void onLog(String log, int level, String module) {

            }
        });
        // Both optional button rows start hidden; the branches below show only the ones each role
        // needs.
        showChoosePeople(false);
        showAnswerCall(false);
        if(type==TIMConversationType.C2C){
            if(isCreator){
                //如果自己是创建者,那么表示是呼叫方
                hint.setText("正在等待对方接听");
                // The caller enters the room before ringing. enterRoom calls stopRingtone, which
                // finds no player yet, so the ringtone started next keeps playing until
                // onUserEnter or a hang-up stops it. Message 1 starts the 30-second wait
                // countdown.
                enterRoom();
                playRingtone();
                handler.sendEmptyMessage(1);
            }else {
                //接收方自己手动确认进入
                hint.setText("给你拨打语音电话");
                // The callee only sees the answer button and rings; the TRTC room is entered only
                // after the tap.
                showAnswerCall(true);
                answerCall.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAnswerCall(false);
                                // Answering enters the room, which stops the ringtone, and starts
                                // the call clock; the wait countdown keeps ticking, but its
                                // timeout branch does nothing for a C2C callee.
                                enterRoom();
                                handler.sendEmptyMessage(0);
                            }
                        }
                );
                playRingtone();
                handler.sendEmptyMessage(1);
            }
            // Both C2C roles fetch the peer's profile for the title and avatar.
            getUserInfo();
        }else {
            // Group calls fetch members and roles before any branch, so the grid and mic
            // permission fill in once the replies arrive.
            getGroupMember();
            if(isCreator){
                //创建就进入，但是可以选择发言人
                enterRoom();
                // Only the group creator gets the speaker picker; it starts with no ringtone and
                // the call clock running.
                showChoosePeople(true);
                handler.sendEmptyMessage(0);
            }else {
               if(directEnterRoom){
                  // A member flagged for direct entry joins the IM group, whose success callback
                  // enters the TRTC room.
                  enterGroup();
                  handler.sendEmptyMessage(0);
               }else {
                   // For a member still waiting, the countdown finishes the screen after about 30
                   // seconds if hasEnterRoom is still false.
                   handler.sendEmptyMessage(1);
                   showAnswerCall(true);
                   answerCall.setOnClickListener(
                           new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   showAnswerCall(false);
                                   enterGroup();
                                   handler.sendEmptyMessage(0);
                               }
                           }
                   );
                   playRingtone();
               }
            }
        }
        //注册监听
        IntentFilter lfilter = new IntentFilter();
        // A friend-change broadcast makes the receiver refetch members and signal peers with
        // command 1.
        lfilter.addAction(Constant.ACTION_IM_FRIEND_CHANGE);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, lfilter);

    }


    /**
     * Toggles the picker button, its spacer and its label together so the row layout stays
     * consistent.
     */
    private void showChoosePeople(boolean isShow){
        choosePeople.setVisibility(isShow?View.VISIBLE:View.GONE);
        choosePeopleBlank.setVisibility(isShow?View.VISIBLE:View.GONE);
        chooseText.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    /**
     * Shows "N人通话中" for group calls; it becomes visible only after the first successful member
     * fetch.
     */
    TextView inCallingPeople;


    @Override
    protected void onResume() {
        super.onResume();
        // Removes the floating window whenever the screen comes back to the front.
        FloatWindowManager.getInstance().dismissWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks FloatWindowManager for the floating window whenever the screen stops being visible;
        // onResume and onNewIntent dismiss it again.
        FloatWindowManager.getInstance().applyOrShowFloatWindowNoCheck(this);
    }

    /**
     * Toggles the answer button and its spacer together.
     */
    private void showAnswerCall(boolean isShow){
        answerCall.setVisibility(isShow?View.VISIBLE:View.GONE);
        answerCallBlank.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    @Override
    public void finish() {
        // Static state is reset and the room is left before super.finish, so every path through
        // finish (hang-up replies, timeouts, onExitRoom) releases TRTC.
        isInChat = false;
        currentCid = null;
        exitRoom();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Both handler chains repost themselves each second, so they must be removed here or they
        // keep running after destroy.
        handler.removeMessages(0);
        handler.removeMessages(1);
        stopRingtone();
        // Canceling pending requests makes their onFailure return early through the isCanceled
        // check instead of touching dialogs.
        if(createSingleRoomCall!=null)
        createSingleRoomCall.cancel();
        if(releaseGroupCall!=null)
            releaseGroupCall.cancel();
        // Turning the speakerphone back on also sets MODE_NORMAL and the music volume stream,
        // undoing the earpiece routing.
        setSpeakerphoneOn(true);
        FloatWindowManager.getInstance().dismissWindow();
        // Matches the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing extra yields 0, the normal code, which only dismisses the floating window
        // below.
        int backType  = intent.getIntExtra("backType" ,0);
        // Any ending code stops the ringtone before the dialog or toast appears.
        if(backType!=backTypeNormal)
            stopRingtone();
        MyLog.d("zch" ,"处理返回通知" +backType);
        super.onNewIntent(intent);
        if(type==TIMConversationType.C2C){
            // A caller told busy or refused gets a one-button dialog and finishes only when it is
            // confirmed.
            if(isCreator&&(backType==backTypeBusy||backType==backTypeReFuse)){
                //如果是呼叫方，收到需要等待的通知，那么应该提示
                DialogUtil.showOnlyHint(this, "对方正忙，请稍候重试", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
            }else if (backType!=backTypeNormal){
                //其他都是挂断了电话,
                MyApplication.getMyApplication().toast("通话结束" ,Toast.LENGTH_SHORT);
                finish();
            }
        }else {
            // For group calls, only the cancel code ends the screen; busy and refuse codes are
            // ignored.
            if (backType==backTypeCancel){
                //其他都是挂断了电话,
                MyApplication.getMyApplication().toast("通话结束" ,Toast.LENGTH_SHORT);
                finish();
            }
        }
        FloatWindowManager.getInstance().dismissWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1018 is the request code passed to GroupMemberListActivity from the choose_speaker
        // button.
        if (requestCode == 1018) {
            //发言权限已修改
            if (resultCode == RESULT_OK) {
                // Command 1 makes the other clients refetch members and roles. refreshManager sends
                // it from the executor, off the main thread, once each role change is made.
                refreshManager(data.getStringArrayListExtra("allowSpeak"));
                // allowSpeakList has already been replaced inside refreshManager, so this redraws
                // the speaker tiles with the new list before the servers confirm any role change.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back minimises the call to the floating window instead of
        // closing the screen.
        FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
    }

    MediaPlayer player;
    /**
     * Plays the asset ringtone in a loop through the speaker until stopRingtone runs.
     */
    private void playRingtone() {
        player = new MediaPlayer();
        player.setLooping(true);
        try {
            AssetFileDescriptor afd = AssetsUtil.getRingStone(this);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed in finally right after setDataSource, whether or not
                // that call throws.
                afd.close();
            }
            player.prepare();
            //设置扬声器外放
            setSpeakerphoneOn(true);
            player.start();
            player.seekTo(1);
        } catch (IOException e) {
            // On failure the player is released and nulled, so stopRingtone later does nothing and
            // the call continues silently.
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    /**
     * Acts only while the player is playing; calling it again or before playRingtone changes
     * nothing. enterRoom, onUserEnter, onNewIntent and onDestroy all call it.
     */
    private void stopRingtone(){
        if(player!=null&&player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 刷新发言权限设置
     * */
    private void refreshManager(ArrayList<String> allowSpeak){
        // Diffs the old speaker list against the picker result. For example, old [A,B] and new
        // [A,C] set B to role 200 and C to role 300 and leave A alone, sending two requests.
        for(int i = 0 ; i<inChatMember.size();i++){
            GroupMember groupMember = groupMemberList.get(inChatMember.get(i));
            // Members with no GroupMember entry yet are skipped, so their role is not changed even
            // though allowSpeakList is still replaced below.
            if(groupMember!=null) {
                TIMGroupManager.ModifyMemberInfoParam  param
                        = new TIMGroupManager.ModifyMemberInfoParam(String.valueOf(roomNumber), groupMember.getMemberInfo().getUser());
                boolean needReset = false;
                if(allowSpeakList.contains(groupMember.getMemberInfo().getUser())
                        && !allowSpeak.contains(groupMember.getMemberInfo().getUser())){
                    //200: 普通成员
                    param.setRoleType(200);
                    needReset= true;
                    MyLog.d("zch" ,"设为普通"+inChatMember.get(i)+groupMember.getName());
                }else  if(!allowSpeakList.contains(groupMember.getMemberInfo().getUser())
                        && allowSpeak.contains(groupMember.getMemberInfo().getUser())){
                    //300: 管理员
                    param.setRoleType(300);
                    needReset = true;
                    MyLog.d("zch" ,"设为管理员"+inChatMember.get(i)+groupMember.getName());
                }
                // Unchanged members send no request, so a picker result equal to the old list
                // makes no server calls.
                if(needReset) {
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            MyLog.d("zch", "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            MyLog.d("zch", "modifyMemberInfo succ");
                            // Each successful role change queues one command 1; if the screen has
                            // been destroyed the executor is shut down and nothing is sent.
                            if(!executor.isShutdown())
                                executor.execute(sendCustomoMsg);
                        }
                    });
                }
            }
        }
        allowSpeakList.clear();
        // The local list takes the picker result immediately, without waiting for the role
        // requests to succeed or fail.
        allowSpeakList.addAll(allowSpeak);
    }



    /**
     * 只是单聊需要使用，获取用户信息与群成员初始化
     * */
    private void getUserInfo(){
        // Requests one profile for cid; the loop keeps the last profile returned. On error the
        // title and default avatar simply stay as they are.
        List<String> userIdList = new ArrayList<>();
        userIdList.add(cid);
        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile p : timUserProfiles){
                    imUser  = new IMUser(p);
                }
                if(type==TIMConversationType.C2C&&imUser!=null)
                    title.setText(imUser.getNickName());
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(int i, String s) {
            }
        });
    }
    /**
     * 只是群聊需要获取所有群成员基本信息
     * */
    private void getGroupMember(){
        // Runs two independent queries whose replies may arrive in either order. Each reply
        // refreshes the adapter, so tiles draw with whatever data has arrived.
        TIMGroupManagerExt.getInstance().getGroupMembers(String.valueOf(roomNumber), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d("zch" ,"获取语音成员失败"+i+"|msg: " + s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // Both lists are cleared before rebuilding because this runs again on onUserEnter,
                // command 1 and the friend-change broadcast.
                allowSpeakList.clear();
                inChatMember.clear();
                for (TIMGroupMemberInfo p : timGroupMemberInfos) {
                    inChatMember.add(p.getUser());
                    //400: 群主，300: 管理员
                    if(p.getRole()==400)
                        allowSpeakList.add(0 ,p.getUser());
                    else if(p.getRole()==300)
                        allowSpeakList.add(p.getUser());
                    // Only the entry matching the signed-in user sets myRemoteCanSpeak; if that
                    // user is absent, the previous value stays.
                    if(p.getUser().equals(UserRouterService.getUserIdentifier())) {
                        //找到自己的权限
                        myRemoteCanSpeak = p.getRole()==300||
                                p.getRole()==400;
                    }
                }
                // Applies the role just read to the microphone; it does nothing if enterRoom has
                // not yet created trtcCloud.
                refreshCanSpeak();
                MyLog.d("zch" , "获取语音成员成功size="+inChatMember.size()+"  speak size="+allowSpeakList.size());
                inCallingPeople.setText(String.format("%s人通话中", inChatMember.size()));
                inCallingPeople.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                // The picker is drawn active only with more than one speaker, for example the
                // owner plus one admin.
                if(allowSpeakList.size()>1){
                    choosePeople.setImageResource(R.drawable.choose_speaker_on);
                    chooseText.setTextColor(getResources().getColor(R.color.text_bbb));
                }else {
                    choosePeople.setImageResource(R.drawable.choose_speaker_off);
                    chooseText.setTextColor(getResources().getColor(R.color.gray666));
                }
            }
        });
        // This query fills only display data (name card and pinyin) keyed by user id, from the
        // group named by cid.
        TIMGroupManager.getInstance().getGroupMembers(String.valueOf(cid), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList.clear();
                for (TIMGroupMemberInfo p : timGroupMemberInfos) {
                    GroupMember groupMember = new GroupMember(p);
                    // The name card can be empty here; the profile pass below replaces an empty
                    // card with the nickname.
                    String name  = groupMember.getMemberInfo().getNameCard();
                    groupMember.setName(name);
                    name = PinyinUtils.getPingYin(name);
                    groupMember.setFullPinyin(name.toUpperCase());
                    groupMemberList.put(p.getUser() ,groupMember);
                }
                adapter.notifyDataSetChanged();
                // Fetches profiles for every member, giving the nickname fallback and the face URL
                // the tiles load.
                List<String> userIdList = new ArrayList<>(groupMemberList.keySet());
                TIMFriendshipManager.getInstance().getUsersProfile(userIdList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        for (TIMUserProfile p : timUserProfiles){
                            GroupMember groupMember = groupMemberList.get(p.getIdentifier());
                            if(groupMember!=null){
                                groupMember.setUserProfile(p);
                                String name = groupMember.getMemberInfo().getNameCard();
                                if (TextUtils.isEmpty(name)) {
                                    name = p.getNickName();
                                }
                                groupMember.setName(name);
                                name  = PinyinUtils.getPingYin(name);
                                groupMember.setFullPinyin(name.toUpperCase());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }
            @Override
            public void onError(int i, String s) {
            }
        });
    }
    //退群
    private void quitGroup(){
        // finish runs right after the quit request is sent, without waiting for its result; the
        // callbacks only close the dialog and log.
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        TIMGroupManager.getInstance().quitGroup(String.valueOf(roomNumber), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MyLog.d("zch" ,"退群失败"+code+desc);
                if(remindDialog!=null)
                    remindDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                MyLog.d("zch" ,"退群成功");
                if(remindDialog!=null)
                    remindDialog.dismiss();
            }
        });
        finish();
    }
    private void enterGroup() {
        // Joins with an empty request message; the TRTC room is entered only from the success
        // callback, and a failure is only logged, leaving the screen open.
        TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(roomNumber), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //接口返回了错误码 code 和错误描述 desc，可用于定位请求失败原因
                MyLog.d("zch" ,"加群失败"+code+desc);
            }

            @Override
            public void onSuccess() {
                enterRoom();
                MyLog.d("zch" ,"加群成功");
            }
        });
        //进入群后切换为听筒模式
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSpeakerphoneOn( false);
            }
        }, 500);
    }
    /**
     * Holds the latest room success or failure report so it can be canceled before a new one
     * starts and in onDestroy.
     */
    Call<BaseResponse> createSingleRoomCall;
    void enterRoom(){
        // A new TRTCCloud instance is created on each entry, using the shared listener.
        trtcCloud  = TRTCCloud.create(this,trtcListener);
        // Group members who are not the creator stay muted here until refreshCanSpeak sees an
        // admin or owner role.
        if(type==TIMConversationType.C2C||isCreator)//单聊或创建者直接开启本地音频，其他人需要检测是否有权限
            trtcCloud.startLocalAudio();
        // Set when entry starts, before onEnterRoom confirms it, so a member who has tapped answer
        // is not closed by the wait timeout.
        hasEnterRoom = true;
        stopRingtone();
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        MyLog.d("zch" ,"room="+roomNumber);
        // roomId comes from the "roomNumber" extra and is 0 if that extra was missing.
        params.sdkAppId = RestClient.imSdkAppId;
        params.userId = UserRouterService.getUserIdentifier();
        params.userSig = UserRouterService.getUserSig();
        params.roomId =  roomNumber;
        trtcCloud.enterRoom(params, 0);
    }
    public void exitRoom(){
        FloatWindowManager.getInstance().dismissWindow();
        // After leaving, the listener is detached and the instance destroyed; nulling the field
        // makes refreshCanSpeak and sendCustomoMsg skip later calls, and a second exitRoom only
        // dismisses the window.
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
            trtcCloud.destroy();
        }
        trtcCloud = null;
    }
    /**=============================点击事件================================**/
    public void onVoiceCallClick(View view){
        // Dispatches taps from every call button by view id.
        switch (view.getId()){
            case R.id.call_silent:
                // The icon shows the state after the toggle: while speaking it switches to the
                // muted look, then the flag flips.
                if(myLocalCanSpeak){
                    callSilent.setImageResource(R.drawable.call_silent_on);
                    silentText.setTextColor(getResources().getColor(R.color.text_bbb));
                }else {
                    callSilent.setImageResource(R.drawable.call_silent_off);
                    silentText.setTextColor(getResources().getColor(R.color.gray666));
                }
                myLocalCanSpeak = !myLocalCanSpeak;
                // Unmuting may still leave the microphone off if a group role gives no permission
                // to speak.
                refreshCanSpeak();
                break;
            case R.id.call_speaker://扬声器
                // isEarVoice reflects the last route set, so each tap flips between earpiece and
                // speaker.
                if (isEarVoice) {
                    setSpeakerphoneOn(true);
                } else {
                    setSpeakerphoneOn(false);
                }
                break;
            case R.id.move_to_back:
                FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
                break;
            case R.id.cancel_call:
                MyLog.d("zch" ,"creater"+isCreator+"  type="+type);
                // Group creators confirm and end the call for everyone; other members leave the IM
                // group and the screen at once.
                if(type==TIMConversationType.Group){
                    if(isCreator)
                        DialogUtil.showHint(this, "是否结束群聊", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                stopGroupVoice();
                            }
                        }, null);
                    else
                        quitGroup();
                }else {
                    // A connected C2C call asks for confirmation first; before connection, the
                    // caller reports cancel (3) and the callee reports refuse (1).
                    if(isChatting)
                        DialogUtil.showHint(VoiceCallActivity.this, "是否退出聊天", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                stopSingleVoice(backTypeCancel);
                            }
                        }, null);
                    else if(isCreator)
                        stopSingleVoice(backTypeCancel);
                    else
                        stopSingleVoice(backTypeReFuse);
                }
                //有可能对方还没接听，采取取消语音
                break;
            case R.id.choose_speaker:
                // The picker receives the current members and speakers; its result comes back
                // through onActivityResult with 1018.
                GroupMemberListActivity.startInstanceActivity(this ,inChatMember ,allowSpeakList ,1018);
                break;
        }
    }

    /**
     * 切换外放与听筒模式
     */
    private void setSpeakerphoneOn(boolean on) {
        // Switches between speaker and earpiece and updates the speaker button to match.
        MyLog.d("zch" ,"设置为外放"+on);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(audioManager!=null) {
            // isEarVoice changes only when the AudioManager is obtained, so the flag never
            // disagrees with a route that was not applied.
            isEarVoice = !on;
            if (on) {
                callSpeaker.setImageResource(R.drawable.call_speaker_on);
                speakerText.setTextColor(getResources().getColor(R.color.text_bbb));
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                // With the speaker on, volume keys control the music stream in MODE_NORMAL.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
            } else {
                callSpeaker.setImageResource(R.drawable.call_speaker_off);
                speakerText.setTextColor(getResources().getColor(R.color.gray666));
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // On the earpiece, MODE_IN_COMMUNICATION routes audio to the earpiece and volume
                // keys control the voice-call stream.
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
            MyLog.d("zch" ,"设置为外放"+on +"  成功");
        }
    }
    /**
     * Shared by both hang-up requests, so onDestroy cancels whichever was sent last.
     */
    Call<BaseResponse>  releaseGroupCall;
    //群主结束群聊语音
    private void stopGroupVoice(){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        // Sends the caller's user id and the group id; the screen closes only through the reply
        // handling below.
        JSONObject needJson = new JSONObject();
        needJson.put("ruserId",  UserRouterService.getUserId());
        needJson.put("groupId",  cid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), needJson.toJSONString());

        releaseGroupCall = RestClient.getImApiInterface().finishGroupVoice(body);
        releaseGroupCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                // Code 0 finishes the screen, and 80056 finishes it too; any other code is passed
                // to ResponseDeal and the screen stays open with the dialog closed.
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // A successful HTTP reply with no body only closes the dialog.
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            if(baseResponse.getCode()==80056){
                                //80056,提示无群组通话的错误码
                                finish();
                            }else
                                ResponseDeal.dealResponse(baseResponse);
                            return;
                        } else {
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Canceled calls come from onDestroy, so they return before touching the dialog or
                // showing a toast.
                if(call.isCanceled()){
                    //表示被主动取消返回，不需要提示
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
    /**
     * The int parameter named type hides the conversation-type field, so inside this method type
     * is the back-type code sent to the server.
     */
    private void stopSingleVoice(int type){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject needJson = new JSONObject();
        // The caller is always fromRuserId, whichever side hangs up.
        if(isCreator) {
            needJson.put("fromRuserId", UserRouterService.getUserIdentifier());
            needJson.put("toRuserId", cid);
        }else {
            needJson.put("fromRuserId", cid);
            needJson.put("toRuserId", UserRouterService.getUserIdentifier());
        }
        needJson.put("type",  type);
        needJson.put("roomId",  roomNumber);
        // callTime is in milliseconds, so 65000 is sent as a duration of 65.
        needJson.put("duration",  callTime/1000);
        needJson.put("ruserId",  UserRouterService.getUserIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), needJson.toJSONString());

        // Stored in releaseGroupCall so onDestroy can cancel it.
        releaseGroupCall = RestClient.getImApiInterface().finishSingle(body);
        releaseGroupCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code leaves the call screen open; only code 0 calls finish.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        } else {
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
    /**
     * 刷新我的发音权限
     * */
    private void refreshCanSpeak(){
        // The microphone runs only when the user has not muted and either the call is C2C or the
        // group role allows speaking; otherwise it is stopped.
        MyLog.d("zch" ,"can speak myLocalCanSpeak="+myLocalCanSpeak+"  myRemoteCanSpeak"+myRemoteCanSpeak);
        if(trtcCloud==null)
            return;
        if(myLocalCanSpeak&&(type==TIMConversationType.C2C||myRemoteCanSpeak)) {
            trtcCloud.startLocalAudio();
            // After starting the microphone, the route recorded in isEarVoice is applied again.
            setSpeakerphoneOn(!isEarVoice);
        }else
            trtcCloud.stopLocalAudio();
    }
    
    
    /**
     * An inner class, so it reads outer fields such as type, cid and isCreator directly; the weak
     * reference is used only to show the error dialog and to finish on onExitRoom.
     */
    class TRTCCloudListenerImpl extends TRTCCloudListener{
        String TAG = "TRTCCloudListenerImpl";
        private WeakReference<VoiceCallActivity> mContext;

        public TRTCCloudListenerImpl(VoiceCallActivity activity) {
            super();
            mContext = new WeakReference<VoiceCallActivity>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            LogUtils.dTag(TAG, "sdk callback onError");
            MyLog.d("zch" ,"语音sdk问题"+errCode+errMsg);
            VoiceCallActivity activity = mContext.get();
            if (activity != null) {
                DialogUtil.showOnlyHint(
                        activity, "语音出现异常,请尝试退出后重新登录，" + errMsg, new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Here type is the outer conversation-type field, not a back-type
                                // code.
                                if(type==TIMConversationType.Group){
                                    //返回群页面
                                   quitGroup();
                                }else {
                                    stopSingleVoice(backTypeCancel);
                                }
                            }
                        });
            }

            // Only a C2C entry failure (-3301) is reported to the server; other errors only show
            // the dialog.
            if(type==TIMConversationType.C2C) {
                //-3301: 进房失败
                if (errCode == -3301) {
                    // Any pending room report is canceled so only this failure report stays
                    // outstanding.
                    if(createSingleRoomCall !=null)
                        createSingleRoomCall.cancel();
                    //上报进房失败
                    JSONObject needJson = new JSONObject();
                    // Uses the same caller-first direction as stopSingleVoice.
                    if(isCreator) {
                        needJson.put("fromRuserId", UserRouterService.getUserIdentifier());
                        needJson.put("toRuserId", cid);
                    }else {
                        needJson.put("fromRuserId", cid);
                        needJson.put("toRuserId", UserRouterService.getUserIdentifier());
                    }
                    needJson.put("roomId",  roomNumber);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), needJson.toJSONString());
                    createSingleRoomCall = RestClient.getImApiInterface().createSingleRoomFail(body);
                    createSingleRoomCall.enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            if (response.isSuccessful()) {
                                BaseResponse baseResponse = response.body();
                                if (baseResponse != null) {
                                    if (baseResponse.getCode() != 0) {
                                        ResponseDeal.dealResponse(baseResponse);
                                        return;
                                    }
                                }
                            } else {
                                ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            if(call.isCanceled()){
                                return;
                            }
                            t.printStackTrace();
                            MyApplication.getMyApplication().toastNetFailure();
                        }
                    });
                }
            }
        }
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            tryCount++;
            if(tryCount>=3) {
                MyApplication.getMyApplication().toast("与服务器断开连接", Toast.LENGTH_SHORT);
                // A group creator stays in the call; group members leave the group, and a C2C
                // screen finishes without sending a server report.
                if(type==TIMConversationType.Group){
                    if(!isCreator){
                        //如果不是群主，退出群聊
                        quitGroup();
                    }
                }else {
                   finish();
                }
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
        }

        @Override
        public void onConnectionRecovery() {
            // Resets the loss counter so only consecutive losses add up.
            super.onConnectionRecovery();
            tryCount = 0;
        }

        @Override
        public void onEnterRoom(long l) {
            super.onEnterRoom(l);
            if(type==TIMConversationType.C2C&&isCreator){
                //呼叫方进入房间
                if (createSingleRoomCall != null) {
                    createSingleRoomCall.cancel();
                }
                //上报进房成功
                JSONObject needJson = new JSONObject();
                needJson.put("fromRuserId", UserRouterService.getUserIdentifier());
                needJson.put("toRuserId", cid);
                needJson.put("roomId", roomNumber);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), needJson.toJSONString());
                createSingleRoomCall = RestClient.getImApiInterface().createSingleRoomSuccess(body);
                createSingleRoomCall.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.getCode() != 0) {
                                    ResponseDeal.dealResponse(baseResponse);
                                    return;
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
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
            }else {
                //其他方式进入房间，切换为听筒模式
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpeakerphoneOn( false);
                    }
                }, 500);
            }

        }
        @Override
        public void onExitRoom(int i) {
            super.onExitRoom(i);
            // Closes the screen when the SDK reports the room has been left.
            VoiceCallActivity activity = mContext.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onUserEnter(String s) {
            super.onUserEnter(s);
            MyLog.d("zch" , "user enter "+s);
            trtcCloud.startRemoteView(s,  null);
            if(type==TIMConversationType.Group) {
                getGroupMember();
            }else {
                if(s.equals(cid)) {
                    // isChatting stops the wait timeout from reporting busy and makes the cancel
                    // button ask for confirmation.
                    isChatting = true;
                    stopRingtone();
                    // The call clock starts here; for a callee who already tapped answer, a second
                    // message-0 chain starts, and the 900 ms check in the handler keeps callTime
                    // at one step per second.
                    handler.sendEmptyMessage(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSpeakerphoneOn( false);
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onUserExit(String s, int i) {
            super.onUserExit(s, i);
            if(type==TIMConversationType.C2C) {
                MyLog.d("zch" ,"退出房间"+s+" "+i);
                stopSingleVoice(backTypeCancel);
            }else if(isCreator){
                //如果是群主，如果用户异常退出,直接从群聊中踢出
                List<String> userIdList = new ArrayList<>();
                userIdList.add(s);
                TIMGroupManager.DeleteMemberParam deleteMemberParam = new TIMGroupManager.DeleteMemberParam(String.valueOf(roomNumber), userIdList);
                TIMGroupManager.getInstance().deleteGroupMember(deleteMemberParam, new TIMValueCallBack<List<TIMGroupMemberResult>>() {//回调接口
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        MyLog.d("zch" ,"删人失败"+code+desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                        MyLog.d("zch" ,"删人成功");
                    }
                });
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            MyLog.d("zch" ,"onRecvCustomCmdMsg="+cmdID);
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            if(cmdID==1) {
                //更新数据
                getGroupMember();
            }
        }
    }
    /**
     * 适配器
     */
    class Adapter extends BaseAdapter {
        int bigLogoSize;
        int smallLogoSize;
        int padding;
        int screenWidth;
        public Adapter() {
             bigLogoSize = DeviceUtil.getScreenWidth(VoiceCallActivity.this)*96/360;
             smallLogoSize =  DeviceUtil.getScreenWidth(VoiceCallActivity.this)*58/360;
            screenWidth  = DeviceUtil.getScreenWidth(VoiceCallActivity.this);
            padding =  screenWidth*120/360;
            gridView.setNumColumns(1);
        }
        @Override
        public int getCount() {
            if(type==TIMConversationType.C2C){
                return  1;
            }else {
                return Math.min(allowSpeakList.size() , 6);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            int padding ;
            if(getCount()<3) {
                gridView.setNumColumns(getCount());
                padding = screenWidth-this.padding- bigLogoSize * 2;
            }else {
                gridView.setNumColumns(3);
                padding = (screenWidth-this.padding- smallLogoSize * 3)/2;
            }
            gridView.setHorizontalSpacing(padding);
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // One tile gets exactly the large avatar width; two and three or more both add up to
            // screen width minus the margin.
            switch (getCount()){
                case 1:
                    params.width = bigLogoSize;
                    break;
                case 2:
                    params.width = bigLogoSize*2+padding;
                    break;
                default:
                    params.width = smallLogoSize*3+padding*2;
                    break;
            }
            super.notifyDataSetChanged();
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
            View view;
            view = LayoutInflater.from(VoiceCallActivity.this).inflate(R.layout.item_group_detail_item, parent, false);
                view.setBackgroundColor(Color.TRANSPARENT);
            ImageView logo = view.findViewById(R.id.img);
            TextView name  = view.findViewById(R.id.name);
              ImageView canSpeak = view.findViewById(R.id.can_speak_ic);
            String imgUrl = "";
            canSpeak.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
            // Avatar size follows the same under-three rule as the column count, so tiles match
            // the spacing computed above.
            if (getCount() < 3) {
                layoutParams.height = bigLogoSize;
                layoutParams.width =  bigLogoSize;
            } else {
                layoutParams.height = smallLogoSize;
                layoutParams.width =  smallLogoSize;
            }
            // The C2C tile has no name label and loads the peer's avatar, or an empty URL if the
            // profile has not arrived.
            if(type==TIMConversationType.C2C) {
                    name.setVisibility(View.GONE);
                    if (imUser != null) {
                        imgUrl = imUser.getAvatar();
                }
                Glide.with(VoiceCallActivity.this).load(imgUrl).apply(GlideOption.getAvatarOpt()).into(logo);
            }else {
                name.setVisibility(View.VISIBLE);
                // The position indexes allowSpeakList, so the owner's tile comes first; a speaker
                // without member data yet gets the default image.
                GroupMember groupMember = groupMemberList.get(allowSpeakList.get(position));
                if (groupMember != null) {
                    name.setText(groupMember.getName());
                    name.setTextColor(VoiceCallActivity.this.getResources().getColor(R.color.gray999999));
                    if (groupMember.getUserProfile() != null) {
                        imgUrl = groupMember.getUserProfile().getFaceUrl();
                    }
                    Glide.with(VoiceCallActivity.this).load(imgUrl).apply(GlideOption.getAvatarOptNoHolder()).into(logo);
                } else {
                    //未找到成员信息时显示默认头像
                    Glide.with(VoiceCallActivity.this).load(R.drawable.default_user_ic).apply(GlideOption.getAvatarOpt()).into(logo);
                }
            }
            logo.setLayoutParams(layoutParams);
            return view;
        }
    }

    // 消息处理类
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://通话计时
                    // The repost comes before the throttle check, so the clock runs until
                    // onDestroy removes message 0. Skipping ticks within 900 ms of the last update
                    // keeps two overlapping chains from advancing callTime faster than about once
                    // per second.
                    handler.sendEmptyMessageDelayed(0 ,1000);
                    if( System.currentTimeMillis()-lastChangeTime<900){
                        //如果不超过900ms的精度，那么跳过
                       break;
                    }
                    lastChangeTime = System.currentTimeMillis();
                    // callTime is kept in milliseconds; stopSingleVoice divides it by 1000 for the
                    // reported duration.
                    callTime += 1000;

                    hint.setText(DateUtil.formatMinutesAndSeconds(callTime));
                    break;
                case 1:
                    // The timeout branch does not repost, so the chain ends here whether or not it
                    // acts.
                    if(beforeAnswerCallTime >=maxWaiteTime){
                        //停止通话
                        if (type == TIMConversationType.C2C) {
                            //如果还未接听，那么提示对方正忙或驳回
                            if(!isChatting&&isCreator){
                                MyApplication.getMyApplication().toast("对方正忙或不在线" ,Toast.LENGTH_SHORT);
                                stopSingleVoice(backTypeBusy);
                            }
                        }else if(!isCreator&&!hasEnterRoom) {
                            //如果还没进入房间，超时自动退出
                            finish();
                        }
                    }else {
                        // The first message comes right away, so the timeout is reached after 30
                        // one-second repeats.
                        beforeAnswerCallTime++;
                        handler.sendEmptyMessageDelayed(1 ,1000);
                    }
                    break;
            }
            return false;
        }
    });
    //广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A friend change refetches members here and sends command 1 so other clients refetch
            // as well.
            if (Constant.ACTION_IM_FRIEND_CHANGE.equals(intent.getAction())) {
                //有好友信息更新，群成员可能有变化，可以调用查询更新
                getGroupMember();
                executor.execute(sendCustomoMsg);
            }
        }
    };
}
