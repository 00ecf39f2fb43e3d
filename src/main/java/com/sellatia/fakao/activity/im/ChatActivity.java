/*
 * Runs one chat screen for a single conversation, either one-to-one (C2C) or group, with an extra
 * customer-service mode chosen by isCustomer and isKefuAccount. History arrives two ways: pages of
 * local IM SDK messages fetched backwards from the lastMessage cursor, or server records fetched
 * by timestamp and merged with local ones in dealMsgFirstTime. All of it lands in messageList, the
 * list ChatAdapter draws. Outgoing text, reply, image, voice, file and forwarded messages are
 * built as custom elements, added locally through addMessage, then sent and logged. Images, voice
 * and files are uploaded by uploadFile before their URL is sent. In group mode, getGroupStatus and
 * refreshGroup fill the top card pager and lock or unlock input while muted; onCreate registers
 * every listener and receiver, and onDestroy removes them and cancels the pending network calls.
 */
package com.sellatia.fakao.activity.im;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.czt.mp3recorder.Mp3Recorder;
import com.czt.mp3recorder.Mp3RecorderUtil;
import com.sellatia.Constant;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ChatAdapter;
import com.sellatia.fakao.adapter.SimpleViewPagerAdapter;
import com.sellatia.fakao.dialog.AnnDialog;
import com.sellatia.fakao.dialog.ChatItemPop;
import com.sellatia.fakao.dialog.JudgeKefuDialog;
import com.sellatia.fakao.dialog.TrianglePop;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.CustomerLabel;
import com.sellatia.fakao.entry.DailyQuestion;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.FaqBean;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.GroupStatus;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.NormalConversation;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.fragment.im.EmojiFragment;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.MyMatisseGlideEngine;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.AssetsUtil;
import com.sellatia.fakao.util.CenterImageSpan;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TimConfig;
import com.sellatia.fakao.widget.EmojiView;
import com.sellatia.fakao.widget.FastReplyView;
import com.sellatia.fakao.widget.IMMoreView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.TopActionView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.lingo.player.widget.MyVideoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageUpdateListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//会话界面


public class ChatActivity extends BaseActivity implements View.OnClickListener, TIMMessageListener, TIMMessageUpdateListener, EmojiFragment.OnEmojiClickListener, ChatAdapter.OnItemLongClick, ChatItemPop.OnChatItemClick, View.OnTouchListener, FastReplyView.OnFastReplyClick, Observer {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ChatAdapter adapter;
    LinearLayoutManager manager;
    TIMConversation currentConversation;
    /**
     * Oldest local message loaded so far, used as the paging cursor for getLocalMessage. While it
     * is null, the first page has not arrived; getMsgPageRow then sizes the page from the unread
     * count, and getLocalMessage shows the progress dialog and works out the unread and @ banner.
     */
    TIMMessage lastMessage;
    EditText editContent;
    /**
     * Camera output file created in openCamera; result 1001 reads it back, compresses it into a
     * second file and uploads that copy.
     */
    File takePick;
    String faceUrl;

    String id, name;
    /**
     * True for a customer-service chat. It is set from the launch extra, or forced in onCreate
     * when the peer id is in IMFragment.kefuNumber. It switches history loading to the server
     * record API and hides voice, more and fast-input controls.
     */
    boolean isCustomer;
    TitleView titleView;
    /**
     * Whether the service side counts as online; dealMsgFirstTime picks the welcome or the offline
     * greeting from it.
     */
    boolean isOnline;
    /**
     * Raw screen Y of the finger at ACTION_DOWN on the hold-to-talk button. Later move and up
     * events compare their distance from it against maxVoiceY to decide whether the recording is
     * cancelled.
     */
    float voiceY;
    TextView send;
    ImageView img, emoji, voice;
    EmojiView emojiView;
    Mp3Recorder recorder;
    IMMoreView moreView;
    FastReplyView fastReplyView;
    View voiceBlank, fastBlank;
    /**
     * Adapter position of the oldest unread message (or the @ message) from the first page. The
     * scroll listener hides jumpToTop once the first visible item reaches or passes this position.
     */
    int scrollToPosition;
    TextView jumpToTop;
    TextView replyContent;
    LinearLayout customerFastAsk;
    /**
     * Message being quoted. While it is non-null, the send button routes to sendReplyText instead
     * of sendText. It is cleared when the user deletes the lone marker character, when input gets
     * muted, and after the reply is sent.
     */
    CustomMessage replyMsg;
    TextView voiceLayout, imNumber;
    View inputLayout, voiceHintLayout, cancelVoice, voiceLevelLayout;
    TextView voiceHint;
    ImageView voiceLevel;
    /**
     * Vertical drag limit for cancelling a recording, set in onCreate to a third of the screen
     * width (1080 px wide gives 360 px).
     */
    float maxVoiceY;
    /**
     * Backing list shared with ChatAdapter, oldest message first. Every insert, removal or
     * replacement must be followed by one of the adapter notify calls, or the RecyclerView goes
     * out of sync with its data.
     */
    List<CustomMessage> messageList;
    List<CustomerLabel> customerLabelList = new ArrayList<>();
    /**
     * Default canned texts for customer chats. getCustomerLabel overwrites them with server
     * content: type-1 labels with id 1 set welcome, id 2 set buzy and id 3 set offline.
     */
    String buzy = "由于咨询的人数太多，客服忙碌中，请耐心等待回复";
    String welcome = "欢迎咨询，请问有什么可以帮您？";
    String offline = "当前客服未在线，您有什么问题，请留言";
    ViewPager pager;
    FrameLayout container;
    /**
     * Views shown in the top ViewPager, each one a TopActionView. sortListAndRefresh keeps at most
     * one view per type, and getGroupStatus drops views whose status is no longer active.
     */
    List<View> topViewList;
    TextView chatCount;
    View chatHintLayout;
    /**
     * Latest group status, static so other screens can read it. It is reset to null in onCreate
     * and onDestroy, and the card callbacks check it before adding a card, so a late response
     * never adds a card against stale or missing status.
     */
    public static GroupStatus.ResultStatusBean statusBean;
    DakaAndHomework daka, homework;
    DakaAndHomework ann;
    /**
     * True when the signed-in user's own identifier is in IMFragment.kefuNumber. Such an account
     * loads server records like a customer chat but skips the greetings, the busy timer and the
     * judge dialog.
     */
    boolean isKefuAccount;


    int totalUnreadNum;
    /**
     * Invisible U+FEFF marker that stays in the input box as its baseline content. The TextWatcher
     * puts it back whenever the box empties, deleting it alone cancels a pending reply, and
     * sendText and sendReplyText strip it before sending.
     */
    String zero = "\uFEFF";
    /**
     * Placeholder texts shown in the disabled input while muted. onDestroy and refreshGroup
     * recognise them with equals and startsWith so they are not saved as a draft or left behind
     * after unmuting; the embedded marker keeps them apart from the same words typed by a user.
     */
    String silentAllString = "全体" + zero + "禁言中";
    String silentIngString = "禁言中" + zero;
    /**
     * Longest voice clip in seconds. It is passed to recorder.setMaxDuration, caps the durations
     * stored by onRecording, and is the duration used for an auto-sent clip.
     */
    int maxVoice = 60;

    TIMConversationType type;

    /**
     * The current user's entry in the group, found by getGroupMember. It stays null in C2C chats
     * and until members load. Its role and silence end time gate @ mentions, the admin items in
     * the more panel, draft restore and the muted state.
     */
    GroupMember me;

    JudgeKefuDialog judgeKefuDialog;

    // 是否禁言中
    boolean isSilentALL, isVoiceSend;

    /**
     * Maps a recording's file name to its length in whole seconds. onRecording writes it, and
     * ACTION_UP and the upload callback read and remove it; it is wrapped as a synchronized map
     * because recorder and upload callbacks both touch it.
     */
    Map<String, Integer> durationMap;
    /**
     * Display name to user id for each @ mention inserted into the input. Backspace uses it to
     * delete a whole mention at once. Sends turn the names still present in the text into atIds,
     * then clear the map.
     */
    Map<String, String> atMap;
    SimpleViewPagerAdapter viewPagerAdapter;



    /**
     * Encodes the conversation type as 1 for C2C and 2 otherwise, because onCreate decodes the
     * int. tag 1 marks a launch through these helpers; onCreate uses it to decide whether other
     * chat screens are closed.
     */
    public static void startInstanceActivity(Context context, TIMConversationType type, String id, String groupName, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("type", type == TIMConversationType.C2C ? 1 : 2);
        intent.putExtra("name", groupName);
        intent.putExtra("faceUrl", faceUrl);
        intent.putExtra("tag", 1);
        context.startActivity(intent);
    }

    /**
     * Same as startInstanceActivity, but also passes isCustomer=true and the online flag, so the
     * screen opens in customer-service mode.
     */
    public static void startInstanceActivityCustomer(Context context, TIMConversationType type, String id, String groupName, String faceUrl, boolean isOnline) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("type", type == TIMConversationType.C2C ? 1 : 2);
        intent.putExtra("name", groupName);
        intent.putExtra("isCustomer", true);
        intent.putExtra("isOnline", isOnline);
        intent.putExtra("faceUrl", faceUrl);
        intent.putExtra("tag", 1);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        id = getIntent().getStringExtra("gid");
        type = getIntent().getIntExtra("type", 1) == 1 ? TIMConversationType.C2C : TIMConversationType.Group;
        name = getIntent().getStringExtra("name");
        faceUrl = getIntent().getStringExtra("faceUrl");
        isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        // Any launch without tag 1, and every group chat, finishes the other open chat screens
        // through ActivityCollector, leaving this one as the only chat on the stack.
        if(getIntent().getIntExtra("tag", 0) != 1 || type == TIMConversationType.Group){
            MyLog.d("zch", "需要清理activity");
            ActivityCollector.finishOtherChat();
        }

        // A peer listed as a service account turns on customer mode even when the launch did not
        // ask for it, and is treated as online.
        if (!isCustomer && IMFragment.kefuNumber.contains(id)) {
            isCustomer = true;
            isOnline = true;
        }
        isKefuAccount = IMFragment.kefuNumber.contains(UserRouterService.getUserIdentifier());

        // Initialises the MP3 recorder helper before any recorder is created lazily in
        // showInputOrVoiceLayout.
        Mp3RecorderUtil.init(this, false);

