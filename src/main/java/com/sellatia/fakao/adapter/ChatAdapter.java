/*
 * Renders one chat conversation, either one-to-one or group, as a RecyclerView list of
 * CustomMessage rows. getItemViewType turns each message into an int type (-1 for revoked,
 * otherwise the wrapped normal message's type), onCreateViewHolder inflates a layout and holder
 * for that type, and onBindViewHolder fills the shared header (avatar, badge ring, sender name,
 * role badge, time divider) before the per-type content. Callers must call notifyDataChange or
 * notifyDataRangeChange after changing the list, because those methods rebuild the per-position
 * time-divider flags that binding reads. All voice rows share one MediaPlayer, and
 * currentPlayVoiceId marks which message it is playing. Long presses report the row position plus
 * the raw touch-down point kept in popX and popY.
 */
package com.sellatia.fakao.adapter;

import static com.tencent.imsdk.TIMConversationType.C2C;
import static com.tencent.imsdk.TIMConversationType.Group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.DailyQuestionDetailActivity;
import com.sellatia.fakao.activity.im.GroupFileActivity;
import com.sellatia.fakao.activity.im.HomeworkActivity;
import com.sellatia.fakao.activity.im.NameCardActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.fakao.widget.VoteAgainstView;
import com.sellatia.fakao.widget.VoteNormalView;
import com.sellatia.fakao.widget.VoteView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.lingo.player.widget.MyVideoManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * 聊天消息列表适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    /**
     * The caller's list, held by reference; the adapter reads it on every bind and count, so any
     * change to it must be followed by one of the notify methods.
     */
    List<CustomMessage> messagelist;
    Activity context;
    /**
     * Per-position flag for whether the row shows its timestamp; stays null until the first
     * notifyDataChange or notifyDataRangeChange call, and onBind treats null as no time shown.
     */
    SparseBooleanArray showTime;
    /**
     * When true, tapping the other party's avatar does nothing instead of opening their name card.
     */
    boolean isKefu;
    /**
     * Conversation type given at construction; it picks the name-card arguments, the voice-call
     * labels and the 1 or 2 sent to the log API.
     */
    TIMConversationType type;
    //定位气泡弹出位置使用
    int popX;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any bubble, shared by every row and
     * passed to the long-press callback to place the popup.
     */
    int popY;
    /**
     * Never null: the constructor puts in a no-op listener when none is given, so bind code calls
     * it without checks.
     */
    OnItemLongClick longClick;
    /**
     * Peer display name set by setNameAndFaceUrl; when non-empty, onBind uses it (or the cached
     * nickname) for received messages instead of searching the group member list.
     */
    private String name;
    private String faceUrl;
    /**
     * Peer id for one-to-one chats; onBind uses it as the sender of every received message when
     * the message is not from a group conversation.
     */
    private String uid;
    private long baseTime;
    /**
     * Largest gap that still hides the timestamp: 5 × 60 × 1000 = 300000 ms.
     */
    final long step = 5 * 60 * 1000;  //5分钟
    GroupMember me;
    //播放语音
    MediaPlayer mediaPlayer;
    /**
     * AudioManager fetched in the constructor; toggleSpeaker and resetSpeaker only change routing
     * when it is non-null.
     */
    AudioManager manager;
    /**
     * URL of the last voice message started, kept so toggleSpeaker can restart it on a rebuilt
     * player.
     */
    String currentUrl;
    /**
     * uniqId of the voice message being prepared or played; 0 means none, and binding compares it
     * to each row's uniqId to pick the animated icon.
     */
    long currentPlayVoiceId;
    //分享BBS使用的bbs工具
    BbsTools bbsTools;
    //用户资料缓存
    Map<String, TIMUserProfile> userMap;

    public void setMe(GroupMember me) {
        this.me = me;
    }

    /**
     * Stores the peer's identity for one-to-one chats; name and uid are read during binding, while
     * avatars come from the profile cache rather than faceUrl.
     */
    public void setNameAndFaceUrl(String name, String faceUrl, String uid) {
        this.name = name;
        this.faceUrl = faceUrl;
        this.uid = uid;
    }

    public void setKefu(boolean kefu) {
        isKefu = kefu;
    }

    /**
     * Stops and frees the shared player; a released MediaPlayer throws IllegalStateException on
     * later calls, so only toggleSpeaker, which builds a new instance, can play again afterwards.
     */
    public void releasePlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * Switches voice output between earpiece and speaker according to the stored preference by
     * rebuilding the player with the matching stream type; if a clip was playing it is restarted
     * from the beginning of currentUrl.
     */
    public void toggleSpeaker() {
        boolean isTingTongMode = SharedPreferencesUtil.isTingTongMode(context);
        boolean needResume = false;
        // Remembers that playback was running so it can be resumed on the new player; the old one
        // is stopped and reset first.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            needResume = true;
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // Whatever the old player's state, it is released before being replaced so its native
        // resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // A new instance is built because the stream type must be set before the data source is
        // prepared, and the old player may already have been prepared.
        mediaPlayer = new MediaPlayer();
        // When a clip ends, a full refresh rebinds the playing row; isPlaying is then false, so
        // its animated icon goes back to the static one.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyDataSetChanged();
            }
        });
        // Without an AudioManager nothing is routed and no resume happens; the new player just
        // keeps the default stream.
        if (manager != null) {
            // Earpiece mode: speakerphone off, communication mode, and the voice-call stream; the
            // other branch uses normal mode, speakerphone on and the music stream.
            if (isTingTongMode) {
                try {
                    manager.setSpeakerphoneOn(false);
                    manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
            } else {
                try {
                    manager.setMode(AudioManager.MODE_NORMAL);
                    manager.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }
            // The restart uses a fresh prepareAsync, so playback begins again from the start
            // rather than the old position; currentPlayVoiceId is left alone, so the same row
            // keeps its animation once onPrepared refreshes.
            if (needResume) {
                try {
                    mediaPlayer.setDataSource(currentUrl);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            notifyDataSetChanged();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts the audio manager back into normal mode with the speakerphone on; the current player's
     * stream type is not changed.
     */
    public void resetSpeaker() {
        if (manager != null) {
            try {
                manager.setMode(AudioManager.MODE_NORMAL);
                manager.setSpeakerphoneOn(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and resets the player so it can take a new data source; currentPlayVoiceId is kept,
     * but rows stop animating because isPlaying is now false.
     */
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            notifyDataSetChanged();
        }
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    /**
     * A null long-press listener is replaced with a no-op; the player, audio manager, BBS helper
     * and profile cache are all created here, once per adapter.
     */
    public ChatAdapter(List<CustomMessage> messagelist, Activity context,
                       TIMConversationType type, OnItemLongClick onItemLongClick) {
        this.messagelist = messagelist;
        this.context = context;
        this.type = type;
        if (onItemLongClick == null) {
            longClick = new OnItemLongClick() {
                @Override
                public void onLongClick(int position, int x, int y) {

                }
            };
        } else {
            longClick = onItemLongClick;
        }
        mediaPlayer = new MediaPlayer();
        // Stable ids stay off, since getItemId returns the position, which shifts when older
        // messages are inserted at the top.
        this.setHasStableIds(false);
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bbsTools = new BbsTools(context);
        userMap = new HashMap<>();
    }

    /**
     * Rebuilds showTime over the whole list, then reports either a full refresh or a single
     * insertion. A row shows its time when its timestamp is more than step after the last row that
     * showed one, not after the previous row. With minute stamps 0, 3, 6 and 12: 0 shows (compared
     * to 0, and real epoch times are far larger); 3 is 3 minutes after 0, hidden; 6 is 6 minutes
     * after 0, shown and becomes the anchor; 12 is 6 after 6, shown.
     */
    public void notifyDataChange(int position) {
        showTime = new SparseBooleanArray();
        long time = 0;
        // Every index from 0 to size-1 gets an entry, so showTime.size() equals the list length at
        // this call; onBind relies on that when it bounds-checks the position.
        for (int i = 0; i < messagelist.size(); ++i) {
            long temp = messagelist.get(i).getTimeStamp();
            if (temp - time > step) {
                showTime.put(i, true);
                time = temp;
            } else {
                showTime.put(i, false);
            }
        }
        // A negative position means many rows changed and forces a full rebind; otherwise one
        // message is reported as inserted at that index.
        if (position < 0) {                                 //刷新多条
            notifyDataSetChanged();
        } else if (position == 0) {
            notifyItemInserted(position);
        } else {
            notifyItemInserted(position);
        }
    }

    /**
     * 局部刷新
     *
     * @param position     起始位置
     * @param itemCount 数量
     */
    public void notifyDataRangeChange(int position, int itemCount) {
        // Same divider recomputation as notifyDataChange; the whole list must be redone because an
        // insertion shifts every later index, and the flags are keyed by position.
        showTime = new SparseBooleanArray();
        long time = 0;
        for (int i = 0; i < messagelist.size(); ++i) {
            long temp = messagelist.get(i).getTimeStamp();
            if (temp - time > step) {
                showTime.put(i, true);
                time = temp;
            } else {
                showTime.put(i, false);
            }
        }
        // After reporting the inserted block, rows from index itemCount on are marked changed so
        // they rebind, picking up the new time flags and the new positions captured by their click
        // listeners. For example, 20 messages added at 0 are inserted as rows 0 to 19 and rows
        // from 20 on are rebound.
        notifyItemRangeInserted(position, itemCount);
        notifyItemRangeChanged(itemCount, messagelist.size());
    }

    /**
     * Picks a layout and holder class from the view type; several types share the system-row
     * layout, and any value not listed (including text types 1, 5 and 6) gets the text layout and
     * TextHolder.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder;
        switch (viewType) {
            case -2:     //群组通知
            case -1:     //撤销消息
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_system, parent, false);
                return new SystemMsgHolder(holder);
            case 19:
            case 99:     //禁言
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_system, parent, false);
                return new SystemMsgHolder(holder);
            case 4:      //回复
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_reply, parent, false);
                return new ReplyHolder(holder);
            case 3:      //语音
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_voice, parent, false);
                return new VoiceHolder(holder);
            case 2:      //图片
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_img, parent, false);
                return new ImgHolder(holder);
            case 17:     //分享链接
            case 20:    //分享BBS帖子
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_share_bbs, parent, false);
                return new ShareBBsHolder(holder);
            case 14:     //语音通话开始
            case 15:     //语音通话结束
            case 7:      //群公告
            case 12:     //打卡消息
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_system, parent, false);
                return new SystemMsgHolder(holder);
            case 8:      //每日一题-题目
            case 9:      //每日一题-答案
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_dayly_question, parent, false);
                return new DaylyHolder(holder);
            case 10:     //群文件
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_file, parent, false);
                return new FileHolder(holder);
            case 11:     //上传群文件
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_group_file, parent, false);
                return new GroupFileHolder(holder);
            case 13:      //完成打卡/作业
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_finish_homework, parent, false);
                return new FinishHomeworkHolder(holder);
            default:    //文字
                holder = LayoutInflater.from(context).inflate(R.layout.item_chat_text, parent, false);
                return new TextHolder(holder);
        }
    }

    /**
     * 局部刷新
     */
    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // Passing straight to super makes RecyclerView call the two-argument bind below, so
        // payload-based updates still rebind the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // System rows are reused across types that restyle hint1 (white text, gray pill, padding),
        // so gray text, no background and zero padding are restored before any case runs.
        if (holder instanceof SystemMsgHolder) {
            SystemMsgHolder systemMsgHolder = (SystemMsgHolder) holder;
            systemMsgHolder.hint1.setTextColor(context.getResources().getColor(R.color.gray999999));
            systemMsgHolder.hint1.setBackground(null);
            systemMsgHolder.hint1.setPadding(0, 0, 0, 0);
        }
        // Read fresh from the list on each bind and kept final because the click listeners below
        // capture them.
        final CustomMessage.NormalMessage message = getMsg(position);
        final CustomMessage customMessage = messagelist.get(position);
        final TIMMessage timMessage = messagelist.get(position).getMessage();

        // Sender id: getFuid() by default; for received messages with a TIM message, a group
        // conversation uses the SDK sender, and any other conversation uses the peer uid from
        // setNameAndFaceUrl.
        String uid = customMessage.getFuid();
        if (timMessage != null && !customMessage.isSelf()) {
            if (timMessage.getConversation() != null && timMessage.getConversation().getType() == Group) {
                uid = timMessage.getSender();
            } else {
                uid = this.uid;
            }
        }

        // Identifies this message for voice playback state, compared against currentPlayVoiceId.
        final long uniqId = customMessage.getUniqId();
        // The role badge starts hidden on every bind, since holders are recycled, and is shown
        // only by a role match further down.
        if (holder.groupRole != null) {
            holder.groupRole.setVisibility(View.GONE);
        }
        // A new request into each ring view replaces whatever a recycled row was loading there, so
        // another sender's badge ring does not stay behind; the real badge is loaded afterwards if
        // one is known.
        Glide.with(context).load("").into(holder.ring1);
        Glide.with(context).load("").into(holder.ring2);
        String name = "";
        // Own messages are labelled "你" and use the avatar and badge of the signed-in user, which
        // load only once IMFragment.mySelf has been set.
        if (customMessage.isSelf()) {
            name = "你";
            if (IMFragment.mySelf != null) {
                Glide.with(context).load(IMFragment.mySelf.getAvatar()).apply(GlideOption.getAvatarOpt())
                        .into(holder.avatar2);

                Glide.with(context).load(UserRouterService.getUserBadgeAvatar())
                        .into(holder.ring2);
            }
        } else {
            // Name lookup order for received messages: the peer name set for one-to-one chats,
            // overridden by the cached profile nickname; otherwise the static group member list,
            // where the last member with a matching id wins; and finally the cached nickname if
            // the name is still empty.
            if (!TextUtils.isEmpty(this.name)) {
                name = this.name;
                if (userMap.get(uid) != null) {
                    name = userMap.get(uid).getNickName();
                }
            } else if (ChatActivity.groupMemberList != null) {
                for (GroupMember member : ChatActivity.groupMemberList) {
                    if (member.getMemberInfo().getUser().equals(uid)) {
                        name = member.getName();
                    }
                }
            }
            if (TextUtils.isEmpty(name)) {
                if (userMap.get(uid) != null) {
                    name = userMap.get(uid).getNickName();
                }
            }
            // Only layouts that have a name view show the sender name and the role badge; system
            // rows may lack both views.
            if (holder.name != null) {
                holder.name.setText(name);
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember member : ChatActivity.groupMemberList) {
                        if (member.getMemberInfo().getUser().equals(uid)) {
                            // Role 400 and role 300 each get their own badge background and label;
                            // any other role leaves the badge hidden.
                            if (member.getMemberInfo().getRole() == 400) {
                                holder.groupRole.setBackgroundResource(R.drawable.banzhuren_name_bg);
                                holder.groupRole.setText("班主任");
                                holder.groupRole.setVisibility(View.VISIBLE);
                            } else if (member.getMemberInfo().getRole() == 300) {
                                holder.groupRole.setBackgroundResource(R.drawable.guanliyuan_name_bg);
                                holder.groupRole.setText("管理员");
                                holder.groupRole.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // On a cache miss the row is drawn without an avatar and the profile is requested
            // asynchronously; a failure is ignored, so the next bind of the row simply asks again.
            if (userMap.get(uid) == null) {
                List<String> list = new ArrayList<>();
                list.add(uid);
                TIMFriendshipManager.getInstance().getUsersProfile(list,
                        false, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                                    // The profile is cached under the identifier it returns, and
                                    // the row is then rebound so the cache-hit branch loads the
                                    // avatar and badge.
                                    userMap.put(timUserProfiles.get(0).getIdentifier(), timUserProfiles.get(0));
                                    if (holder.avatar1 != null) {
                                        // Posting through the avatar view moves the item refresh
                                        // onto the main thread's queue instead of running it
                                        // inside the SDK callback.
                                        holder.avatar1.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyItemChanged(position);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
            } else {
                // On a cache hit the avatar comes from the profile's face URL and the badge ring
                // from the "badgeAva" custom-info bytes, decoded with the platform default
                // charset; when that entry is absent, null is passed to Glide for the ring.
                Glide.with(context).load(userMap.get(uid).getFaceUrl())
                        .apply(GlideOption.getAvatarOpt()).into(holder.avatar1);

                Map<String, byte[]> map = userMap.get(uid).getCustomInfo();
                String badgeAvatar = null;
                if (map != null && map.get("badgeAva") != null) {
                    badgeAvatar = new String(map.get("badgeAva"));
                }
                Glide.with(context).load(badgeAvatar)
                        .into(holder.ring1);
            }
        }
        // Tapping the other party's avatar opens their name card unless isKefu: one-to-one chats
        // pass the peer uid with no group, group chats pass the sender, the group id and true.
        holder.avatar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isKefu) {
                    if (type == C2C) {
                        NameCardActivity.startInstanceActivity(context, ChatAdapter.this.uid, null, false);
                    } else {
                        NameCardActivity.startInstanceActivity(context, timMessage.getSender(),
                                timMessage.getConversation().getPeer(), true);
                    }
                }
            }
        });
        // Avatar long presses pass -1, -1 instead of the last touch point, so the callback can
        // tell them from long presses on a message bubble.
        holder.avatar1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick.onLongClick(position, -1, -1);
                return true;
            }
        });
        // Tapping your own avatar opens your own name card, with the group id added in group
        // chats.
        holder.avatar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == C2C) {
                    NameCardActivity.startInstanceActivity(context, UserRouterService.getUserIdentifier(), null, false);
                } else {
                    NameCardActivity.startInstanceActivity(context, UserRouterService.getUserIdentifier(),
                            timMessage.getConversation().getPeer(), true);
                }
            }
        });
        // The spacer view is shown only above the first row of the list.
        if (position == 0) {
            holder.blank.setVisibility(View.VISIBLE);
        } else {
            holder.blank.setVisibility(View.GONE);
        }
        // Own messages are right-aligned with the right avatar shown; INVISIBLE rather than GONE
        // keeps the other avatar's space so bubble widths stay the same.
        holder.linearLayout.setGravity(customMessage.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
        if (holder.name != null) {
            holder.name.setVisibility(customMessage.isSelf() ? View.GONE : View.VISIBLE);
        }
        holder.avatar1.setVisibility(customMessage.isSelf() ? View.INVISIBLE : View.VISIBLE);
        holder.avatar2.setVisibility(customMessage.isSelf() ? View.VISIBLE : View.INVISIBLE);
        String view = DateUtil.getDayHHmm(new Date(customMessage.getTimeStamp()));

        // The bounds check works because showTime has one entry per index; rows added without a
        // recompute fall outside it and show no time.
        if (showTime != null && position != -1 && position < showTime.size() ?
                showTime.get(position) : false) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(view);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        //发送状态图标，仅文字和回复消息有
        ImageView status = null;
        /**
         * 不同消息，做不同渲染
         */
        switch (getItemViewType(position)) {
            // Types 1, 5 and 6 share TextHolder: bubble colours depend on who sent the message,
            // and link taps inside the text are handled by LinkMovementMethod.
            case 1:     //文字消息
            case 6:
            case 5:
                TextHolder textHolder = (TextHolder) holder;
                TopicPropertiesUtil.resizeText(context, textHolder.textView);
                textHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                if (customMessage.isSelf()) {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_my_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_other_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.text_dark));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }
                // The type is checked again at press time because the listener keeps the position
                // from this bind; returning false leaves the long press reported as not consumed.
                textHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (getItemViewType(position) == 1 || getItemViewType(position) == 6
                                || getItemViewType(position) == 5) {
                            longClick.onLongClick(position, popX, popY);
                        }
                        return false;
                    }
                });
                // Records where the finger went down so a long press can place its popup there;
                // returning false lets the normal click, long-click and link handling run.
                textHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                status = textHolder.status;
                // Type 6 shows a clickable prefix label followed by the content; tapping the label
                // loads that homework when swgId is positive. The span is white on your own bubble
                // and blue otherwise, with the underline removed.
                if (getItemViewType(position) == 6) {
                    SpannableString spannableString = new SpannableString("群作业");
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (message.getSwgId() != null && message.getSwgId() > 0) {
                                getHomework(timMessage.getConversation().getPeer(), message.getSwgId());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            if (customMessage.isSelf()) {
                                ds.setColor(Color.WHITE);
                            } else {
                                ds.setColor(context.getResources().getColor(R.color.text_blue));
                            }
                            ds.setUnderlineText(false);    //去掉下划线
                        }
                    }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textHolder.textView.setText(spannableString);
                    textHolder.textView.append("，" + message.getContent());
                } else if (getItemViewType(position) == 5) {

                    // Type 5 shows a fixed prefix, the message number, a comma and the content,
                    // with emoji codes turned into images at the text's size.
                    textHolder.textView.setText(CommentEmojiUtil.getEmojiString(context,
                            "打卡" + message.getNumber() + "，" + message.getContent(), textHolder.textView.getTextSize()));
                } else {
                    textHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, message.getContent(),
                            textHolder.textView.getTextSize()));
                }
                // Swaps http and https links in the text for in-app web-page spans.
                interceptHyperLink(textHolder.textView);
                break;
            // Size limits come from contentWidth: ordinary images get between a third and three
            // quarters of it, while GIFs get between 38dp and half of it.
            case 2:      //图片
                final ImgHolder imgHolder = (ImgHolder) holder;
                ViewGroup.LayoutParams lp = imgHolder.img.getLayoutParams();
                int minSize = imgHolder.contentWidth / 3;
                int maxSize = imgHolder.contentWidth * 3 / 4;
                if (message.getUrl() != null
                        && (message.getUrl().endsWith(".gif") || message.getUrl().endsWith(".GIF"))) {
                    minSize = DeviceUtil.dp2px(context, 38);
                    maxSize = imgHolder.contentWidth / 2;
                }
                // Both dimensions must be known (a positive product); otherwise the image gets a
                // maxSize square. With contentWidth 900, max is 675 and min is 300; a 1200x400
                // landscape image becomes 675 wide and 225 high, 225 is below 300 so the height is
                // raised to 300, the width would then be 900, and it is capped at 675, giving
                // 675x300. Portrait images follow the mirror-image rule.
                if (message.getWidth() * message.getHeight() > 0) {
                    if (message.getWidth() > message.getHeight()) {      //横向图片
                        lp.width = message.getWidth() > maxSize ? maxSize : (int) message.getWidth();
                        lp.height = (int) (lp.width * message.getHeight() / message.getWidth());
                        if (lp.height < minSize) {
                            lp.height = minSize;
                            lp.width = (int) (minSize * message.getWidth() / message.getHeight());
                            lp.width = lp.width <= maxSize ? lp.width : maxSize;
                        }
                    } else {    //纵向图片
                        lp.height = message.getHeight() > maxSize ? maxSize : (int) message.getHeight();
                        lp.width = (int) (lp.height * message.getWidth() / message.getHeight());
                        if (lp.width < minSize) {
                            lp.width = minSize;
                            lp.height = (int) (minSize * message.getHeight() / message.getWidth());
                            lp.height = lp.height <= maxSize ? lp.height : maxSize;
                        }
                    }
                } else {  //没有宽高时使用默认尺寸
                    lp.width = maxSize;
                    lp.height = maxSize;
                }
                imgHolder.img.setLayoutParams(lp);
                // The holder keeps the URL it last showed successfully, so rebinding the same
                // image skips the reload and avoids flicker; currentShowingImg changes only in
                // onResourceReady, so a failed load is retried on the next bind.
                imgHolder.loadingImg = message.getUrl();
                if (imgHolder.currentShowingImg == null || !imgHolder.currentShowingImg.equals(imgHolder.loadingImg)) {
                    Glide.with(context).load(message.getUrl()).apply(GlideOption
                            .getRoundGrayWithSizeOpt(5, lp.width, lp.height))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    imgHolder.currentShowingImg = imgHolder.loadingImg;
                                    return false;
                                }
                            })
                            .into(imgHolder.img);
                }
                // Gathers the URLs of every message whose normal type is 2, in list order, and
                // opens the viewer at this row's index among them. With images at rows 3, 7 and
                // 10, tapping row 7 gives urls [u3, u7, u10] and mm = 1.
                imgHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> urls = new ArrayList<>();
                        int mm = 0;
                        for (int i = 0; i < getItemCount(); i++) {
                            CustomMessage.NormalMessage n = messagelist.get(i).getNormalMessage();
                            if (n.getType() == 2) {
                                urls.add(n.getUrl());
                                if (position == i) {
                                    mm = urls.size() - 1;
                                }
                            }
                        }
                        PhotosActivity.startInstanceActivity(context, urls, mm);
                    }
                });
                imgHolder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                imgHolder.img.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            // Your own voice messages and received ones use separate sub-layouts showing the
            // duration followed by a double quote; the unread dot on received ones is hidden once
            // the message's custom int is 2 or when there is no TIM message.
            case 3:      //语音消息
                final VoiceHolder voiceHolder = (VoiceHolder) holder;
                if (customMessage.isSelf()) {
                    voiceHolder.myVoice.setVisibility(View.VISIBLE);
                    voiceHolder.otherVoice.setVisibility(View.GONE);
                    voiceHolder.myTime.setText(String.format("%s\"", message.getAudioDuration()));
                } else {
                    voiceHolder.otherVoice.setVisibility(View.VISIBLE);
                    voiceHolder.myVoice.setVisibility(View.GONE);
                    voiceHolder.otherTime.setText(String.format("%s\"", message.getAudioDuration()));
                    if (timMessage == null || timMessage.getCustomInt() == 2) {
                        voiceHolder.isRead.setVisibility(View.INVISIBLE);
                    } else {
                        voiceHolder.isRead.setVisibility(View.VISIBLE);
                    }
                }
                // Only the row whose uniqId matches while the player is actually playing gets the
                // animated icons, and video playback is paused; needSetImg remembers that static
                // icons must be reloaded when the row stops playing.
                if (currentPlayVoiceId == uniqId && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    MyVideoManager.getInstance(context).pauseVideo();
                    voiceHolder.needSetImg = true;
                    Glide.with(context).asGif().load(R.drawable.my_voice_anim).into(voiceHolder.myImg);
                    Glide.with(context).asGif().load(R.drawable.other_voice_anim).into(voiceHolder.otherImg);
                } else if (voiceHolder.needSetImg) {
                    // Static icons are loaded with disk caching off, and needSetImg is cleared
                    // only when a load succeeds, so a failed load is tried again on the next bind.
                    Glide.with(context).load(R.drawable.my_voice)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    voiceHolder.needSetImg = false;
                                    return false;
                                }
                            })
                            .into(voiceHolder.myImg);
                    Glide.with(context).load(R.drawable.other_voice)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    voiceHolder.needSetImg = false;
                                    return false;
                                }
                            })
                            .into(voiceHolder.otherImg);
                }
                // Bubble width grows linearly from 80dp over 60 seconds using integer maths. With
                // contentWidth 900 and minWidth 240, a 15-second clip gives 240 + 660 × 15 / 60 =
                // 405, and a 60-second clip gives the full 900.
                int minWidth = DeviceUtil.dp2px(context, 80);
                int width = minWidth + (holder.contentWidth - minWidth) * message.getAudioDuration() / 60;
                ViewGroup.LayoutParams layoutParams = voiceHolder.voiceLayout.getLayoutParams();
                layoutParams.width = width;
                voiceHolder.voiceLayout.setLayoutParams(layoutParams);
                // A tap on the clip that is playing stops it. Any other tap stops and resets the
                // player, clears the playing id, then prepares this clip asynchronously, records
                // its uniqId, marks it read and refreshes.
                voiceHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() && currentPlayVoiceId == uniqId) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                notifyDataSetChanged();
                                return;
                            } else {
                                // The reset returns the player to the Idle state, which is the
                                // only state in which setDataSource is allowed.
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                currentPlayVoiceId = 0;
                                notifyDataSetChanged();
                            }
                        }
                        try {
                            currentUrl = message.getUrl();
                            mediaPlayer.setDataSource(message.getUrl());
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    // If another clip was chosen before this one finished
                                    // preparing, the ids differ and this clip does not start.
                                    if (currentPlayVoiceId == uniqId) {
                                        mediaPlayer.start();
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            currentPlayVoiceId = uniqId;
                            if (timMessage != null) {
                                // Setting the custom int to 2 is what the bind code checks to hide
                                // this message's unread dot.
                                timMessage.setCustomInt(2);    //标记已读
                            }
                            notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                voiceHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                voiceHolder.voiceLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 4:      //回复
                // The reply layout shows the quoted sender and time, the quoted text and the new
                // text, with colours depending on who sent the reply; status is taken so the
                // send-state icon below can be set.
                ReplyHolder replyHolder = (ReplyHolder) holder;
                status = replyHolder.status;
                TopicPropertiesUtil.resizeText(context, replyHolder.originText, replyHolder.textView, replyHolder.originName);
                replyHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, message.getContent(),
                        replyHolder.textView.getTextSize()));
                replyHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                replyHolder.originName.setText(String.format("%s %s", message.getResponseName(), DateUtil.getDayHHmm(new Date(message.getResponseTime()))));
                replyHolder.originText.setText(CommentEmojiUtil.getEmojiString(context,
                        message.getResponseContent(), replyHolder.originText.getTextSize()));
                if (customMessage.isSelf()) {
                    replyHolder.replyContent.setBackgroundResource(R.drawable.chat_my_bg);
                    replyHolder.originName.setTextColor(context.getResources().getColor(R.color.bluefb));
                    replyHolder.originText.setTextColor(context.getResources().getColor(R.color.bluefb));
                    replyHolder.line.setBackgroundColor(context.getResources().getColor(R.color.bluefb));
                    replyHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
                    replyHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.white));
                    replyHolder.originText.setLinkTextColor(context.getResources().getColor(R.color.white));
                } else {
                    replyHolder.replyContent.setBackgroundResource(R.drawable.chat_other_bg);
                    replyHolder.originName.setTextColor(context.getResources().getColor(R.color.gray999999));
                    replyHolder.originText.setTextColor(context.getResources().getColor(R.color.gray999999));
                    replyHolder.line.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                    replyHolder.textView.setTextColor(context.getResources().getColor(R.color.text_dark));
                    replyHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                    replyHolder.originText.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }
                // The whole reply bubble and its text view both carry the touch recorder and
                // long-press forwarder, so a press on either part reports this row.
                replyHolder.replyContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                replyHolder.replyContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                replyHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                replyHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                interceptHyperLink(replyHolder.textView);
                break;
            case 7:    //群公告
                // Group notice row: the publisher ("我" for yourself, otherwise the resolved sender
                // name) followed by an orange label.
                SystemMsgHolder systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(String.format("%s发布了", customMessage.isSelf() ? "我" : name));
                systemMsgHolder.hint2.setText("群公告");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case -1:     //撤销的消息
                systemMsgHolder = (SystemMsgHolder) holder;
                // If the revoked message is the voice clip being played, playback stops and the
                // playing id is cleared.
                if (uniqId == currentPlayVoiceId) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    currentPlayVoiceId = 0;
                }
                // Revoked messages show the sender ("你" for yourself) followed by the revoke
                // summary; otherwise the message's own summary is shown as a white-on-gray pill,
                // which the reset at the top of onBind undoes when the holder is reused.
                if (customMessage.isRevoke() || timMessage.status() == TIMMessageStatus.HasRevoked) {
                    String revokeName = customMessage.isSelf() ? "你" : name;
                    systemMsgHolder.hint1.setText(String.format("%s%s", revokeName, messagelist.get(position).getRevokeSummary()));
                } else {
                    systemMsgHolder.hint1.setText(messagelist.get(position).getSummary());
                    systemMsgHolder.hint1.setTextColor(Color.WHITE);
                    systemMsgHolder.hint1.setBackgroundResource(R.drawable.shape_round3_grayddd);
                    int padding = DeviceUtil.dp2px(context, 10);
                    systemMsgHolder.hint1.setPadding(padding, padding, padding, padding);
                }
                systemMsgHolder.hint2.setText("");
                break;
            // Group system events show the message's group system text, with hint2 cleared.
            case -2:   //群组通知
                systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint2.setText("");
                systemMsgHolder.hint1.setText(customMessage.getGroupSystemString());
                break;
            case 99:    //禁言
                // Mute notice: the name, with an admin prefix added when someone else sent it, and
                // then the content plus a suffix in blue.
                systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(name);
                if (!customMessage.isSelf()) {
                    systemMsgHolder.hint1.setText(String.format("管理员%s", name));
                }
                systemMsgHolder.hint2.setText(String.format("%s了全员禁言", message.getContent()));
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                break;
            case 19:    //显示消息摘要
                // Shows the message summary as a white-on-gray pill with 10dp padding.
                systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(customMessage.getSummary());
                systemMsgHolder.hint1.setTextColor(Color.WHITE);
                systemMsgHolder.hint1.setBackgroundResource(R.drawable.shape_round3_grayddd);
                int padding = DeviceUtil.dp2px(context, 10);
                systemMsgHolder.hint1.setPadding(padding, padding, padding, padding);
                systemMsgHolder.hint2.setText("");
                break;
            case 8:     //每日一题-题目
                // Daily-question rows differ only in the title and in the last argument passed to
                // the detail screen: 1 for the question, 2 for the answer.
                DaylyHolder daylyHolder = (DaylyHolder) holder;
                daylyHolder.title.setText("每日一题 · 题目");
                daylyHolder.question.setText(message.getContent());
                daylyHolder.questionContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DailyQuestionDetailActivity.startInstanceActivity(context, message.getUrl(),
                                timMessage.getConversation().getPeer(), message.getPpdtId(), 1);
                    }
                });
                break;
            case 9:    //每日一题-答案
                daylyHolder = (DaylyHolder) holder;
                daylyHolder.title.setText("每日一题 · 答案");
                daylyHolder.question.setText(message.getContent());
                daylyHolder.questionContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DailyQuestionDetailActivity.startInstanceActivity(context, message.getUrl(),
                                timMessage.getConversation().getPeer(), message.getPpdtId(), 2);
                    }
                });
                break;
            case 10:   //群文件
                // Shows the file name, its formatted byte size and an icon chosen from the URL; a
                // tap opens the URL in a browser.
                FileHolder fileHolder = (FileHolder) holder;
                fileHolder.name.setText(message.getContent());
                fileHolder.size.setText(FileUtil.formatFileSize(message.getContentBytes()));
                fileHolder.ic.setImageResource(FileUtil.getFileImg(message.getUrl()));
                fileHolder.fileContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceUtil.openInBrowser(context, message.getUrl());
                    }
                });
                fileHolder.fileContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                fileHolder.fileContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 11:    //上传群文件
                // When the extension JSON exists, the tap opens the group file screen at the
                // folder named by folderName with id parentId; without it the screen opens with a
                // null folder.
                GroupFileHolder groupFileHolder = (GroupFileHolder) holder;
                groupFileHolder.fileNmae.setText(String.format("上传文件《%s》", message.getContent()));
                final JSONObject extJson = message.getExtJson();
                groupFileHolder.fileContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GroupFile groupFile = null;
                        if (extJson != null) {
                            groupFile = new GroupFile();
                            groupFile.setName(extJson.getString("folderName"));
                            groupFile.setId(extJson.getIntValue("parentId"));
                        }
                        GroupFileActivity.startInstanceActivity(context, timMessage.getConversation().getPeer(),
                                groupFile);
                    }
                });
                break;
            case 12:   //发起打卡
                systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(String.format("%s发起了", customMessage.isSelf() ? "我" : name));
                systemMsgHolder.hint2.setText("群打卡");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case 13:   //完成打卡/作业
                // The tap logs the raw custom payload as UTF-8 and then loads the homework when
                // swgId is positive; element 0 must be a TIMCustomElem, or the cast throws.
                FinishHomeworkHolder finishHolder = (FinishHomeworkHolder) holder;
                finishHolder.homeworkName.setText(message.getContent());
                finishHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TIMCustomElem customElem = (TIMCustomElem) timMessage.getElement(0);
                        try {
                            MyLog.d("zch", new String(customElem.getData(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (message.getSwgId() != null && message.getSwgId() > 0) {
                            getHomework(timMessage.getConversation().getPeer(),
                                    message.getSwgId());
                        }
                    }
                });
                break;
            case 14:   //语音通话开始
                // Voice-call start and end rows add an admin prefix to the label in group
                // conversations only.
                systemMsgHolder = (SystemMsgHolder) holder;
                if (type == Group) {
                    systemMsgHolder.hint1.setText("管理员发起了");
                } else {
                    systemMsgHolder.hint1.setText("发起了");
                }
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder.hint2.setText("语音");
                break;
            case 15:  //语音通话结束
                systemMsgHolder = (SystemMsgHolder) holder;
                if (type == Group) {
                    systemMsgHolder.hint1.setText("管理员结束了");
                } else {
                    systemMsgHolder.hint1.setText("结束了");
                }
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder.hint2.setText("语音");
                break;
            case 17:   //分享链接
                // Plain link shares reuse the BBS share layout, so a vote view left at index 0 by
                // a BBS row is removed and the logo and image are hidden; the URL is shown as the
                // subtitle.
                ShareBBsHolder shareHolder = (ShareBBsHolder) holder;
                if (shareHolder.bbsContent.getChildCount() > 0 && shareHolder.bbsContent.getChildAt(0) instanceof VoteView) {
                    shareHolder.bbsContent.removeViewAt(0);
                }
                shareHolder.logo.setVisibility(View.GONE);
                shareHolder.img1.setVisibility(View.GONE);
                shareHolder.title.setText(message.getContent());
                shareHolder.subtitle.setText(message.getUrl());   //URL所在字段
                // Opens the shared URL in the in-app web page, titled with the message title or a
                // default label when that is empty.
                shareHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageWebActivity.startWebActivity(context, message.getUrl(),
                                TextUtils.isEmpty(message.getTitle()) ? "分享" : message.getTitle());
                    }
                });
                shareHolder.shareType.setText(TextUtils.isEmpty(message.getTitle()) ? "分享" : message.getTitle());
                break;
            case 20:   //分享BBS
                // BBS shares need a non-null extension JSON: it is parsed into a MainPost and also
                // read for the vote end time, total count, vote type and options, which are parsed
                // only when there are at least two.
                shareHolder = (ShareBBsHolder) holder;
                shareHolder.img1.setVisibility(View.GONE);
                shareHolder.subtitle.setVisibility(View.GONE);
                shareHolder.title.setVisibility(View.GONE);
                shareHolder.logo.setVisibility(View.VISIBLE);
                final MainPost mainPostSimple = JSON.parseObject(message.getExtJson().toJSONString(), MainPost.class);
                long endTime = message.getExtJson().getLongValue("endTime");
                int totalNum = message.getExtJson().getIntValue("totalNum");
                int voteType = message.getExtJson().getIntValue("voteType");
                Glide.with(context).load(mainPostSimple.getAvatar())
                        .apply(GlideOption.getAvatarOpt()).into(shareHolder.logo);
                JSONArray voteListJson = message.getExtJson().getJSONArray("voteList");
                List<MainPost.VoteInfo.VoteListBean> voteList = null;
                if (voteListJson != null && voteListJson.size() >= 2) {
                    voteList = JSON.parseArray(voteListJson.toString(),
                            MainPost.VoteInfo.VoteListBean.class);
                }
                // Vote views are added at index 0 of bbsContent, so any view left there by a
                // recycled row is removed before one of the three layouts below is built.
                if (shareHolder.bbsContent.getChildCount() > 0 && shareHolder.bbsContent.getChildAt(0) instanceof VoteView) {
                    shareHolder.bbsContent.removeViewAt(0);
                }
                // Posts with plant id 25 show their sub-content and optional image; vote posts
                // with options show the text plus a vote view; all others show the title,
                // sub-content and image.
                if (mainPostSimple.getPlantId() == 25) {
                    shareHolder.subtitle.setVisibility(View.VISIBLE);
                    shareHolder.subtitle.setText(mainPostSimple.getSubContent());
                    shareHolder.subtitle.setTextColor(context.getResources().getColor(R.color.text_dark));
                    if (!TextUtils.isEmpty(mainPostSimple.getImageUrls())) {
                        shareHolder.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPostSimple.getImageUrls())
                                .apply(GlideOption.getRoundOpt(5))
                                .into(shareHolder.img1);
                    }
                } else if (mainPostSimple.getIsVote() == 1 && voteList != null) {
                    shareHolder.title.setVisibility(View.VISIBLE);
                    shareHolder.title.setMaxLines(3);
                    shareHolder.title.setText(mainPostSimple.getSubContent());
                    // The two-sided vote view is used only for exactly two options with vote type
                    // 2; every other vote uses the normal view, which also gets the post title.
                    if (voteList.size() == 2 && voteType == 2) {
                        VoteAgainstView voteView = new VoteAgainstView(context);
                        voteView.setData(totalNum, endTime, voteList);
                        voteView.setBackgroundColor(Color.TRANSPARENT);
                        shareHolder.bbsContent.addView(voteView, 0);
                    } else {
                        VoteNormalView voteView = new VoteNormalView(context);
                        voteView.setData(mainPostSimple.getTitle(), totalNum, endTime, voteList);
                        voteView.setBackgroundColor(Color.TRANSPARENT);
                        shareHolder.bbsContent.addView(voteView, 0);
                    }
                } else {
                    shareHolder.title.setVisibility(View.VISIBLE);
                    shareHolder.subtitle.setTextColor(context.getResources().getColor(R.color.gray999999));
                    shareHolder.title.setText(mainPostSimple.getTitle());
                    if (!TextUtils.isEmpty(mainPostSimple.getSubContent())) {
                        // With sub-content present the title is limited to one line so both fit;
                        // without it the title may take three lines.
                        shareHolder.title.setMaxLines(1);
                        shareHolder.subtitle.setText(mainPostSimple.getSubContent());
                        shareHolder.subtitle.setVisibility(View.VISIBLE);
                    } else {
                        shareHolder.title.setMaxLines(3);
                    }
                    if (!TextUtils.isEmpty(mainPostSimple.getImageUrls())) {
                        shareHolder.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPostSimple.getImageUrls())
                                .apply(GlideOption.getRoundOpt(5))
                                .into(shareHolder.img1);
                    }
                }
                // The share label shows the message content, and a tap loads the post detail by id
                // through the BBS helper.
                shareHolder.shareType.setText(message.getContent());
                shareHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bbsTools.getPostDetail(mainPostSimple.getId(), false);
                    }
                });
                break;
        }
        // Only text and reply rows set status. It is cleared on every bind and shown only when the
        // wrapper and the TIM message agree on who sent it: a GIF while sending, and a tappable
        // failure icon after a failed send.
        if (status != null) {
            status.setOnClickListener(null);
            status.setVisibility(View.GONE);
            status.setImageDrawable(null);
            if (timMessage != null && customMessage.isSelf() == timMessage.isSelf()) {
                switch (timMessage.status()) {
                    case Sending:
                        status.setVisibility(View.VISIBLE);
                        Glide.with(context).asGif().load(R.drawable.sending_msg).into(status);
                        break;
                    case SendFail:
                        status.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.send_msg_fail).into(status);
                        status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resending goes through the message's own conversation; the
                                // refresh right after the call shows the sending state at once.
                                // Failure is logged with the error code and zeros, success with
                                // "0" and the sequence, timestamp and random value.
                                timMessage.getConversation().sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        log(new CustomMessage(timMessage).getNormalMessage(), timMessage.getConversation().getPeer(),
                                                type, String.valueOf(i), 0L, 0L, 0L);
                                        MyLog.d("zch", "send message failed. code: " + i + " errmsg: " + s);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(TIMMessage timMessage1) {
                                        log(new CustomMessage(timMessage1).getNormalMessage(),
                                                timMessage1.getConversation().getPeer(), type, "0",
                                                timMessage1.getSeq(), timMessage1.timestamp(), timMessage1.getRand());
                                        MyLog.d("zch", "send success");
                                        notifyDataSetChanged();
                                    }
                                });
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 接口调用日志
     */
    private void log(CustomMessage.NormalMessage message, String peer, TIMConversationType type,
                     String resultCode, Long seq, Long time, Long rand) {
        // Reports a send result to the log API with the user id, the peer, 2 for group or 1
        // otherwise, the message JSON with every & replaced by a space, the current time, the
        // message type, the content, the network type and the result fields; the response is
        // ignored.
        RestClient.getTestLogApi()
                .log(UserRouterService.getUserIdentifier(), peer, type == Group ? 2 : 1,
                        JSON.toJSONString(message).replace("&", " "), System.currentTimeMillis(),
                        message.getType(), message.getContent(), DeviceUtil.getNetType(context), resultCode,
                        seq, time, rand)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Progress dialog shared by all homework requests, created on first use.
     */
    RemindDialog remindDialog;
    /**
     * The homework request in flight, kept so a newer request can cancel it; only the latest
     * result then opens a screen.
     */
    Call<BaseResponse> getData;

    /**
     * Shows the dialog, cancels any earlier request and posts a JSON body with groupId, type 2,
     * ruserId and swgId. Code 0 with data is turned into a DakaAndHomework whose username comes
     * from customField and passed to the homework screen; other codes and HTTP errors go to
     * ResponseDeal.
     */
    private void getHomework(String gid, int swgId) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getData != null) {
            getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        jsonObject.put("type", 2);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("swgId", swgId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getData = RestClient.getImApiInterface().getHomework(requestBody);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject obj = JSON.parseObject(baseResponse.getData());
                            if (obj != null) {
                                DakaAndHomework dakaAndHomework = JSON.toJavaObject(obj, DakaAndHomework.class);
                                dakaAndHomework.setUsername(obj.getString("customField"));
                                // The response can arrive after the screen has closed, so the next
                                // activity is started only while this one is still alive.
                                if (!context.isFinishing() && !context.isDestroyed()) {
                                    HomeworkActivity.startInstanceActivity(context, JSON.toJSONString(dakaAndHomework), 2, gid);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDakaOrHomework", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog, because the request that
                // replaced it is still using the dialog.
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
    public long getItemId(int position) {
        // The position is returned as the id; stable ids are turned off, so RecyclerView does not
        // rely on it.
        return position;
    }

    @Override
    public int getItemCount() {
        return messagelist.size();
    }

    /**
     * A message counts as revoked (-1) when it has a TIM message and either that message's status
     * or the wrapper's own flag says so; without a TIM message the wrapper's type is used as is.
     */
    @Override
    public int getItemViewType(int position) {
        //自定义消息类型作为消息渲染的依据
        if (messagelist.get(position).getMessage() != null && (messagelist.get(position).getMessage().status() == TIMMessageStatus.HasRevoked
                || messagelist.get(position).isRevoke())) {
            return -1;
        }
        return getMsg(position).getType();
    }

    private CustomMessage.NormalMessage getMsg(int position) {
        return messagelist.get(position).getNormalMessage();
    }

    /**
     * Base holder for every row type: it looks up the shared header views, some of which (such as
     * name and groupRole) can be null in layouts that lack them.
     */
    abstract class Holder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView time;
        ImageView avatar1;
        ImageView avatar2;
        ImageView ring1;
        ImageView ring2;
        TextView name;
        View blank;
        TextView groupRole;
        View avatarLayout;
        int contentWidth;

        private Holder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            avatar1 = itemView.findViewById(R.id.avatar1);
            avatar2 = itemView.findViewById(R.id.avatar2);
            ring1 = itemView.findViewById(R.id.ring1);
            ring2 = itemView.findViewById(R.id.ring2);
            name = itemView.findViewById(R.id.name);
            blank = itemView.findViewById(R.id.blank);
            groupRole = itemView.findViewById(R.id.group_role);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            // Widest a content bubble may be: with a 1080px screen at density 3, this is 1080 −
            // 360 = 720.
            contentWidth = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 120);
        }
    }

    /**
     * 回复holder
     */
    class ReplyHolder extends TextHolder {
        TextView originName;
        TextView originText;
        ImageView status;
        View replyContent;
        TextView line;

        public ReplyHolder(View view) {
            super(view);
            originName = view.findViewById(R.id.text_origin_name);
            originText = view.findViewById(R.id.text_origin);
            line = view.findViewById(R.id.line);
            replyContent = view.findViewById(R.id.reply_content);
            status = view.findViewById(R.id.status);
            // The tags keep text sizes taken at inflation; both origin views get originName's
            // size.
            originName.setTag(originName.getTextSize());
            originText.setTag(originName.getTextSize());
        }
    }

    /**
     * 文字holder
     */
    class TextHolder extends Holder {
        TextView textView;
        ImageView status;

        public TextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
            status = view.findViewById(R.id.status);
            // Keeps the text size the layout was inflated with as the view's tag.
            textView.setTag(textView.getTextSize());
        }
    }

    /**
     * 图片holder
     */
    class ImgHolder extends Holder {
        ImageView img;
        /**
         * URL that was last displayed successfully, compared with loadingImg on the next bind to
         * skip reloading the same image.
         */
        String currentShowingImg;
        String loadingImg;

        public ImgHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
        }
    }

    /**
     * 分享BBS
     */
    class ShareBBsHolder extends Holder {
        TextView title;
        TextView subtitle;
        TextView shareType;
        View shareContent;
        ImageView img1;
        ViewGroup bbsContent;
        ImageView logo;

        public ShareBBsHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_title);
            subtitle = view.findViewById(R.id.text_sub_title);
            shareType = view.findViewById(R.id.share_type);
            shareContent = view.findViewById(R.id.share_content);
            img1 = view.findViewById(R.id.img1);
            bbsContent = view.findViewById(R.id.bbs_content);
            logo = view.findViewById(R.id.logo);
        }
    }

    /**
     * 语音holder
     */
    class VoiceHolder extends Holder {
        View myVoice;
        View otherVoice;
        View voiceLayout;
        ImageView otherImg;
        ImageView myImg;
        TextView otherTime;
        TextView myTime;
        ImageView isRead;
        /**
         * True once the animated icons have been loaded into this holder, so the next non-playing
         * bind reloads the static ones; cleared when a static icon finishes loading.
         */
        boolean needSetImg = false;

        private VoiceHolder(View itemView) {
            super(itemView);
            myVoice = itemView.findViewById(R.id.my_voice);
            otherVoice = itemView.findViewById(R.id.other_voice);
            voiceLayout = itemView.findViewById(R.id.voice_layout);
            otherImg = itemView.findViewById(R.id.other_voice_img);
            myImg = itemView.findViewById(R.id.voice_my_img);
            otherTime = itemView.findViewById(R.id.other_time);
            myTime = itemView.findViewById(R.id.my_time);
            isRead = itemView.findViewById(R.id.is_read);
        }
    }

    /**
     * 系统消息holder
     */
    class SystemMsgHolder extends Holder {
        TextView hint1;
        TextView hint2;

        private SystemMsgHolder(View itemView) {
            super(itemView);
            hint1 = itemView.findViewById(R.id.hint1);
            hint2 = itemView.findViewById(R.id.hint2);
            // System rows never show an avatar, so the avatar area is hidden once when the holder
            // is created.
            avatarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 完成作业holder
     */
    class FinishHomeworkHolder extends Holder {
        TextView homeworkName;
        View content;

        private FinishHomeworkHolder(View itemView) {
            super(itemView);
            homeworkName = itemView.findViewById(R.id.homework_name);
            content = itemView.findViewById(R.id.content);
        }
    }

    /**
     * 上传群文件holder
     */
    class GroupFileHolder extends Holder {
        TextView fileNmae;
        View fileContent;

        private GroupFileHolder(View itemView) {
            super(itemView);
            fileNmae = itemView.findViewById(R.id.group_file_name);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }

    /**
     * 每日一题
     */
    class DaylyHolder extends Holder {
        TextView title;
        TextView question;
        View questionContent;

        private DaylyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            question = itemView.findViewById(R.id.question_name);
            questionContent = itemView.findViewById(R.id.question_content);
        }
    }

    /**
     * 群文件
     */
    class FileHolder extends Holder {
        TextView name;
        TextView size;
        ImageView ic;
        View fileContent;

        private FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            size = itemView.findViewById(R.id.file_size);
            ic = itemView.findViewById(R.id.file_ic);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }

    /**
     * 文本链接点击
     */
    public class CustomUrlSpan extends ClickableSpan {
        private Context context;
        private String url;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            MessageWebActivity.startWebActivity(context, url, null);
        }
    }

    //修改文本中链接点击事件
    private void interceptHyperLink(TextView textView) {
        // Copies the text with its spans and puts a CustomUrlSpan over the range of each http or
        // https URLSpan; other schemes keep only their original span. Plain strings and text
        // without URL spans are left unchanged.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan cursor : urlSpans) {
                String url = cursor.getURL();
                //处理http
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    CustomUrlSpan myURLSpan = new CustomUrlSpan(context, url);
                    style.setSpan(myURLSpan, sp.getSpanStart(cursor), sp.getSpanEnd(cursor), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(style);
        }
    }

    /**
     * position is the row pressed; x and y are the raw screen coordinates of the last touch-down,
     * or -1, -1 when the press was on an avatar.
     */
    public interface OnItemLongClick {
        void onLongClick(int position, int x, int y);
    }
}
