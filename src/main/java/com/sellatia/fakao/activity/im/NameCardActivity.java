/*
 * Shows a profile card for a user, a group, or a user inside a group, chosen by which of the uid
 * and gid extras are set, and offers the matching actions. onCreate starts several independent
 * loads: the IM SDK profile and group queries, and the app server's joined-group and
 * special-number requests. Each load stores its result in a field and then calls refreshBtn or
 * refreshNum, which rebuild the buttons and the number label from whatever fields are filled so
 * far. The results can arrive in any order, so both refresh methods tolerate nulls. Button taps
 * then run friend, join, quit, remove or admin changes behind the inherited remindDialog, and some
 * of them edit the static member and friend lists held by ChatActivity and IMFragment.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.entry.JoinedGroup;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every data field below stays null until its async load succeeds. The view state is always
 * derived from these fields by refreshBtn and refreshNum, never set directly by the loaders.
 */
public class NameCardActivity extends BaseActivity implements View.OnClickListener {
    ImageView avatar, ring;
    TextView name, number, btn1, btn2, btn3, groupSilent, joinedGroupName;
    /**
     * Which extras are present selects the card mode. uid alone gives a user card, gid alone gives
     * a group card, and both together give a group member card.
     */
    String uid, gid;
    View joinedGroupLayout, exLine, exLayout, exLineRecord, setAdmin;
    Switch aSwitch;
    String tag = "NameCardActivity";
    /**
     * Allows the private-chat button btn1 to appear. It is false when the caller omitted the
     * extra.
     */
    boolean canChat;
    TIMUserProfile timUserProfile;
    TIMGroupDetailInfoResult timGroupDetailInfo;
    /**
     * gMember is the whole member list of gid. other is the entry whose user equals uid, and me is
     * the entry for the logged-in user; either stays null if it is absent from the list.
     */
    List<TIMGroupMemberInfo> gMember;
    List<JoinedGroup> joinedGroupList;
    TitleView titleView;
    TIMGroupMemberInfo other, me;
    /**
     * Kept so onDestroy can cancel pending server calls. getGroup is also reused by
     * deleteGroupMember, so it holds whichever of those two calls started last.
     */
    Call<BaseResponse> getGroup, checkBind, get4King;
    /**
     * Ids whose number label is blanked by refreshNum. It stays null until get4kingNum parses a
     * successful response.
     */
    ArrayList<String> kingNumber;
    /**
     * Set after a friend or join request succeeds, so a second tap on btn2 in this screen only
     * shows the already-applied toast.
     */
    boolean isPosted = false;
    /**
     * Packs the three extras. Pass a null or empty uid for a group card and a null or empty gid
     * for a plain user card.
     */
    public static void startInstanceActivity(Context context, String uid, String gid, boolean canChat) {
        Intent intent = new Intent();
        intent.setClass(context, NameCardActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("canChat", canChat);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_card);
        uid = getIntent().getStringExtra("uid");
        gid = getIntent().getStringExtra("gid");
        canChat = getIntent().getBooleanExtra("canChat", false);
        titleView = findViewById(R.id.title_view);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        groupSilent = findViewById(R.id.group_silent);
        joinedGroupName = findViewById(R.id.class_name);
        joinedGroupLayout = findViewById(R.id.class_name_layout);
        exLine = findViewById(R.id.ex_line);
        exLayout = findViewById(R.id.ex_info_layout);
        exLineRecord = findViewById(R.id.ex_line_record);
        setAdmin = findViewById(R.id.set_admin);
        aSwitch = findViewById(R.id.check);
        ring = findViewById(R.id.ring);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        groupSilent.setOnClickListener(this);
        // The title uses the group-card text whenever uid is empty, which covers the group-only
        // mode.
        titleView.setTitle(TextUtils.isEmpty(uid) ? "群名片" : "名片");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The edit label is set here, but it only becomes visible and clickable in refreshBtn when
        // you view your own card in a group as a manager.
        titleView.rightText1.setText("编辑");
        // User data is loaded only when uid is present, and group info only when it is not. The
        // member list loads whenever gid exists, so member cards get both the profile and the
        // roles.
        if (!TextUtils.isEmpty(uid)) {
            searchUser();
            getJoinedGroup();
        } else if (!TextUtils.isEmpty(gid)) {
            searchGroup(false);
        }
        if (!TextUtils.isEmpty(gid)) {
            getGroupMember();
        }
        // The special-number list is always requested, because refreshNum cannot show a user's
        // number until it arrives.
        get4kingNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cancelled calls reach onFailure with isCanceled true, and those handlers return
        // early, so a destroyed screen gets no toast or dialog change.
        if (getGroup != null) getGroup.cancel();
        if (checkBind != null) checkBind.cancel();
        if (get4King != null) get4King.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the group-card edit screen opened from refreshBtn. The new name updates the
        // title and the matching cached entry in ChatActivity.groupMemberList, so the chat shows
        // the name without reloading. data is read unchecked when the result is RESULT_OK.
        if (requestCode == UserRouterService.getINFO_MODIFY_GROUP_CARD()) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("name");
                this.name.setText(name);
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember groupMember : ChatActivity.groupMemberList) {
                        if (groupMember.getMemberInfo().getUser().equals(uid)) {
                            groupMember.setName(name);
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan of the cached IMFragment friend list against uid. It is evaluated afresh on each
     * refresh and click, so changes to that list take effect on the next call.
     */
    private boolean isFriend() {
        for (IMUser timUserProfile : IMFragment.friendList) {
            if (timUserProfile.getUserProfile().getIdentifier().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over the cached IMFragment group list, matching gid.
     */
    private boolean isAlreadyInGroup() {
        for (IMGroup timGroupBriefInfo : IMFragment.groupList) {
            if (timGroupBriefInfo.getTimGroupBaseInfo().getGroupId().equals(gid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the action area from the currently loaded fields and is safe to call after every
     * load. Buttons are only ever switched to VISIBLE here, so a button shown by an earlier call
     * keeps showing after later calls.
     */
    private void refreshBtn() {
        // Own card: the only possible action is editing one's group card name. The early return
        // skips the separator logic at the end.
        if (UserRouterService.getUserIdentifier().equals(uid)) {//自己
            if (UserRouterService.userIsManager() && !TextUtils.isEmpty(gid)) {
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends gid and the current card name, and leaves the name out when the
                        // member list has not loaded yet. The same request code brings the result
                        // back to onActivityResult.
                        JSONObject object = new JSONObject();
                        object.put("gid", gid);
                        if (me != null)
                            object.put("name", me.getNameCard());
                        ARouter.getInstance().build("/USER/MODIFY_ACT_MAP").withInt("type", UserRouterService.getINFO_MODIFY_GROUP_CARD()).withString("data", object.toJSONString()).navigation(NameCardActivity.this, UserRouterService.getINFO_MODIFY_GROUP_CARD());
                    }
                });
            }
            return;
        } else {//别人
            // The silence entry is hidden first and shown again only when the role check below
            // passes.
            groupSilent.setVisibility(View.GONE);
            // 400 群主, 300 管理员, 200 普通成员
            if (me != null && other != null && !uid.equals(UserRouterService.getUserIdentifier()) && (me.getRole() == 400 || (me.getRole() == 300 && other.getRole() == 200))) {
                exLayout.setVisibility(View.VISIBLE);
                groupSilent.setVisibility(View.VISIBLE);
            }
            // The joined-groups row shows only for a non-empty list. Names are joined with
            // newlines and no trailing newline, so ["A","B"] becomes "A\nB".
            joinedGroupLayout.setVisibility(View.GONE);
            if (joinedGroupList != null && joinedGroupList.size() > 0) {
                joinedGroupLayout.setVisibility(View.VISIBLE);
                exLayout.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < joinedGroupList.size(); i++) {
                    sb.append(joinedGroupList.get(i).getName());
                    if (i != joinedGroupList.size() - 1) sb.append("\n");
                }
                joinedGroupName.setText(sb);
            }
            //button1 私聊
            if (timUserProfile != null && TextUtils.isEmpty(gid)) {
                //好友资料
                if (canChat) {
                    // User-card mode needs a profile and no gid. Private chat additionally needs
                    // canChat, and its label changes depending on whether the user is already a
                    // friend.
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText(isFriend() ? "发送消息" : "私聊");
                }
                // Only managers get add or remove friend, and never for ids in
                // IMFragment.kefuNumber. The label and colours are flipped to match the current
                // friendship state.
                if (UserRouterService.userIsManager() && !IMFragment.kefuNumber.contains(uid)) {//管理员
                    btn2.setVisibility(View.VISIBLE);
                    if (isFriend()) {
                        btn2.setText("移除好友");
                        btn2.setTextColor(getResources().getColor(R.color.red3c));
                        btn2.setBackgroundResource(R.drawable.shape_round2_white);
                    } else {
                        btn2.setText("添加好友");
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        btn2.setBackgroundResource(R.drawable.shape_round2_orange2e);
                    }
                }
            } else if (timGroupDetailInfo != null && TextUtils.isEmpty(uid)) {
                //群资料
                if (!isAlreadyInGroup()) {
                    // Group-card mode: outsiders get the apply button, and members other than the
                    // owner get the quit button. me is only known after getGroupMember, so a
                    // member sees no button until that list arrives.
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText("申请入群");
                } else {
                    if (me != null && me.getRole() != 400) {
                        btn2.setVisibility(View.VISIBLE);
                        btn2.setText("退出该群");
                    }
                }
            } else if (timUserProfile != null && gMember != null) {
                //群成员资料
                if (other != null && (other.getRole() == 300 || other.getRole() == 400 || UserRouterService.userIsManager()) && canChat) {
                    // Member-card mode: private chat shows when the viewed member is an admin or
                    // owner, or when the current user is a manager, and only if canChat allows it.
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText(isFriend() ? "发送消息" : "私聊");
                }
                // Managers get the same add or remove friend toggle as on user cards.
                if (UserRouterService.userIsManager()) {
                    btn2.setVisibility(View.VISIBLE);
                    if (isFriend()) {
                        btn2.setText("移除好友");
                        btn2.setTextColor(getResources().getColor(R.color.red3c));
                        btn2.setBackgroundResource(R.drawable.shape_round2_white);
                    } else {
                        btn2.setText("添加好友");
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        btn2.setBackgroundResource(R.drawable.shape_round2_orange2e);
                    }
                }
                //移出群
                if (me != null && (me.getRole() == 400 || me.getRole() == 300)) {
                    // Owners and admins see the remove button for any member except the owner, and
                    // that includes other admins when the viewer is an admin.
                    if (other != null) {
                        if (other.getRole() != 400)
                            btn3.setVisibility(View.VISIBLE);
                    }
                }

                // Only the owner gets the admin switch, and only for members other than the owner.
                // The switch starts checked when other is already an admin.
                if (me != null && !me.getUser().equalsIgnoreCase(uid)) {//不能设置自己
                    if (me.getRole() == 400) {
                        if (other != null) {
                            if (other.getRole() != 400) {
                                setAdmin.setVisibility(View.VISIBLE);
                                aSwitch.setChecked(other.getRole() == 300);
                                // The role guards below make programmatic setChecked calls
                                // harmless. For example, when checkBind fails it unchecks the
                                // switch; the listener sees isChecked false, but other is still
                                // 200, so no demotion runs.
                                aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Promotion first asks the server whether the user is
                                            // bound, and checkBind calls bingAdmin(true) only if
                                            // the answer is true.
                                            if (other.getRole() != 300) {
                                                checkBind();
                                            }
                                        } else {
                                            if (other.getRole() != 200) {
                                                bingAdmin(false);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        // The divider between the joined-groups row and the silence entry shows only when both of
        // them are visible.
        if (joinedGroupLayout.getVisibility() == View.VISIBLE && groupSilent.getVisibility() == View.VISIBLE) {
            exLine.setVisibility(View.VISIBLE);
        } else {
            exLine.setVisibility(View.GONE);
        }
        // The divider above the admin row shows only when that row is visible and at least one of
        // the two rows above it is too.
        if (joinedGroupLayout.getVisibility() == View.VISIBLE || groupSilent.getVisibility() == View.VISIBLE) {
            if (setAdmin.getVisibility() == View.VISIBLE) {
                exLineRecord.setVisibility(View.VISIBLE);
            } else {
                exLineRecord.setVisibility(View.GONE);
            }
        } else {
            exLineRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // btn1 is only ever made visible in branches that require timUserProfile, so it is
                // non-null by the time it can be tapped.
                ChatActivity.startInstanceActivity(NameCardActivity.this, TIMConversationType.C2C, timUserProfile.getIdentifier(), timUserProfile.getNickName(), timUserProfile.getFaceUrl());
                break;
            case R.id.btn2:
                // The dispatch mirrors refreshBtn's three branches in the same order, so each tap
                // runs the action that matches the label chosen there.
                if (timUserProfile != null && TextUtils.isEmpty(gid)) {
                    //好友资料
                    if (!isFriend()) {//没有好友
                        if (isPosted) {
                            MyApplication.getMyApplication().toast("您已经发起过申请了", Toast.LENGTH_SHORT);
                            return;
                        }
                        addFriend();
                    } else {
                        deleteFriend();
                    }
                } else if (timGroupDetailInfo != null && TextUtils.isEmpty(uid)) {
                    //群资料
                    if (btn2.getText().toString().equals("申请入群")) {
                        if (isPosted) {
                            MyApplication.getMyApplication().toast("您已经发起过申请了", Toast.LENGTH_SHORT);
                            return;
                        }
                        applyInGroup();
                    } else if (btn2.getText().toString().equals("退出该群")) {
                        quitGroup();
                    }
                } else if (timUserProfile != null && gMember != null) {
                    //群成员资料
                    if (isFriend()) {//已是好友
                        deleteFriend();
                    } else {
                        addFriend();
                    }
                }
                break;
            case R.id.btn3:
                // Removal first refetches group info with delete=true, because the group's custom
                // data decides whether the server or the SDK performs the removal.
                searchGroup(true);
                break;
            case R.id.group_silent:
                // Opens the silence-time screen for this member of this group.
                SilentTimeActivity.startInstanceActivity(NameCardActivity.this, uid, gid);
                break;
        }
    }

    //查询用户资料
    private void searchUser() {
        // The query list holds only uid, so at most one profile is expected. Each returned profile
        // is still applied in turn, and the last one wins.
        List<String> users = new ArrayList<>();
        users.add(uid);
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d(tag, "getUsersProfile failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The callback may arrive after the screen closed, and Glide must not load into a
                // destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                for (TIMUserProfile p : timUserProfiles) {
                    timUserProfile = p;
                    // The group card name wins over the nickname whatever the arrival order. If
                    // the member list came first with card "X", the nickname is skipped. If the
                    // profile comes first, getGroupMember later overwrites the nickname with "X".
                    if (other != null) {
                        if (TextUtils.isEmpty(other.getNameCard())) {
                            name.setText(p.getNickName());//显示用户名
                        }
                    } else {
                        name.setText(p.getNickName());//显示用户名
                    }

                    refreshNum();
                    Glide.with(NameCardActivity.this).load(p.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(avatar);
                    String url = null;
                    // The badge image URL is read from the custom profile field "badgeAva" as
                    // bytes turned into a String. When it is absent, url stays null and that null
                    // is passed to Glide for the ring view.
                    Map<String, byte[]> badge = p.getCustomInfo();
                    if (badge != null && badge.get("badgeAva") != null) {
                        url = new String(badge.get("badgeAva"));
                    }
                    Glide.with(NameCardActivity.this).load(url).into(ring);
                    refreshBtn();
                }
            }
        });
    }

    //查询群资料
    private void searchGroup(boolean delete) {
        // delete=false fills the group card display. delete=true decides how to remove uid from
        // gid and performs the removal.
        List<String> groups = new ArrayList<>();
        groups.add(gid);
        TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("获取群信息失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                for (TIMGroupDetailInfoResult p : timGroupDetailInfoResults) {
                    timGroupDetailInfo = p;
                    if (delete) {
                        //移出群成员
                        if (timGroupDetailInfo.getCustom() != null) {
                            byte[] value = timGroupDetailInfo.getCustom().get("IsAppointGroup");
                            if (value != null && "1".equals(new String(value))) {
                                deleteGroupMember();
                                return;
                            } else {
                                removeFromGroup();
                            }
                        }
                    } else {
                        // The liveness check guards only the display path, which touches views and
                        // Glide.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        name.setText(p.getGroupName());//显示群名
                        number.setText(String.format("%s%s", "觉晓群号：", p.getGroupId()));
                        Glide.with(NameCardActivity.this).load(p.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(avatar);
                        refreshBtn();
                    }

                }
            }
        });
    }

    //查询群成员列表
    private void getGroupMember() {
        // After the whole list is scanned for other and me, refreshBtn runs once. It also runs
        // again after bingAdmin succeeds, so a changed role redraws the switch and buttons.
        TIMGroupManager.getInstance().getGroupMembers(gid, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                MyLog.e(tag, "get gruop list failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                gMember = timGroupMemberInfos;
                for (TIMGroupMemberInfo t : gMember) {
                    if (t.getUser().equals(uid)) {
                        other = t;
                        // An empty group card name leaves the title as set by searchUser, either
                        // the nickname or nothing yet.
                        if (!TextUtils.isEmpty(other.getNameCard())) {
                            name.setText(other.getNameCard());
                        }
                        refreshNum();

                    }
                    if (t.getUser().equals(UserRouterService.getUserIdentifier())) {
                        me = t;
                    }
                }
                refreshBtn();
            }
        });
    }

    //申请加好友
    private void addFriend() {
        // isPosted is set for every result code, not only 0. The screen then closes after any
        // successful callback, whatever the code.
        if (!remindDialog.isShowing())
            remindDialog.show();
        TIMFriendRequest req = new TIMFriendRequest(uid);
        TIMFriendshipManager.getInstance().addFriend(req, new TIMValueCallBack<TIMFriendResult>() {

            @Override
            public void onError(int code, String desc) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("操作失败" + code, Toast.LENGTH_SHORT);
                MyLog.d(tag, "addFriend failed: " + code + desc);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                remindDialog.dismiss();
                isPosted = true;
                MyLog.d(tag, "addFriend succ");
                // Each listed code gets its own toast text; any other code shows no toast.
                switch (result.getResultCode()) {
                    case -1:
                        MyApplication.getMyApplication().toast("发生未知错误，请检查是否已经是好友了", Toast.LENGTH_SHORT);
                        break;
                    case 0:
                        MyApplication.getMyApplication().toast("操作成功", Toast.LENGTH_SHORT);
                        finish();
                        break;
                    case 30539:
                        MyApplication.getMyApplication().toast("等待好友审核通过", Toast.LENGTH_SHORT);
                        break;
                    case 30010:
                        MyApplication.getMyApplication().toast("您的好友数已到达上限", Toast.LENGTH_SHORT);
                        break;
                }
                refreshBtn();
                finish();
            }
        });
    }

    //申请加入群
    private void applyInGroup() {
        if (!remindDialog.isShowing())
            remindDialog.show();
        // Sends the join request with an empty reason string. The error branch singles out the
        // code whose toast reports that the group is full.
        TIMGroupManager.getInstance().applyJoinGroup(gid, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                remindDialog.dismiss();
                if (code == 10014) {
                    MyApplication.getMyApplication().toast("群成员达到上限", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("操作失败" + code, Toast.LENGTH_SHORT);
                }
                MyLog.d(tag, "disconnected");
            }

            @Override
            public void onSuccess() {
                isPosted = true;
                remindDialog.dismiss();
                MyLog.d(tag, "join group");
                MyApplication.getMyApplication().toast("申请成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    //退出群组
    private void quitGroup() {
        if (!remindDialog.isShowing())
            remindDialog.show();
        // The owner never sees this option, because refreshBtn hides quit when me's role is 400.
        TIMGroupManager.getInstance().quitGroup(gid, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("操作失败" + code, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("已退出该群", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    //删除好友
    private void deleteFriend() {
        if (!remindDialog.isShowing())
            remindDialog.show();
        List<String> list = new ArrayList<>();
        list.add(uid);
        // Deletes uid alone from the friend list. Both outcomes dismiss the dialog, and success
        // closes the screen.
        TIMFriendshipManager.getInstance().deleteFriends(list, 1, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("操作失败" + i, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }


    //群中移除成员
    private void removeFromGroup() {
        // After the SDK removal, the member's cached entry is dropped from
        // ChatActivity.groupMemberList. The break straight after remove stops the for-each loop
        // before its iterator is used again, which avoids a ConcurrentModificationException.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(uid);
        TIMGroupManager.DeleteMemberParam param = new TIMGroupManager.DeleteMemberParam(gid, ids);
        TIMGroupManager.getInstance().deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("操作失败" + i, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember groupMember : ChatActivity.groupMemberList) {
                        if (groupMember.getMemberInfo().getUser().equals(uid)) {
                            ChatActivity.groupMemberList.remove(groupMember);
                            break;
                        }
                    }
                }
                MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * Posts {"identifier": uid} to the app server. Code 0 means data is parsed as a JoinedGroup
     * array, and any other code goes to ResponseDeal. The dialog shown here is dismissed on every
     * response and on failures that were not cancellations.
     */
    public void getJoinedGroup() {
        JSONObject object = new JSONObject();
        object.put("identifier", uid);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toJSONString());
        getGroup = RestClient.getImApiInterface().getJoinedGroup(body);
        getGroup.enqueue(new Callback<BaseResponse>() {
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
                        joinedGroupList = JSON.parseArray(baseResponse.getData(), JoinedGroup.class);
                        refreshBtn();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call (from onDestroy) returns before touching the dialog or showing
                // a toast.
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
     * Any pending check is cancelled first, so only the latest switch toggle gets an answer. A
     * data value parsed as true promotes the user. Every other outcome unchecks the switch and
     * dismisses the dialog; the listener ignores that uncheck because other is still 200.
     */
    public void checkBind() {
        JSONObject object = new JSONObject();
        object.put("imNumber", uid);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (checkBind != null) checkBind.cancel();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toJSONString());
        checkBind = RestClient.getImApiInterface().checkBind(body);
        checkBind.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            aSwitch.setChecked(false);
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Boolean.parseBoolean accepts only "true", ignoring case, so a null or
                        // any other text counts as not bound.
                        if (Boolean.parseBoolean(baseResponse.getData())) {
                            bingAdmin(true);
                        } else {
                            aSwitch.setChecked(false);
                            remindDialog.dismiss();
                            DialogUtil.showOnlyHint(NameCardActivity.this, "该用户还没有绑定后台权限哦\n请绑定后再设置管理员", "知道了", null, null, null);
                        }
                    } else {
                        aSwitch.setChecked(false);
                        remindDialog.dismiss();
                    }
                } else {
                    aSwitch.setChecked(false);
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("checkBind", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                aSwitch.setChecked(false);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends an empty JSON object. The data object's imNumberOne and imNumberTwo arrays are joined
     * into kingNumber, so {"imNumberOne":["a"],"imNumberTwo":["b","c"]} gives [a, b, c].
     */
    public void get4kingNum() {
        JSONObject object = new JSONObject();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toJSONString());
        get4King = RestClient.getImApiInterface().get4KingNumber(body);
        get4King.enqueue(new Callback<BaseResponse>() {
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
                        JSONObject object = JSON.parseObject(baseResponse.getData());
                        // When data does not parse to an object, kingNumber keeps its previous
                        // value, and refreshNum still runs with it.
                        if (object != null) {
                            kingNumber = new ArrayList<>();
                            JSONArray array = object.getJSONArray("imNumberOne");
                            if (array != null) {
                                kingNumber.addAll(JSON.parseArray(array.toString(), String.class));
                            }
                            JSONArray array2 = object.getJSONArray("imNumberTwo");
                            if (array2 != null) {
                                kingNumber.addAll(JSON.parseArray(array2.toString(), String.class));
                            }
                        }
                        refreshNum();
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
     * Server-side removal, used for groups flagged IsAppointGroup. On code 0 the cached member
     * entry is dropped with the same remove-then-break loop as removeFromGroup.
     */
    public void deleteGroupMember() {
        JSONObject object = new JSONObject();
        object.put("identifier", uid);
        object.put("groupNumber", gid);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toJSONString());
        getGroup = RestClient.getImApiInterface().deleteGroupMember(body);
        getGroup.enqueue(new Callback<BaseResponse>() {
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
                        if (ChatActivity.groupMemberList != null) {
                            for (GroupMember groupMember : ChatActivity.groupMemberList) {
                                if (groupMember.getMemberInfo().getUser().equals(uid)) {
                                    ChatActivity.groupMemberList.remove(groupMember);
                                    break;
                                }
                            }
                        }
                        MyApplication.getMyApplication().toast("移出成功", Toast.LENGTH_SHORT);
                        finish();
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


    //设置或取消管理员
    private void bingAdmin(boolean bind) {
        // The two role values match the role comment in refreshBtn: 300 makes the member an admin
        // and 200 a plain member. The promotion path reaches here with the dialog already showing
        // from checkBind.
        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, uid);
        if (bind) {
            param.setRoleType(300);
        } else {
            param.setRoleType(200);
        }
        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("设置失败" + i, Toast.LENGTH_SHORT);
                // Undoes the toggle. The listener's role guards then stop this from starting
                // another request, because other's role has not changed.
                aSwitch.setChecked(!bind);
            }

            @Override
            public void onSuccess() {
                remindDialog.dismiss();
                aSwitch.setChecked(bind);
                // Reloading members refreshes other's role, which keeps the listener's guards and
                // the switch state consistent.
                getGroupMember();
            }
        });
    }

    /**
     * Only user and member cards are handled here. Group cards get their number from searchGroup.
     * A null kingNumber blanks the label, and so does an id found in kingNumber; otherwise the
     * label is the prefix plus the id.
     */
    private void refreshNum() {
        if (!TextUtils.isEmpty(uid)) {
            if (kingNumber != null) {

                if (other != null) {
                    if (kingNumber.contains(other.getUser())) {
                        number.setText("");
                    } else {
                        number.setText(String.format("%s%s", "觉晓号：", other.getUser()));
                    }
                }

                // When both sources are loaded, the profile check runs last and decides the label.
                // Both ids come from uid, so the result is the same either way.
                if (timUserProfile != null) {
                    if (kingNumber.contains(timUserProfile.getIdentifier())) {
                        number.setText("");
                    } else {
                        number.setText(String.format("%s%s", "觉晓号：", timUserProfile.getIdentifier()));
                    }
                }
            } else {
                number.setText("");
            }
        }
    }
}