        durationMap = Collections.synchronizedMap(new HashMap<>());
        // Subscribes to TimConfig so update() can mark revoked messages; the observer is removed
        // in onDestroy.
        TimConfig.getInstance().addObserver(this);
        // Publishes the open conversation id through the static IMFragment.currentConversation
        // field.
        IMFragment.currentConversation = id;
        root = findViewById(R.id.root);
        editContent = findViewById(R.id.edit_content);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh);
        titleView = findViewById(R.id.title_view);
        send = findViewById(R.id.send);
        img = findViewById(R.id.img);
        emoji = findViewById(R.id.emoji);
        emojiView = findViewById(R.id.emoji_view);
        contentLayout = findViewById(R.id.content_layout);
        more = findViewById(R.id.more);
        moreView = findViewById(R.id.more_view);
        fastReplyView = findViewById(R.id.fast_reply);
        replyContent = findViewById(R.id.reply_content);
        inputLayout = findViewById(R.id.input_layout);
        voiceLayout = findViewById(R.id.voice_layout);
        voice = findViewById(R.id.voice);
        voiceHintLayout = findViewById(R.id.voice_hint_layout);
        voiceHint = findViewById(R.id.voice_hint_text);
        voiceLevel = findViewById(R.id.voice_level);
        cancelVoice = findViewById(R.id.cancel_voice);
        voiceLevelLayout = findViewById(R.id.voice_level_layout);
        fastInput = findViewById(R.id.fast_input);
        chatCount = findViewById(R.id.chat_count);
        chatHintLayout = findViewById(R.id.chat_hint_layout);
        jumpToTop = findViewById(R.id.jump_to_top);
        pager = findViewById(R.id.top_pager);
        container = findViewById(R.id.top_container);
        voiceBlank = findViewById(R.id.voice_blank);
        fastBlank = findViewById(R.id.fast_blank);
        imNumber = findViewById(R.id.im_number);
        customerFastAsk = findViewById(R.id.customer_fast);

        topViewList = new ArrayList<>();
        viewPagerAdapter = new SimpleViewPagerAdapter(topViewList);

        // Keeps up to five pages on each side alive, so top cards are not torn down while swiping.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(viewPagerAdapter);
        // Sizes the top pager as nine tenths of the screen, with a page margin of a quarter tenth
        // and half a tenth of container padding on each side. On a 1080 px screen: width 108,
        // pager 972 px, margin 27 px, padding 54 px per side, so the edges of neighbouring cards
        // stay visible.
        int width = DeviceUtil.getScreenWidth(this) / 10;
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(width * 9, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        pager.setLayoutParams(lp1);
        pager.setPageMargin(width / 4);
        container.setPadding(width / 2, 0, width / 2, 0);
        // The padded container forwards every touch to the pager, so a swipe that starts on the
        // visible edge of a neighbouring card still pages.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });

        titleView.setBackListener(this);
        send.setOnClickListener(this);
        img.setOnClickListener(this);
        emoji.setOnClickListener(this);
        editContent.setOnClickListener(this);
        emojiView.setListener(this);
        fastReplyView.setReplyClick(this);
        more.setOnClickListener(this);
        voice.setOnClickListener(this);
        fastInput.setOnClickListener(this);
        chatHintLayout.setOnClickListener(this);
        messageList = new ArrayList<>();

        adapter = new ChatAdapter(messageList, this, type,this);
        manager = new LinearLayoutManager(this);
        // Stacks items from the bottom, so a short history sits next to the input bar like a chat.
        manager.setStackFromEnd(true);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Turns off change animations so notifyItemChanged for status or revoke updates redraws a
        // bubble without a cross-fade flash.
        if (recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter.setKefu(isCustomer);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Customer and kefu chats page older server records with the oldest loaded
                // timestamp as endTime. An empty list sends 1, not 0, because 0 makes
                // getCustomerMessage take the first-load merge path. Other chats page local
                // history from lastMessage.
                if (isCustomer || isKefuAccount) {
                    long lastTime = (messageList == null || messageList.size() <= 0) ? 1 : messageList.get(0).getTimeStamp();
                    getCustomerMessage(lastTime);
                } else {
                    getLocalMessage();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the unread banner once the user has scrolled up to the first unread
                // position by hand.
                if (manager.findFirstVisibleItemPosition() <= scrollToPosition) {
                    jumpToTop.setVisibility(View.GONE);
                }
            }
        });

        // Group chats get a right title button, which onClick maps (R.id.right1_) to
        // GroupDetailActivity.
        if (type == TIMConversationType.Group) {
            titleView.setRight1(R.drawable.im_group_more, this);
        }

        // Links each bottom panel to the input and content layout, so opening one panel can resize
        // the content and hand focus back to the input.
        emojiView.connectView(editContent, contentLayout);
        moreView.connectView(editContent, contentLayout);
        fastReplyView.connectView(editContent, contentLayout);
        float width1 = DeviceUtil.getScreenWidth(this);
        maxVoiceY = width1 / 3;
        // C2C chats give the adapter the peer's name and face for incoming bubbles. A service
        // account also sees the peer's account number and a VIP check; group chats instead start
        // loading members into the static list.
        if (type == TIMConversationType.C2C) {
            adapter.setNameAndFaceUrl(name, faceUrl, id);
            if (isKefuAccount) {
                imNumber.setText(String.format("-  觉晓号：%s  -", id));
                imNumber.setVisibility(View.VISIBLE);
                checkUserVip();
            }
        } else {
            groupMemberList = new ArrayList<>();
            getGroupMember();
        }

        // Opens the SDK conversation and records its unread count before anything marks it read.
        currentConversation = TIMManager.getInstance().getConversation(type, id);
        NormalConversation conversationExt = new NormalConversation(currentConversation);
        totalUnreadNum = (int) conversationExt.getUnreadNum();
        statusBean = null;
        atMap = new HashMap<>();
        // Customer mode hides voice, more and fast input, widens the blank spacer to weight 2 to
        // fill the gap, and loads the server labels first. getCustomerLabel calls getLocalMessage
        // once its response arrives, so history loads after the canned texts are known.
        if (isCustomer) {
            titleView.setTitle("觉晓客服");
            voice.setVisibility(View.GONE);
            voiceBlank.setVisibility(View.GONE);
            more.setVisibility(View.INVISIBLE);
            fastInput.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fastBlank.getLayoutParams();
            lp.weight = 2;
            fastBlank.setLayoutParams(lp);
            getCustomerLabel();
        } else {
            titleView.setTitle(name);
            getLocalMessage();
        }

        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().addMessageUpdateListener(this);
        // Seeds the input with the marker, so the first backspace on an empty-looking box has a
        // character to delete, which the watcher reads as cancelling a reply.
        editContent.setText(zero);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Handles deleting one character (count 1 replaced by 0). If the whole text is the
                // marker, the pending reply is dropped. Otherwise the text from the last '@'
                // before the cursor up to the cursor is looked up in atMap, and a known mention is
                // removed in one step. Example: "hi @Tom|" with atMap {Tom} becomes "hi " with the
                // cursor after the space, and any text after the cursor is appended back.
                if ( after == 0 && count == 1 && s.length() > 0) {
                    if(s.toString().equalsIgnoreCase(zero)) {
                        replyContent.setVisibility(View.GONE);
                        replyMsg = null;
                    }else {
                        int index = editContent.getSelectionStart();
                        if (index > 0 && index <= s.length()) {
                            int preMarker = s.toString().substring(0, index).lastIndexOf("@");
                            if(preMarker >= 0){
                                // 判断是否是@过的成员
                                String needReplace = s.toString().substring(preMarker + 1, index);
                                if(!TextUtils.isEmpty(atMap.get(needReplace))) {
                                    // 整体删除@内容
                                    atMap.remove(needReplace);
                                    CharSequence pre = s.subSequence(0, preMarker);
                                    CharSequence after1 = null;
                                    if (index < s.length()) {
                                        after1 = s.subSequence(index, s.length());
                                    }
                                    editContent.setText(pre);
                                    editContent.setSelection(pre.length());
                                    if (after1 != null) {
                                        editContent.append(after1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In groups, when a single '@' is typed right before the cursor, the member picker
                // opens with request code 1016; onActivityResult then inserts the chosen name
                // after that '@'.
                if(count == 1 && s.toString().length() > 0 && type == TIMConversationType.Group) {
                    int index = editContent.getSelectionStart();
                    if (index > 0 && index <= editContent.length()) {
                        if (s.toString().substring(index - 1, index).equalsIgnoreCase("@")) {
                            GroupMemberListActivity.startInstanceActivity(ChatActivity.this, id, 1016);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is one character and the character at the cursor is the marker,
                // the cursor moves past it, so typing goes after the marker instead of before it.
                if(s.length() == 1 ) {
                    int index = editContent.getSelectionStart();
                    if (index >= 0 && index < editContent.length()) {
                        String c = editContent.getText().toString();
                        if (c.substring(index, index + 1).equalsIgnoreCase(zero)) {
                            editContent.setSelection(index + 1);
                        }
                    }
                }

                // An emptied box gets the marker back, which fires this watcher again with length
                // 1. The send button turns gray for an empty box and blue otherwise.
                if (s.toString().length() == 0) {
                    editContent.setText(zero);
                    send.setBackgroundResource(R.drawable.shape_round2_grayddd);
                } else {
                    send.setBackgroundResource(R.drawable.shape_round2_text_blue);
                }
                editContent.requestFocus();
            }
        });

        voiceLayout.setOnTouchListener(this);
        // Items of the more panel are told apart by their view tag, which holds the item's label
        // text, so the case strings must match the labels IMMoreView sets.
        moreView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String tag = (String) view.getTag();
                switch (tag) {
                    case "语音通话":
                        MyVideoManager.getInstance(ChatActivity.this).pauseVideo();
                        // Only one voice call runs at a time: the same conversation returns to its
                        // running call, another conversation gets a toast, and otherwise a new
                        // room is requested.
                        if(VoiceCallActivity.isInChat) {
                            if(ChatActivity.this.id.equals(VoiceCallActivity.currentCid)) {
                                VoiceCallActivity.backToActivity(ChatActivity.this, VoiceCallActivity.backTypeNormal);
                            }else {
                                MyApplication.getMyApplication().toast("您当前还有其他正在进行的语音通话", Toast.LENGTH_SHORT);
                            }
                        }else {
                            // 创建单人语音通话
                            createSingleRoom();
                        }
                        break;
                    case "群语音通话":
                        MyVideoManager.getInstance(ChatActivity.this).pauseVideo();
                        if(VoiceCallActivity.isInChat) {
                            if(ChatActivity.this.id.equals(VoiceCallActivity.currentCid)) {
                                VoiceCallActivity.backToActivity(ChatActivity.this, VoiceCallActivity.backTypeNormal);
                            }else {
                                MyApplication.getMyApplication().toast("您当前还有其他正在进行的语音通话", Toast.LENGTH_SHORT);
                            }
                        }else {
                            startGroupVoice();
                        }
                        break;
                    case "拨打电话":
                        moreView.hideMoreView(ChatActivity.this, false);
                        startTelephone();
                        break;
                    case "结束聊天":
                        moreView.hideMoreView(ChatActivity.this, false);
                        endKefuConversation();
                        break;
                    case "我的收藏":
                        CollectionActivity.startInstanceActivity(ChatActivity.this, type == TIMConversationType.Group ? 1 : 2, id);
                        break;
                    case "发送文件":
                        // The bottom dialog has one real option; choosing index 0 opens the file
                        // picker with request code 1003.
                        BottomChooseDialog.OnOKClickListener listener = new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int value) {
                                if(value == 0) {
                                    openFileBrowser();
                                }
                            }
                        };
                        BottomChooseDialog bottomChooseDialog = new BottomChooseDialog(ChatActivity.this, "查看所有文件", null, listener);
                        bottomChooseDialog.show();
                        break;
                    case "发起群打卡":
                        CreateGroupActionActivity.startInstanceActivity(ChatActivity.this, id, 1);
                        break;
                    case "发布作业":
                        CreateGroupActionActivity.startInstanceActivity(ChatActivity.this, id, 2);
                        break;
                    case "每日一题":
                         DailyQuestionPostActivity.startInstanceActivity(ChatActivity.this, id);
                        break;
                }
            }
        });

        // Clears the system notification whose id is the conversation id parsed as an int. A
        // non-numeric id, such as a group id with letters, falls back to id 1.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int code = 1;
        try {
            code = Integer.parseInt(id);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(manager != null) {
            manager.cancel(code);
        }

        // Listens for local broadcasts asking this screen to send a message, refresh members or
        // refresh group info; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_IM_ADD_NEW_MSG);
        filter.addAction(Constant.ACTION_IM_MESSAGE_REVOKE);
        filter.addAction(Constant.ACTION_REFRESH_GROUP_MEMBER);
        filter.addAction(Constant.ACTION_GET_GROUP_LIST_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (type != null && type == TIMConversationType.Group) {
            getGroupStatus();
            getGroupMember();
            refreshGroup();
        }

        if(adapter != null) {
            adapter.toggleSpeaker();
        }

        refreshEditContent();
    }

    @Override
    protected void onPause() {
        if(adapter!= null){
            adapter.stopPlayVoice();
            adapter.resetSpeaker();
        }
        super.onPause();
    }

    /**
     * Restores a saved draft only when the box is empty (or just the marker), and for groups only
     * once `me` is known. The saved draft is then cleared so it comes back a single time.
     */
    private void refreshEditContent() {
        String tempChat = SharedPreferencesUtil.getTempChatString(this, id, UserRouterService.getUserIdentifier());
        if(!TextUtils.isEmpty(tempChat) && isEditEmpty()) {
            if(type == TIMConversationType.C2C || me != null) {
                editContent.setText(CommentEmojiUtil.getEmojiString(this, tempChat, editContent.getTextSize()));
                SharedPreferencesUtil.saveTempChatString(this, id, UserRouterService.getUserIdentifier(), "");
            }
        }
    }

    /**
     * Counts a box holding only whitespace, or only the marker, as empty.
     */
    private boolean isEditEmpty() {
        return TextUtils.isEmpty(editContent.getText().toString().trim())  || editContent.getText().toString().equals(zero);
    }

    @Override
    protected void onDestroy() {
        TimConfig.getInstance().deleteObserver(this);
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().removeMessageUpdateListener(this);
        String editC = "";
        if (editContent != null) {
            editC = editContent.getText().toString().trim();


            if (!editC.equals(silentAllString) && !editC.startsWith(silentIngString)) {
                SharedPreferencesUtil.saveTempChatString(this, id, UserRouterService.getUserIdentifier(),editC);
            }
        }
        handler.removeCallbacksAndMessages(null);
        if(recorder != null) {
            recorder.stop(1);
            recorder.reset();
        }
        if (groupStatusCall != null) {
            groupStatusCall.cancel();
        }
        if (getCurrentDaka != null) {
            getCurrentDaka.cancel();
        }
        if (getCurrentHomework != null) {
            getCurrentHomework.cancel();
        }
        if (getAnnCall != null) {
            getAnnCall.cancel();
        }

        if (startVoiceCall != null) {
            startVoiceCall.cancel();
        }
        if (getDaily != null) {
            getDaily.cancel();
        }
        if (startTelePhoneCall != null) {
            startTelePhoneCall.cancel();
        }

        if (getCustomerMsg != null) {
            getCustomerMsg.cancel();
        }
        if (getCustomerLabel != null) {
            getCustomerLabel.cancel();
        }
        if (addFastAsk != null) {
            addFastAsk.cancel();
        }
        if (endKefuConversation != null) {
            endKefuConversation.cancel();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }

        if(checkVipCall != null) {
            checkVipCall.cancel();
        }

        statusBean = null;
        adapter.releasePlayer();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (type == TIMConversationType.Group) {
            groupMemberList = new ArrayList<>();
        }
        setResult(RESULT_OK, getIntent());
        if (handler != null) {
            handler.removeCallbacks(refreshSilentRunnable);
            handler.removeCallbacks(noReplyRunnable);
        }

        if (editContent != null) {
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (emojiView.getVisibility() == View.VISIBLE) {
            emojiView.hideEmojiView(this, false);
        } else if (moreView.getVisibility() == View.VISIBLE) {
            moreView.hideMoreView(this, false);
        } else if(fastReplyView.getVisibility() == View.VISIBLE) {
            fastReplyView.hideFastReply(this, false);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Largest file the picker offers and upload accepts: 28 × 1024 × 1024 = 29,360,128 bytes.
     */
    public static long maxFileLength = 28 * 1024 * 1024L;

    /**
     * Recomputes the group's muted state and applies it to the input bar. The title and the
     * all-muted flag come from the matching entry in IMFragment.groupList, and a member with role
     * 400 or 300 is exempt from the all-mute. The pending refresh is removed first, so at most one
     * remains scheduled.
     */
    private void refreshGroup() {
        handler.removeCallbacks(refreshSilentRunnable);
        if (IMFragment.groupList != null) {
            for (IMGroup group : IMFragment.groupList) {
                if (id.equals(group.getId())) {
                    name = group.getName();
                    titleView.setTitle(name);
                    if (me != null) {
                        isSilentALL = group.getTimGroupBaseInfo().isSilenceAll();
                        if ((me.getMemberInfo().getRole() == 400 || me.getMemberInfo().getRole() == 300)) {
                            isSilentALL = false;
                        }
                    }
                }
            }
        }

        // Because && binds tighter than ||, this reads as all-muted OR (me known AND own silence
        // end time, in seconds, later than now).
        if (isSilentALL || ( me != null) && (me.getMemberInfo().getSilenceSeconds() > (System.currentTimeMillis() / 1000)) ) {
            DeviceUtil.hideSoftKeyboard(this, editContent);
            emojiView.hideEmojiView(this, false);
            moreView.hideMoreView(this, false);
            fastReplyView.hideFastReply(this, false);
            // Muting closes the keyboard and panels, switches back from voice mode, makes the box
            // unfocusable and detaches the click listeners, so none of the input buttons respond
            // until unmuted.
            showInputOrVoiceLayout(true, false);
            editContent.setFocusable(false);
            editContent.setFocusableInTouchMode(false);
            editContent.setGravity(Gravity.CENTER);
            editContent.setTextColor(getResources().getColor(R.color.gray666));
            send.setVisibility(View.GONE);
            replyContent.setVisibility(View.GONE);
            replyMsg = null;
            voice.setOnClickListener(null);
            img.setOnClickListener(null);
            emoji.setOnClickListener(null);
            more.setOnClickListener(null);
            fastInput.setOnClickListener(null);
            if (isSilentALL) {
                editContent.setText(silentAllString);
            } else {
                // Personal mute shows the remaining time and re-checks it: once a minute while
                // more than 60 seconds remain, else exactly when it ends. Example: 150 s left
                // posts 60 s, later 90 s left posts 60 s, then 30 s left posts 30 s.
                editContent.setText(String.format(silentIngString + ",约%s后解禁", me.getSilentMinLeft()));
                long waitTime = me.getMemberInfo().getSilenceSeconds() -  (System.currentTimeMillis() / 1000);
                if(waitTime > 60) {
                    handler.postDelayed(refreshSilentRunnable, 1000 * 60);
                }else {
                    handler.postDelayed(refreshSilentRunnable, 1000 * waitTime);
                }
            }
        } else {
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            editContent.setGravity(Gravity.TOP | Gravity.LEFT);
            editContent.setTextColor(getResources().getColor(R.color.text_dark));
            // Unmuting clears a leftover placeholder before restoring any draft, so the
            // placeholder is never sent or saved.
            if (editContent.getText().toString().equals(silentAllString) || editContent.getText().toString().startsWith(silentIngString)) {
                editContent.setText("");
            }
            refreshEditContent();
            send.setVisibility(View.VISIBLE);
            voice.setOnClickListener(this);
            img.setOnClickListener(this);
            emoji.setOnClickListener(this);
            more.setOnClickListener(this);
            fastInput.setOnClickListener(this);
        }
    }

    /**
     * Appends one message and auto-scrolls only when the user is already within the last two items
     * or the message is their own. Reading older history is therefore not interrupted, and the
     * conversation is marked read after each add.
     */
    private void addMessage(CustomMessage message){
        messageList.add(message);
        adapter.notifyDataChange(adapter.getItemCount() - 1);
        if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2 || message.getMessage().isSelf()) {
            manager.scrollToPosition(adapter.getItemCount() - 1);
        }

        MyLog.d("zch", JSON.toJSONString(message.getNormalMessage()));
        readMsg();
    }


    private void getLocalMessage() {
        // Shows the progress dialog only for the first page; later pages use the pull-to-refresh
        // spinner.
        if (lastMessage == null && !remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Fetches getMsgPageRow() messages older than lastMessage, or the newest ones when the
        // cursor is null. On error, customer and kefu chats still go on to the server records.
        currentConversation.getMessage(getMsgPageRow(), lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                remindDialog.dismiss();
                refreshLayout.setRefreshing(false);
                if (isCustomer || isKefuAccount) {
                    getCustomerMessage(0);
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                remindDialog.dismiss();
                if (timMessages != null) {
                    MyLog.d("zch", "消息条数" + timMessages.size());
                    refreshLayout.setRefreshing(false);
                    // A later page that returns nothing means the start of the history was
                    // reached.
                    if(lastMessage != null && timMessages.size() == 0) {
                        MyApplication.getMyApplication().toast("无更多消息", Toast.LENGTH_SHORT);
                    }
                    int index = 0;
                    boolean firstTime = lastMessage == null;

                    boolean unAtMe = true;
                    List<CustomMessage> customMessageList = new ArrayList<>();
                    // Each message is inserted at the head, so a list returned newest-first ends
                    // up oldest-first. Messages from another peer are skipped. Customer and kefu
                    // chats put messages straight into messageList without notifying;
                    // getCustomerMessage(0) later merges and redraws them.
                    for (int i = 0; i < timMessages.size(); i++) {
                        TIMMessage msg = timMessages.get(i);
                        if (msg.getConversation().getPeer().equals(id)) {
                            CustomMessage customMessage = new CustomMessage(msg);
                            if (isCustomer || isKefuAccount) {
                                messageList.add(0, customMessage);
                            } else {
                                customMessageList.add(0, customMessage);
                                CustomMessage.NormalMessage normalMessage = customMessage.getNormalMessage();
                                // On the first page only, an unread message that @s the current
                                // user or "all" sets the @ banner, unless its customInt is already
                                // 20. The message is then stamped 20, so it is flagged once only;
                                // own sent messages are stamped 20 in sendCustomMessage for the
                                // same check.
                                if(lastMessage == null && normalMessage.getAtUsers() != null && normalMessage.getAtUsers().size() > 0 && !msg.isRead()) {
                                    for(String user:normalMessage.getAtUsers()) {
                                        if(user.equals(UserRouterService.getUserIdentifier()) || "all".equals(user)){
                                            if(msg.getCustomInt() != 20) {
                                                unAtMe = false;
                                                index = i + 1;
                                            }
                                            msg.setCustomInt(20);
                                            break;
                                        }
                                    }
                                }

                                // Until an @ message is found, index becomes i+1 for each unread
                                // message, so it ends as the count from the newest message back to
                                // the oldest unread one. Example: 15 unread among the first 25
                                // gives index 15.
                                if(unAtMe) {
                                    if (!msg.isRead()) {
                                        index = i + 1;
                                    }
                                }
                            }
                        }
                    }

                    if (!isCustomer && !isKefuAccount) {
                        messageList.addAll(0, customMessageList);
                        adapter.notifyDataRangeChange(0, customMessageList.size());
                    }

                    if (lastMessage == null) {
                        if(!unAtMe) {
                            jumpToTop.setText("有人@我");
                        }else {
                            // The banner reads "99+" from 100 upward; for plain unread messages it
                            // appears only when more than 10 are unread, while an @ always shows
                            // it.
                            jumpToTop.setText(String.format("%s条未读消息", index >= 100 ? "99+" : index));
                        }
                        if (!unAtMe || index > 10) {
                            MyLog.d("zch", "未读条数"+index);
                            jumpToTop.setVisibility(View.VISIBLE);
                            // Converts the count into the position of the oldest unread item.
                            // Example: 25 items and index 15 gives position 10.
                            scrollToPosition = adapter.getItemCount() - index;
                            jumpToTop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToTop.setVisibility(View.GONE);
                                    recyclerView.smoothScrollToPosition(scrollToPosition);
                                }
                            });
                        }

                        // On the first page, customer and kefu chats go on to load server records
                        // with endTime 0, which takes the merge path.
                        if (isCustomer || isKefuAccount) {
                            getCustomerMessage(0);
                        }
                    }
                    readMsg();

                    // The last (oldest) message of this page becomes the next cursor, and the
                    // first page also gives the adapter its base time.
                    if (timMessages.size() > 0) {
                        lastMessage = timMessages.get(timMessages.size() - 1);
                    }
                    if(firstTime && lastMessage != null) {
                        adapter.setBaseTime(lastMessage.timestamp());
                    }
                }
            }
        });

    }

    Call<BaseResponse> getCustomerLabel;

    /**
     * Loads the service chat's labels with an empty JSON body. Type-1 labels replace the three
     * canned texts; type-2 labels become quick-ask chips. Every response, success or error, then
     * calls getLocalMessage; a network failure only toasts.
     */
    private void getCustomerLabel() {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        customerFastAsk.setVisibility(View.GONE);
        customerFastAsk.removeAllViews();
        getCustomerLabel = RestClient.getFaqApi().getCustomerFastLabel(body);
        getCustomerLabel.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            customerLabelList.clear();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jObj = jsonArray.getJSONObject(i);
                                    if (jObj != null) {
                                        CustomerLabel customerLabel = JSON.parseObject(jObj.toString(), CustomerLabel.class);
                                        if (customerLabel.getType() == 1) {
                                            switch (customerLabel.getId()) {
                                                case 1:
                                                    welcome = customerLabel.getContent();
                                                    break;
                                                case 2:
                                                    buzy = customerLabel.getContent();
                                                    break;
                                                case 3:
                                                    offline = customerLabel.getContent();
                                                    break;
                                            }
                                        } else if (customerLabel.getType() == 2) {
                                            customerLabelList.add(customerLabel);
                                        }
                                    }
                                }
                            }

                            if (customerLabelList.size() > 0) {
                                for (CustomerLabel customerLabel : customerLabelList) {
                                    TextView textView = (TextView) LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_customer_fast_ask, customerFastAsk, false);
                                    textView.setText(customerLabel.getTitle());
                                    customerFastAsk.addView(textView);
                                    // A chip whose label has status 3 is tagged -1 and opens the
                                    // help center; other chips carry their label id, which
                                    // addCustomerFastAsk posts.
                                    if(customerLabel.getStatus() == 3) {
                                        textView.setTag(-1);
                                    }else {
                                        textView.setTag(customerLabel.getId());
                                    }
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if((Integer)v.getTag() == -1) {
                                                getHelpCenter();
                                            }else {
                                                addCustomerFastAsk((Integer) v.getTag());
                                            }
                                        }
                                    });

                                }
                                customerFastAsk.setVisibility(View.VISIBLE);
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);

                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
                getLocalMessage();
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
     * Posts the chosen quick-ask label id with the peer id as customerIdentifier and the current
     * user as ruserIdentifier. Success shows nothing here; errors go to ResponseDeal.
     */
    private void addCustomerFastAsk(int id) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        jsonObject.put("customerIdentifier", this.id);
        jsonObject.put("ruserIdentifier", UserRouterService.getUserIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addFastAsk = RestClient.getFaqApi().addCustomerFastAsk(body);
        addFastAsk.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                if(remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            return;
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if(remindDialog != null) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    Call<BaseResponse> addFastAsk;
    Call<BaseResponse> normalCall;

    /**
     * Any earlier help-center request is cancelled, so only the latest response is handled.
     */
    private void getHelpCenter() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if(normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("status", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getFaqApi().getHelpCenter(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if(baseResponse.getData() == null || isFinishing()) {
                                return;
                            }
                            // Keeps only the FAQ items of type 3 and opens the complaint list
                            // route with them as JSON. When none are left, or the list is empty, a
                            // no-data toast is shown.
                            List<FaqBean> data = JSON.parseArray(baseResponse.getData(), FaqBean.class);
                            if(data != null && data.size() > 0) {
                                List<FaqBean> complainData = new ArrayList<>();
                                for(FaqBean faqBean : data) {
                                    if(faqBean.getType() == 3) {
                                        complainData.add(faqBean);
                                    }
                                }
                                if(complainData.size() > 0) {
                                    ARouter.getInstance().build("/HELP/COMPLAIN_ITEM_LIST_ACT_MAP").withString("data", JSON.toJSONString(complainData)).navigation();
                                    return;
                                }
                            }
                            // 无数据
                            MyApplication.getMyApplication().toast("暂无数据，请稍后重试", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }

                    }

                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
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
     * Asks the server to end the service chat. Here the peer id goes in ruserIdentifier and the
     * current user in customerIdentifier. Success shows nothing here.
     */
    private void endKefuConversation() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserIdentifier", id);
        jsonObject.put("customerIdentifier", UserRouterService.getUserIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        endKefuConversation = RestClient.getFaqApi().endChat(body);
        endKefuConversation.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                if(remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            return;
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if(remindDialog != null) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }


    Call<BaseResponse> getCustomerMsg, endKefuConversation;

    /**
     * Loads server chat records before endTime. A service account queries by the peer's
     * identifier, anyone else by their own. endTime 0 means "now" and marks the first load, which
     * merges with local history in dealMsgFirstTime; any other value prepends an older page.
     */
    private void getCustomerMessage(long endTime) {
        JSONObject dataJson = new JSONObject();
        if (isKefuAccount) {
            dataJson.put("identifier", id);
        } else {
            dataJson.put("identifier", UserRouterService.getUserIdentifier());
        }
        if (endTime == 0) {
            dataJson.put("endTime", System.currentTimeMillis());
        } else {
            dataJson.put("endTime", endTime);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataJson.toJSONString());
        getCustomerMsg = RestClient.getFaqApi().getCustomerMsg(body);
        getCustomerMsg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            List<CustomMessage> customMessages = new ArrayList<>();
                            if (jsonArray != null && jsonArray.size() > 0) {

                                List<RecordMessage> list = JSON.parseArray(jsonArray.toString(), RecordMessage.class);
                                for (int i = 0; i < list.size(); i++) {
                                    RecordMessage recordMessage = list.get(i);
                                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                                    CustomMessage customMessage = new CustomMessage(recordMessage);
                                    // A record whose fuId equals the current user's identifier is
                                    // drawn as the user's own bubble.
                                    if(recordMessage.getFuId() > 0 && String.valueOf(recordMessage.getFuId()).equals(UserRouterService.getUserIdentifier())) {
                                        customMessage.setSelf(true);
                                    }
                                    customMessage.setNormalMessage(normalMessage);
                                    customMessages.add(customMessage);
                                }
                                if (endTime == 0) {
                                    dealMsgFirstTime(list, customMessages);
                                } else {
                                    messageList.addAll(0, customMessages);
                                    adapter.notifyDataRangeChange(0, customMessages.size());

                                    for(CustomMessage c:messageList){
                                        MyLog.d("zch", c.getSummary());
                                    }
                                }
                                return;
                            }else {
                                // An empty first load still runs the merge, so the greeting
                                // appears. An empty later page only toasts that there are no more
                                // messages.
                                if(endTime == 0){
                                    dealMsgFirstTime(null, null);
                                }else {
                                    MyApplication.getMyApplication().toast("没有更多消息",Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            // Server errors still redraw the list, which shows messages the local
                            // load added without notifying.
                            adapter.notifyDataChange(-1);
                            return;
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
                adapter.notifyDataChange(-1);

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (!isFinishing()) {
                     adapter.notifyDataChange(-1);
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Builds the first list for a service chat: all server records, then the local messages newer
     * than the last server record's st, in their original order. The result replaces messageList.
     * Example: last server st 1000 and local stamps 900, 1100, 1200 keep 1100 and 1200 after the
     * server records. With no server records the list ends up empty before the greeting.
     */
    private void dealMsgFirstTime(List<RecordMessage> servers, List<CustomMessage> serverMessages) {
        List<CustomMessage> servers1 = new ArrayList<>();
        if(servers != null) {
            if (messageList != null) {
                for (CustomMessage customMessage : messageList) {
                    MyLog.d("zch", customMessage.getTimeStamp()+" "+customMessage.getSummary());
                }
                MyLog.d("zch", "===================");
                for (RecordMessage recordMessage : servers) {
                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                    MyLog.d("zch", recordMessage.getSt() + " " + normalMessage.getContent());
                }
            }
        }

        if(messageList != null && messageList.size() > 0 && servers != null && servers.size() > 0) {
            long lastTimeOfServer = servers.get(servers.size() - 1).getSt();
            for(int i = messageList.size() - 1; i>= 0; i--) {
                if(lastTimeOfServer < messageList.get(i).getTimeStamp()){
                    servers1.add(0, messageList.get(i));
                }
            }
        }
        if (serverMessages != null) {
            servers1.addAll(0, serverMessages);
        }
        messageList.clear();
        messageList.addAll(servers1);
        adapter.notifyDataChange(-1);

        // Only the customer side gets a local greeting: the serving name plus the welcome text
        // when online, or the offline text. These bubbles are built locally and are not sent.
        if (isCustomer && !isKefuAccount) {
            if (isOnline) {
                addSysMsg(name + "为您服务");
                CustomMessage.NormalMessage normalMessage = new CustomMessage.NormalMessage(1);
                normalMessage.setContent(welcome);
                TIMMessage timMessage = new TIMMessage();
                TIMCustomElem customElem = new TIMCustomElem();
                customElem.setData(JSON.toJSONString(normalMessage).getBytes());
                timMessage.addElement(customElem);
                CustomMessage customMessage = new CustomMessage(timMessage);
                customMessage.setSelf(false);
                addMessage(customMessage);
            } else {
                CustomMessage.NormalMessage normalMessage = new CustomMessage.NormalMessage(1);
                normalMessage.setContent(offline);
                TIMMessage timMessage = new TIMMessage();
                TIMCustomElem customElem = new TIMCustomElem();
                customElem.setData(JSON.toJSONString(normalMessage).getBytes());
                timMessage.addElement(customElem);
                CustomMessage customMessage = new CustomMessage(timMessage);
                customMessage.setSelf(false);
                addMessage(customMessage);

            }
        }


    }

    /**
     * Adds a type -1 system line to the list only; it is never sent.
     */
    private void addSysMsg(String content) {
        CustomMessage.NormalMessage normalMessage = new CustomMessage.NormalMessage(-1);
        normalMessage.setContent(content);
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(normalMessage).getBytes());
        timMessage.addElement(customElem);
        CustomMessage customMessage = new CustomMessage(timMessage);
        customMessage.setSelf(false);
        addMessage(customMessage);

    }

    /**
     * The first page holds all unread messages plus 10 of context, capped at 500; later pages hold
     * 20. Example: 37 unread gives 47, 600 unread gives 500, and 489 unread gives 499.
     */
    private int getMsgPageRow() {
        if (lastMessage == null) {
            if (currentConversation.getUnreadMessageNum() < 490) {
                return (int) (currentConversation.getUnreadMessageNum() + 10);
            }
            return 500;
        } else {
            return 20;
        }
    }

    public static List<GroupMember> groupMemberList;

    /**
     * Rebuilds the static member list from the SDK with name cards and pinyin, and picks out `me`
     * for the adapter. refreshGroup and the member-done broadcast run right away on name-card
     * names. A second profile request then fills empty names with nicknames and broadcasts again.
     */
    private void getGroupMember() {
        TIMGroupManager.getInstance().getGroupMembers(id, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // The list object is shared statically, so it is cleared and refilled in place
                // rather than replaced.
                groupMemberList.clear();
                for (TIMGroupMemberInfo timGroupMemberInfo : timGroupMemberInfos) {
                    GroupMember groupMember = new GroupMember(timGroupMemberInfo);
                    String name = groupMember.getMemberInfo().getNameCard();
                    groupMember.setName(name);
                    groupMember.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                    groupMemberList.add(groupMember);
                    if (timGroupMemberInfo.getUser().equals(UserRouterService.getUserIdentifier())) {
                        me = groupMember;
                        MyLog.d("zch", "禁言时长"+ me.getMemberInfo().getSilenceSeconds());
                        if(adapter != null) {
                            adapter.setMe(me);
                        }
                    }
                }

                List<String> userIdList = new ArrayList<>();
                for (int i = 0; i < groupMemberList.size(); i++) {
                    userIdList.add(groupMemberList.get(i).getMemberInfo().getUser());
                }

                TIMFriendshipManager.getInstance().getUsersProfile(userIdList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        for(TIMUserProfile timUserProfile:timUserProfiles) {
                            for(GroupMember groupMember:groupMemberList) {
                                if(groupMember.getMemberInfo().getUser().equals(timUserProfile.getIdentifier())) {
                                    groupMember.setUserProfile(timUserProfile);
                                    String name = groupMember.getMemberInfo().getNameCard();
                                    if(TextUtils.isEmpty(name)){
                                        name = timUserProfile.getNickName();
                                    }
                                    groupMember.setName(name);
                                    groupMember.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if(!isDestroyed() || !isFinishing()) {
                            LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent(Constant.ACTION_IM_GET_MEMBER_DONE));
                        }

                    }
                });


                MyLog.d("zch", "刷新群成员");
                refreshGroup();
                adapter.notifyDataSetChanged();
                if(!isDestroyed() || !isFinishing()) {
                    LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent(Constant.ACTION_IM_GET_MEMBER_DONE));
                }

            }
        });
    }

    private void sendText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = editContent.getText().toString().replace(zero, "");
        }
        if (TextUtils.isEmpty(msg)) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }

        editContent.setText("");
        List<String> atIds = new ArrayList<>();
        for(String key:atMap.keySet()) {
            if(msg.contains("@"+key)){
                atIds.add(atMap.get(key));
            }
        }
        sendCustomMessage(CustomMessage.createTextMessage(msg, atIds));
        atMap.clear();
    }

    /**
     * Quotes replyMsg. The quoted name is the user's own nickname, the C2C peer's name, or the
     * group sender's nickname. Types 5 and 6 get a prefix in the quoted text, and the quoted
     * message's timestamp is passed as a string.
     */
    private void sendReplyText() {
        String msg = editContent.getText().toString().replace(zero, "");
        if (TextUtils.isEmpty(msg)) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }

        editContent.setText(zero);
        replyContent.setVisibility(View.GONE);
        String replyName;
        if (replyMsg.isSelf()) {
            replyName = IMFragment.mySelf != null ? IMFragment.mySelf.getNickName() : null;
        } else {
            if (type == TIMConversationType.C2C) {
                replyName = name;
            } else {
                replyName = replyMsg.getMessage().getSenderNickname();
            }
        }

        List<String> atIds = new ArrayList<>();
        for(String key:atMap.keySet()) {
            if(msg.contains("@"+key)){
                atIds.add(atMap.get(key));
            }
        }
        CustomMessage.NormalMessage msgContent = replyMsg.getNormalMessage();
        String content = msgContent.getContent();
        if(msgContent.getType() == 5) {
            content = "打卡" + msgContent.getNumber() +"，" + content;
        }else if(msgContent.getType() == 6) {
            content = "作业，" + content;
        }
        sendCustomMessage(CustomMessage.createReplyTextMessage(msg, replyName, content,replyMsg.getTimeStamp()+"", atIds));
        replyMsg = null;
        atMap.clear();
    }


    private void sendImg(String url, int width, int height) {
        sendCustomMessage(CustomMessage.createImgMessage(url, width, height));
    }

    private void sendVoice(String url, int voiceLength) {
        sendCustomMessage(CustomMessage.createVoiceMessage(url, voiceLength));
    }

    private void sendFile(String url, String fileName, long fileSize) {
        sendCustomMessage(CustomMessage.createFileMessage(url, fileName, fileSize));
    }

    private void sendGroupFile(String fileName, String fileId, long fileSize, JSONObject extJson) {
        sendCustomMessage(CustomMessage.createGroupFileMsg(fileName, fileId, fileSize, extJson));
    }

    private void sendFinishHomework(String title) {
        sendCustomMessage(CustomMessage.createFinishHomework(title));
    }

    private void sendDakaMsg(String content, int number){
        sendCustomMessage(CustomMessage.createDakaMsg(content, number));
    }

    /**
     * Builds a type-99 message by hand. If addElement returns non-zero the message is set to null,
     * so sendCustomMessage shows its failure toast.
     */
    private void sendSilentAllMsg(String content){
        CustomMessage.NormalMessage normalMessage = new CustomMessage.NormalMessage(99);
        normalMessage.setContent(content);
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(normalMessage).getBytes());
        if(timMessage.addElement(customElem) != 0) {
            timMessage = null;
        }
        sendCustomMessage(timMessage);
    }

    /**
     * Central send path. The bubble is added on the main looper before the send returns, then
     * offline push text is attached. A message @-ing "all" also reports to insertAtAll. customInt
     * 20 stops the sender's own @ from raising the banner. Success and failure both log and redraw
     * the bubble's state.
     */
    private void sendCustomMessage(TIMMessage timMessage) {
        if (timMessage == null) {
            MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
            return;
        }
        CustomMessage customMessage = new CustomMessage(timMessage);
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                addMessage(customMessage);
            }
        });

        CustomMessage.NormalMessage msgC = customMessage.getNormalMessage();
        timMessage.setOfflinePushSettings(CustomMessage.getOffLineMsg(msgC, name, type));

        if(msgC.getAtUsers() != null && msgC.getAtUsers().size() > 0) {
            boolean shouldLog = true;
            for(String user:msgC.getAtUsers()){
                if(user.equals("all")) {
                    shouldLog = false;
                    break;
                }
            }

            if(!shouldLog) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ruserId", UserRouterService.getUserId());
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                RestClient.getImApiInterface().insertAtAll(body).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
            }
        }

        timMessage.setCustomInt(20);
        currentConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                log(msgC, id, type, String.valueOf(i),0L, 0L, 0L);
                MyLog.d("zch", "send message failed. code: " + i + " errmsg: " + s);
                adapter.notifyDataChange(-1);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                log(msgC, id, type, "0", timMessage.getSeq(), timMessage.timestamp(), timMessage.getRand() );
                MyLog.d("zch", "SendMsg ok");
                adapter.notifyDataChange(-1);
                if (handler != null) {
                    // A customer's successful send restarts the 60-second no-reply timer;
                    // onNewMessages cancels it when any reply arrives.
                    if (isCustomer && !isKefuAccount) {
                        handler.removeCallbacks(noReplyRunnable);
                        handler.postDelayed(noReplyRunnable, 60000);
                    }
                }
            }
        });
    }

    /**
     * Forwards stored message JSON into another conversation, idC. Mentions are removed so they
     * are not re-sent there. The bubble is added here only when the target is this chat, and
     * toasts report the outcome because the target is usually elsewhere.
     */
    private void sendCustomMessage(TIMConversationType type, String idC, String content, String fromName) {
        CustomMessage.NormalMessage msgC = JSON.parseObject(content, CustomMessage.NormalMessage.class);
        if (msgC == null) {
            MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
            return;
        }
        msgC.setAtUsers(null);
        TIMMessage timMessage = CustomMessage.createTimMessage(msgC);
        if (timMessage == null) {
            MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
            return;
        }

        timMessage.setOfflinePushSettings(CustomMessage.getOffLineMsg(msgC, fromName, type));

        if (this.id.equals(idC)) {
            CustomMessage customMessage = new CustomMessage(timMessage);
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addMessage(customMessage);
                }
            });
        }

        TIMConversation conversation = TIMManager.getInstance().getConversation(type, idC);
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                log(msgC, idC, type, String.valueOf(i),0L, 0L, 0L);
                MyApplication.getMyApplication().toast("发送消息失败", Toast.LENGTH_SHORT);
                adapter.notifyDataChange(-1);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                log(msgC, idC, type, "0", timMessage.getSeq(), timMessage.timestamp(), timMessage.getRand() );

                MyApplication.getMyApplication().toast("发送成功", Toast.LENGTH_SHORT);
                adapter.notifyDataChange(-1);
                if (handler != null && isCustomer && !isKefuAccount) {
                    handler.removeCallbacks(noReplyRunnable);
                    handler.postDelayed(noReplyRunnable, 60000);
                }
            }
        });
    }


    /**
     * Reports each send attempt to the log API with code "0" on success or the SDK error code.
     * Seq, timestamp and rand are 0 on failure. '&' in the message JSON is replaced with a space
     * before it is passed.
     */
    private void log(CustomMessage.NormalMessage msg, String xid, TIMConversationType type, String code, Long seq, Long id, Long rand) {
        RestClient.getTestLogApi().log(UserRouterService.getUserIdentifier(), xid, type == TIMConversationType.Group ? 2 : 1,JSON.toJSONString(msg).replace("&"," "), System.currentTimeMillis(), msg.getType(), msg.getContent(), DeviceUtil.getNetType(this), code, seq , id, rand).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the SDK to revoke the message at position and redraws that row on success; error code
     * 6223 gets the expired-window toast, other errors show the raw text and code.
     */
    private void revokeMsg(int position) {
        currentConversation.revokeMessage(messageList.get(position).getMessage(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (i == 6223) {
                    MyApplication.getMyApplication().toast("撤回失败,已过撤回时效", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("撤回失败" + s + i, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess() {
                adapter.notifyItemChanged(position);
            }
        });
    }

    ImageView more;
    View root, fastInput;
    LinearLayout contentLayout;

    /**
     * Marks the whole conversation read (null message), then broadcasts, so unread badges
     * elsewhere refresh.
     */
    private void readMsg() {
        currentConversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                if (!isDestroyed() || !isFinishing()) {
                    LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_UNREAD_COUNT));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                DeviceUtil.hideSoftKeyboard(this, editContent);
                // The picker opens only when the router permission check passes and both storage
                // permissions are granted. A missing read or write permission only toasts.
                if(AppRouterService.checkPermission(this)) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        if(AppRouterService.checkPermission(this)) {
                            MyApplication.getMyApplication().toast("请允许访问存储空间权限", Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.showShort("没有权限");
                        }
                    } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        if(AppRouterService.checkPermission(this)) {
                            MyApplication.getMyApplication().toast("请允许访问相机权限", Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.showShort("没有权限");
                        }
                    } else {
                        openChooseDialog();
                    }
                }else {
                    ToastUtils.showShort("没有权限");
                }
                break;
            case R.id.more:
                if(moreView.getVisibility() == View.VISIBLE){
                    moreView.hideMoreView(this, false);
                }else {
                    emojiView.hideEmojiView(this, false);
                    fastReplyView.hideFastReply(this, false);
                    // Passes whether the user has role 300 or 400 in the group, so the more panel
                    // can show its admin items.
                    moreView.showMoreView(this, type, me != null && (me.getMemberInfo().getRole() == 300 ||me.getMemberInfo().getRole() == 400));
                    showInputOrVoiceLayout(true,false);
                }
                break;
            case R.id.emoji:
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.hideEmojiView(this, false);
                }else {
                    moreView.hideMoreView(this, false);
                    fastReplyView.hideFastReply(this, false);
                    emojiView.showEmojiView(this);
                    showInputOrVoiceLayout(true, false);
                }
                break;
            case R.id.fast_input:
                if (fastReplyView.getVisibility() == View.VISIBLE) {
                    fastReplyView.hideFastReply(this, false);
                }else {
                    emojiView.hideEmojiView(this, false);
                    moreView.hideMoreView(this, false);
                    fastReplyView.showFastReply(this);
                    showInputOrVoiceLayout(true, false);
                }
                break;
            case R.id.edit_content:
                emojiView.hideEmojiView(this, true);
                moreView.hideMoreView(this, true);
                fastReplyView.hideFastReply(this, true);
                break;
            case R.id.send:
                // A pending reply sends as a quoted reply, otherwise as plain text.
                if(replyMsg != null) {
                    sendReplyText();
                }else{
                    sendText(null);
                }
                break;

            case R.id.voice:
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    showInputOrVoiceLayout(false, false);
                    emojiView.hideEmojiView(this, false);
                    moreView.hideMoreView(this, false);
                    fastReplyView.hideFastReply(this, false);
                } else {
                    showInputOrVoiceLayout(true, true);
                }
                break;

            case R.id.back_:
                onBackPressed();
                break;
            case R.id.chat_hint_layout:
                if(chatRoomGroup != null) {
                    MyLog.d("zch", "own="+chatRoomGroup.getGroupOwner());
                }
                // Opens the ongoing group voice room; the owner flag is true only when the room
                // group's owner is the current user.
                VoiceCallActivity.startInstanceActivity(ChatActivity.this, type, id, name, currentRoom , chatRoomGroup != null && chatRoomGroup.getGroupOwner().equals(UserRouterService.getUserIdentifier()), true);
                break;
            case R.id.right1_:
                GroupDetailActivity.startInstanceActivity(this, id, name, faceUrl);
                break;
        }
    }

    /**
     * Fetches which group features are active. Cards whose feature is no longer active are removed
     * (type 1 sign, 2 work, 5 answer, 4 title, 6 file). Active features then trigger their own
     * requests, and the file card is built directly. A positive chat status shows the voice-room
     * bar. Runs on resume and whenever a group event arrives.
     */
    public void getGroupStatus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("userId", UserRouterService.getTelUserId());
        jsonObject.put("groupId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        groupStatusCall = RestClient.getImApiInterface().getGroupStatus(body);
        groupStatusCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            List<GroupStatus> statuses = JSON.parseArray(baseResponse.getData(), GroupStatus.class);
                            if (statuses != null && statuses.size() > 0 && statuses.get(0).getResultStatus() != null) {
                                statusBean = statuses.get(0).getResultStatus();
                                List<View> needed = new ArrayList<>();
                                for (View view:topViewList) {
                                    TopActionView topActionView = (TopActionView)view;
                                    if(topActionView.getType() == 1 && statusBean.getSignStatus() != 1) {
                                        needed.add(view);
                                    }else if(topActionView.getType() == 2 && statusBean.getWorkStatus() != 1) {
                                        needed.add(view);
                                    }else if(topActionView.getType() == 5 && statusBean.getAnswerStatus() != 1) {
                                        needed.add(view);
                                    }else if(topActionView.getType() == 4 && statusBean.getTitleStatus() != 1) {
                                        needed.add(view);
                                    }else if(topActionView.getType() == 6 && (statusBean.getFileStatus() == null || statusBean.getFileStatus().getParentId() == 0 ||statusBean.getFileStatus().getRuserId() > 0)) {
                                        needed.add(view);
                                    }
                                }

                                topViewList.removeAll(needed);
                                viewPagerAdapter.notifyDataSetChanged();
                                // The container hides when no cards remain; sortListAndRefresh
                                // shows it again when one is added.
                                if(viewPagerAdapter.getCount() == 0){
                                    container.setVisibility(View.GONE);
                                }


                                if (statusBean.getSignStatus() == 1 || statusBean.getWorkStatus() == 1) {
                                    getCurrentGroupAction();
                                }

                                if (statusBean.getAnStatus() == 1) {
                                    getAnn();
                                }

                                if(statusBean.getTitleStatus() == 1) {
                                    getDaily(1);
                                }

                                if(statusBean.getAnswerStatus() == 1) {
                                    getDaily(2);
                                }

                                if(statusBean.getFileStatus() != null && statusBean.getFileStatus().getParentId() > 0 && statusBean.getFileStatus().getRuserId() == 0) {
                                    TopActionView topActionView = new TopActionView(ChatActivity.this);
                                    topActionView.setData(statusBean.getFileStatus(), 6);
                                    topActionView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            GroupFile groupFile = null;
                                            if(statusBean != null && statusBean.getFileStatus() != null) {
                                                groupFile = new GroupFile();
                                                groupFile.setName(statusBean.getFileStatus().getFolderName());
                                                groupFile.setId(statusBean.getFileStatus().getParentId());
                                            }
                                            GroupFileActivity.startInstanceActivity(ChatActivity.this, id, groupFile);
                                        }
                                    });

                                    sortListAndRefresh(topActionView);
                                }

                                if (statusBean.getChatStatus() > 0) {
                                    currentRoom = statusBean.getChatStatus();
                                    chatHintLayout.setVisibility(View.VISIBLE);
                                    getVoiceGroup(statusBean.getChatStatus());
                                } else {
                                    chatHintLayout.setVisibility(View.GONE);
                                    currentRoom = 0;
                                    chatRoomGroup = null;
                                }

                            }
                            adapter.notifyDataChange(-1);
                        } else {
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

    Call<BaseResponse> groupStatusCall, getCurrentDaka, getCurrentHomework;

    /**
     * Cancels both earlier requests, then fetches the current sign-in (type 1) and homework (type
     * 2) entries with status 2. Each response adds a card only while statusBean still reports its
     * feature active.
     */
    private void getCurrentGroupAction() {
        if(getCurrentDaka != null) {
            getCurrentDaka.cancel();
        }
        if(getCurrentHomework != null ) {
            getCurrentHomework.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", id);
        jsonObject.put("type", 1);
        jsonObject.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCurrentDaka = RestClient.getImApiInterface().getGroupAction(body);
        getCurrentDaka.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    List<DakaAndHomework> dakaAndHomeworks = JSON.parseArray(jsonArray.toString(), DakaAndHomework.class);
                                    if (dakaAndHomeworks != null && dakaAndHomeworks.size() > 0) {
                                         daka = dakaAndHomeworks.get(0);
                                        // A non-empty customField overrides the entry's displayed
                                        // user name.
                                        String name =jsonObject.getString("customField");
                                        if(!TextUtils.isEmpty(name)) {
                                            daka.setUsername(name);
                                        }
                                        if (statusBean != null && statusBean.getSignStatus() == 1) {
                                            TopActionView topActionView = new TopActionView(ChatActivity.this);
                                            topActionView.setData(daka, 1);
                                            topActionView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    HomeworkActivity.startInstanceActivity(ChatActivity.this, JSON.toJSONString(((TopActionView)v).getData()), ((TopActionView)v).getType(), id );
                                                }
                                            });

                                            sortListAndRefresh(topActionView);
                                        }
                                    }
                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }


                    } else {
                        MyLog.d(tag, "getSubjectiveExam result == null");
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

        // Reuses the same JSON object for the homework request; the first request body was already
        // serialized, so changing type here does not affect it.
        jsonObject.put("type", 2);
        RequestBody body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCurrentHomework = RestClient.getImApiInterface().getGroupAction(body1);
        getCurrentHomework.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    List<DakaAndHomework> dakaAndHomeworks = JSON.parseArray(jsonArray.toString(), DakaAndHomework.class);
                                    if (dakaAndHomeworks != null && dakaAndHomeworks.size() > 0) {
                                        homework = dakaAndHomeworks.get(0);
                                        String name =jsonObject.getString("customField");
                                        if(!TextUtils.isEmpty(name)) {
                                            homework.setUsername(name);
                                        }
                                        if (statusBean != null && statusBean.getWorkStatus() == 1) {
                                            TopActionView topActionView = new TopActionView(ChatActivity.this);
                                            topActionView.setData(homework, 2);
                                            topActionView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    HomeworkActivity.startInstanceActivity(ChatActivity.this, JSON.toJSONString(((TopActionView)v).getData()), ((TopActionView)v).getType(), id);
                                                }
                                            });

                                            sortListAndRefresh(topActionView);
                                        }

                                    }
                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }

                    } else {
                        MyLog.d(tag, "getSubjectiveExam result == null");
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

    Call<BaseResponse> getAnnCall;

    /**
     * Loads the newest announcement and shows it in a dialog, unless the screen is closing.
     * Dismissing the dialog re-runs getGroupStatus, which calls getAnn again only while the status
     * still reports it active.
     */
    public void getAnn() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("groupId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getAnnCall = RestClient.getImApiInterface().getAnn(body);
        getAnnCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    List<DakaAndHomework> dakaAndHomeworks = JSON.parseArray(jsonArray.toString(), DakaAndHomework.class);
                                    if (dakaAndHomeworks != null && dakaAndHomeworks.size() > 0) {
                                        ann = dakaAndHomeworks.get(0);
                                        String name =jsonObject.getString("customField");
                                        if(!TextUtils.isEmpty(name)) {
                                            ann.setUsername(name);
                                        }
                                        if (!isFinishing() && !isDestroyed()) {
                                            AnnDialog annDialog = new AnnDialog(ChatActivity.this, ann);
                                            annDialog.show();
                                            annDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    getGroupStatus();
                                                }
                                            });

                                        }
                                    }
                                }
                            }

                        } else {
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


    Call<BaseResponse> getDaily;

    /**
     * dateType 1 fetches today's question (card type 4) and 2 its answer (card type 5). The card
     * is added only if the matching status flag is still 1, and tapping it opens the detail with
     * the same dateType.
     */
    public void getDaily(int dateType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("groupId", id);
        jsonObject.put("type", dateType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getDaily = RestClient.getImApiInterface().getTodayDailyQuestion(body);
        getDaily.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            DailyQuestion question = JSON.parseObject(baseResponse.getData(), DailyQuestion.class);

                            if (statusBean != null && ((dateType == 1 && statusBean.getTitleStatus() == 1) || (dateType == 2 && statusBean.getAnswerStatus() == 1))) {
                                TopActionView topActionView= new TopActionView(ChatActivity.this);
                                topActionView.setData(question, dateType == 1?4:5);
                                topActionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DailyQuestionDetailActivity.startInstanceActivity(ChatActivity.this, ((TopActionView)v).getDaily().getContentUrl(), id, ((TopActionView)v).getDaily().getId(), dateType);
                                    }
                                });

                                sortListAndRefresh(topActionView);
                            }
                        } else {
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
     * Replaces any card of the same type with the new one and orders the list by getOrder. A
     * failing comparison is caught and logged, and the adapter is refreshed anyway.
     */
    private void sortListAndRefresh(TopActionView topActionView) {
        List<View> needDel = new ArrayList<>();
        for(View view:topViewList){
            if(((TopActionView) view).getType() == topActionView.getType()){
                needDel.add(view);
            }
        }
        topViewList.removeAll(needDel);
        topViewList.add(topActionView);

        try {
            Collections.sort(topViewList, new Comparator<View>() {
                @Override
                public int compare(View o1, View o2) {
                    return ((TopActionView) o1).getOrder().compareTo(((TopActionView) o2).getOrder());
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

        viewPagerAdapter.notifyDataSetChanged();
        pager.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        MyLog.d("zch", "刷新打卡"+topViewList.size());
    }


    Call<BaseResponse> startTelePhoneCall;

    /**
     * Any earlier callback request is cancelled, then one is submitted for this peer; success
     * toasts and closes the more panel.
     */
    private void startTelephone() {
        if(startTelePhoneCall != null) {
            startTelePhoneCall.cancel();
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserRouterService.getTelUserId());
        jsonObject.put("identifier", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        startTelePhoneCall = RestClient.getImApiInterface().sendTelephoneCall(requestBody);
        startTelePhoneCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (!isFinishing() && !isDestroyed()) {
                                MyApplication.getMyApplication().toast("已提交，请等待电话", Toast.LENGTH_SHORT);
                                moreView.hideMoreView(ChatActivity.this, false);
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("startTelephone", response.code());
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

    Call<BaseResponse> startVoiceCall;

    /**
     * Requests a group voice room; the response data is the room id as a decimal string, and
     * VoiceCallActivity is opened for it.
     */
    private void startGroupVoice() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if(startVoiceCall != null) {
            startVoiceCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", UserRouterService.getUserIdentifier());
        jsonObject.put("groupId", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        startVoiceCall = RestClient.getImApiInterface().startGroupVoice(requestBody);
        startVoiceCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            int roomId = Integer.parseInt(baseResponse.getData());
                            VoiceCallActivity.startInstanceActivity(ChatActivity.this, type, id, name, roomId, true, true);

                        } else {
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
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    // 创建单聊房间
    private void createSingleRoom() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if(startVoiceCall != null) {
            startVoiceCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromRuserId", UserRouterService.getUserIdentifier());
        jsonObject.put("toRuserId", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        startVoiceCall = RestClient.getImApiInterface().getSingleRoomId(requestBody);
        startVoiceCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            int roomId = Integer.parseInt(baseResponse.getData());
                            VoiceCallActivity.startInstanceActivity(ChatActivity.this, type, id, name, roomId, true, true);

                        } else {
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
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    Call<BaseResponse> checkVipCall;
   /**
    * For a service account in C2C: if any of the three VIP flags equals 1, a badge is drawn right
    * of the title, with the title width set to wrap content and 8 dp padding.
    */
   private void checkUserVip() {
        if(checkVipCall != null) {
            checkVipCall.cancel();
        }
       JSONObject jsonObject = new JSONObject();
       jsonObject.put("identifier", id);
       RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
       checkVipCall = RestClient.getFaqApi().checkUserVip(body);
       checkVipCall.enqueue(new Callback<BaseResponse>() {
           @Override
           public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
               remindDialog.dismiss();
               if (response.isSuccessful()) {
                   BaseResponse baseResponse = response.body();
                   if (baseResponse != null) {
                       if (baseResponse.getCode() == 0) {
                           JSONObject object = JSON.parseObject(baseResponse.getData());
                           if(object != null) {
                               int subjectVip = object.getIntValue("isSubjectiveVip");
                               int vip2 = object.getIntValue("isVip2");
                               int vip = object.getIntValue("isVip");
                               if(vip == 1 || vip2 == 1 || subjectVip == 1) {
                                   if(titleView != null) {
                                       TextView textView = titleView.title;
                                       textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                       textView.setCompoundDrawablePadding(DeviceUtil.dp2px(ChatActivity.this, 8));
                                       Drawable drawable= getResources().getDrawable(R.drawable.one_vip);
                                       drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                       textView.setCompoundDrawables(null,null,drawable,null);
                                   }

                               }

                           }

                       } else {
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
     * Looks up the voice room, whose id is also an IM group id, and shows how many members are in
     * it; the result is also kept for the owner check on tap.
     */
    private void getVoiceGroup(int gid) {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(gid));
        TIMGroupManager.getInstance().getGroupInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                if (timGroupDetailInfoResults != null && timGroupDetailInfoResults.size() > 0) {
                    chatRoomGroup = timGroupDetailInfoResults.get(0);
                    chatCount.setText(String.format("%s人正在语音通话中", chatRoomGroup.getMemberNum()));
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * show=true switches to the text input and can open the keyboard. show=false switches to
     * hold-to-talk only when RECORD_AUDIO is granted, and creates the recorder on first use;
     * onTouch depends on that, since the talk button is only visible after this ran.
     */
    private void showInputOrVoiceLayout(boolean show, boolean showKeyboard) {
        if (show) {
            inputLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            voice.setImageResource(R.drawable.btn_voice);
            if (showKeyboard) {
                DeviceUtil.showSoftKeyboard(this);
            }
            editContent.requestFocus();
        } else {
            DeviceUtil.hideSoftKeyboard(this, editContent);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                MyApplication.getMyApplication().toast("请允许语音权限", Toast.LENGTH_SHORT);
                if(!AppRouterService.checkPermission(this)){
                    ToastUtils.showShort("没有权限");
                }
            } else {
                inputLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                voice.setImageResource(R.drawable.btn_kb_im);
                if(recorder == null) {
                    recorder = new Mp3Recorder();
                }

            }

        }
    }

    String tag = "ChatActivity";

    public void openChooseDialog() {
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int whichOne) {
                switch (whichOne) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        }).show();
    }

    /**
     * Creates the app's temp folder under its documents dir and a millisecond-named JPEG for the
     * camera; result 1001 reads it back.
     */
    public void openCamera() {
        String fileName = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";//图片要保存的路径
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();

        }
        takePick = new File(file, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, takePick);
    }

    /**
     * Opens the gallery for up to five images, with results under request code 1006.
     */
    public void openPicture() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(5)
                .imageEngine(new MyMatisseGlideEngine())
                .forResult(1006);
    }

    /**
     * Opens a single-file picker at the storage root with request code 1003. withIsGreater(false)
     * plus maxFileLength lists only files smaller than the limit.
     */
    private void openFileBrowser(){

        if (AppRouterService.checkSpechialPermission(this)) {
            new LFilePicker()
                    .withActivity(this)
                    .withRequestCode(1003)
                    .withStartPath(Environment.getExternalStorageDirectory().getAbsolutePath())//指定初始显示路径
                    .withTitle("音频选择")
                    .withMaxNum(1)
                    .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                    .withMutilyMode(false)//true:多选模式, false:单选模式
                    .withChooseMode(true)//true:文件选择, false:文件夹选择
                    .withFileSize(maxFileLength)//指定文件大小
                    .start();
        }else {
            ToastUtils.showShort("没有权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String fileName = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";//图片要保存的路径
        File file1 = new File(fileName);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        List<String> selectFileList;
        String path;
        switch (requestCode) {
            case 1003:


                selectFileList = data.getStringArrayListExtra("paths");
                if (selectFileList == null || selectFileList.size() == 0) {
                    return;
                }
                path = selectFileList.get(0);
                if(TextUtils.isEmpty(path)) {
                    MyApplication.getMyApplication().toast("文件选择异常", Toast.LENGTH_SHORT);
                    return;
                }
                File file3 = new File(path);
                // Size is checked again after picking; files over 28 MiB are rejected before
                // upload, and accepted ones go out as kind 10.
                if(file3.length() > maxFileLength) {
                    MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                    return;
                }

                uploadFile(file3, 10);

                break;

            case 1016:
                String atName = data.getStringExtra("name");
                String atId = data.getStringExtra("id");
                // The '@' is already in the text from typing, so only the name is inserted at the
                // cursor, or appended. The name-to-id pair is recorded for sending and for
                // whole-mention deletion.
                int start = editContent.getSelectionStart();
                Editable editable = editContent.getEditableText();
                if(start >= 0 && start < editable.length()) {
                    editable.insert(start, atName);
                }else {
                    editable.append(atName);
                }
                DeviceUtil.showSoftKeyboard(this);
                atMap.put(atName, atId);
                break;
            case 1020:
                selectFileList = data.getStringArrayListExtra("SELECTED_DOCS");
                if (selectFileList == null || selectFileList.size() == 0) {
                    return;
                }
                path = selectFileList.get(0);
                if(TextUtils.isEmpty(path)) {
                    MyApplication.getMyApplication().toast("文件选择异常", Toast.LENGTH_SHORT);
                    return;
                }
                File file = new File(path);
                if(file.length() > maxFileLength) {
                    MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                    return;
                }

                uploadFile(file, 10);

                break;
            case 1001:
                // An empty or missing camera file is treated as a failed capture. Otherwise a
                // compressed copy is made and uploaded as an image.
                if (takePick != null && takePick.length() > 0) {
                    File file2 = new File(fileName, System.currentTimeMillis() + ".jpg");
                    BitmapUtil.compressImage(takePick, file2);
                    uploadFile(file2, 2);
                } else {
                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                }
                break;
            case 1005:
                if (data != null) {
                    faceUrl = data.getStringExtra("faceUrl");
                    name = data.getStringExtra("name");
                    titleView.setTitle(name);
                }
                // Returning from group details updates the title. If the current user is no longer
                // in the member list, for example after leaving the group, this screen finishes.
                for (GroupMember groupMember : groupMemberList) {
                    if (UserRouterService.getUserIdentifier().equals(groupMember.getMemberInfo().getUser())) {
                        return;
                    }
                }

                finish();
                break;
            case 1006:
                List<Uri> paths = Matisse.obtainResult(data);
                // One image without a readable path stops the remaining images. The progress
                // dialog closes itself after 1.5 s. GIFs upload unchanged to keep their animation;
                // other images are compressed into the temp folder first.
                for (Uri uri : paths) {
                    String picPath = BitmapUtil.getUriPath(this, uri);
                    if (TextUtils.isEmpty(picPath)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (remindDialog != null && !remindDialog.isShowing()) {
                        remindDialog.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (remindDialog != null) {
                                    remindDialog.dismiss();
                                }
                            }
                        }, 1500);
                    }

                    final File listFile = new File(picPath);

                    if (picPath.endsWith(".gif")) {
                        uploadFile(listFile, 2);
                    } else {
                        Luban.with(this).load(picPath).setTargetDir(file1.getAbsolutePath()).setFocusAlpha(true).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                uploadFile(file, 2);
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);

                            }
                        }).launch();
                    }

                }
                break;
            case 1008:
                // Forward results: 1008 sends as the user's own name for C2C targets and as the
                // target group's name for groups; 1019 uses this chat's name.
                TIMConversationType type = (TIMConversationType) data.getSerializableExtra("type");
                String content = data.getStringExtra("data");
               String targetId = data.getStringExtra("id");
               String groupName = data.getStringExtra("name");
                sendCustomMessage(type, targetId, content, type == TIMConversationType.C2C? UserRouterService.getUserName(): groupName);
                break;
            case 1019:
                type = (TIMConversationType) data.getSerializableExtra("type");
                content = data.getStringExtra("data");
                sendCustomMessage(type, data.getStringExtra("id"), content, name);
                break;

        }

    }


    /**
     * kind selects the storage prefix: 2 image, 3 voice (a file under 10 bytes is rejected as a
     * failed recording), 10 file; voice and file uploads show the progress dialog. The success
     * callback tells the kinds apart again by object-key prefix, so the prefixes must not share a
     * start.
     */
    private void uploadFile(File file, int kind) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        String objectKey = null;

        if (kind == 2) {
            objectKey = FileUploadUtil.objectKeyImg;
        } else if (kind == 3) {
            if (file == null || file.length() < 10) {
                MyApplication.getMyApplication().toast("录音失败，请稍后重试", Toast.LENGTH_SHORT);
                file.delete();
                return;
            }
            objectKey = FileUploadUtil.objectKeyVoice;
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        } else if (kind == 10) {
            objectKey = FileUploadUtil.objectKeyFile;
            if(!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
        FileUploadUtil.uploadFile(objectKey, file, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                remindDialog.dismiss();
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("ETag", putObjectResult.getETag());
                MyLog.d("RequestId", putObjectResult.getRequestId());
                final File file = new File(putObjectRequest.getUploadFilePath());
                String url = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, putObjectRequest.getObjectKey());
                MyLog.d("zch", "url=" + url);
                if (putObjectRequest.getObjectKey().startsWith(FileUploadUtil.objectKeyImg)) {
                    // Image width and height are read from the uploaded local file and sent with
                    // the URL, so the receiver can size the bubble before loading.
                    int[] wh = BitmapUtil.getImgWH(putObjectRequest.getUploadFilePath());
                    sendImg(url, wh[0], wh[1]);
                } else if (putObjectRequest.getObjectKey().startsWith(FileUploadUtil.objectKeyVoice)) {
                    // Voice duration is looked up by file name. The entry and the local clip are
                    // removed after sending, and a missing duration gets an error toast instead of
                    // a send.
                    Integer duration = durationMap.get(file.getName());
                    if (duration != null) {
                        sendVoice(url, duration);
                        durationMap.remove(file.getName());
                    } else {
                        MyApplication.getMyApplication().toast("语音出现异常，请重试", Toast.LENGTH_SHORT);
                    }

                    file.delete();

                }else if (putObjectRequest.getObjectKey().startsWith(FileUploadUtil.objectKeyFile)) {
                    sendFile(url, file.getName(), file.length());
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                if (handler != null) {
                    // Failure handling is posted through the Activity's handler, so dismissing the
                    // dialog and the toast run on its thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("发送失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage timMessage : list) {
            if (timMessage.getConversation().getPeer().equals(id) && (timMessage.getElement(0).getType() == TIMElemType.Custom || timMessage.getElement(0).getType() == TIMElemType.GroupTips)) {
                CustomMessage customMessage = new CustomMessage(timMessage);
                addMessage(customMessage);
                if (handler != null) {
                    handler.removeCallbacks(noReplyRunnable);
                }
                if ((customMessage.getNormalMessage().getType() == 11 || customMessage.getNormalMessage().getType() == 14 || customMessage.getNormalMessage().getType() == 15 || customMessage.getNormalMessage().getType() == 12 || customMessage.getNormalMessage().getType() == 6 || customMessage.getNormalMessage().getType() == 13 || customMessage.getNormalMessage().getType() == 8 || customMessage.getNormalMessage().getType() == 9 || customMessage.getNormalMessage().getType() == 7) && type == TIMConversationType.Group) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getGroupStatus();
                        }
                    });
                }else if (customMessage.getNormalMessage().getType() == 99){
                    if (!isDestroyed() || !isFinishing()) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                    }

                } else if(timMessage.getElement(0).getType() == TIMElemType.GroupTips){
                    MyLog.d("zch", "群系统消息");
                    if (!isDestroyed() || !isFinishing()) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_GROUP_MEMBER));
                    }
                } else if(customMessage.getNormalMessage().getType() == 19){
                    // Type 19 opens the judge dialog only if none is showing and the user is not a
                    // service account.
                    if(judgeKefuDialog != null && judgeKefuDialog.isShowing()) {
                        continue;
                    }
                    if(isKefuAccount) {
                        continue;
                    }
                   judgeKefuDialog = new JudgeKefuDialog(this, customMessage.getNormalMessage().getMessageId());
                    judgeKefuDialog.show();
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(String content) {
        String emoji = "[" + content + "]";
        SpannableString spannableString = new SpannableString(emoji);
        Drawable drawable = AssetsUtil.getEmojiNoblank(this, content, editContent.getTextSize());
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenterImageSpan imageSpan = new CenterImageSpan(drawable, CenterImageSpan.ALIGN_FONTCENTER);
        spannableString.setSpan(imageSpan, 0, emoji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int index = editContent.getSelectionStart();
        Editable editable = editContent.getEditableText();
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, spannableString);
        } else {
            editable.append(spannableString);
        }
    }

    @Override
    public void onFastReplyClick(String content) {
        int index = editContent.getSelectionStart();
        Editable editable = editContent.getEditableText();
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, content);
        } else {
            editable.append(content);
        }
    }

    @Override
    public void onDelete() {
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);

        editContent.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);

        editContent.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
    }

    @Override
    public void onLongClick(int position, int x, int y) {
        MyLog.d("zch", "x="+ x+ " y=" +y);
        if(x == -1 && y == - 1) {

            if(isSilentALL || me == null || (me.getMemberInfo().getSilenceSeconds() > (System.currentTimeMillis() / 1000)) ) {
                return;
            }
            String uid = messageList.get(position).getFuid();
            String name = messageList.get(position).getGroupSenderName();
            if(groupMemberList != null) {
                for (GroupMember member : groupMemberList) {
                    if (member.getMemberInfo().getUser().equals(messageList.get(position).getMessage().getSender())) {
                        if (!TextUtils.isEmpty(member.getName())) {
                            name = member.getName();
                        }
                    }
                }
            }
            uid = messageList.get(position).getMessage().getSender();
            int index = editContent.getSelectionStart();
            Editable editable = editContent.getEditableText();
            if(index >= 0 && index < editable.length()) {
                editable.insert(index, "@"+ name );
            }else {
                editable.append("@" + name);
            }
            DeviceUtil.showSoftKeyboard(this);
            atMap.put(name, uid);

            return;
        }else {
            if (isCustomer && messageList.get(position).getNormalMessage().getType() != 1 && !isKefuAccount) {
                return;
            }
            final TrianglePop pop = new TrianglePop(this);
            // The triangle pointer sits 5 dp left of and 10 dp above the touch. The menu is
            // centred horizontally on the touch and placed its own measured height above the
            // pointer.
            int popX = x - DeviceUtil.dp2px(this, 5);
            int popY = y - DeviceUtil.dp2px(this, 10);
            pop.showAtLocation(root, Gravity.TOP | Gravity.LEFT, popX, popY);
            final ChatItemPop chatItemPop = new ChatItemPop(this, position, id, messageList.get(position), me, this, isCustomer && !isKefuAccount);
            int itemX = x - chatItemPop.getContentView().getMeasuredWidth() / 2;
            int itemY = y - DeviceUtil.dp2px(this, 10) - chatItemPop.getContentView().getMeasuredHeight();
            chatItemPop.showAtLocation(root, Gravity.TOP | Gravity.LEFT, itemX, itemY);
            chatItemPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pop.dismiss();
                }
            });
        }

    }

    @Override
    public void onChatItemClick(String action, int position, CustomMessage customMessage) {
        // Maps the menu label to an action code; an unknown label leaves -1 and does nothing.
        int code = -1;
        switch (action) {
            case "回复":
                code = 0;
                break;
            case "撤回":
                code = 1;
                break;
            case "转发":
                code = 2;
                break;
            case "使用扬声器模式":
                code = 3;
                break;
            case "使用听筒模式":
                code = 4;
                break;
        }
        CustomMessage.NormalMessage normalMessage = customMessage.getNormalMessage();
        switch (code) {
            case 0:
                // An unfocusable box means input is muted, so a reply cannot be started.
                if (!editContent.isFocusable()) {
                    MyApplication.getMyApplication().toast("禁言中", Toast.LENGTH_SHORT);
                    return;
                }
                String content = normalMessage.getContent();
                if(normalMessage.getType() == 5) {
                    content = "打卡" + normalMessage.getNumber() +"，" + content;
                }else if(normalMessage.getType() == 6) {
                    content = "作业，" + content;
                }
                replyContent.setText(CommentEmojiUtil.getEmojiString(this, content, replyContent.getTextSize()));
                replyContent.setVisibility(View.VISIBLE);
                replyMsg = customMessage;
                break;
            case 1:
                revokeMsg(position);
                break;
            case 2:
                TransSendActivity.startInstanceActivity(this, JSON.toJSONString(customMessage.getNormalMessage()));
                break;
            case 3:
                // Speaker and earpiece choices are saved before toggleSpeaker, which reads the
                // saved mode.
                SharedPreferencesUtil.saveTingTongMode(this, false);
                MyApplication.getMyApplication().toast("切换为使用扬声器播放", Toast.LENGTH_SHORT);
                adapter.toggleSpeaker();
                break;
            case 4:
                SharedPreferencesUtil.saveTingTongMode(this, true);
                MyApplication.getMyApplication().toast("切换为使用听筒播放", Toast.LENGTH_SHORT);
                adapter.toggleSpeaker();
                break;
        }
    }


    /**
     * File of the current or last recording; recordRunnable replaces it for each new recording.
     */
    File soundFile;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MyLog.d("zch", "v gid=" + v.getId() + "  event=" + event.getAction());
        final int id = v.getId();
        if (id == voiceLayout.getId()) {

            int state = event.getAction();
            switch (state) {
                case MotionEvent.ACTION_MOVE:
                    if (!isVoiceSend) {
                        float rawY = event.getRawY();
                        if (Math.abs(voiceY - rawY) > maxVoiceY) {
                            voiceLayout.setText("松开取消");
                            voiceHint.setText("松开手指，取消发送");
                            voiceHint.setBackgroundColor(getResources().getColor(R.color.red34));
                            voiceLevelLayout.setVisibility(View.GONE);
                            cancelVoice.setVisibility(View.VISIBLE);
                            MyLog.d("zch", "取消发送中");
                        } else {
                            voiceLevelLayout.setVisibility(View.VISIBLE);
                            cancelVoice.setVisibility(View.GONE);
                            voiceLayout.setText("松开发送");
                            voiceHint.setText("手指上滑，取消发送");
                            voiceHint.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    MyLog.d("zch", "松手了1");
                    handler.removeCallbacks(recordRunnable);
                    MyLog.d("zch", "松手了2");
                    if (!isVoiceSend && (recorder.getRecorderState() == 2) ) {
                        float eup = event.getRawY();
                        if (Math.abs(voiceY - eup) > maxVoiceY) {
                            MyLog.d("zch", "取消发送");
                            soundFile.delete();
                        } else {
                            MyLog.d("zch", "发送");
                            Integer duration = durationMap.get(soundFile.getName());
                            // Clips under one whole second are deleted instead of sent, because
                            // durations are stored truncated (900 ms stores 0).
                            if(duration != null && duration >= 1) {
                                uploadFile(soundFile, 3);
                            }else {
                                MyApplication.getMyApplication().toast("您的语音太短了", Toast.LENGTH_SHORT);
                                soundFile.delete();
                            }
                        }
                    }
                    MyLog.d("zch", "stop前 status="+recorder.getRecorderState());

                    recorder.stop(1);
                    MyLog.d("zch", "stop后 status="+recorder.getRecorderState());

                    MyLog.d("zch", "松手发送");
                    voiceHintLayout.setVisibility(View.GONE);
                    voiceLayout.setText("按住说话");
                    voiceLayout.setBackgroundResource(R.drawable.shape_white_round_solid_gray_border);
                    break;
                case MotionEvent.ACTION_DOWN:
                    adapter.stopPlayVoice();
                    voiceY = event.getRawY();
                    MyLog.d("zch", "初始" + voiceY);
                    handler.removeCallbacks(recordRunnable);
                    voiceLayout.setText("松开发送");
                    voiceLayout.setBackgroundResource(R.drawable.shape_round_grayf5);
                    recorder.stop(1);
                    handler.postDelayed(recordRunnable, 600);
                    break;
            }

        }

        return true;
    }

    /**
     * Posted 60 s after a customer's send and cancelled by any incoming message in onNewMessages;
     * when it runs, it adds the busy notice as a local system line.
     */
    Runnable noReplyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() || !isDestroyed()) {
                addSysMsg(buzy);
            }
        }
    };

    /**
     * Created during construction on the main thread, so every posted runnable, including the
     * recording start and mute refresh, runs on the main looper.
     */
    Handler handler = new Handler();

    /**
     * Re-checks the muted state; refreshGroup posts it while a personal mute is active.
     */
    Runnable refreshSilentRunnable = new Runnable() {
        @Override
        public void run() {
            refreshGroup();
        }
    };

    /**
     * Creates a new millisecond-named MP3 in the app's podcasts folder and vibrates for 100 ms. It
     * then resets isVoiceSend and the hint UI, and starts the recorder with the callbacks below.
     * If the file cannot be created, it toasts and does not record.
     */
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            String fileName = getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getAbsolutePath();
            soundFile = new File(fileName + "/" + System.currentTimeMillis() + ".mp3");
            boolean success = false;
            try {
                success = soundFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(!success) {
                MyApplication.getMyApplication().toast("语音异常，请稍后重试", Toast.LENGTH_SHORT);
                return;
            }
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            isVoiceSend = false;
            voiceHint.setText("手指上滑，取消发送");
            voiceHint.setBackgroundColor(Color.TRANSPARENT);
            voiceLevelLayout.setVisibility(View.VISIBLE);
            cancelVoice.setVisibility(View.GONE);
            voiceHintLayout.setVisibility(View.VISIBLE);
            voiceLevel.setImageResource(R.drawable.voice_l1);
            recorder.setOutputFile(soundFile.getAbsolutePath()).setMaxDuration(maxVoice).setCallback(new Mp3Recorder.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop(int state) {

                }

                @Override
                public void onReset() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onRecording(double time, double volume) {
                    // Maps volume to one of ten level images in steps of 5 above 35. Example: 62
                    // shows level 6 and 81 shows level 10; anything at or below 40 shows level 1.
                    if (volume > 80) {
                        voiceLevel.setImageResource(R.drawable.voice_l10);
                    } else if (volume > 75) {
                        voiceLevel.setImageResource(R.drawable.voice_l9);
                    } else if (volume > 70) {
                        voiceLevel.setImageResource(R.drawable.voice_l8);
                    } else if (volume > 65) {
                        voiceLevel.setImageResource(R.drawable.voice_l7);
                    } else if (volume > 60) {
                        voiceLevel.setImageResource(R.drawable.voice_l6);
                    } else if (volume > 55) {
                        voiceLevel.setImageResource(R.drawable.voice_l5);
                    } else if (volume > 50) {
                        voiceLevel.setImageResource(R.drawable.voice_l4);
                    } else if (volume > 45) {
                        voiceLevel.setImageResource(R.drawable.voice_l3);
                    } else if (volume > 40) {
                        voiceLevel.setImageResource(R.drawable.voice_l2);
                    } else if (volume > 35) {
                        voiceLevel.setImageResource(R.drawable.voice_l1);
                    } else {
                        voiceLevel.setImageResource(R.drawable.voice_l1);
                    }
                    // Stores elapsed whole seconds per file, for example 3700 ms as 3. Values past
                    // maxVoice are ignored so the stored length never exceeds the limit.
                    double seconds = time / 1000;
                    if(seconds > maxVoice) {
                        return;
                    }
                    durationMap.put(soundFile.getName(), (int) seconds);
                }

                @Override
                public void onMaxDurationReached() {
                    // At the time limit the clip is sent with exactly maxVoice seconds. The flag
                    // stops the finger's later ACTION_UP from handling the same file again.
                    if (!isVoiceSend) {
                        MyLog.d("zch", "满时间发送");
                        isVoiceSend = true;
                        durationMap.put(soundFile.getName(), maxVoice);
                        voiceHintLayout.setVisibility(View.GONE);
                        voiceLayout.setText("按住说话");
                        voiceLayout.setBackgroundResource(R.drawable.shape_white_round_solid_gray_border);
                        recorder.stop(1);
                        uploadFile(soundFile, 3);
                    }
                }
            });
            recorder.start();

        }
    };

    @Override
    public boolean onMessagesUpdate(List<TIMMessage> list) {
        return false;
    }



    @Override
    public void update(Observable observable, Object object) {
        if (observable instanceof TimConfig) {
            if(object instanceof TIMMessageLocator) {
                TIMMessageLocator locator = (TIMMessageLocator) object;
                for(int i = 0 ; i < messageList.size(); i++) {
                    CustomMessage customMessage = messageList.get(i);
                    TIMMessage timMessage = customMessage.getMessage();
                    if(timMessage != null && timMessage.checkEquals(locator)) {
                        customMessage.setRevoke(true);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Send requests from other screens arrive as ACTION_IM_ADD_NEW_MSG with a type: 99
            // group-mute notice, 5 sign-in, 6 finished homework (also refreshes group status), 9
            // text, and 11 group file, which is dropped unless name, url and a positive size are
            // present.
            if (Constant.ACTION_IM_ADD_NEW_MSG.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 99:
                        String content = intent.getStringExtra("content");
                        sendSilentAllMsg(content);
                        if (!isDestroyed() || !isFinishing()) {
                            LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                        }
                        break;
                    case 5:
                        content = intent.getStringExtra("content");
                        int number = intent.getIntExtra("number", 0);
                        sendDakaMsg(content, number);
                        break;
                    case 6:
                        String title = intent.getStringExtra("title");
                        sendFinishHomework(title);
                        if (ChatActivity.this.type == TIMConversationType.Group) {
                            getGroupStatus();
                        }
                        break;
                    case 9:
                        content = intent.getStringExtra("content");
                        sendText(content);
                        break;
                    case 11:
                        String filename = intent.getStringExtra("name");
                        String url = intent.getStringExtra("url");
                        JSONObject extjson = (JSONObject) intent.getSerializableExtra("extJson");
                        long size = intent.getLongExtra("size", 0);
                        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(url) || size <= 0) {
                            return;
                        }

                        sendGroupFile(filename, url, size, extjson);
                        break;
                }
            }else if(Constant.ACTION_REFRESH_GROUP_MEMBER.equals(intent.getAction())){
                getGroupMember();
            }else if(Constant.ACTION_GET_GROUP_LIST_SUCCESS.equals(intent.getAction())){
                refreshGroup();
            }
        }
    };

    /**
     * Id of the group voice room reported by getGroupStatus; 0 when none is active.
     */
    int currentRoom;

    /**
     * Detail of the voice room group, used for the member count and owner check; null when no room
     * is active.
     */
    TIMGroupDetailInfo chatRoomGroup;
}
