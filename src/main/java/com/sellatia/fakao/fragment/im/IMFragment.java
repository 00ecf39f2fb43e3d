/*
 * Shows the signed-in user's instant-messaging conversation list and runs the IM login,
 * new-message handling and system notifications around it. A login broadcast or a loginIM call
 * logs in to the Tencent IM SDK. onSuccess then registers this fragment as message listener and
 * TimConfig observer and starts the SDK and REST loads that fill the shared static lists. Each
 * load that changes rows ends in ConversationAdapter.myNotifyDataSetChanged, which rebuilds
 * validConversationList from normalConversationList with pinned peers first and the newest
 * messages next. onNewMessages merges incoming messages into the same list, opens or closes the
 * voice-call screen and posts notifications, and onDestroy cancels pending REST calls and drops
 * the listeners and receivers.
 */
package com.sellatia.fakao.fragment.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.account.ChangePhoneCallActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.ContactActivity;
import com.sellatia.fakao.activity.im.IMSearchActivity;
import com.sellatia.fakao.activity.im.ImActivity;
import com.sellatia.fakao.activity.im.SearchImHistoryActivity;
import com.sellatia.fakao.activity.im.SystemMsgActivity;
import com.sellatia.fakao.activity.im.VoiceCallActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupStatus;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.entry.NormalConversation;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TimConfig;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.util.PermisionUtils;
import com.sellatia.utils.DateUtil;
import com.lingo.player.widget.MyVideoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMMessageUpdateListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own callback for the IM login (TIMCallBack), for incoming and updated messages, for
 * toolbar clicks and for revocation notices from TimConfig. onDestroy removes the message, update
 * and TimConfig registrations that onSuccess made.
 */
public class IMFragment extends BaseFragment implements TIMCallBack, View.OnClickListener, TIMMessageListener, TIMMessageUpdateListener, Observer {
    String TAG = "IMFragment";
    ImageView bindPhone, backIv;
    SwipeRecyclerView listView;
    ImageView img, contact, add;
    View search, titleView;
    View notLoginLayout;
    TextView hint, goLogin;
    ConversationAdapter adapter;
    Handler handler;
    /**
     * Each field holds only the most recent call of its kind, because starting a new request
     * overwrites it, so onDestroy can cancel only that latest one; releaseGroupCall is the call
     * started by sendVoiceMsg.
     */
    Call<BaseResponse> groupStatusCall, releaseGroupCall, getGroupOrder, manageGroupOrder, getNoteVipUrl, getMyClass, getKefuCall;
    /**
     * Master list of conversations, filled by getLocalConversation and onNewMessages; it is never
     * bound directly, only through the filtered validConversationList.
     */
    List<NormalConversation> normalConversationList = new LinkedList<>();
    /**
     * Group name cards keyed by group id followed directly by sender id, for example group "g1"
     * and sender "u7" give "g1u7"; filled by getGroupMemberData.
     */
    Map<String, String> memberNameMap = new HashMap<>();
    /**
     * Peer ids pinned at the top of the list, replaced from the server by getGroupOrder and edited
     * locally by the swipe menu; being static, it outlives this instance.
     */
    public static ArrayList<String> zhidingArray = new ArrayList<>();
    /**
     * Peer ids whose conversations refreshKefuConversation strips out of the list; replaced as a
     * whole by getKefuNumber.
     */
    public static ArrayList<String> kefuNumber = new ArrayList<>();
    /**
     * Per-group status flags from getGroupStatus keyed by group id, read by onBindViewHolder to
     * build the bracketed status tags of a group row.
     */
    Map<String, GroupStatus.ResultStatusBean> groupStatusMap;
    /**
     * Newest pending friend or group request time in milliseconds, compared with the saved
     * last-read time to show the red dot and the system row's unread mark.
     */
    public static long currentSystemMsgTime = 0;
    public static IMUser mySelf = null;
    public static String currentConversation = null;//当前正在聊天的id
    /**
     * Rows actually shown: the entries of normalConversationList that have a name or are of System
     * type, rebuilt by myNotifyDataSetChanged; every adapter position indexes into this list.
     */
    List<NormalConversation> validConversationList;
    /**
     * Shared contact caches. The constructor swaps them for empty collections, and onResume
     * refetches when friends, groups or mySelf are missing.
     */
    public static ArrayList<IMUser> friendList = new ArrayList<>();
    public static Map<String, IMUser> userMap = new HashMap<>();
    public static ArrayList<IMGroup> groupList = new ArrayList<>();
    /**
     * Group ids, as integers, that get the class label in the list; created empty in onCreateView
     * and filled by getMyClass.
     */
    public static ArrayList<Integer> myClass;
    /**
     * Red-dot view for unread friend or group requests, updated in onResume.
     */
    View spot;

    /**
     * Resets the shared statics so that a new fragment starts without another instance's contacts,
     * profile or open conversation; onCreateView reads the back-arrow flag back from the
     * arguments.
     */
    public IMFragment(boolean isShowBack) {
        mySelf = null;
        currentConversation = null;
        friendList = new ArrayList<>();
        userMap = new HashMap<>();
        groupList = new ArrayList<>();
        mIsShowBack = isShowBack;
        // Kept in the arguments, so a fragment that the system restores keeps its back arrow.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", isShowBack);
        setArguments(bundle);
    }

    /**
     * The no-argument form lets the system recreate the fragment; the back arrow then follows the
     * saved arguments.
     */
    public IMFragment() {
        this(false);
    }

    /**
     * Set by the delayed check in onNewMessages when the call screen did not come up, and consumed
     * once by onResume, which shows the permission toast and clears it.
     */
    boolean needShowNotice;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped while isFirst is still true; after a successful login
        // onSuccess runs these same loads. Later resumes refresh only when the adapter exists and
        // the IM SDK reports a logged-in user.
        if (adapter != null && !isFirst && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            MyLog.d("zch", "IMFragment onResume");
            getLocalConversation();
            getGroupStatus(null);
            getGroupOrder();
        }

