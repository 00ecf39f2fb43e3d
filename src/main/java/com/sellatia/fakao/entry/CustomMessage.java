/*
 * Wraps one chat message, either a Tencent IM TIMMessage or a locally stored RecordMessage, and
 * exposes it as a NormalMessage: a typed payload carried as JSON inside a custom element. The
 * TIMMessage constructor decodes that payload, or builds one from a text or group-tips element.
 * getSummary, getRevokeSummary and getGroupSystemString turn it into display text; for group tips
 * that covers joins, kicks, quits and mute changes, with other members' names coloured. The static
 * create* methods go the other way, serialising a NormalMessage with fastjson into a custom
 * element on a new TIMMessage, and getOffLineMsg builds matching push-notification text. Accessors
 * read the TIMMessage first, then the RecordMessage, then return zero or empty.
 */
package com.sellatia.fakao.entry;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ShareBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a TIMMessage, a RecordMessage, or both after setRecordMessage; when both are set, the id,
 * time and sender accessors use the TIMMessage.
 */
public class CustomMessage {
    protected final String TAG = "Message";
    /**
     * These codes are written into NormalMessage.type and so into the serialized payload;
     * getSummary and getOffLineMsg switch on them to choose display text.
     */
    public final static int typeImage = 2;//图片类型
    public final static int typeVoice = 3;//语音类型
    public final static int typeText = 1;//文本类型
    public final static int typeReply = 4;//回复类型
    public final static int typeDaka = 5;//社群打卡
    public final static int typeHomework = 6;//社群作业
    public final static int typeAnnouncement = 7;//群公告
    public final static int typeDayQuetiong = 8;//每日一题·题目
    public final static int typeDayAnswer = 9;//每日一题·答案
    public final static int typeFile = 10;//文件
    public final static int typeGroupFile = 11;//社群文件
    public final static int typeMnagerDaka = 12;//发起打卡
    public final static int typeManagerHomework = 13;//发布作业
    public final static int typeShareHomework = 17;//链接形式分享
    public final static int typeShareBbs = 20;//社区链接形式分享
    public final static int typeStartVoice = 14;//开始语音
    public final static int typeStopVoice = 15;//结束语音
    /**
     * The two negative codes are not produced by any create* factory here; the TIMMessage
     * constructor assigns typeGroupTips itself.
     */
    public final static int typeSytem = -1;//系统消息
    public final static int typeGroupTips = -2;//群提示系统消息
    public final static int typeSilentAll = 99;//群全体禁言
    public final static int typeCommentKefu = 19;//客服评价消息
    /**
     * Decoded payload; it stays null after the no-argument or RecordMessage constructor until
     * setNormalMessage is called, and getSummary dereferences it.
     */
    private NormalMessage normalMessage;
    private TIMMessage message;
    private RecordMessage recordMessage;
    /**
     * Boxed so that "never set" stays null; isSelf() reports null as false.
     */
    private Boolean isSelf;
    /**
     * Local revoke flag, OR'd with the SDK's HasRevoked status in getSummary(String) and
     * getRevokeSummary.
     */
    private boolean revoke;

    public CustomMessage() {
    }

    /**
     * Leaves normalMessage and isSelf null; the caller supplies the payload separately.
     */
    public CustomMessage(RecordMessage recordMessage) {
        this.recordMessage = recordMessage;
    }

    /**
     * A record-backed message reuses its st value, the same value getTimeStamp returns, as its id;
     * with neither source the id is 0.
     */
    public long getUniqId() {
        return message != null ? message.getMsgUniqueId() : recordMessage != null ? recordMessage.getSt() : 0;
    }

    public long getTimeStamp() {
        // The SDK timestamp is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000; the record's st is returned unchanged.
        return message != null ? message.timestamp() * 1000 : recordMessage != null ? recordMessage.getSt() : 0;
    }

    public String getFuid() {
        // The record's numeric fuId is turned into text, e.g. 42 becomes "42", so both sources
        // yield a string id.
        return message != null ? message.getSender() : recordMessage != null ? String.valueOf(recordMessage.getFuId()) : "";
    }

    public RecordMessage getRecordMessage() {
        return recordMessage;
    }

