/*
 * Shows a chat history in a RecyclerView, picking a row layout from each message's mc value and
 * filling it from the JSON payload that each message carries, parsed into
 * CustomMessage.NormalMessage. Rows share state held in the adapter. showTime decides which rows
 * get a time label and is rebuilt from the message timestamps whenever a notifyDataChange variant
 * runs. popX and popY hold the last touch-down point on any bubble for the long-click callback. A
 * single MediaPlayer plays every voice row, and currentPlayVoiceId marks the row that is playing.
 * For one-to-one chats the peer profile is fetched once from the IM SDK at construction. For
 * groups, names, avatars and role badges come from the map passed to setMemberMap.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.im.HomeworkActivity;
import com.sellatia.fakao.activity.im.NameCardActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.RecordMessage;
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
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.IOException;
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

public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.Holder> {
    Activity context;
    List<RecordMessage> messageList;
    boolean isGroup;
    /**
     * Conversation id. In one-to-one chats it is the peer identifier used for the profile lookup
     * and the avatar1 name card. In groups it is passed as the second NameCardActivity argument,
     * next to the sender's fuId.
     */
    int id;
    OnItemLongClick longClick;
    /**
     * Keyed by sender fuId. It starts empty, so until setMemberMap runs, group rows fall back to
     * the default name and avatar.
     */
    Map<Integer, GroupMember> memberMap;
    /**
     * Stays null until the searchUser callback succeeds. While it is null, peer rows in one-to-one
     * chats show the fallback name and the default avatar.
     */
    TIMUserProfile timUserProfile;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any bubble, written by the touch
     * listeners. Every long-click handler reads them, because OnLongClickListener itself gives no
     * position.
     */
    int popX;
    int popY;

    /**
     * Maps position to true for rows that show a time label. Positions that are absent read as
     * false. Because it is indexed by position, it must be rebuilt whenever the list changes.
     */
    SparseBooleanArray showTime;

    /**
     * Compared with a strict greater-than in refreshShowTime, so a message exactly five minutes
     * after the last label gets no label of its own.
     */
    final long step = 5 * 60 * 1000;  //5分钟

    /**
     * Created lazily by getHomework and kept for reuse, so repeated requests show the same dialog
     * instead of stacking new ones.
     */
    RemindDialog remindDialog;
    /**
     * The homework request in flight, if any. Starting a new request cancels it.
     */
    Call<BaseResponse> getData;
    /**
     * One player shared by all voice rows. toggleSpeaker releases it and replaces it with a new
     * instance.
     */
    MediaPlayer mediaPlayer;
    /**
     * Holds the st value of the voice message that was last started, and 0 after another row is
     * tapped. Voice rows compare their own st against it to decide whether to animate.
     */
    long currentPlayVoiceId;
    BbsTools bbsTools;
    /**
     * URL of the voice message most recently handed to the player. toggleSpeaker uses it to
     * restart playback after switching audio routes.
     */
    String currentUrl;
    AudioManager manager;

    /**
     * Search term that getUnderLine highlights inside text and reply bodies. It is applied only
     * while rows bind.
     */
    String keyword;

    /**
     * Only stores the term. Rows already on screen keep their old highlighting until the caller
     * triggers a rebind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The message's mc value is used directly as the view type, so these same numbers drive both
     * the layout choice in onCreateViewHolder and the branch taken in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return messageList.get(position).getMc();
    }

    /**
     * Keeps the caller's list by reference. The caller mutates that list and then calls a
     * notifyDataChange variant, so that time labels and rows stay aligned.
     */
    public ChatRecordAdapter(Activity context, List<RecordMessage> messageList, int id, boolean isGroup, OnItemLongClick onItemLongClick) {
        this.context = context;
        this.messageList = messageList;
        this.isGroup = isGroup;
        this.id = id;
        longClick = onItemLongClick;
        memberMap = new HashMap<>();
        // Created here without listeners. toggleSpeaker is the only place that swaps in a player
        // with a completion listener.
        mediaPlayer = new MediaPlayer();
        // Stable ids stay off, since getItemId below returns the position, which shifts when rows
        // are inserted at the top.
        setHasStableIds(false);
        // May come back null. toggleSpeaker checks for that before touching audio routing.
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bbsTools = new BbsTools(context);
        // Labels must exist before the first bind, because onBindViewHolder reads showTime for
        // every position.
        refreshShowTime();
        // Group chats get names and avatars from memberMap instead, so a profile lookup is only
        // needed for one-to-one chats.
        if (!isGroup) {
            searchUser();
        }
    }

    /**
     * Asks the IM SDK for the profile of id. On success it stores the first profile and rebinds
     * every row, so the peer name and avatar replace the fallbacks. On error it only logs, and the
     * rows keep the fallback name and default avatar.
     */
    private void searchUser() {
        List<String> identifierList = new ArrayList<>();
        identifierList.add(String.valueOf(id));
        TIMFriendshipManager.getInstance().getUsersProfile(identifierList, true, new TIMValueCallBack<List<TIMUserProfile>>(
        ) {
            @Override
            public void onError(int i, String s) {
                MyLog.d("zch", "getUsersProfile failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The callback arrives asynchronously. If the activity is finishing or destroyed
                // by then, the profile is dropped and no rebind is requested.
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                // Only the first returned profile is used. An empty list leaves timUserProfile
                // null.
                for (TIMUserProfile user : timUserProfiles) {
                    timUserProfile = user;
                    notifyDataSetChanged();
                    break;
                }
            }
        });
    }

    /**
     * Stores the caller's map itself. Entries the caller adds later show up on the next bind
     * without calling this again.
     */
    public void setMemberMap(Map<Integer, GroupMember> memberMap) {
        this.memberMap = memberMap;
        notifyDataChange();
    }

    /**
     * showTime is rebuilt before notifying, because the rebind reads labels by position and stale
     * labels would land on the wrong rows.
     */
    public void notifyDataChange() {
        refreshShowTime();
        notifyDataSetChanged();
    }

    /**
     * Used when addNum older messages have been prepended at index 0. Besides the inserted range,
     * rows from addNum onward are rebound, because the top spacer and the time labels depend on
     * position. Example with 20 messages and 10 more prepended: rows 0 to 9 are inserted, and the
     * former first row, now at 10, rebinds to hide its spacer and may lose its label.
     */
    public void notifyDataChange(int addNum) {
        refreshShowTime();
        notifyItemRangeInserted(0, addNum);
        notifyItemRangeChanged(addNum, getItemCount());
    }

    // a time label is shown when more than step has passed since the last shown one
    private void refreshShowTime() {
        // A new array replaces the old one, so labels computed for a previous list layout cannot
        // leak through.
        showTime = new SparseBooleanArray();
        long preShowTime = 0;
        for (int i = 0; i < messageList.size(); i++) {
            long t = messageList.get(i).getSt();
            // st is in epoch millis. Example with messages at 10:00, 10:03, 10:06 and 10:08: labels
            // go on 10:00 and 10:06 only. 10:03 and 10:08 are within 5 minutes of the last shown
            // label. preShowTime starts at 0, so the first message always gets a label.
            if (t - preShowTime > step) {
                showTime.put(i, true);
                preShowTime = t;
            }
        }
    }


    /**
     * Switches voice playback between earpiece and speaker according to the stored mode. A playing
     * clip is stopped, the player is released and recreated with a completion listener that
     * rebinds rows so the animation stops, and audio routing is set for the chosen mode. A clip
     * that was playing is then prepared again from currentUrl.
     */
    public void toggleSpeaker() {
        boolean isTing = SharedPreferencesUtil.isTingTongMode(context);
        boolean isPlay = false;
        // Records whether a clip was playing before the player is torn down, since the new player
        // cannot be queried for that.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlay = true;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // When a clip ends, the rebind lets the row that was playing see isPlaying() as false and
        // switch back to the static icon.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyDataSetChanged();
            }
        });
        // With no AudioManager, the player is recreated but neither routed nor restarted.
        if (manager != null) {
            // Earpiece mode turns the speakerphone off, uses the communication mode and plays on
            // the voice-call stream. The other branch uses normal mode, the speakerphone and the
            // music stream. Android requires the stream type to be set before the player is
            // prepared, which is why it is set before any restart below.
            if (isTing) {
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
            // The clip restarts from its beginning, not from where it was stopped.
            // currentPlayVoiceId is left unchanged, so the same row animates again once onPrepared
            // triggers a rebind.
            if (isPlay) {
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

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Negative mc values share the system-message layout with types 7, 12, 14, 15, 19 and 99.
        // Types 17 and 20 share one share-card layout, so a holder can be recycled between them.
        if (viewType == -2 || viewType == -1) {
            return new SystemMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_system, viewGroup, false));
        } else if (viewType == 17 || viewType == 20) {
            return new ShareBBsHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_share_bbs, viewGroup, false));
        }

        // Any mc value not listed below falls to the default and gets a text row.
        switch (viewType) {
            case 1:
            case 5:
            case 6:
                return new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_text, viewGroup, false));
            case 2:
                return new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_img, viewGroup, false));
            case 3:
                return new VoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_voice, viewGroup, false));
            case 4:
                return new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_reply, viewGroup, false));
            case 8:
            case 9:
                return new DaylyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_dayly_question, viewGroup, false));
            case 10:
                return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_file, viewGroup, false));
            case 11:
                return new GroupFileHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_group_file, viewGroup, false));
            case 13:
                return new FinishHomeworkHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_finish_homework, viewGroup, false));
            case 7:
            case 12:
            case 15:
            case 14:
            case 99:
            case 19:
                return new SystemMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_system, viewGroup, false));
            default:
                return new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_text, viewGroup, false));
        }
    }

    /**
     * Binds one row in two stages. The shared header comes first: sender side, name, role badge,
     * avatars, avatar clicks, top spacer, alignment and time label. Then the body is filled
     * according to the view type. Every row is set up from scratch, because holders are recycled
     * across messages of the same type.
     */
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final RecordMessage message = messageList.get(position);
        CustomMessage.NormalMessage normalMessage = null;
        // A payload that does not parse, or parses to null, becomes an empty NormalMessage, so the
        // getters below return defaults instead of the row failing to bind.
        try {
            normalMessage = JSON.parseObject(message.getMsg(), CustomMessage.NormalMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (normalMessage == null) {
            normalMessage = new CustomMessage.NormalMessage();
        }

        // Reset on every bind because the holder may have shown a badge for another member. Only
        // the two role values below make it visible again.
        if (holder.groupRole != null) {
            holder.groupRole.setVisibility(View.GONE);
        }

        // The current user identifier is parsed as an int and compared with the message's fuId. An
        // empty identifier becomes 0, so in that case only messages whose fuId is 0 count as mine.
        final boolean isMine = (TextUtils.isEmpty(UserRouterService.getUserIdentifier()) ? 0 : Integer.parseInt(UserRouterService.getUserIdentifier())) == message.getFuId();
        // For own messages this default is kept and appears in the type 99 text. Types 7 and 12
        // substitute a separate literal when isMine is true.
        String name = "你";
        if (isMine) {
            // The own avatar comes from a static field of IMFragment. If that is still null, no
            // image is requested.
            if (IMFragment.mySelf != null) {
                Glide.with(context).load(IMFragment.mySelf.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar2);
            }
        } else {
            // Null when the map has no entry for this sender, which picks the fallback name and
            // default avatar below.
            GroupMember member = memberMap.get(message.getFuId());

            if (isGroup) {
                if (member != null && !TextUtils.isEmpty(member.getName())) {
                    name = member.getName();
                } else {
                    name = "觉晓学员";
                }
            } else {
                name = timUserProfile != null ? timUserProfile.getNickName() : "觉晓学员";
            }

            // Some layouts have no name view, so findViewById leaves this null. The check skips
            // both the name text and the badge and avatar setup nested inside it.
            if (holder.name != null) {
                holder.name.setText(name);
                if (isGroup) {
                    if (member != null) {
                        // Role value 400 and role value 300 each get their own background and
                        // label. Any other role leaves the badge hidden by the reset above.
                        if (member.getMemberInfo().getRole() == 400) {
                            holder.groupRole.setBackgroundResource(R.drawable.banzhuren_name_bg);
                            holder.groupRole.setText("班主任");
                            holder.groupRole.setVisibility(View.VISIBLE);
                        } else if (member.getMemberInfo().getRole() == 300) {
                            holder.groupRole.setBackgroundResource(R.drawable.guanliyuan_name_bg);
                            holder.groupRole.setText("管理员");
                            holder.groupRole.setVisibility(View.VISIBLE);
                        }
                        Glide.with(context).load(member.getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    } else {
                        Glide.with(context).load(R.drawable.default_user_ic).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    }
                } else {
                    if (timUserProfile != null) {
                        Glide.with(context).load(timUserProfile.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    } else {
                        Glide.with(context).load(R.drawable.default_user_ic).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    }
                }
            }
        }

        // For a one-to-one chat the peer's card opens using id. In a group, the sender's fuId
        // opens together with the group id.
        holder.avatar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGroup) {
                    NameCardActivity.startInstanceActivity(context, String.valueOf(id), null, true);
                } else {
                    NameCardActivity.startInstanceActivity(context, String.valueOf(message.getFuId()), String.valueOf(id), true);
                }
            }
        });

        // Opens the current user's own card. The group id and the final flag differ between group
        // and one-to-one chats.
        holder.avatar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGroup) {
                    NameCardActivity.startInstanceActivity(context, UserRouterService.getUserIdentifier(), null, false);
                } else {
                    NameCardActivity.startInstanceActivity(context, UserRouterService.getUserIdentifier(), String.valueOf(id), true);
                }
            }
        });

        // Only the first row shows the spacer. That is why prepending rows requires the shifted
        // rows to be rebound.
        if (position == 0) {
            holder.blank.setVisibility(View.VISIBLE);
        } else {
            holder.blank.setVisibility(View.GONE);
        }

        // Own messages align to the right and others to the left, and the name is shown only for
        // others.
        holder.linearLayout.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
        if (holder.name != null) {
            holder.name.setVisibility(isMine ? View.GONE : View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the hidden avatar's space, so bubbles on both sides
        // keep the same inset.
        holder.avatar1.setVisibility(isMine ? View.INVISIBLE : View.VISIBLE);
        holder.avatar2.setVisibility(isMine ? View.VISIBLE : View.INVISIBLE);

        // The time text is formatted on every bind but shown only for rows that refreshShowTime
        // marked.
        String time = DateUtil.getDayHHmm(new Date(message.getSt()));
        if (showTime.get(position)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        final CustomMessage.NormalMessage finalNormalMessage = normalMessage;

        // Set only by the text and reply branches. It is hidden after the switch, so a status icon
        // never shows on these rows.
        ImageView status = null;

        switch (getItemViewType(position)) {
            case 1:
            case 5:
            case 6:
                final TextHolder textHolder = (TextHolder) holder;
                TopicPropertiesUtil.resizeText(context, textHolder.textView);
                // Without a link movement method, the ClickableSpan and any URL spans in the text
                // would not react to taps.
                textHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                if (isMine) {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_my_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_other_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.text_dark));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }

                // Only plain text messages, type 1, report long presses. Types 5 and 6 share this
                // layout but ignore them. Returning false leaves the event unconsumed.
                textHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (getItemViewType(position) == 1) {
                            longClick.onLongClick(position, popX, popY);
                        }
                        return false;
                    }
                });

                // Stores the press point in popX and popY on touch down, which the long-click
                // handler then passes on. Returning false lets the long-click and link handling
                // still receive the event.
                textHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) motionEvent.getRawX();
                            popY = (int) motionEvent.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                status = textHolder.status;
                // Type 6 shows a blue prefix span followed by a comma and the content. Type 5
                // shows a fixed prefix, the message number and the content through the emoji
                // converter.
                if (getItemViewType(position) == 6) {

                    SpannableString ss = new SpannableString("群作业");
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                        }
                    };
                    ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textHolder.textView.setText(ss);
                    textHolder.textView.append("," + normalMessage.getContent());
                } else if (getItemViewType(position) == 5) {
                    textHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, "打卡" + finalNormalMessage.getNumber() + "，" + normalMessage.getContent(), textHolder.textView.getTextSize()));
                } else {
                    textHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                popX = (int) motionEvent.getRawX();
                                popY = (int) motionEvent.getRawY();
                                MyLog.d("zch", "item touch down");
                            }
                            return false;
                        }
                    });
                    // The content first goes through the emoji converter, sized to the view's
                    // current text size, and then through getUnderLine with the search keyword.
                    textHolder.textView.setText(DeviceUtil.getUnderLine(CommentEmojiUtil.getEmojiString(context, normalMessage.getContent(), textHolder.textView.getTextSize()), keyword));
                }
                break;
            case 2:
                final ImgHolder imgHolder = (ImgHolder) holder;

                ViewGroup.LayoutParams layoutParams = imgHolder.img.getLayoutParams();
                // Bounds depend on contentWidth. Example with contentWidth 720: ordinary images
                // fit between 240 and 540 px, while GIFs, detected by extension, use 38dp as the
                // minimum and 360 px as the maximum.
                int minSize = (int) (imgHolder.contentWidth / 3.0);
                int maxSize = (int) (imgHolder.contentWidth / 4.0 * 3);
                if (normalMessage.getUrl() != null && (normalMessage.getUrl().endsWith(".gif") || normalMessage.getUrl().endsWith(".GIF"))) {
                    minSize = DeviceUtil.dp2px(context, 38);
                    maxSize = imgHolder.contentWidth / 2;
                }

                // Only a positive product of width and height is trusted. Missing or zero
                // dimensions fall to a square box at the maximum size.
                if (normalMessage.getWidth() * normalMessage.getHeight() > 0) {
                    // Landscape images fix the width first and derive the height. Example with
                    // bounds 240 to 540: 1200x600 becomes 540x270. A strip of 2000x200 would be
                    // 540x54, so the height is raised to 240, and the recomputed width of 2400 is
                    // clamped back to 540, giving 540x240 even though that changes the aspect
                    // ratio.
                    if (normalMessage.getWidth() > normalMessage.getHeight()) {
                        layoutParams.width = normalMessage.getWidth() > maxSize ? maxSize : (int) normalMessage.getWidth();
                        layoutParams.height = (int) (layoutParams.width * normalMessage.getHeight() / normalMessage.getWidth());
                        if (layoutParams.height < minSize) {
                            layoutParams.height = minSize;
                            layoutParams.width = (int) (layoutParams.height * normalMessage.getWidth() / normalMessage.getHeight());
                            layoutParams.width = layoutParams.width > maxSize ? maxSize : layoutParams.width;
                        }
                    } else {
                        // Portrait and square images mirror the landscape steps with height and
                        // width swapped. For example, 600x1200 becomes 270x540 with the same
                        // bounds.
                        layoutParams.height = normalMessage.getHeight() > maxSize ? maxSize : (int) normalMessage.getHeight();
                        layoutParams.width = (int) (layoutParams.height * normalMessage.getWidth() / normalMessage.getHeight());
                        if (layoutParams.width < minSize) {
                            layoutParams.width = minSize;
                            layoutParams.height = (int) (layoutParams.width * normalMessage.getHeight() / normalMessage.getWidth());
                            layoutParams.height = layoutParams.height > maxSize ? maxSize : layoutParams.height;
                        }
                    }
                } else {
                    layoutParams.width = maxSize;
                    layoutParams.height = maxSize;
                }
                imgHolder.img.setLayoutParams(layoutParams);

                // The load is skipped when the recycled holder already shows this URL.
                // currentShowingImg is updated only when a load succeeds, so a failed load is
                // retried on the next bind.
                imgHolder.loadingImg = normalMessage.getUrl();
                if (imgHolder.currentShowingImg == null || !imgHolder.currentShowingImg.equals(imgHolder.loadingImg)) {
                    Glide.with(context).load(normalMessage.getUrl()).apply(GlideOption.getRoundGrayWithSizeOpt(5, layoutParams.width, layoutParams.height)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imgHolder.currentShowingImg = imgHolder.loadingImg;
                            return false;
                        }
                    }).into(imgHolder.img);
                }
                // Builds the gallery from every type 2 message in list order, skipping those
                // without a URL. curP is the index of the tapped image within that gallery.
                // Example: images at positions 2, 5 and 9 with the position 5 image tapped give a
                // gallery of three and curP 1.
                imgHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgList = new ArrayList<>();
                        int curP = 0;
                        for (int i = 0; i < getItemCount(); i++) {
                            if (messageList.get(i).getMc() == 2) {
                                // A payload that fails to parse is skipped, so one broken message
                                // does not stop the gallery from opening.
                                try {
                                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(messageList.get(i).getMsg(), CustomMessage.NormalMessage.class);
                                    if (!TextUtils.isEmpty(normalMessage.getUrl())) {
                                        imgList.add(normalMessage.getUrl());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (position == i) {
                                    curP = imgList.size() - 1;
                                }
                            }
                        }
                        PhotosActivity.startInstanceActivity(context,
                                imgList, curP);
                    }
                });

                imgHolder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                imgHolder.img.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) motionEvent.getRawX();
                            popY = (int) motionEvent.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 3:
                final VoiceHolder voiceHolder = (VoiceHolder) holder;
                // Own clips show the right-hand bubble with its duration. Other clips show the
                // left-hand one, and the isRead marker is hidden there.
                if (isMine) {
                    voiceHolder.myVoice.setVisibility(View.VISIBLE);
                    voiceHolder.otherVoice.setVisibility(View.GONE);
                    voiceHolder.myTime.setText(String.format("%s\"", normalMessage.getAudioDuration()));
                } else {
                    voiceHolder.otherVoice.setVisibility(View.VISIBLE);
                    voiceHolder.myVoice.setVisibility(View.GONE);
                    voiceHolder.otherTime.setText(String.format("%s\"", normalMessage.getAudioDuration()));
                    voiceHolder.isRead.setVisibility(View.GONE);
                }

                // Animated icons are loaded while this row's message is the one playing.
                // needSetImg records that static icons must be restored on a later bind. It is
                // cleared only after a static icon has actually loaded, so an interrupted restore
                // is tried again.
                if (currentPlayVoiceId == message.getSt() && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    voiceHolder.needSetImg = true;
                    Glide.with(context).asGif().load(R.drawable.my_voice_anim).into(voiceHolder.myImg);
                    Glide.with(context).asGif().load(R.drawable.other_voice_anim).into(voiceHolder.otherImg);
                } else if (voiceHolder.needSetImg) {
                    Glide.with(context).load(R.drawable.my_voice).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            voiceHolder.needSetImg = false;
                            return false;
                        }
                    }).into(voiceHolder.myImg);
                    Glide.with(context).load(R.drawable.other_voice).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            voiceHolder.needSetImg = false;
                            return false;
                        }
                    }).into(voiceHolder.otherImg);
                }

                // The bubble grows linearly with the duration, from 50dp at 0 seconds to
                // contentWidth at 60 seconds. Integer arithmetic multiplies before dividing.
                // Example with contentWidth 720 and 50dp equal to 150 px: a 20-second clip gives
                // 150 + 570*20/60 = 340 px.
                int d = DeviceUtil.dp2px(context, 50);
                int w = d + (holder.contentWidth - d) * normalMessage.getAudioDuration() / 60;

                ViewGroup.LayoutParams layoutParams1 = voiceHolder.voiceLayout.getLayoutParams();
                layoutParams1.width = w;
                voiceHolder.voiceLayout.setLayoutParams(layoutParams1);

                final CustomMessage.NormalMessage finalNormalMessage1 = normalMessage;
                // Tapping the row that is playing stops it and returns, so a second tap works as
                // stop. Any other tap stops and resets the shared player, then starts this clip
                // from its URL.
                voiceHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer != null) {
                            // The player is reset after stop so it returns to the idle state,
                            // where setDataSource can accept a new source.
                            if (mediaPlayer.isPlaying() && currentPlayVoiceId == message.getSt()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                notifyDataSetChanged();
                                return;
                            } else {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                currentPlayVoiceId = 0;
                                notifyDataSetChanged();
                            }
                        }
                        try {
                            currentUrl = finalNormalMessage1.getUrl();
                            mediaPlayer.setDataSource(finalNormalMessage1.getUrl());
                            mediaPlayer.prepareAsync();
                            // Playback starts only if this message is still the selected one when
                            // preparation completes. currentPlayVoiceId is set in the same handler
                            // just below, and a tap on another row replaces it.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (currentPlayVoiceId == message.getSt()) {
                                        mp.start();
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            // Setting the id and rebinding right away lets the other rows drop
                            // their animation while this clip is still preparing.
                            currentPlayVoiceId = message.getSt();
                            notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                voiceHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                voiceHolder.voiceLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) motionEvent.getRawX();
                            popY = (int) motionEvent.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 8:
                // Types 8 and 9 share this layout. Only the title literal differs, and the content
                // fills the question text.
                DaylyHolder daylyHolder1 = (DaylyHolder) holder;

                daylyHolder1.title.setText("每日一题 · 题目");
                daylyHolder1.question.setText(normalMessage.getContent());
                break;
            case 9:
                DaylyHolder daylyHolder2 = (DaylyHolder) holder;

                daylyHolder2.title.setText("每日一题 · 答案");
                daylyHolder2.question.setText(normalMessage.getContent());
                break;
            case 11:
                GroupFileHolder groupFileHolder = (GroupFileHolder) holder;
                // Only the file name is shown, wrapped in a fixed sentence. Nothing on this row
                // responds to taps.
                groupFileHolder.fileNmae.setText(String.format("上传文件《%s》", normalMessage.getContent()));
                break;
            case 10:
                FileHolder fileHolder = (FileHolder) holder;
                fileHolder.name.setText(normalMessage.getContent());
                // The size text is formatted from the byte count, and FileUtil chooses the icon
                // from the file URL.
                fileHolder.size.setText(FileUtil.formatFileSize(normalMessage.getContentBytes()));
                fileHolder.ic.setImageResource(FileUtil.getFileImg(normalMessage.getUrl()));
                final CustomMessage.NormalMessage finalNormalMessage2 = normalMessage;
                fileHolder.fileContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping opens the file URL in the browser. A long press reports the row
                        // and the stored touch point like the other bubbles.
                        DeviceUtil.openInBrowser(context, finalNormalMessage2.getUrl());
                    }
                });
                fileHolder.fileContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                fileHolder.fileContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) motionEvent.getRawX();
                            popY = (int) motionEvent.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 4:
                ReplyHolder replyHolder = (ReplyHolder) holder;
                status = replyHolder.status;
                // The reply body and the quoted original both go through the emoji converter and
                // keyword underlining. The header line shows the quoted sender's name and the
                // original message's time.
                TopicPropertiesUtil.resizeText(context, replyHolder.originText, replyHolder.textView, replyHolder.originName);
                replyHolder.textView.setText(DeviceUtil.getUnderLine(CommentEmojiUtil.getEmojiString(context, normalMessage.getContent(), replyHolder.textView.getTextSize()), keyword));
                replyHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                replyHolder.originName.setText(String.format("%s %s", normalMessage.getResponseName(), DateUtil.getDayHHmm(new Date(normalMessage.getResponseTime()))));
                replyHolder.originText.setText(DeviceUtil.getUnderLine(CommentEmojiUtil.getEmojiString(context, normalMessage.getResponseContent(), replyHolder.originText.getTextSize()), keyword));

                // Own replies use white text and links with blue quote colors. Other replies use
                // dark text with grey quote colors and blue links.
                if (isMine) {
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

                // Long press and touch tracking attach to the whole reply container, not to the
                // text alone.
                replyHolder.replyContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                replyHolder.replyContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) motionEvent.getRawX();
                            popY = (int) motionEvent.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 99:
                // The name is used alone for own messages and gets a fixed prefix for others. The
                // content is followed by a fixed phrase in blue.
                SystemMsgHolder systemMsgHolder5 = (SystemMsgHolder) holder;
                systemMsgHolder5.hint1.setText(name);
                if (!isMine) {
                    systemMsgHolder5.hint1.setText(String.format("管理员%s", name));
                }
                systemMsgHolder5.hint2.setText(String.format("%s了全员禁言", finalNormalMessage.getContent()));
                systemMsgHolder5.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                break;
            case 19:
                // hint2 is cleared because this system holder may have been used for another
                // system type that filled it.
                SystemMsgHolder systemMsgHolder4 = (SystemMsgHolder) holder;
                systemMsgHolder4.hint1.setText(normalMessage.getContent());
                systemMsgHolder4.hint2.setText("");
                break;
            case 7:
                SystemMsgHolder systemMsgHolder6 = (SystemMsgHolder) holder;
                // Own posts use a fixed literal in place of the sender name. hint2 carries a fixed
                // orange label.
                systemMsgHolder6.hint1.setText(String.format("%s发布了", isMine ? "我" : name));
                systemMsgHolder6.hint2.setText("群公告");
                systemMsgHolder6.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case 17:
                // A type 20 vote row may have left a VoteView at index 0 of this shared layout, so
                // it is removed before the plain share card is filled.
                final ShareBBsHolder shareBBsHolder = (ShareBBsHolder) holder;
                if (shareBBsHolder.bbsContent.getChildCount() > 0 && shareBBsHolder.bbsContent.getChildAt(0) instanceof VoteView) {
                    shareBBsHolder.bbsContent.removeViewAt(0);
                }

                shareBBsHolder.logo.setVisibility(View.GONE);
                shareBBsHolder.img1.setVisibility(View.GONE);
                shareBBsHolder.title.setText(finalNormalMessage.getContent());
                shareBBsHolder.subtitle.setText(finalNormalMessage.getUrl());
                // The page opens with the message title, or a fixed label when the title is empty.
                // The same label is shown as the card's type.
                shareBBsHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageWebActivity.startWebActivity(context, finalNormalMessage.getUrl(), TextUtils.isEmpty(finalNormalMessage.getTitle()) ? "分享" : finalNormalMessage.getTitle());
                    }
                });
                shareBBsHolder.shareType.setText(TextUtils.isEmpty(finalNormalMessage.getTitle()) ? "分享" : finalNormalMessage.getTitle());
                break;
            case 20:
                // Visibility is reset first because the holder may come from a type 17 row or
                // another type 20 row. The post and its vote details are then read from the
                // payload's extJson.
                final ShareBBsHolder shareBBsHolder2 = (ShareBBsHolder) holder;
                shareBBsHolder2.img1.setVisibility(View.GONE);
                shareBBsHolder2.subtitle.setVisibility(View.GONE);
                shareBBsHolder2.title.setVisibility(View.GONE);
                shareBBsHolder2.logo.setVisibility(View.VISIBLE);
                final MainPost mainPost = JSON.parseObject(finalNormalMessage.getExtJson().toJSONString(), MainPost.class);

                long endTime = finalNormalMessage.getExtJson().getLongValue("endTime");
                int totalVoteNum = finalNormalMessage.getExtJson().getIntValue("totalNum");
                int voteType = finalNormalMessage.getExtJson().getIntValue("voteType");
                JSONArray voteArray = finalNormalMessage.getExtJson().getJSONArray("voteList");
                List<MainPost.VoteInfo.VoteListBean> voteList = null;
                // Vote options are parsed only when there are at least two. Otherwise voteList
                // stays null and the vote branch is skipped.
                if (voteArray != null && voteArray.size() >= 2) {
                    voteList = JSON.parseArray(voteArray.toString(), MainPost.VoteInfo.VoteListBean.class);
                }

                // Any vote view from an earlier bind is removed before a new one may be added at
                // index 0, so repeated binds do not pile up vote views.
                if (shareBBsHolder2.bbsContent.getChildCount() > 0 && shareBBsHolder2.bbsContent.getChildAt(0) instanceof VoteView) {
                    shareBBsHolder2.bbsContent.removeViewAt(0);
                }
                // A post whose plantId is 25 shows its sub content in dark text and an optional
                // image, with no title.
                if (mainPost.getPlantId() == 25) {
                    shareBBsHolder2.subtitle.setVisibility(View.VISIBLE);
                    shareBBsHolder2.subtitle.setText(mainPost.getSubContent());
                    shareBBsHolder2.subtitle.setTextColor(context.getResources().getColor(R.color.text_dark));
                    if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
                        shareBBsHolder2.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPost.getImageUrls()).apply(GlideOption.getRoundOpt(5)).into(shareBBsHolder2.img1);
                    }
                } else if (mainPost.getIsVote() == 1 && voteList != null) {
                    shareBBsHolder2.title.setVisibility(View.VISIBLE);
                    shareBBsHolder2.title.setMaxLines(3);
                    shareBBsHolder2.title.setText(mainPost.getSubContent());
                    // Exactly two options with voteType 2 get VoteAgainstView. Any other vote post
                    // with options gets VoteNormalView, which also takes the post title.
                    if (voteList.size() == 2 && voteType == 2) {
                        VoteAgainstView voteAgainstView = new VoteAgainstView(context);
                        voteAgainstView.setData(totalVoteNum, endTime, voteList);
                        voteAgainstView.setBackgroundColor(Color.TRANSPARENT);
                        shareBBsHolder2.bbsContent.addView(voteAgainstView, 0);
                    } else {
                        VoteNormalView voteNormalView = new VoteNormalView(context);
                        voteNormalView.setData(mainPost.getTitle(), totalVoteNum, endTime, voteList);
                        voteNormalView.setBackgroundColor(Color.TRANSPARENT);
                        shareBBsHolder2.bbsContent.addView(voteNormalView, 0);
                    }

                } else {
                    // Ordinary posts show the title on one line when a subtitle follows, and on up
                    // to three lines when there is none. An image is added when one is present.
                    shareBBsHolder2.title.setVisibility(View.VISIBLE);
                    shareBBsHolder2.title.setText(mainPost.getTitle());
                    shareBBsHolder2.subtitle.setTextColor(context.getResources().getColor(R.color.gray999999));
                    if (!TextUtils.isEmpty(mainPost.getSubContent())) {
                        shareBBsHolder2.title.setMaxLines(1);
                        shareBBsHolder2.subtitle.setText(mainPost.getSubContent());
                        shareBBsHolder2.subtitle.setVisibility(View.VISIBLE);
                    } else {
                        shareBBsHolder2.title.setMaxLines(3);
                    }
                    if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
                        shareBBsHolder2.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPost.getImageUrls()).apply(GlideOption.getRoundOpt(5)).into(shareBBsHolder2.img1);
                    }
                }

                shareBBsHolder2.shareType.setText(finalNormalMessage.getContent());
                shareBBsHolder2.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping asks BbsTools for the post detail by id, so opening the post
                        // depends on that request.
                        bbsTools.getPostDetail(mainPost.getId(), false);
                    }
                });

                break;
            case 13:
                // Only the homework name is filled. The rest of the layout is static.
                FinishHomeworkHolder finishHomeworkHolder = (FinishHomeworkHolder) holder;
                finishHomeworkHolder.homeworkName.setText(normalMessage.getContent());
                break;
            case 14:
                final SystemMsgHolder systemMsgHolder2 = (SystemMsgHolder) holder;
                // Types 14 and 15 differ only in the hint1 literal, which carries an extra prefix
                // in groups. hint2 shows a fixed blue label.
                if (isGroup) {
                    systemMsgHolder2.hint1.setText("管理员发起了");
                } else {
                    systemMsgHolder2.hint1.setText("发起了");
                }
                systemMsgHolder2.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder2.hint2.setText("语音");
                break;
            case 15:
                final SystemMsgHolder systemMsgHolder3 = (SystemMsgHolder) holder;
                if (isGroup) {
                    systemMsgHolder3.hint1.setText("管理员结束了");
                } else {
                    systemMsgHolder3.hint1.setText("结束了");
                }
                systemMsgHolder3.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder3.hint2.setText("语音");
                break;
            case 12:
                final SystemMsgHolder systemMsgHolder1 = (SystemMsgHolder) holder;
                // Own posts use a fixed literal instead of the name, followed by a fixed orange
                // label.
                systemMsgHolder1.hint1.setText(String.format("%s发起了", isMine ? "我" : name));
                systemMsgHolder1.hint2.setText("群打卡");
                systemMsgHolder1.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
        }

        // Runs after the switch, so any status icon a text or reply branch picked stays hidden.
        if (status != null) {
            status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Shows the shared dialog, cancels any earlier homework request and posts a JSON body with the
     * group id, type 2, the current user id and swgId. With code 0, the data becomes a
     * DakaAndHomework whose username comes from customField, and HomeworkActivity opens unless the
     * activity is closing. Other codes and HTTP errors go to ResponseDeal.
     */
    private void getHomework(final String gid, int swgId) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Only the latest request can open the homework screen. The cancelled call reaches
        // onFailure with isCanceled true and returns there without a toast.
        if (getData != null) {
            getData.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        jsonObject.put("type", 2);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("swgId", swgId);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        getData = RestClient.getImApiInterface().getHomework(body);

        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse data = response.body();
                    if (data != null) {
                        if (data.getCode() != 0) {
                            ResponseDeal.dealResponse(data);
                        } else {
                            // A null parse result, such as an empty data field, ends the callback
                            // without opening anything.
                            JSONObject jsonObject = JSON.parseObject(data.getData());
                            if (jsonObject != null) {
                                DakaAndHomework homeworkData = JSON.toJavaObject(jsonObject, DakaAndHomework.class);
                                homeworkData.setUsername(jsonObject.getString("customField"));
                                if (context.isFinishing() || context.isDestroyed()) {
                                    return;
                                }
                                HomeworkActivity.startInstanceActivity(context, JSON.toJSONString(homeworkData), 2, gid);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDakaOrHomework", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation happens when a newer request replaces this one, so it is not
                // reported as a network failure.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the views common to all row layouts. Layouts without a given id leave that field
     * null, which is why bind code checks name and groupRole before using them.
     */
    abstract class Holder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView time;
        ImageView avatar1;
        ImageView avatar2;
        TextView name;
        View blank;
        View avatarLayout;

        TextView groupRole;
        int contentWidth;

        private Holder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            avatar1 = itemView.findViewById(R.id.avatar1);
            avatar2 = itemView.findViewById(R.id.avatar2);
            name = itemView.findViewById(R.id.name);
            blank = itemView.findViewById(R.id.blank);
            groupRole = itemView.findViewById(R.id.group_role);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            // Width available to bubble content, equal to the screen width minus 120dp. Example:
            // 1080 px at density 3 gives 1080 - 360 = 720 px. Image and voice rows size themselves
            // against it.
            contentWidth = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 120);
        }
    }

    class TextHolder extends Holder {
        TextView textView;
        ImageView status;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            status = itemView.findViewById(R.id.status);
            // The tag keeps the text size from the inflated layout, captured before any resize
            // applied during binding.
            textView.setTag(textView.getTextSize());
        }
    }

    /**
     * Inherits textView and the text lookups from TextHolder and adds the quoted-message views.
     * The origin views get their size tags at creation.
     */
    class ReplyHolder extends TextHolder {
        TextView originName;
        TextView originText;
        TextView line;
        View replyContent;
        ImageView status;

        public ReplyHolder(View itemView) {
            super(itemView);
            originName = itemView.findViewById(R.id.text_origin_name);
            originText = itemView.findViewById(R.id.text_origin);
            line = itemView.findViewById(R.id.line);
            replyContent = itemView.findViewById(R.id.reply_content);
            status = itemView.findViewById(R.id.status);

            originName.setTag(originName.getTextSize());
            originText.setTag(originName.getTextSize());
        }
    }

    /**
     * currentShowingImg is the URL last loaded successfully into img, and loadingImg is the URL
     * most recently requested. Their comparison lets a recycled holder skip reloading the same
     * image.
     */
    class ImgHolder extends Holder {
        ImageView img;
        String currentShowingImg;
        String loadingImg;

        public ImgHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    class VoiceHolder extends Holder {
        ImageView isRead;
        View myVoice;
        View otherVoice;
        TextView myTime;
        TextView otherTime;
        View voiceLayout;
        ImageView myImg;
        ImageView otherImg;
        /**
         * True once animated icons have been set, until the static icons are loaded back on a
         * later bind.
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

    class DaylyHolder extends Holder {
        View questionContent;
        TextView title;
        TextView question;

        private DaylyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            question = itemView.findViewById(R.id.question_name);
            questionContent = itemView.findViewById(R.id.question_content);
        }
    }

    class GroupFileHolder extends Holder {
        TextView fileNmae;
        View fileContent;

        private GroupFileHolder(View itemView) {
            super(itemView);
            fileNmae = itemView.findViewById(R.id.group_file_name);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }

    class FileHolder extends Holder {
        View fileContent;
        TextView name;
        TextView size;
        ImageView ic;

        private FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            size = itemView.findViewById(R.id.file_size);
            ic = itemView.findViewById(R.id.file_ic);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }

    /**
     * System rows hide the avatar area once, at creation. Binds never change that, so these rows
     * stay without avatars.
     */
    class SystemMsgHolder extends Holder {
        TextView hint1;
        TextView hint2;

        private SystemMsgHolder(View itemView) {
            super(itemView);
            hint1 = itemView.findViewById(R.id.hint1);
            hint2 = itemView.findViewById(R.id.hint2);
            avatarLayout.setVisibility(View.GONE);
        }
    }

    class FinishHomeworkHolder extends Holder {
        TextView homeworkName;

        private FinishHomeworkHolder(View itemView) {
            super(itemView);
            homeworkName = itemView.findViewById(R.id.homework_name);
        }
    }

    /**
     * bbsContent may hold a vote view at index 0, added when binding type 20. Both share branches
     * remove it before reusing the holder.
     */
    class ShareBBsHolder extends Holder {
        TextView title;
        TextView subtitle;
        TextView shareType;
        View shareContent;
        ImageView img1;
        ViewGroup bbsContent;
        View logo;

        public ShareBBsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_title);
            subtitle = itemView.findViewById(R.id.text_sub_title);
            shareType = itemView.findViewById(R.id.share_type);
            shareContent = itemView.findViewById(R.id.share_content);
            img1 = itemView.findViewById(R.id.img1);
            bbsContent = itemView.findViewById(R.id.bbs_content);
            logo = itemView.findViewById(R.id.logo);
        }
    }

    /**
     * Receives the row position and the raw screen coordinates of the last touch-down recorded on
     * any bubble.
     */
    public interface OnItemLongClick {
        void onLongClick(int position, int x, int y);
    }

}