        isFirst = false;
        // Clearing currentConversation here means no chat counts as open, so onNewMessages posts
        // notifications for every peer again until it is set once more.
        currentConversation = null;
        if (needShowNotice) {
            MyLog.d("zch", "启动失败，弹出提示");
            MyApplication.getMyApplication().toast("请打开APP自启动、锁屏界面显示和允许从后台弹出界面的权限", Toast.LENGTH_SHORT);
        }
        // Refetches contacts and the own profile when any shared cache is null or empty, for
        // example right after the constructor reset them.
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && (friendList == null || friendList.size() == 0 || groupList == null || groupList.size() == 0 || mySelf == null)) {
            getMyProfile();
            getFriendAndGroup(false);
            getFutureFriend();
        }
        needShowNotice = false;
        if (getActivity() == null || spot == null) {
            return;
        }
        // The red dot shows only when some pending request is newer than the time saved when the
        // system messages were last opened, and only while logged in to IM.
        long currentHasReadTime = SharedPreferencesUtil.getLastReadSystemMsgTime(getActivity());
        if (currentSystemMsgTime > currentHasReadTime && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            spot.setVisibility(View.VISIBLE);
        } else {
            spot.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im, container, false);
        listView = view.findViewById(R.id.list_view);
        contact = view.findViewById(R.id.contact);
        add = view.findViewById(R.id.add);
        titleView = view.findViewById(R.id.title_view);
        notLoginLayout = view.findViewById(R.id.not_login_layout);
        hint = view.findViewById(R.id.hint);
        goLogin = view.findViewById(R.id.go_login);
        search = view.findViewById(R.id.search);
        img = view.findViewById(R.id.img);
        bindPhone = view.findViewById(R.id.bind_phone);
        backIv = view.findViewById(R.id.im_back_iv);
        spot = view.findViewById(R.id.spot);
        contact.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        add.setOnClickListener(this);
        search.setOnClickListener(this);
        backIv.setOnClickListener(this);
        handler = new Handler(Looper.getMainLooper());
        groupStatusMap = new HashMap<>();

        // Both constructors store the flag in the arguments, so reading it here gives the same
        // value after the system restores the fragment.
        mIsShowBack = getArguments().getBoolean("showBack");
        if (mIsShowBack) {
            backIv.setVisibility(View.VISIBLE);
        } else {
            backIv.setVisibility(View.GONE);
            // Without a back arrow the title bar is padded down by the status bar height on API 23
            // and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
            }
        }


        // Opening the chat list stops any playing video and cancels every notification this app
        // has posted.
        MyVideoManager.getInstance(MyApplication.getMyApplication()).pauseVideo();
        MyVideoManager.getInstance(MyApplication.getMyApplication()).reset();
        NotificationManager manager = ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE));
        try {
            manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initListView creates the adapter, and later loads and message callbacks call adapter
        // methods, so it must run before any of them.
        initListView();

        // Reset here before any getMyClass response, because onBindViewHolder calls contains on
        // this list for every group row.
        myClass = new ArrayList<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_IM_FRIEND_CHANGE);
        intentFilter.addAction("com.sellatia.user.broadcast_login_success");
        intentFilter.addAction(Constant.ACTION_REFRESH_UNREAD_COUNT);

        // Registered on the fragment's context and unregistered in onDestroy. The two calls must
        // stay paired. A friend change is sent through LocalBroadcastManager, so it is also
        // registered there.
        getContext().registerReceiver(receiver, intentFilter);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(Constant.ACTION_IM_FRIEND_CHANGE));

        // Default action of the empty-state button; loginIM, onError, refreshNotVip and
        // myNotifyDataSetChanged replace this listener later as the state changes.
        goLogin.setOnClickListener(v -> LoginHelper.newInstance(getContext(), "Hr92fXhQ5G8mPZCY5AqPXQI3sLQo3DljiJF0GXMHu8kzK8ZzKVyuFuwwUvwS4rGinyUbABlCq+GkuJacJ0q4cczCXJizqL9dg8GqVGjp0B4oP5XnqE00FCz7L6Dw/A67numsGqP7XZoqKfOy7wfNwRCIplfqoE43A/0sdgLRufIQnFuLK/RbL4fI2RaLbsahnl8Dg9Scpzo3ep0hLERRRHgXUNEqAzJH9Gumz03urFzUt05yh0D8MvJuNDN22VTrCZbtmz4YkQayKrolHIjmVu83flJElUUk9jXZtV2kIghosPJFFMVyIQ==").checkLogin());
        // Asks ImActivity for user info only when the app account is logged in; the cast requires
        // the host activity to be an ImActivity.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            ((ImActivity) getActivity()).getMyInfo();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Once cancelled, each pending call's onFailure returns early on isCanceled, so no network
        // toast appears after the fragment is gone.
        if (groupStatusCall != null) {
            groupStatusCall.cancel();
        }
        if (releaseGroupCall != null) {
            releaseGroupCall.cancel();
        }
        if (getGroupOrder != null) {
            getGroupOrder.cancel();
        }
        if (manageGroupOrder != null) {
            manageGroupOrder.cancel();
        }
        if (getNoteVipUrl != null) {
            getNoteVipUrl.cancel();
        }
        if (getMyClass != null) {
            getMyClass.cancel();
        }
        if (getKefuCall != null) {
            getKefuCall.cancel();
        }
        if (handler != null) {
            // Stops the login countdown so no tick runs against a destroyed fragment.
            handler.removeCallbacks(hintRunnable);
        }
        TimConfig.getInstance().deleteObserver(this);
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().removeMessageUpdateListener(this);
        // Must match the two registrations in onCreateView; Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        getContext().unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        // Cleared so that the next instance fetches the own profile again.
        mySelf = null;
        super.onDestroy();
    }

    /**
     * True until the first onResume has passed.
     */
    boolean isFirst = true;


    /**
     * A friend change reloads contacts, groups and class ids; the login-success broadcast starts
     * the IM login through loginIM(2).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_IM_FRIEND_CHANGE.equals(intent.getAction())) {
                getFriendAndGroup(true);
                getMyClass();
            } else if (intent.getAction().equals("com.sellatia.user.broadcast_login_success")) {
                loginIM(2);
            }
        }
    };

    /**
     * Step 1 only starts the visible 40-second countdown. Any other step checks the app login:
     * with both IM identifier and signature it starts the SDK login with this fragment as
     * callback; without them it shows the not-VIP prompt and fetches the VIP page URL; when not
     * logged in at all it shows the login prompt and hides the list and toolbar buttons.
     */
    public void loginIM(int step) {
        if (getActivity() == null) {
            return;
        }
        MyLog.d("zch", "登陆step" + step);
        if (step == 1) {
            goLogin.setVisibility(View.GONE);
            hint.setText("正在登录");
            time = 40;
            // Removing before posting leaves exactly one pending tick, even when loginIM(1) runs
            // twice.
            handler.removeCallbacks(hintRunnable);
            handler.postDelayed(hintRunnable, 1000);
        } else if (MyApplication.getMyApplication().checkIsLogin()) {
            if (TextUtils.isEmpty(UserRouterService.getUserIdentifier()) || TextUtils.isEmpty(UserRouterService.getUserSig())) {
                handler.removeCallbacks(hintRunnable);
                hint.setText("您还不是VIP哦～\n");
                SpannableString spanString = new SpannableString("仅VIP用户可使用聊天系统");
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(DeviceUtil.dp2px(getActivity(), 13f));
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hint.append(spanString);
                img.setImageResource(R.drawable.not_vip);
                getNotVipUrl();
            } else {
                MyLog.d("zch", "登陆IM");
                TIMManager.getInstance().login(UserRouterService.getUserIdentifier(), UserRouterService.getUserSig(), this);
                MyLog.d("zch", "after登陆IM");
            }
        } else {
            handler.removeCallbacks(hintRunnable);
            hint.setText("您还未登录，无法查看和使用聊天");
            goLogin.setVisibility(View.VISIBLE);
            goLogin.setText("去登录");
            notLoginLayout.setVisibility(View.VISIBLE);
            contact.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            bindPhone.setVisibility(View.GONE);
            goLogin.setOnClickListener(v -> LoginHelper.newInstance(getContext(), "Hr92fXhQ5G8mPZCY5AqPXQI3sLQo3DljiJF0GXMHu8kzK8ZzKVyuFuwwUvwS4rGinyUbABlCq+GkuJacJ0q4cczCXJizqL9dg8GqVGjp0B4oP5XnqE00FCz7L6Dw/A67numsGqP7XZoqKfOy7wfNwRCIplfqoE43A/0sdgLRufIQnFuLK/RbL4fI2RaLbsahnl8Dg9Scpzo3ep0hLERRRHgXUNEqAzJH9Gumz03urFzUt05yh0D8MvJuNDN22VTrCZbtmz4YkQayKrolHIjmVu83flJElUUk9jXZtV2kIghosPJFFMVyIQ==").checkLogin());

        }
    }

    private boolean mIsShowBack = false;
    /**
     * Seconds left in the login countdown; loginIM(1) sets it to 40 and onError sets it to 0.
     */
    int time = 30;
    /**
     * Each tick decrements time. While the app is logged in, the IM SDK has no user yet and both
     * credentials exist, it shows the count and posts itself again one second later. From 40 the
     * ticks show 39 down to 1, and the fortieth tick reaches 0 and reports a timeout through
     * onError. In any other state the text changes and the countdown simply stops without
     * reposting.
     */
    Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0 && hint != null) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        if (!TextUtils.isEmpty(UserRouterService.getUserIdentifier()) && !TextUtils.isEmpty(UserRouterService.getUserSig())) {
                            hint.setText(String.format("正在登录(%S)", time));
                            handler.postDelayed(hintRunnable, 1000);
                        } else {
                            hint.setText("您还没有觉晓号，请联系管理员");
                        }
                    }
                } else {
                    hint.setText("您还未登录，无法查看和使用聊天");
                }

            } else {//手动超时回调
                if (hint != null) {
                    onError(0, "手动超时");
                }
            }
        }
    };

    /**
     * Receives both SDK login failures and the countdown timeout; it stops the countdown and shows
     * the error code with a retry button that opens the login flow again.
     */
    @Override
    public void onError(int i, String s) {
        MyLog.d("zch", "登陆IM失败" + i + s);
        if (getActivity() == null) {
            MyLog.d("zch", "getActivity() == null");
            return;
        }
        handler.removeCallbacks(hintRunnable);
        time = 0;
        hint.setText("登录失败，请重试" + i);
        goLogin.setVisibility(View.VISIBLE);
        notLoginLayout.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        goLogin.setOnClickListener(v -> LoginHelper.newInstance(getContext(), "Hr92fXhQ5G8mPZCY5AqPXQI3sLQo3DljiJF0GXMHu8kzK8ZzKVyuFuwwUvwS4rGinyUbABlCq+GkuJacJ0q4cczCXJizqL9dg8GqVGjp0B4oP5XnqE00FCz7L6Dw/A67numsGqP7XZoqKfOy7wfNwRCIplfqoE43A/0sdgLRufIQnFuLK/RbL4fI2RaLbsahnl8Dg9Scpzo3ep0hLERRRHgXUNEqAzJH9Gumz03urFzUt05yh0D8MvJuNDN22VTrCZbtmz4YkQayKrolHIjmVu83flJElUUk9jXZtV2kIghosPJFFMVyIQ==").checkLogin());
    }

    /**
     * Login succeeded: shows the list controls for VIP users, registers for revocation notices and
     * starts every load. getLocalConversation runs synchronously before the message listeners are
     * added, so the first incoming messages merge into an already filled list.
     */
    @Override
    public void onSuccess() {
        MyLog.d("zch", "IM登录成功");
        if (getActivity() == null) {
            MyLog.d("zch", "getActivity() == null");
            return;
        }
        if (UserRouterService.userIsOneVip()) {
            listView.setVisibility(View.VISIBLE);
        }
        TimConfig.getInstance().addObserver(this);
        getMyClass();
        getKefuNumber();
        handler.removeCallbacks(hintRunnable);
        MyLog.d("zch", "checkNotificationPermission");
        PermisionUtils.checkNotificationPermission(getActivity());
        MyLog.d("zch", "checkNotificationPermission2");
        notLoginLayout.setVisibility(View.GONE);
        MyLog.d("zch", "IM登录成功");
        if (UserRouterService.userIsOneVip()) {
            search.setVisibility(View.VISIBLE);
            // Managers get the add button and no phone-binding button; other VIP users get the
            // reverse.
            add.setVisibility(UserRouterService.userIsManager() ? View.VISIBLE : View.GONE);
            contact.setVisibility(View.VISIBLE);
            bindPhone.setVisibility(UserRouterService.userIsManager() ? View.GONE : View.VISIBLE);
        }
        getMyProfile();
        getLocalConversation();
        getFriendAndGroup(false);
        getFutureFriend();
        getGroupStatus(null);
        getGroupOrder();
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().addMessageUpdateListener(this);
    }

    /**
     * Sets up row clicks, the two-item swipe menu and the adapter; validConversationList has to
     * exist before the adapter is attached, since getItemCount reads it.
     */
    private void initListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position refers to validConversationList through adapter.getConversation.
                TIMConversation conversation = adapter.getConversation(position).getTimConversation();
                if (conversation.getType() == TIMConversationType.System) {
                    // Opening the system row saves now as the last-read time, which hides the red
                    // dot and the row's unread mark on the next resume or bind.
                    SharedPreferencesUtil.saveLastReadSystemMsgTime(getActivity(), System.currentTimeMillis());
                    SystemMsgActivity.startInstanceActivity(getActivity());
                } else {
                    ChatActivity.startInstanceActivity(getActivity(), conversation.getType(), conversation.getPeer(), adapter.getConversation(position).getName(), adapter.getConversation(position).getFaceUrl());
                }
            }
        });
        // Builds each row's right menu. The pin item is added first and the delete item second;
        // for rows that cannot be pinned the pin item gets empty text and zero width, which keeps
        // delete at menu position 1 for the click handler below. The creator uses viewType as a
        // row index into validConversationList.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem menuItem = new SwipeMenuItem(getActivity()).setBackgroundColorResource(R.color.background_gray2).setText("\t\t\t\t置顶聊天").setTextSize(14).setTextColorResource(R.color.text_dark).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // getZhidingType gives 1 for a pinned Group or C2C row, 2 for an unpinned one and 0
            // for any other type.
            switch (adapter.getZhidingType(viewType)) {
                case 1:
                    menuItem.setText("\t\t\t\t取消置顶");
                    rightMenu.addMenuItem(menuItem);
                    break;
                case 2:
                    menuItem.setText("\t\t\t\t置顶聊天");
                    rightMenu.addMenuItem(menuItem);
                    break;
                default:
                    menuItem.setText("");
                    menuItem.setWidth(0);
                    rightMenu.addMenuItem(menuItem);
                    break;
            }

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackgroundColorResource(R.color.background_gray2).setImage(R.drawable.delete_red).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item)); // 菜单宽度。
            rightMenu.addMenuItem(deleteItem);
        };
        listView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 菜单点击监听。
        listView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            menuBridge.closeMenu();
            // The row is fetched before anything rebuilds validConversationList, because
            // adapterPosition is only valid against the current list.
            TIMConversation conversation = adapter.getConversation(adapterPosition).getTimConversation();
            switch (menuBridge.getPosition()) {
                case 0:
                    // Toggles the pin: the server call is started, zhidingArray is changed right
                    // away without waiting for its result, and the list is resorted.
                    if (zhidingArray.contains(conversation.getPeer())) {
                        manageGroupOrder(false, conversation.getPeer());
                        zhidingArray.remove(conversation.getPeer());
                        adapter.myNotifyDataSetChanged();
                    } else {
                        manageGroupOrder(true, conversation.getPeer());
                        zhidingArray.add(conversation.getPeer());
                        adapter.myNotifyDataSetChanged();
                    }
                    break;
                case 1:
                    // Delete removes the conversation from the SDK and from the master list, marks
                    // all its messages read and cancels its notification.
                    TIMManager.getInstance().deleteConversation(conversation.getType(), conversation.getPeer());
                    normalConversationList.remove(adapter.getConversation(adapterPosition));
                    conversation.setReadMessage(null, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            MyLog.d("zch", "report read error" + i + s);
                        }

                        @Override
                        public void onSuccess() {
                            MyLog.d("zch", "report read message succ");
                        }
                    });
                    if (getActivity() != null) {
                        NotificationManager manager = ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE));
                        // Same id rule as senNotification: a numeric peer such as "10086" uses
                        // 10086, and a non-numeric one falls back to 1.
                        int notifyId = 1;
                        try {
                            notifyId = Integer.parseInt(conversation.getPeer());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (manager != null) {
                            manager.cancel(notifyId);
                        }
                    }
                    adapter.myNotifyDataSetChanged();
                    break;
            }
        });
        validConversationList = new ArrayList<>();
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Caches the own profile in the static mySelf; errors are ignored, which leaves mySelf null so
     * a later onResume tries again.
     */
    private void getMyProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                mySelf = new IMUser(timUserProfile);
            }
        });
    }

    /**
     * Reloads friends and groups from the SDK in two independent callbacks. The group callback
     * also drops group conversations for groups the user no longer belongs to, and with
     * fromHintToShow set it then rebuilds the conversation list from local SDK data.
     */
    private void getFriendAndGroup(boolean fromHintToShow) {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d("zch", "getFriendList failed: " + i + " desc:" + s);

            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                MyLog.d("zch", "好友size" + timFriends.size());
                friendList.clear();
                for (TIMFriend timFriend : timFriends) {
                    TIMUserProfile userProfile = timFriend.getTimUserProfile();
                    IMUser imUser = new IMUser(userProfile);
                    // A friend whose nickname gives no pinyin gets "#" as index character; the
                    // others get their upper-cased pinyin.
                    String fullPinYin = PinyinUtils.getPingYin(userProfile.getNickName());
                    if (TextUtils.isEmpty(fullPinYin)) {
                        imUser.setCharacter("#");
                    } else {
                        imUser.setCharacter(fullPinYin.toUpperCase());
                    }
                    friendList.add(imUser);
                    userMap.put(imUser.getAccount(), imUser);
                }
                sortFriend();
                // Refreshes rows because friend data changes nothing in the master list but can
                // affect names shown.
                adapter.myNotifyDataSetChanged();
                LocalBroadcastManager.getInstance(MyApplication.getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_IM_GET_FRIEND_DONE));
            }
        });

        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                if (getActivity() == null) {
                    return;
                }
                // On failure groupList keeps its previous contents, so the not-VIP UI follows the
                // last known groups.
                refreshNotVipUi();
                MyLog.d("zch", "getGroupList failed: " + i + " desc:" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                if (getActivity() == null) {
                    return;
                }

                MyLog.d("zch", "群size" + timGroupBaseInfos.size());
                groupList.clear();
                for (TIMGroupBaseInfo timGroupBaseInfo : timGroupBaseInfos) {
                    IMGroup group = new IMGroup(timGroupBaseInfo);
                    String fullPinYin = PinyinUtils.getPingYin(group.getName());
                    group.setFullPinyin(fullPinYin);
                    groupList.add(group);
                }
                refreshNotVipUi();
                // Rows are collected first and removed after the loop, since removing while
                // iterating normalConversationList would throw ConcurrentModificationException.
                List<NormalConversation> removeList = new ArrayList<>();
                for (NormalConversation item : normalConversationList) {
                    if (item.getTimConversation().getType() == TIMConversationType.Group) {
                        boolean contain = false;
                        for (IMGroup group : groupList) {
                            if (group.getId().equals(item.getTimConversation().getPeer())) {
                                contain = true;
                            }
                        }
                        if (!contain) {
                            removeList.add(item);
                        }
                    }
                }
                normalConversationList.removeAll(removeList);
                sortGroup();
                adapter.myNotifyDataSetChanged();
                // This broadcast uses getActivity(), which is non-null here because of the early
                // return above.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Constant.ACTION_GET_GROUP_LIST_SUCCESS));
                if (fromHintToShow) {
                    getLocalConversation();
                }
            }
        });

    }

    /**
     * Group membership unlocks the list even without VIP: with at least one group the list shows,
     * plus the contact, search and phone buttons for non-VIP users. With no groups a non-VIP user
     * gets the not-VIP prompt and the page URL is requested; VIP users without groups are left as
     * they are here.
     */
    private void refreshNotVipUi() {
        if (groupList != null && groupList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (!UserRouterService.userIsOneVip()) {
                bindPhone.setVisibility(View.VISIBLE);
                contact.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
            }
            notLoginLayout.setVisibility(View.GONE);
        } else {
            if (!UserRouterService.userIsOneVip()) {
                bindPhone.setVisibility(View.GONE);
                contact.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                handler.removeCallbacks(hintRunnable);
                hint.setText("您还不是VIP哦～\n");
                SpannableString spanString = new SpannableString("仅VIP用户可使用聊天系统");
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(DeviceUtil.dp2px(getActivity(), 13f));
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hint.append(spanString);
                img.setImageResource(R.drawable.not_vip);
                notLoginLayout.setVisibility(View.VISIBLE);
                getNotVipUrl();
            }
        }
    }

    /**
     * Orders friends by pinyin with names starting A–Z first: "ZHANG" sorts before "#", and two
     * A–Z names fall back to plain string order. An exception from the comparator, for example on
     * an empty pinyin string, is caught and printed instead of failing the refresh.
     */
    private void sortFriend() {
        try {
            Collections.sort(friendList, new Comparator<IMUser>() {
                @Override
                public int compare(IMUser o1, IMUser o2) {
                    char first = o1.getFullPinyin().charAt(0);
                    char second = o2.getFullPinyin().charAt(0);
                    if ((first < 'A' || first > 'Z') && (second >= 'A' && second <= 'Z')) {
                        return 1;
                    } else if ((second < 'A' || second > 'Z') && (first >= 'A' && first <= 'Z')) {
                        return -1;
                    }
                    return o1.getFullPinyin().compareTo(o2.getFullPinyin());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same ordering as sortFriend, applied to groupList by each group's full pinyin.
     */
    private void sortGroup() {
        try {
            Collections.sort(groupList, new Comparator<IMGroup>() {
                @Override
                public int compare(IMGroup o1, IMGroup o2) {
                    char first = o1.getFullPinyin().charAt(0);
                    char second = o2.getFullPinyin().charAt(0);
                    if ((first < 'A' || first > 'Z') && (second >= 'A' && second <= 'Z')) {
                        return 1;
                    } else if ((second < 'A' || second > 'Z') && (first >= 'A' && first <= 'Z')) {
                        return -1;
                    }
                    return o1.getFullPinyin().compareTo(o2.getFullPinyin());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds normalConversationList from the SDK's local conversations. The last message becomes
     * the row's message only when its first element is Custom or GroupTips, or the conversation is
     * System. C2C peers still without a name are collected and resolved by getStranger, and a
     * broadcast then asks for unread totals to be recomputed.
     */
    private void getLocalConversation() {
        // Because the list is cleared first, getConversationById below finds only wrappers added
        // earlier in this same loop.
        normalConversationList.clear();
        List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
        MyLog.d("zch", "本地会话" + conversationList.size());
        List<String> needGetList = new ArrayList<>();
        for (TIMConversation timConversation : conversationList
        ) {
            NormalConversation normalConversation = getConversationById(timConversation.getPeer());
            if (normalConversation == null) {
                normalConversation = new NormalConversation(timConversation);
                normalConversationList.add(normalConversation);
            }
            // Strips kefuNumber peers after each addition; this loop walks the SDK list, not
            // normalConversationList, so replacing that list's contents here is allowed.
            refreshKefuConversation();
            // needCount holds at most the conversation's last message, for group and other types
            // alike.
            List<TIMMessage> needCount = new ArrayList<>();
            if (timConversation.getType() == TIMConversationType.Group) {

                if (timConversation.getLastMsg() != null) {
                    needCount.add(timConversation.getLastMsg());
                }
            } else {
                if (timConversation.getLastMsg() != null) {
                    needCount.add(timConversation.getLastMsg());
                }
            }
            for (TIMMessage m :
                    needCount) {
                if (m != null) {
                    if (m.getElement(0) != null) {
                        // The first qualifying message is taken; other element types leave the row
                        // without a last message.
                        if (m.getElement(0).getType() == TIMElemType.Custom || m.getElement(0).getType() == TIMElemType.GroupTips || (timConversation.getType() == TIMConversationType.System)) {
                            normalConversation.setLastMessage(new CustomMessage(m));
                            break;
                        }
                    }
                }
            }
            if (timConversation.getType() == TIMConversationType.C2C) {
                if (TextUtils.isEmpty(normalConversation.getName())) {
                    needGetList.add(timConversation.getPeer());
                }
                // With at most one message i is 0, so the check reduces to an unread count above
                // 0: an unread message that @-mentions this user or "all" becomes the row's last
                // message.
                for (int i = 0; i < needCount.size(); i++) {
                    TIMMessage m = needCount.get(i);
                    CustomMessage lastMsg = new CustomMessage(m);
                    if (lastMsg.getNormalMessage().getAtUsers() != null && lastMsg.getNormalMessage().getAtUsers().size() > 0 && normalConversation.getUnreadNum() > i) {
                        for (String user : lastMsg.getNormalMessage().getAtUsers()) {
                            if (user.equals(UserRouterService.getUserIdentifier()) || "all".equals(user)) {
                                normalConversation.setLastMessage(lastMsg);
                                break;

                            }
                        }
                    }
                }
            }
        }
        getStranger(needGetList);
        adapter.myNotifyDataSetChanged();
        // Lets receivers of ACTION_REFRESH_UNREAD_COUNT recompute their unread totals after the
        // rebuild.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Constant.ACTION_REFRESH_UNREAD_COUNT));
    }

    /**
     * Fetches profiles for the given peers and attaches each to its row. A row that gains a name
     * this way passes the name filter in myNotifyDataSetChanged and becomes visible.
     */
    private void getStranger(List<String> needGetList) {
        TIMFriendshipManager.getInstance().getUsersProfile(needGetList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d(TAG, "getUsersProfile failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                MyLog.d(TAG, "getUsersProfile succ");
                for (TIMUserProfile res : timUserProfiles) {
                    NormalConversation c = getConversationById(res.getIdentifier());
                    if (c != null) {
                        c.setImUser(new IMUser(res));
                    }
                    MyLog.d(TAG, "identifier: " + res.getIdentifier() + " nickName: " + res.getNickName());
                }
                adapter.myNotifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the newest friend request (up to 20 per page) and the newest group request (one per
     * page) and raises currentSystemMsgTime to the later add time. Add times are in seconds and
     * scaled to milliseconds, for example 1,000 s becomes 1,000,000 ms, to compare with the
     * System.currentTimeMillis value saved when the system row is opened.
     */
    private void getFutureFriend() {
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setNumPerPage(20);
        request.setTimPendencyGetType(1);
        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                if (timFriendPendencyResponse != null && timFriendPendencyResponse.getItems() != null && timFriendPendencyResponse.getItems().size() > 0) {
                    long time = timFriendPendencyResponse.getItems().get(0).getAddTime() * 1000L;
                    // The value is only ever raised, so whichever of the two callbacks returns
                    // last cannot lower it.
                    if (time > currentSystemMsgTime) {
                        currentSystemMsgTime = time;
                    }
                    adapter.myNotifyDataSetChanged();
                }
            }
        });
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setNumPerPage(1);
        TIMGroupManager.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                if (timGroupPendencyListGetSucc != null && timGroupPendencyListGetSucc.getPendencies() != null && timGroupPendencyListGetSucc.getPendencies().size() > 0) {
                    long time = timGroupPendencyListGetSucc.getPendencies().get(0).getAddTime() * 1000L;
                    if (time > currentSystemMsgTime) {
                        currentSystemMsgTime = time;
                    }
                    adapter.myNotifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Linear search by peer id; returns null when absent, and the first match wins if a peer
     * appears twice.
     */
    private NormalConversation getConversationById(String id) {
        for (NormalConversation item : normalConversationList) {
            if (item.getTimConversation().getPeer().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes and returns the first System-type row. Returning right after the removal keeps the
     * for-each from touching its iterator again, which avoids ConcurrentModificationException.
     */
    private NormalConversation getConversationByIsSystem() {
        for (NormalConversation item : normalConversationList) {
            if (item.getTimConversation().getType() == TIMConversationType.System) {
                normalConversationList.remove(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Each toolbar button opens its screen; the back button finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                IMSearchActivity.startInstanceActivity(getActivity());
                break;
            case R.id.im_back_iv:
                getActivity().finish();
                break;
            case R.id.search:
                SearchImHistoryActivity.startInstanceActivity(getActivity());
                break;
            case R.id.contact:
                ContactActivity.startInstanceActivity(getActivity());
                break;
            case R.id.bind_phone:
                ChangePhoneCallActivity.startInstanceActivity(getActivity(), 3);
                break;
            default:
                break;
        }
    }

    /**
     * Handles each batch of incoming messages in two passes. The first pass lets only Custom and
     * GroupTips messages in C2C or group conversations become row updates, drive the voice-call
     * screen and post notifications; GroupSystem and other element types only trigger reloads. The
     * second pass merges the collected rows into normalConversationList at the top, keeping an
     * older unread @-mention as the row's message.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        List<NormalConversation> newMsg = new ArrayList<>();
        for (TIMMessage message : list
        ) {
            // System conversations are collected whatever their element type, so the system row
            // moves up on any request message.
            if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.System) {
                if (message.getConversation() != null) {
                    newMsg.add(new NormalConversation(message.getConversation()));
                }
            }
            // GroupTips reloads groups and carries on; Custom carries on; GroupSystem and every
            // other type reload and skip the rest of the loop through continue.
            switch (message.getElement(0).getType()) {

                case GroupTips:
                    getFriendAndGroup(true);
                    break;
                case Custom:
                    break;
                case GroupSystem:
                    getFriendAndGroup(true);
                    getFutureFriend();
                    continue;
                default:
                    getFutureFriend();
                    continue;
            }
            TIMConversation conversation = message.getConversation();
            if (conversation.getType() != TIMConversationType.C2C && conversation.getType() != TIMConversationType.Group) {
                continue;
            }

            NormalConversation normalConversation = new NormalConversation(conversation);
            CustomMessage lastMessage = new CustomMessage(message);
            normalConversation.setLastMessage(lastMessage);
            newMsg.add(normalConversation);
            // Type 15 refreshes group statuses; type 99 broadcasts a friend change, which this
            // fragment's own local receiver picks up to reload contacts.
            if (lastMessage.getNormalMessage().getType() == 15) {
                getGroupStatus(null);
            } else if (lastMessage.getNormalMessage().getType() == 99) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
            }
            if (conversation.getType() == TIMConversationType.C2C) {
                // A type-14 C2C message from someone else opens the call screen only when the
                // batch holds this single message, so a batch of several messages never rings. If
                // a call is already active, the caller gets a busy answer through sendVoiceMsg
                // instead.
                if (lastMessage.getNormalMessage().getType() == 14 && list.size() == 1) {
                    if (!message.isSelf()) {
                        if (!VoiceCallActivity.isInChat) {
                            MyLog.d("zch", "收到来电 接" + conversation.getPeer());
                            VoiceCallActivity.startInstanceActivity(getActivity(), conversation.getType(), message.getSender(), normalConversation.getName(), lastMessage.getNormalMessage().getRoomId(), false, false);
                            // Three seconds later, a call marked active with no currentCid means
                            // the call screen did not come up, and needShowNotice makes the next
                            // onResume show the permission toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (VoiceCallActivity.isInChat && TextUtils.isEmpty(VoiceCallActivity.currentCid)) {
                                        MyLog.d("zch", "启动失败");
                                        needShowNotice = true;
                                    }
                                }
                            }, 3000);

                        } else {
                            MyLog.d("zch", "收到来电 拒绝" + conversation.getPeer());
                            sendVoiceMsg(conversation.getPeer(), lastMessage.getNormalMessage().getNumber());

                        }
                    }
                } else if (lastMessage.getNormalMessage().getType() == 15) {
                    // A type-15 message ends the active call only when it comes from the current
                    // call peer or no peer is recorded yet; the message's number goes on as the
                    // reason.
                    if (VoiceCallActivity.isInChat && (conversation.getPeer().equals(VoiceCallActivity.currentCid) || TextUtils.isEmpty(VoiceCallActivity.currentCid))) {

                        int reason = lastMessage.getNormalMessage().getNumber();
                        VoiceCallActivity.backToActivity(getActivity(), reason);
                    }
                }
            } else {//群聊来电与挂断
                if (lastMessage.getNormalMessage().getType() == 14 && list.size() == 1) {
                    if (!message.isSelf()) {
                        if (!VoiceCallActivity.isInChat) {
                            VoiceCallActivity.startInstanceActivity(getActivity(), conversation.getType(), conversation.getPeer(), normalConversation.getName(), lastMessage.getNormalMessage().getRoomId(), false, false);
                        }
                    }
                } else if (lastMessage.getNormalMessage().getType() == 15) {
                    if (VoiceCallActivity.isInChat && (conversation.getPeer().equals(VoiceCallActivity.currentCid) || TextUtils.isEmpty(VoiceCallActivity.currentCid))) {
                        MyLog.d("zch", "收到群挂电话" + conversation.getPeer() + "  当前" + VoiceCallActivity.currentCid);
                        VoiceCallActivity.backToActivity(getActivity(), VoiceCallActivity.backTypeCancel);
                    }
                }
            }
            // No notification for the conversation that is open right now, or once the fragment is
            // detached.
            if (conversation.getPeer().equals(currentConversation) || getActivity() == null) {
                continue;
            }
            if (normalConversation.getUnreadNum() > 0) {
                // C2C conversations notify in every case; groups only when not silenced.
                if (conversation.getType() == TIMConversationType.C2C || !SharedPreferencesUtil.isGroupSilent(getActivity(), conversation.getPeer())) {
                    // A row without a name would give an empty title, so the name is fetched
                    // first. For a group the fetched name and face are stored and no notification
                    // is posted from that path; for C2C the profile is attached and then the
                    // notification is posted.
                    if (TextUtils.isEmpty(normalConversation.getName())) {
                        List<String> faceList = new ArrayList<>();
                        faceList.add(conversation.getPeer());
                        if (conversation.getType() == TIMConversationType.Group) {
                            TIMGroupManager.getInstance().getGroupInfo(faceList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                                    if (timGroupDetailInfoResults != null && timGroupDetailInfoResults.size() > 0) {
                                        normalConversation.setNameAndFaceUrl(timGroupDetailInfoResults.get(0).getGroupName(), timGroupDetailInfoResults.get(0).getFaceUrl());
                                    }
                                }
                            });
                        } else {
                            TIMFriendshipManager.getInstance().getUsersProfile(faceList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                    if (timUserProfiles != null && timUserProfiles.size() > 0) {
                                        normalConversation.setImUser(new IMUser(timUserProfiles.get(0)));
                                        senNotification(conversation, normalConversation, lastMessage);
                                    }
                                }
                            });
                        }
                    } else {
                        senNotification(conversation, normalConversation, lastMessage);
                    }


                }
            }
        }
        List<String> needGetList = new ArrayList<>();
        for (NormalConversation c :
                newMsg
        ) {
            // A System row matches the existing system row whatever its peer; other rows match by
            // peer id.
            NormalConversation oldC = null;
            if (c.getTimConversation().getType() == TIMConversationType.System) {
                oldC = getConversationByIsSystem();
            } else {
                oldC = getConversationById(c.getTimConversation().getPeer());
            }
            if (oldC != null && c.getLastMessage() != null) {
                // first becomes true when the new message itself @-mentions this user or "all".
                boolean first = false;
                CustomMessage.NormalMessage normalMessage = c.getLastMessage().getNormalMessage();
                if (normalMessage != null && normalMessage.getAtUsers() != null && normalMessage.getAtUsers().size() > 0) {
                    for (String user : normalMessage.getAtUsers()) {
                        if (user.equals(UserRouterService.getUserIdentifier()) || "all".equals(user)) {
                            first = true;
                            break;
                        }
                    }
                }
                // Otherwise an older @-mention that still counts as unread (its custom int below
                // the unread count) stays as the row's message, so the @ marker survives newer
                // messages.
                if (!first && oldC.getLastMessage() != null) {
                    CustomMessage.NormalMessage lastNormalMessage = oldC.getLastMessage().getNormalMessage();
                    if (lastNormalMessage != null && lastNormalMessage.getAtUsers() != null && lastNormalMessage.getAtUsers().size() > 0 && oldC.getLastMessage().getMessage().getCustomInt() < oldC.getUnreadNum()) {
                        for (String user : oldC.getLastMessage().getNormalMessage().getAtUsers()) {
                            if (user.equals(UserRouterService.getUserIdentifier()) || "all".equals(user)) {
                                c.setLastMessage(oldC.getLastMessage());
                                break;
                            }
                        }
                    }
                }
                // The old wrapper is dropped and the new one put at index 0;
                // myNotifyDataSetChanged then reorders by pinning and timestamp.
                normalConversationList.remove(oldC);
            }
            normalConversationList.add(0, c);
            refreshKefuConversation();
            if (c.getTimConversation().getType() == TIMConversationType.C2C) {
                needGetList.add(c.getTimConversation().getPeer());
            }
        }
        // All C2C peers from this batch are refetched so new senders get names.
        getStranger(needGetList);
        adapter.myNotifyDataSetChanged();
        // Returning false leaves the messages to any other registered listeners.
        return false;
    }

    /**
     * Total unread over visible non-system rows that are not silenced, capped at 99: 60 and 50
     * give 99, 3 and 4 give 7. It is attached as the launcher badge count.
     */
    public int getNotifyCount() {
        int sum = 0;
        for (NormalConversation c :
                validConversationList) {
            if (c.getTimConversation().getType() == TIMConversationType.System) {
                continue;
            }
            if (getActivity() != null && !SharedPreferencesUtil.isGroupSilent(getActivity(), c.getTimConversation().getPeer())) {
                sum += c.getUnreadNum();
            }
        }
        return Math.min(sum, 99);
    }

    /**
     * Posts one notification per conversation that opens ChatActivity for it. The channel is
     * created on each call; re-creating a channel with an existing id does not add a second
     * channel.
     */
    private void senNotification(TIMConversation conversation, NormalConversation normalConversation, CustomMessage lastMessage) {
        if (getActivity() == null) {
            return;
        }
        NotificationManager manager = ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(), "default");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getActivity().getPackageName() + ".im", "IM", NotificationManager.IMPORTANCE_DEFAULT);
            notificationBuilder.setChannelId(channel.getId());
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("gid", conversation.getPeer());
        // The extras encode C2C as 1 and every other conversation type as 2.
        intent.putExtra("type", conversation.getType() == TIMConversationType.C2C ? 1 : 2);
        intent.putExtra("name", normalConversation.getName());
        intent.putExtra("faceUrl", normalConversation.getFaceUrl());
        // A request code from the peer's hash keeps a separate PendingIntent per conversation, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same peer notifies again.
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), conversation.getPeer().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A row named "Study Group" with 3 unread gives the title "Study Group(3条新消息)".
        String title = String.format("%s(%s条新消息)", normalConversation.getName(), String.valueOf(normalConversation.getUnreadNum()));
        notificationBuilder.setContentTitle(title)
                .setContentText(lastMessage.getSummary())
                .setContentIntent(contentIntent)
                .setTicker((TextUtils.isEmpty(normalConversation.getName()) ? "" : "" + normalConversation.getName()) + lastMessage.getSummary())
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_sellatia_launcher);
        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notify id is the numeric peer, or 1 when the peer is not a number, so a
        // conversation's notifications replace each other and all non-numeric peers share id 1;
        // the delete swipe cancels by the same rule.
        int notifyId = 1;
        try {
            notifyId = Integer.parseInt(conversation.getPeer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager != null) {
            // The getNotifyCount badge is attached to the notification before it is posted.
            ShortcutBadger.applyNotification(getActivity(), notification, getNotifyCount());
            manager.notify(notifyId, notification);
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Constant.ACTION_REFRESH_UNREAD_COUNT));
    }


    /**
     * Binds validConversationList. Whenever normalConversationList or zhidingArray changes,
     * myNotifyDataSetChanged must be used rather than plain notifyDataSetChanged, because only it
     * rebuilds the visible list.
     */
    class ConversationAdapter extends RecyclerView.Adapter<Holder> {

        /**
         * The parameter is a row position in validConversationList.
         */
        NormalConversation getConversation(int viewType) {
            return validConversationList.get(viewType);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public int getItemCount() {
            return validConversationList.size();
        }

        /**
         * Splits off pinned rows, sorts both parts by last-message time newest first (rows without
         * a message count as 0 and sink) and puts the pinned part on top: unpinned times 5 and 9
         * with pinned time 2 give the order 2, 9, 5. It then keeps rows that have a name or are
         * System, notifies, and shows the empty-state prompt when nothing is visible.
         */
        void myNotifyDataSetChanged() {
            List<NormalConversation> removeList = new ArrayList<>();
            for (NormalConversation c :
                    normalConversationList
            ) {
                if (zhidingArray.contains(c.getTimConversation().getPeer())) {
                    removeList.add(c);
                }
            }
            normalConversationList.removeAll(removeList);
            Collections.sort(normalConversationList, (o1, o2) -> {
                long a = o1.getLastMessage() != null ? o1.getLastMessage().getTimeStamp() : 0;
                long b = o2.getLastMessage() != null ? o2.getLastMessage().getTimeStamp() : 0;
                if (b > a) {
                    return 1;
                } else if (b < a) {
                    return -1;
                } else {
                    return 0;
                }
            });
            if (removeList.size() > 0) {
                Collections.sort(removeList, (o1, o2) -> {
                    long a = o1.getLastMessage() != null ? o1.getLastMessage().getTimeStamp() : 0;
                    long b = o2.getLastMessage() != null ? o2.getLastMessage().getTimeStamp() : 0;
                    if (b > a) {
                        return 1;
                    } else if (b < a) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                normalConversationList.addAll(0, removeList);
            }
            validConversationList.clear();
            for (NormalConversation item : normalConversationList) {
                if (!TextUtils.isEmpty(item.getName()) || item.getTimConversation().getType() == TIMConversationType.System) {
                    validConversationList.add(item);
                }
            }
            notifyDataSetChanged();
            // Non-VIP users without groups keep the not-VIP prompt that refreshNotVipUi set.
            if ((UserRouterService.userIsOneVip() || groupList.size() > 0)) {
                if (validConversationList.size() == 0) {
                    notLoginLayout.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.no_conversation);
                    hint.setText("还没有聊天消息~");
                    goLogin.setText("查看我的好友/群");
                    goLogin.setVisibility(View.VISIBLE);
                    goLogin.setOnClickListener(v -> ContactActivity.startInstanceActivity(getActivity()));
                } else {
                    notLoginLayout.setVisibility(View.GONE);

                }
            }
        }

        private int getZhidingType(int viewType) {
            NormalConversation conversation = validConversationList.get(viewType);
            switch (conversation.getTimConversation().getType()) {
                case Group:
                case C2C:
                    return zhidingArray.contains(conversation.getTimConversation().getPeer()) ? 1 : 2;
                default:
                    return 0;
            }
        }

        /**
         * Fills one row. The system row gets a fixed avatar and title and hides the second line.
         * Other rows show name, time and a summary chosen by message type, then avatar, optional
         * class label and badge ring, and the unread or silent marks.
         */
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            NormalConversation conversation = validConversationList.get(position);
            switch (getZhidingType(position)) {
                case 0:
                case 2:
                    holder.zhiding.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.zhiding.setVisibility(View.VISIBLE);
                    break;
            }
            if (conversation.getTimConversation().getType() == TIMConversationType.System) {
                holder.groupType.setVisibility(View.GONE);
                holder.line2Layout.setVisibility(View.GONE);
                holder.silentIc.setVisibility(View.GONE);
                holder.silentNewMsg.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.unread.setVisibility(View.GONE);
                // Clears any badge load still attached to the recycled row's ring view.
                Glide.with(getActivity()).clear(holder.ring);
                Glide.with(getActivity())
                        .load(R.drawable.system_msg_avatar)
                        .into(holder.avatar);
                holder.name.setText("新的好友/群");
                long currentHasReadTime = SharedPreferencesUtil.getLastReadSystemMsgTime(getActivity());
                if (currentSystemMsgTime > currentHasReadTime) {
                    holder.systemUnread.setVisibility(View.VISIBLE);
                } else {
                    holder.systemUnread.setVisibility(View.GONE);
                }

            } else {
                holder.line2Layout.setVisibility(View.VISIBLE);
                holder.systemUnread.setVisibility(View.GONE);
                holder.name.setText(conversation.getName());
                holder.time.setVisibility(View.VISIBLE);
                if (conversation.getLastMessage() != null) {
                    CustomMessage.NormalMessage lastMsg = conversation.getLastMessage().getNormalMessage();
                    float textSize = holder.lastMsg.getTextSize();
                    // Message timestamps are in seconds; multiplying by 1000 gives milliseconds
                    // for Date.
                    holder.time.setText(DateUtil.getSimpleTime(new Date(conversation.getLastMessage().getMessage().timestamp() * 1000L)));
                    int type = lastMsg.getType();
                    if (conversation.getTimConversation().getType() == TIMConversationType.Group) {
                        // Group rows: tips use the group-system text; type 99 shows "我" or "管理员"
                        // followed by the summary in blue; types 14 and 15 color the last two
                        // characters; own messages show the revoke text or the summary with emoji;
                        // other senders are prefixed with their cached name card, otherwise with
                        // the SDK sender name while the card is fetched.
                        if (conversation.getLastMessage().getMessage().getElement(0).getType() == TIMElemType.GroupTips) {
                            holder.lastMsg.setText(conversation.getLastMessage().getGroupSystemString());
                        } else {
                            if (type == 99) {
                                SpannableString name = conversation.getLastMessage().isSelf() ? new SpannableString("我") : new SpannableString("管理员");
                                SpannableString groupSystem = new SpannableString(conversation.getLastMessage().getSummary());

                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
                                groupSystem.setSpan(colorSpan, 0, groupSystem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.lastMsg.setText(name);
                                holder.lastMsg.append(groupSystem);
                            } else if (type == 14 || type == 15) {
                                SpannableString styledString = new SpannableString(conversation.getLastMessage().getSummary());
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
                                styledString.setSpan(colorSpan, styledString.length() - 2, styledString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.lastMsg.setText(styledString);
                            } else if (conversation.getLastMessage().getMessage().isSelf()) {
                                if (conversation.getLastMessage().getMessage().status() == TIMMessageStatus.HasRevoked || conversation.getLastMessage().isRevoke()) {
                                    holder.lastMsg.setText(String.format("你%s", conversation.getLastMessage().getRevokeSummary()));
                                } else {
                                    holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), conversation.getLastMessage().getSummary(), textSize * 0.8f));
                                }
                            } else {
                                // The key is group id followed by sender id, as getGroupMemberData
                                // stores it; while no non-empty card is cached, every bind starts
                                // another fetch.
                                if (TextUtils.isEmpty(memberNameMap.get(conversation.getTimConversation().getPeer() + conversation.getLastMessage().getMessage().getSender()))) {
                                    getGroupMemberData(conversation);
                                    holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), conversation.getLastMessage().getSummary(conversation.getLastMessage().getGroupSenderName()), textSize * 0.8f));
                                } else {
                                    holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), conversation.getLastMessage().getSummary(memberNameMap.get(conversation.getTimConversation().getPeer() + conversation.getLastMessage().getMessage().getSender())), textSize * 0.8f));
                                }
                            }
                        }
                        // For types 7, 8, 9, 12 and 13 the text from the first "[" to the end
                        // turns blue. For other types, active group status flags and an unread
                        // @-mention add bracketed tags, and any tag replaces the summary and hides
                        // the time; chatStatus 2 with workStatus 1 gives those two tags in that
                        // order.
                        String status = "";
                        switch (type) {
                            case 7:
                            case 12:
                            case 13:
                            case 9:
                            case 8:
                                SpannableString styledString = new SpannableString(holder.lastMsg.getText());
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
                                styledString.setSpan(colorSpan, styledString.toString().indexOf("["), styledString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.lastMsg.setText(styledString);
                                break;
                            default:
                                GroupStatus.ResultStatusBean s = groupStatusMap.get(conversation.getTimConversation().getPeer());
                                if (s != null) {
                                    if (s.getChatStatus() > 0) {
                                        status += "[发起语音]";
                                    }
                                    if (s.getSignStatus() == 1) {
                                        status += "[发起打卡]";
                                    }
                                    if (s.getTitleStatus() == 1) {
                                        status += "[每日一题·题目]";
                                    }
                                    if (s.getAnswerStatus() == 1) {
                                        status += "[每日一题·答案]";
                                    }
                                    if (s.getWorkStatus() == 1) {
                                        status += "[发布作业]";
                                    }
                                    if (s.getAnStatus() == 1) {
                                        status += "[发布公告]";
                                    }
                                }
                                // The @ tag appears only while the message's custom int is below
                                // the unread count, the same test onNewMessages uses.
                                if (lastMsg.getAtUsers() != null && lastMsg.getAtUsers().size() > 0 && conversation.getLastMessage().getMessage().getCustomInt() < conversation.getUnreadNum()) {
                                    for (String user : lastMsg.getAtUsers()) {
                                        if (user.equals(UserRouterService.getUserIdentifier()) || "all".equals(user)) {
                                            status += "[有人@我]";
                                            break;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(status)) {
                                    SpannableString spanString = new SpannableString(status);
                                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
                                    spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    holder.lastMsg.setText(spanString);
                                    holder.time.setVisibility(View.GONE);
                                }
                                break;
                        }
                    } else {
                        // C2C rows: a revoked message names "你" for own messages or the peer's
                        // name otherwise; the rest show the summary with emoji.
                        if (conversation.getLastMessage().getMessage().status() == TIMMessageStatus.HasRevoked || conversation.getLastMessage().isRevoke()) {
                            String name = conversation.getLastMessage().isSelf() ? "你" : conversation.getName();
                            holder.lastMsg.setText(conversation.getLastMessage().getSummary(name));
                        } else {
                            holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), conversation.getLastMessage().getSummary(), textSize * 0.8f));
                        }
                    }
                } else {
                    holder.lastMsg.setText("");
                    holder.time.setText("");
                }
                // Reset before the type checks because holders are recycled between group and C2C
                // rows.
                holder.groupType.setVisibility(View.GONE);
                holder.ring.setImageBitmap(null);
                if (conversation.getTimConversation().getType() == TIMConversationType.Group) {
                    // Group peers are parsed as integers to look them up in myClass.
                    if (myClass.contains(Integer.parseInt(conversation.getTimConversation().getPeer()))) {
                        holder.groupType.setVisibility(View.VISIBLE);
                        holder.groupType.setText("班");
                    }

                    Glide.with(getActivity())
                            .load(conversation.getFaceUrl())
                            .apply(GlideOption.getGroupAvatarOpt())
                            .into(holder.avatar);
                } else {
                    Glide.with(getActivity())
                            .load(conversation.getFaceUrl())
                            .apply(GlideOption.getAvatarOpt())
                            .into(holder.avatar);
                    if (conversation.getImUser() != null && conversation.getImUser().getUserProfile() != null) {

                        Map<String, byte[]> customInfo = conversation.getImUser().getUserProfile().getCustomInfo();
                        // The badge URL comes from the profile's "badgeAva" custom bytes, decoded
                        // with the platform default charset; when that entry is missing, null is
                        // passed to Glide.
                        String badgeUrl = customInfo == null || customInfo.get("badgeAva") == null ? null : new String(customInfo.get("badgeAva"));
                        Glide.with(getActivity())
                                .load(badgeUrl
                                )
                                .into(holder.ring);
                    }

                }

                // Silenced conversations hide the count and show a small new-message mark instead.
                if (SharedPreferencesUtil.isGroupSilent(getActivity(), conversation.getTimConversation().getPeer())) {
                    holder.silentIc.setVisibility(View.VISIBLE);
                    holder.unread.setVisibility(View.GONE);
                    if (conversation.getUnreadNum() > 0 && conversation.getLastMessage() != null) {
                        holder.silentNewMsg.setVisibility(View.VISIBLE);
                    } else {
                        holder.silentNewMsg.setVisibility(View.GONE);
                    }
                } else {
                    holder.silentIc.setVisibility(View.GONE);

                    holder.silentNewMsg.setVisibility(View.GONE);
                    if (conversation.getUnreadNum() > 0) {
                        holder.unread.setVisibility(View.VISIBLE);
                        // 5 shows "5" on the unread_msg1 background, 42 shows "42" on unread_msg2,
                        // and 120 shows "99+".
                        if (conversation.getUnreadNum() >= 99) {
                            holder.unread.setText("99+");
                        } else {
                            holder.unread.setText(String.valueOf(conversation.getUnreadNum()));
                        }
                        if (conversation.getUnreadNum() >= 10) {
                            holder.unread.setBackgroundResource(R.drawable.unread_msg2);
                        } else {
                            holder.unread.setBackgroundResource(R.drawable.unread_msg1);
                        }
                    } else {
                        holder.unread.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Holds the views of one item_conversation row so binding does not look them up again.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView avatar, ring;
        ImageView silentIc, zhiding, silentNewMsg;
        TextView name, time, lastMsg, unread, systemUnread, groupType;
        View line2Layout;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            silentIc = itemView.findViewById(R.id.silent_ic);
            silentNewMsg = itemView.findViewById(R.id.silent_new_msg);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            lastMsg = itemView.findViewById(R.id.last_msg);
            unread = itemView.findViewById(R.id.unread);
            systemUnread = itemView.findViewById(R.id.system_unread);
            line2Layout = itemView.findViewById(R.id.line2_layout);
            zhiding = itemView.findViewById(R.id.zhiding_ic);
            groupType = itemView.findViewById(R.id.group_type);
            ring = itemView.findViewById(R.id.ring);
        }
    }

    /**
     * Answers an incoming call with a busy result through the finishSingle endpoint: child is the
     * caller's peer id and the number from the call message is sent as roomId. A non-zero result
     * code goes to ResponseDeal.
     */
    private void sendVoiceMsg(String child, int roomId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromRuserId", child);
        jsonObject.put("toRuserId", UserRouterService.getUserIdentifier());
        jsonObject.put("type", VoiceCallActivity.backTypeBusy);
        jsonObject.put("roomId", roomId);
        jsonObject.put("duration", 0);
        jsonObject.put("ruserId", UserRouterService.getUserIdentifier());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        releaseGroupCall = RestClient.getImApiInterface().finishSingle(body);
        releaseGroupCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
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
    }

    /**
     * Fetches status flags for the user's groups, merges them into groupStatusMap by group id and
     * refreshes. With a null or empty groupId the key is left out of the body; entries missing
     * from the response stay in the map.
     */
    public void getGroupStatus(String groupId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("userId", UserRouterService.getTelUserId());
        if (!TextUtils.isEmpty(groupId)) {
            jsonObject.put("groupId", groupId);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        groupStatusCall = RestClient.getImApiInterface().getGroupStatus(body);
        groupStatusCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            List<GroupStatus> list = JSON.parseArray(baseResponse.getData(), GroupStatus.class);
                            if (list != null) {
                                for (GroupStatus s :
                                        list) {
                                    groupStatusMap.put(s.getGroupId(), s.getResultStatus());
                                }
                            }
                            adapter.myNotifyDataSetChanged();
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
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
    }

    /**
     * Replaces zhidingArray with the pinned peer ids from the server and resorts the list.
     */
    public void getGroupOrder() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", UserRouterService.getUserIdentifier());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getGroupOrder = RestClient.getImApiInterface().getGroupOrder(body);
        getGroupOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            zhidingArray.clear();
                            zhidingArray.addAll(JSON.parseArray(baseResponse.getData(), String.class));
                            adapter.myNotifyDataSetChanged();
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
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
    }

    /**
     * Adds or removes one pinned conversation on the server; the response only reaches
     * ResponseDeal on an error code.
     */
    public void manageGroupOrder(boolean isAdd, String groupId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", UserRouterService.getUserIdentifier());
        jsonObject.put("conversationId", groupId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (isAdd) {
            manageGroupOrder = RestClient.getImApiInterface().addGroupOrder(body);
        } else {
            manageGroupOrder = RestClient.getImApiInterface().removeGroupOrder(body);
        }
        manageGroupOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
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
    }

    /**
     * Page address set by getNotVipUrl and opened by the become-VIP button in refreshNotVip.
     */
    String notVipUrl;

    /**
     * Shows the loading state and requests the not-VIP page URL with an empty JSON body; the
     * result is applied only while the host activity is alive.
     */
    public void getNotVipUrl() {
        addLoading();
        JSONObject jsonObject = new JSONObject();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        getNoteVipUrl = RestClient.getImApiInterface().getNotVipUrl(body);
        getNoteVipUrl.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                notVipUrl = baseResponse.getData();
                                refreshNotVip();
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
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
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Requests the ids of groups that carry the class label. The body carries userId when a
     * positive tel user id exists and ruserId otherwise; a positive apptype user id selects the
     * admin endpoint. Plain notifyDataSetChanged suffices because only labels change.
     */
    public void getMyClass() {
        JSONObject jsonObject = new JSONObject();
        if (UserRouterService.getTelUserId() > 0) {
            jsonObject.put("userId", UserRouterService.getTelUserId());
        } else {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (UserRouterService.getApptypeCurUserId() > 0) {
            getMyClass = RestClient.getImApiInterface().getAdminMyClass(body);
        } else {
            getMyClass = RestClient.getImApiInterface().getMyClass(body);
        }
        getMyClass.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            myClass.clear();
                            myClass.addAll(JSON.parseArray(baseResponse.getData(), Integer.class));
                            if (myClass != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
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
    }

    /**
     * Loads the kefuNumber peer list, strips those peers from normalConversationList and notifies.
     * Plain notifyDataSetChanged does not rebuild validConversationList, so the stripped rows stay
     * visible until the next myNotifyDataSetChanged.
     */
    public void getKefuNumber() {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getKefuCall = RestClient.getFaqApi().getALLCustomer(body);
        getKefuCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            kefuNumber.clear();
                            kefuNumber.addAll(JSON.parseArray(baseResponse.getData(), String.class));
                            refreshKefuConversation();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getKefuNumber", response.code());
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
    }

    /**
     * Rebuilds normalConversationList without kefuNumber peers and broadcasts an unread refresh.
     * It replaces that list's contents, so it must not run inside an iteration over
     * normalConversationList.
     */
    private void refreshKefuConversation() {
        if (normalConversationList != null && kefuNumber != null) {
            List<NormalConversation> tempList = new ArrayList<>();
            for (NormalConversation normalConversation :
                    normalConversationList) {
                if (!kefuNumber.contains(normalConversation.getTimConversation().getPeer())) {
                    tempList.add(normalConversation);
                }
            }
            normalConversationList.clear();
            normalConversationList.addAll(tempList);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Constant.ACTION_REFRESH_UNREAD_COUNT));
        }
    }

    /**
     * Shows the empty-state button only with a URL and when the user is not VIP or has no groups.
     * Not logged in to IM turns it into a login button; otherwise it opens notVipUrl in the
     * browser.
     */
    private void refreshNotVip() {
        if (!TextUtils.isEmpty(notVipUrl) && (!UserRouterService.userIsOneVip() || groupList.size() == 0)) {
            goLogin.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                hint.setText("您还未登录，无法查看和使用聊天");
                goLogin.setVisibility(View.VISIBLE);
                notLoginLayout.setVisibility(View.VISIBLE);
                goLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginHelper.newInstance(getContext(), "Hr92fXhQ5G8mPZCY5AqPXQI3sLQo3DljiJF0GXMHu8kzK8ZzKVyuFuwwUvwS4rGinyUbABlCq+GkuJacJ0q4cczCXJizqL9dg8GqVGjp0B4oP5XnqE00FCz7L6Dw/A67numsGqP7XZoqKfOy7wfNwRCIplfqoE43A/0sdgLRufIQnFuLK/RbL4fI2RaLbsahnl8Dg9Scpzo3ep0hLERRRHgXUNEqAzJH9Gumz03urFzUt05yh0D8MvJuNDN22VTrCZbtmz4YkQayKrolHIjmVu83flJElUUk9jXZtV2kIghosPJFFMVyIQ==").checkLogin();
                    }
                });
            } else {
                goLogin.setText("我要成为VIP");
                goLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.openInBrowser(getActivity(), notVipUrl);
                    }
                });
            }
        } else {
            goLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Message updates are not handled; returning false leaves them to other listeners.
     */
    @Override
    public boolean onMessagesUpdate(List<TIMMessage> list) {
        return false;
    }

    /**
     * Fetches the group name card of the last message's sender; only a non-empty card is cached,
     * under group id plus user id, and triggers a refresh.
     */
    private void getGroupMemberData(NormalConversation conversation) {
        List<String> members = new ArrayList<>();
        members.add(conversation.getLastMessage().getMessage().getSender());
        TIMGroupManager.getInstance().getGroupMembersInfo(conversation.getTimConversation().getPeer(), members, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                if (timGroupMemberInfos.size() > 0) {
                    TIMGroupMemberInfo info = timGroupMemberInfos.get(0);
                    if (!TextUtils.isEmpty(info.getNameCard())) {
                        memberNameMap.put(conversation.getTimConversation().getPeer() + info.getUser(), info.getNameCard());
                        adapter.myNotifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Called by TimConfig with a message locator when a message is revoked. Each visible row whose
     * last message matches is flagged as revoked, the conversation is marked read up to that
     * message, and on success that row position is redrawn.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof TimConfig && arg instanceof TIMMessageLocator) {
            TIMMessageLocator locator = (TIMMessageLocator) arg;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                CustomMessage c = validConversationList.get(i).getLastMessage();
                if (c != null) {
                    TIMMessage m = c.getMessage();
                    if (m != null && m.checkEquals(locator)) {
                        c.setRevoke(true);
                        int finalI = i;
                        validConversationList.get(i).getTimConversation().setReadMessage(m, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess() {
                                if (adapter != null && getActivity() != null && !getActivity().isFinishing()) {
                                    adapter.notifyItemChanged(finalI);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}