    public void setRecordMessage(RecordMessage recordMessage) {
        this.recordMessage = recordMessage;
    }

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * Payload that fastjson maps to and from the custom element's JSON through these getters and
     * setters. Which fields matter depends on type: images use url, width and height; voice uses
     * url and audioDuration; files use url, content as the file name, and contentBytes.
     */
    public static class NormalMessage {
        private int type;
        private int audioDuration;
        private String content;
        private String responseName;
        private String responseContent;
        /**
         * For check-in messages this holds the roomType passed to createDakaMsg.
         */
        private int number;
        private int roomId;
        private float width;
        private float height;
        /**
         * Byte size given to createFileMessage or createGroupFileMsg.
         */
        private long contentBytes;
        private long endTime;
        private int totalNum;
        private int isVote;
        private int ppdtId;
        private String url;
        /**
         * Extra structured data: the caller's object for group files, or the post fields built by
         * createShareBbsMessage.
         */
        private JSONObject extJson;
        private String messageId;
        private List<String> atUsers;
        /**
         * Kept as text because it may be in seconds or milliseconds; getResponseTime normalises
         * it.
         */
        private String responseTime;
        private Integer swgId;
        private List<MainPost.VoteInfo.VoteListBean> voteList;

        // 分享型消息链接
        private String title;

        public NormalMessage() {
        }

        public NormalMessage(int type) {
            this.type = type;
        }

        public int getPpdtId() {
            return ppdtId;
        }

        public void setPpdtId(int ppdtId) {
            this.ppdtId = ppdtId;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getIsVote() {
            return isVote;
        }

        public void setIsVote(int isVote) {
            this.isVote = isVote;
        }

        public List<MainPost.VoteInfo.VoteListBean> getVoteList() {
            return voteList;
        }

        public void setVoteList(List<MainPost.VoteInfo.VoteListBean> voteList) {
            this.voteList = voteList;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public Integer getSwgId() {
            return swgId;
        }

        public void setSwgId(Integer swgId) {
            this.swgId = swgId;
        }

        public JSONObject getExtJson() {
            return extJson;
        }

        public void setExtJson(JSONObject extJson) {
            this.extJson = extJson;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getAtUsers() {
            return atUsers;
        }

        public void setAtUsers(List<String> atUsers) {
            this.atUsers = atUsers;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public long getContentBytes() {
            return contentBytes;
        }

        public void setContentBytes(long contentBytes) {
            this.contentBytes = contentBytes;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(int audioDuration) {
            this.audioDuration = audioDuration;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getResponseName() {
            return responseName;
        }

        public void setResponseName(String responseName) {
            this.responseName = responseName;
        }

        public String getResponseContent() {
            return responseContent;
        }

        public void setResponseContent(String responseContent) {
            this.responseContent = responseContent;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        /**
         * Returns 0 unless responseContent is non-empty. Otherwise it parses responseTime and
         * treats strings shorter than 13 characters as seconds.
         */
        public long getResponseTime() {
            try {
                if (!TextUtils.isEmpty(responseContent)) {
                    // Example: "1500000000" (10 characters) gives 1500000000000, while a
                    // 13-character value such as "1500000000000" is returned as parsed.
                    if (responseTime.length() < 13) {
                        return Long.parseLong(responseTime) * 1000;
                    } else {
                        return Long.parseLong(responseTime);
                    }
                }
            } catch (Exception e) {
                // A null responseTime (NullPointerException from length()) and non-numeric text
                // (NumberFormatException) both end here and produce 0.
                e.printStackTrace();
            }
            return 0;
        }

        public void setResponseTime(String responseTime) {
            this.responseTime = responseTime;
        }

        @Override
        public String toString() {
            // Debug text only; extJson, title, ids and the vote fields are not included.
            return "NormalMessage{" +
                    "type=" + type +
                    ", audioDuration=" + audioDuration +
                    ", number=" + number +
                    ", roomId=" + roomId +
                    ", width=" + width +
                    ", height=" + height +
                    ", contentBytes=" + contentBytes +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", responseName='" + responseName + '\'' +
                    ", responseContent='" + responseContent + '\'' +
                    ", responseTime='" + responseTime + '\'' +
                    ", atUsers=" + atUsers +
                    '}';
        }
    }

    /**
     * Only element 0's type picks the branch; later elements matter only in the Text loop.
     */
    public CustomMessage(TIMMessage msg) {
        message = msg;
        isSelf = msg.isSelf();
        switch (msg.getElement(0).getType()) {
            case Custom:
                TIMCustomElem customElem = (TIMCustomElem) msg.getElement(0);
                try {
                    // A null result from parsing leaves normalMessage null, which the fallback
                    // below replaces.
                    normalMessage = JSON.parseObject(new String(customElem.getData(), "UTF-8"), NormalMessage.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case Text:
                // Element 0 is Text in this branch, so the loop always stops at index 0.
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    if (msg.getElement(i).getType() == TIMElemType.Text) {
                        TIMTextElem textElem = (TIMTextElem) msg.getElement(i);
                        normalMessage = new NormalMessage(typeText);
                        normalMessage.setContent(textElem.getText());
                        break;
                    }
                }
                // 文本消息继续按群提示消息处理
            case GroupTips:
                // For Text messages this replaces the typeText object built above. Because
                // getGroupSystemString returns element 0's text for a text element, the message
                // ends up as typeGroupTips with that text as content.
                normalMessage = new NormalMessage(typeGroupTips);
                normalMessage.setContent(getGroupSystemString().toString());
                break;
            default:
                break;
        }
        // This covers element types with no case here and custom payloads that parsed to null.
        // Their typeText replacement has null content, so getSummary returns null for them.
        if (normalMessage == null) {
            //native custom messages can not parse
            MyLog.d("zch", "未知消息" + msg.getElement(0).getType());
            normalMessage = new NormalMessage(typeText);
        }
    }


    public NormalMessage getNormalMessage() {
        return normalMessage;
    }

    public void setNormalMessage(NormalMessage normalMessage) {
        this.normalMessage = normalMessage;
    }

    /*
     *自己发送的消息，isSelf == true,来自服务器的消息 isSelf == false
     */
    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Needs a TIMMessage whose element 0 is a text or group-tips element, as the cast below
     * assumes. Text is returned unchanged; tips are rendered by tip type.
     */
    public SpannableString getGroupSystemString() {
        StringBuilder tipsStr = new StringBuilder();
        if (message.getElement(0) instanceof TIMTextElem) {
            // 普通消息
            TIMTextElem textElem = (TIMTextElem) message.getElement(0);
            return new SpannableString(textElem.getText());
        } else {
            // tips消息
            TIMGroupTipsElem pttMsg = (TIMGroupTipsElem) message.getElement(0);
            //获取被踢出群的人
            List<String> kickList = pttMsg.getUserList();
            // Changed profiles keyed by identifier; the Join and ModifyMemberInfo cases iterate
            // over them.
            Map<String, TIMUserProfile> profileList = pttMsg.getChangedUserInfo();
            Iterator<Map.Entry<String, TIMUserProfile>> iterator = profileList.entrySet().iterator();
            switch (pttMsg.getTipsType()) {
                // Admin grants and removals give the same fixed text, whoever is affected.
                case CancelAdmin:
                case SetAdmin:
                    return new SpannableString("管理员变更");
                case Join:
                    // Example: profiles for A and B build "A,B,", which the trim below turns into
                    // "A,B" before the suffix gives "A,B加入群"; an empty map gives just "加入群".
                    while (iterator.hasNext()) {
                        TIMUserProfile userProfile = iterator.next().getValue();
                        tipsStr.append(getName(userProfile, pttMsg)).append(",");
                    }
                    if (tipsStr.length() > 0)
                        tipsStr = new StringBuilder(tipsStr.subSequence(0, tipsStr.length() - 1));
                    tipsStr.append("加入群");
                    return new SpannableString(tipsStr.toString());
                case Kick:
                    // Assumes at least one kicked user. If no profile is found, getName returns ""
                    // and the text is only "被踢出群".
                    TIMUserProfile userProfile = profileList.get(kickList.get(0));
                    tipsStr.append(getName(userProfile, pttMsg)).append("被踢出群");
                    return new SpannableString(tipsStr.toString());
                case Quit:
                    // Uses the operator's raw identifier, not a display name.
                    tipsStr.append(pttMsg.getOpUser()).append("退出群");
                    return new SpannableString(tipsStr.toString());
                case ModifyGroupInfo:
                    tipsStr.append("群资料变更");
                    return new SpannableString(tipsStr.toString());
                case ModifyMemberInfo:
                    // Maps each coloured name's start offset to its end offset. Keys stay unique
                    // because every entry appends at least a trailing space.
                    SparseIntArray ranges = new SparseIntArray();
                    while (iterator.hasNext()) {
                        Map.Entry<String, TIMUserProfile> entry = iterator.next();
                        // The current user's own name ("你") is left uncoloured.
                        if (!entry.getKey().equals(UserRouterService.getUserIdentifier())) {
                            ranges.put(tipsStr.length(), tipsStr.length() + getName(entry.getValue(), pttMsg).length());
                        }
                        tipsStr.append(getName(entry.getValue(), pttMsg));
                        // Member info for this profile decides between mute text and the generic
                        // "资料变更".
                        TIMGroupMemberInfo timGroupMemberInfo = pttMsg.getChangedGroupMemberInfo().get(entry.getValue().getIdentifier());
                        if (timGroupMemberInfo != null) {
                            if (pttMsg.getMemberInfoList() == null || pttMsg.getMemberInfoList().size() <= 0) {
                                tipsStr.append("资料变更");
                            } else {
                                long shutupTime = 0;
                                // If several entries match, the last one wins; no match leaves 0,
                                // which leads to the unmute text.
                                for (TIMGroupTipsElemMemberInfo memberInfo : pttMsg.getMemberInfoList()) {
                                    if (memberInfo.getIdentifier().equals(entry.getValue().getIdentifier())) {
                                        shutupTime = memberInfo.getShutupTime();
                                    }
                                }
                                if (shutupTime > 0) {
                                    tipsStr.append("被");
                                    // Shows "你" when the current user performed the change,
                                    // otherwise "管理员".
                                    tipsStr.append(pttMsg.getOpUser().equals(UserRouterService.getUserIdentifier()) ? "你" : "管理员");
                                    tipsStr.append("禁言");
                                    // Shutup time is in seconds and is cut to whole minutes before
                                    // formatting, e.g. 3600 gives 60 and 90 gives 1.
                                    tipsStr.append(DateUtil.min2String((int) (shutupTime / 60)));
                                } else {
                                    tipsStr.append("被");
                                    tipsStr.append(pttMsg.getOpUser().equals(UserRouterService.getUserIdentifier()) ? "你" : "管理员");
                                    tipsStr.append("解除禁言");
                                }
                            }
                        } else {
                            tipsStr.append("资料变更");
                        }
                        // Separates entries; the last entry also keeps its trailing space.
                        tipsStr.append(" ");
                    }
                    SpannableString spanContent = new SpannableString(tipsStr.toString());
                    for (int i = 0; i < ranges.size(); i++) {
                        // Exclusive-exclusive spans do not grow when text is inserted at either
                        // edge of a name.
                        spanContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1A8FF6")),
                                ranges.keyAt(i),
                                ranges.get(ranges.keyAt(i)),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return spanContent;
            }
        }
        // Tip types without a case here render as empty text.
        return new SpannableString("");
    }

    /**
     * Returns "" for a missing profile and "你" for the current user. Otherwise it returns the
     * group name card from this tip's changed member info, falling back to the nickname.
     */
    private String getName(TIMUserProfile profile, TIMGroupTipsElem pttMsg) {
        if (profile == null) {
            return "";
        }
        if (profile.getIdentifier().equals(UserRouterService.getUserIdentifier())) {
            return "你";
        } else {
            TIMGroupMemberInfo timGroupMemberInfo = pttMsg.getChangedGroupMemberInfo().get(profile.getIdentifier());
            if (timGroupMemberInfo != null) {
                // An empty name card falls back to the nickname.
                if (!timGroupMemberInfo.getNameCard().equals(""))
                    return timGroupMemberInfo.getNameCard();
                else
                    return profile.getNickName();
            } else
                return profile.getNickName();
        }
    }


    public boolean isSelf() {
        // Messages built from a record report false until setSelf is called.
        return isSelf != null ? isSelf : false;
    }

    /**
     * Prefixes the summary with userName when one is given; an empty or null name returns the
     * plain summary.
     */
    public String getSummary(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return getSummary();
        } else {
            //有用户名
            if (message != null && message.status() == TIMMessageStatus.HasRevoked || isRevoke()) {
                return userName + getSummary();
            } else {
                // Example: userName "A" with an image gives "A:[图片]".
                return userName + ":" + getSummary();
            }
        }
    }

    /**
     * 获取消息摘要
     */
    public String getSummary() {
        // A revoked message shows the revoke text whatever its type.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        // Kept for codes without a case below, and for typeSytem with empty content.
        String summary = "自定义消息";
        // normalMessage must be set; getSummary dereferences it without a check.
        switch (normalMessage.type) {
            case typeText:
                summary = normalMessage.content;
                break;
            case typeImage:
                summary = "[图片]";
                break;
            case typeVoice:
                summary = "[语音]";
                break;
            case typeDaka:
                summary = "[打卡]";
                break;
            case typeHomework:
                summary = "[完成作业]";
                break;
            case typeAnnouncement:
                summary = "[发布群公告]";
                break;
            case typeReply:
                summary = normalMessage.content;
                break;
            case typeDayQuetiong:
                summary = "[每日一题·题目]";
                break;
            case typeDayAnswer:
                summary = "[每日一题·答案]";
                break;
            case typeFile:
                summary = "[文件]";
                break;
            case typeGroupFile:
                summary = "[上传群文件]";
                break;
            case typeMnagerDaka:
                summary = "[发起打卡]";
                break;
            case typeManagerHomework:
                summary = "[发布作业]";
                break;
            case typeShareHomework:
                // Link shares are summarised by title, not by their description in content.
                summary = normalMessage.title;
                break;
            case typeGroupTips:
                // Re-renders from element 0 instead of using the stored content, so this needs a
                // TIMMessage.
                summary = getGroupSystemString().toString();
                break;
            case typeSytem:
                if (!TextUtils.isEmpty(normalMessage.content)) {
                    return normalMessage.content;
                }
                break;
            case typeStartVoice:
                // Reads the conversation type from the TIMMessage, so this case needs one; group
                // chats attribute the call to an admin.
                summary = message.getConversation().getType() == TIMConversationType.Group ? "管理员发起了语音" : "发起了语音";
                break;
            case typeStopVoice:
                summary = message.getConversation().getType() == TIMConversationType.Group ? "管理员结束了语音" : "结束了语音";
                break;
            case typeSilentAll:
                // content is placed before the fixed suffix.
                summary = normalMessage.content + "了全员禁言";
                break;
            case typeCommentKefu://客服评价消息
                summary = normalMessage.content;
                break;
            case typeShareBbs:
                summary = "「" + normalMessage.content + "」";
                break;
        }
        return summary;
    }

    /**
     * 获取群提示消息发送者昵称
     */
    public String getGroupSenderName() {
        // Returns "" for record-backed messages; otherwise the SDK's sender nickname.
        String senderName = "";
        if (message != null) {
            senderName = message.getSenderNickname();
        }
        return senderName;
    }

    /**
     * 如果这条消息被撤回，则获取被撤回消息的摘要
     */
    public String getRevokeSummary() {
        String summary = null;
        // Same revoke test as getSummary(String); null means "not revoked".
        if (message != null && message.status() == TIMMessageStatus.HasRevoked || isRevoke()) {
            summary = "撤回了一条消息";
        }
        return summary;
    }

    /**
     * Text is sent as a custom JSON payload of typeText rather than as a native text element.
     */
    public static TIMMessage createTextMessage(String text, List<String> atUsers) {
        NormalMessage normalMessage = new NormalMessage(typeText);
        normalMessage.setContent(text);
        // An empty list leaves atUsers null, and fastjson omits null fields by default, so the key
        // is left out.
        if (atUsers != null && atUsers.size() > 0) {
            normalMessage.setAtUsers(atUsers);
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, which is UTF-8 on Android and so matches
        // the constructor's decoding.
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        // addElement returns 0 on success; any other code makes this return null, so callers must
        // check for null.
        return msg.addElement(elem) != 0 ? null : msg;
    }

    /**
     * The quoted message's name, content and time travel with the reply; responseTime is stored
     * raw and normalised later by getResponseTime.
     */
    public static TIMMessage createReplyTextMessage(String text, String responseName, String responseContent, String responseTime, List<String> atUsers) {
        NormalMessage normalMessage = new NormalMessage(typeReply);
        normalMessage.setContent(text);
        normalMessage.setResponseContent(responseContent);
        normalMessage.setResponseName(responseName);
        normalMessage.setResponseTime(responseTime);
        if (atUsers != null && atUsers.size() > 0) {
            normalMessage.setAtUsers(atUsers);
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    /**
     * Integer dimensions are stored in the float width and height fields.
     */
    public static TIMMessage createImgMessage(String url, int width, int height) {
        NormalMessage normalMessage = new NormalMessage(typeImage);
        normalMessage.setHeight(height);
        normalMessage.setWidth(width);
        normalMessage.setUrl(url);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    public static TIMMessage createVoiceMessage(String url, int audioDuration) {
        NormalMessage normalMessage = new NormalMessage(typeVoice);
        normalMessage.setUrl(url);
        normalMessage.setAudioDuration(audioDuration);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    /**
     * The file name goes into content, which getSummary does not show; it shows "[文件]".
     */
    public static TIMMessage createFileMessage(String url, String fileName, long contentBytes) {
        NormalMessage normalMessage = new NormalMessage(typeFile);
        normalMessage.setUrl(url);
        normalMessage.setContent(fileName);
        normalMessage.setContentBytes(contentBytes);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    /**
     * The caller's JSON object is embedded as extJson in the serialized payload.
     */
    public static TIMMessage createGroupFileMsg(String fileName, String url, long contentBytes, JSONObject jsonObject) {
        NormalMessage groupFileMsg = new NormalMessage(typeGroupFile);
        groupFileMsg.setUrl(url);
        groupFileMsg.setContent(fileName);
        groupFileMsg.setContentBytes(contentBytes);
        groupFileMsg.setExtJson(jsonObject);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        elem.setData(JSON.toJSONString(groupFileMsg).getBytes());
        if (msg.addElement(elem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * The payload carries only the type code.
     */
    public static TIMMessage createManagerDakaMsg() {
        NormalMessage customDownLoadMsg = new NormalMessage(typeMnagerDaka);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        elem.setData(JSON.toJSONString(customDownLoadMsg).getBytes());
        if (msg.addElement(elem) != 0) {
            return null;
        }
        return msg;
    }

    //完成作业消息
    public static TIMMessage createFinishHomework(String text) {
        // Builds a homework-completion payload with the given text as content.
        NormalMessage normalMessage = new NormalMessage(typeHomework);
        normalMessage.setContent(text);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    //社群打卡消息
    public static TIMMessage createDakaMsg(String content, int roomType) {
        // roomType is stored in number.
        NormalMessage normalMessage = new NormalMessage(typeDaka);
        normalMessage.setContent(content);
        normalMessage.setNumber(roomType);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    public static TIMMessage createVoiceCallMsg(boolean isStart) {
        // isStart picks between the start and stop voice codes; nothing else goes in the payload.
        NormalMessage normalMessage = isStart ? new NormalMessage(typeStartVoice) : new NormalMessage(typeStopVoice);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        if (msg.addElement(elem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * Content holds the share label, and extJson holds the post fields for rendering. plantId and
     * id are always included.
     */
    public static TIMMessage createShareBbsMessage(MainPost mainPost) {
        NormalMessage normalMessage = new NormalMessage(typeShareBbs);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("avatar", mainPost.getAvatar());
        // Checked first, so a post with plantId 25 takes this branch even if it also carries a
        // vote.
        if (mainPost.getPlantId() == 25) {
            normalMessage.setContent("问答分享");
            jsonObject.put("subContent", mainPost.getSubContent());
        } else if (mainPost.getIsVote() == 1 && mainPost.getVoteInfo() != null) {
            normalMessage.setContent("投票分享");
            jsonObject.put("voteType", mainPost.getVoteInfo().getVoteType());
            jsonObject.put("title", mainPost.getTitle());
            jsonObject.put("subContent", mainPost.getSubContent());
            jsonObject.put("totalNum", mainPost.getVoteInfo().getTotalVoteNum());
            jsonObject.put("endTime", mainPost.getVoteInfo().getEndTime());
            jsonObject.put("isVote", 1);
            jsonObject.put("voteList", mainPost.getVoteInfo().getVoteList());
        } else {
            normalMessage.setContent("文章分享");
            jsonObject.put("title", mainPost.getTitle());
            // subContent is left out for the one ruserId checked here.
            if (mainPost.getRuserId() != 7747) {
                jsonObject.put("subContent", mainPost.getSubContent());
            }
        }
        // Only the first image is kept. For example "a.jpg,b.jpg" stores "a.jpg", while "," splits
        // into an empty array and stores nothing.
        String[] imgArray = TextUtils.isEmpty(mainPost.getImageUrls()) ? new String[0] : mainPost.getImageUrls().split(",");
        if (!TextUtils.isEmpty(mainPost.getImageUrls()) && imgArray.length > 0) {
            jsonObject.put("imageUrls", imgArray[0]);
        }

        // Added for every branch above.
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("id", mainPost.getId());
        normalMessage.setExtJson(jsonObject);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    /**
     * ShareBean's title, url and des map to title, url and content; getSummary shows the title.
     */
    public static TIMMessage createShareMsg(ShareBean shareBean) {
        NormalMessage normalMessage = new NormalMessage(typeShareHomework);
        normalMessage.setTitle(shareBean.title);
        normalMessage.setUrl(shareBean.url);
        normalMessage.setContent(shareBean.des);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        return msg.addElement(elem) != 0 ? null : msg;
    }

    /**
     * Wraps an already-built payload; returns null when the element cannot be added.
     */
    public static TIMMessage createTimMessage(NormalMessage normalMessage) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());

        if (msg.addElement(elem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * Builds push settings whose description mirrors getSummary, with these differences. There is
     * no revoke check; group tips and system messages give "". typeShareHomework, typeCommentKefu
     * and unknown codes keep the default "". The voice cases take the conversation type from the
     * parameter instead of a TIMMessage.
     */
    public static TIMMessageOfflinePushSettings getOffLineMsg(CustomMessage.NormalMessage message, String basicGET_STUDENT_SESSIONId, TIMConversationType type) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        String description = "";
        switch (message.type) {
            case typeText:
                description = message.content;
                break;
            case typeImage:
                description = "[图片]";
                break;
            case typeVoice:
                description = "[语音]";
                break;
            case typeDaka:
                description = "[打卡]";
                break;
            case typeHomework:
                description = "[完成作业]";
                break;
            case typeAnnouncement:
                description = "[发布群公告]";
                break;
            case typeReply:
                description = message.content;
                break;
            case typeDayQuetiong:
                description = "[每日一题·题目]";
                break;
            case typeDayAnswer:
                description = "[每日一题·答案]";
                break;
            case typeFile:
                description = "[文件]";
                break;
            case typeGroupFile:
                description = "[上传群文件]";
                break;
            case typeMnagerDaka:
                description = "[发起打卡]";
                break;
            case typeManagerHomework:
                description = "[发布作业]";
                break;
            case typeGroupTips:
                break;
            case typeSytem:
                break;
            case typeStartVoice:
                description = type == TIMConversationType.Group ? "管理员发起了语音" : "发起了语音";
                break;
            case typeStopVoice:
                description = type == TIMConversationType.Group ? "管理员结束了语音" : "结束了语音";
                break;
            case typeSilentAll:
                description = message.content + "了全员禁言";
                break;
            case typeShareBbs:
                description = "「" + message.content + "」";
                break;

        }

        // The description may be empty and is set anyway.
        settings.setDescr(description);
        // Sets a fixed Android notification channel id for every push.
        settings.getAndroidSettings().setOPPOChannelID("com.sellatia.kaoyan.im");
        // The second parameter is used as the notification title as given.
        settings.setTitle(basicGET_STUDENT_SESSIONId);
        // The iOS badge is turned off, and offline push is enabled for every message built here.
        settings.getIosSettings().setBadgeEnabled(false);
        settings.setEnabled(true);
        return settings;
    }

}
