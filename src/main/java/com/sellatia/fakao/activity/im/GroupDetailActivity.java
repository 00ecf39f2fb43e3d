/*
 * Shows one IM group's detail screen: its name and number, a grid of up to ten member avatars,
 * unread markers, a mute switch, role-dependent rows and a leave button. Member data is not loaded
 * here; the screen reads the static lists ChatActivity.groupMemberList and IMFragment.groupList
 * and the static ChatActivity.statusBean, and enriches the member entries in place with SDK
 * profiles. onCreate reads the launch extras and asks the IM SDK for the group's custom fields. It
 * resolves profiles right away if members are already loaded, or else when the
 * ACTION_IM_GET_MEMBER_DONE local broadcast arrives. Each refreshUi call re-derives the current
 * user's role from the shared list, so the visible controls follow the latest member data.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The group id, name and face URL come from the launch intent; groupMember and isAppoint are
 * filled in later, by role lookups and by the asynchronous group-info call.
 */
public class GroupDetailActivity extends BaseActivity {

    String TAG = "GroupDetailActivity";
    GridView gridView;
    View line1, line2, dakaLayout;
    TextView name, num, count, myName, out;
    String gid, groupName, faceUrl;
    View myNameLayout;
    ImageView silent;
    Intent intent;
    /**
     * Stays null until isManger or isOwner finds the current user in the shared member list, and
     * is reassigned on every such scan.
     */
    GroupMember groupMember;
    View forbidSpeakLayout;
    Adapter adapter;
    View fileSpot, annSpot, homeworkSpot;
    View topLayout;
    Call<BaseResponse> normalCall;
    /**
     * Set only when searchGroup succeeds with a non-empty result; it holds the first entry
     * returned.
     */
    TIMGroupDetailInfoResult timGroupDetailInfo;
    /**
     * Stays false until searchGroup reads the IsAppointGroup custom field, and stays false if that
     * field is absent.
     */
    boolean isAppoint;//是否是指定群

    public static void startInstanceActivity(Activity context, String gid, String name, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(context, GroupDetailActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        // Request code 1005 lets the caller receive the RESULT_OK set here after a rename, a face
        // change or leaving the group.
        context.startActivityForResult(intent, 1005);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        setStatusBar(getResources().getColor(R.color.blue7f));
        // The launch intent is kept so that a new name and face URL can be written back into it
        // and returned to the caller through setResult.
        intent = getIntent();
        gid = getIntent().getStringExtra("gid");
        groupName = getIntent().getStringExtra("name");
        faceUrl = getIntent().getStringExtra("faceUrl");
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        annSpot = findViewById(R.id.group_ann_read);
        homeworkSpot = findViewById(R.id.homework_read);
        myNameLayout = findViewById(R.id.my_card_layout);
        dakaLayout = findViewById(R.id.daka_layout);
        name = findViewById(R.id.name);
        num = findViewById(R.id.group_num);
        count = findViewById(R.id.group_number);
        myName = findViewById(R.id.my_group_name);
        silent = findViewById(R.id.silent_ic);
        gridView = findViewById(R.id.grid);
        fileSpot = findViewById(R.id.group_file_read);
        forbidSpeakLayout = findViewById(R.id.forbid_speak_layout);
        topLayout = findViewById(R.id.top_layout);
        out = findViewById(R.id.out);
        // On API 23 and above the status bar is made fully transparent, so the top layout is
        // padded by the status bar height to keep its content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            setStatusBarFullTransparent(true);
        }
        name.setText(groupName);
        num.setText(String.format("觉晓群号：%s", gid));
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        // The icon reflects the locally stored mute flag, not the SDK's setting; ic_open means
        // muted and ic_close_x means notifications are on.
        silent.setImageResource(SharedPreferencesUtil.isGroupSilent(this, gid) ? R.drawable.ic_open : R.drawable.ic_close_x);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell opens AddMemberActivity with request 1009 when the cached member's
                // role is not 200; every other position indexes the shared list directly, because
                // the grid shows members in list order. For example, a manager in a 4-member group
                // sees 5 cells, and position 4 is the add cell.
                if (position == adapter.getCount() - 1 && groupMember.getMemberInfo().getRole() != 200) {//跳转添加成员
                    AddMemberActivity.startInstanceActivity(GroupDetailActivity.this, 1009, gid);
                } else {
                    //跳去名片
                    GroupMember member = ChatActivity.groupMemberList.get(position);
                    NameCardActivity.startInstanceActivity(GroupDetailActivity.this, member.getMemberInfo().getUser(), gid, true);
                }
            }
        });
        // The group-info request does not depend on the member list, so it starts unconditionally.
        searchGroup();
        // Profiles are resolved now only if ChatActivity has already filled the member list;
        // otherwise the receiver below triggers the same work once loading finishes.
        if (ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() > 0) {
            getGroupMember();
        }
        //注册广播接受者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_IM_GET_MEMBER_DONE);
        // Registered on the local broadcast manager and unregistered in onDestroy, so the receiver
        // lives only as long as this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * The file dot is hidden first and shown only when fileStatus has a parentId above 0 and a
     * ruserId of 0; the announcement and homework dots show when their status is 1. With no
     * statusBean, only the file dot is reset and the other two keep their current visibility.
     */
    private void refreshSpot() {
        fileSpot.setVisibility(View.GONE);
        if (ChatActivity.statusBean != null) {
            annSpot.setVisibility(ChatActivity.statusBean.getAnStatus() == 1 ? View.VISIBLE : View.GONE);
            homeworkSpot.setVisibility(ChatActivity.statusBean.getWorkStatus() == 1 ? View.VISIBLE : View.GONE);
            if (ChatActivity.statusBean.getFileStatus() != null && ChatActivity.statusBean.getFileStatus().getParentId() > 0 && ChatActivity.statusBean.getFileStatus().getRuserId() == 0) {
                fileSpot.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Reacts only to the member-list-loaded action that was registered in onCreate.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_IM_GET_MEMBER_DONE.equals(action)) {//群成员集合获取完成
                getGroupMember();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // The adapter is created in onCreate, so on every resume the grid, the unread dots and the
        // role-based rows are recomputed, which picks up changes made on the screens opened from
        // here.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            refreshSpot();
            refreshUi();
        }
        if (ChatActivity.groupMemberList != null) {
            MyLog.d("zch", "ChatActivity.groupMemberList=" + ChatActivity.groupMemberList.size());
        } else {
            MyLog.d("zch", "ChatActivity.groupMemberList=null");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from calling getGroupMember on a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the group card edit returns, the new name goes into the label, the cached member
        // and the current user's entry in the shared list, so the grid shows it too.
        if (requestCode == UserRouterService.getINFO_MODIFY_GROUP_CARD() && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            myName.setText(name);
            groupMember.setName(name);
            if (ChatActivity.groupMemberList != null) {
                for (GroupMember gm : ChatActivity.groupMemberList) {
                    if (gm.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                        gm.setName(name);
                    }
                }
            }
            refreshUi();
            adapter.notifyDataSetChanged();
        }
        // A result for request 1004 carries the new face URL and name; they are copied into the
        // launch intent and returned to the caller with RESULT_OK.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            faceUrl = data.getStringExtra("faceUrl");
            groupName = data.getStringExtra("name");
            intent.putExtra("faceUrl", faceUrl);
            intent.putExtra("name", groupName);
            name.setText(groupName);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * isManger(false) treats a user missing from the list as a non-manager, so the manager rows
     * stay hidden until members load. Roles 400 and 300 get the separators, the card row, the
     * mute-members row and a tappable name with an edit icon that opens GroupManageActivity.
     */
    private void refreshUi() {
        adapter.notifyDataSetChanged();
        if (isManger(false)) {
            line1.setVisibility(View.VISIBLE);
            myNameLayout.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws the drawable with its current bounds, so the bounds are
            // set to the intrinsic size first or the icon would not appear.
            Drawable drawable = getResources().getDrawable(R.drawable.edit_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(null, null, drawable, null);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupManageActivity.startInstanceActivity(GroupDetailActivity.this, gid, groupName, faceUrl);
                }
            });
            line2.setVisibility(View.VISIBLE);
            forbidSpeakLayout.setVisibility(View.VISIBLE);
        } else {
            line1.setVisibility(View.GONE);
            myNameLayout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            forbidSpeakLayout.setVisibility(View.GONE);
        }

        if (groupMember != null)
            myName.setText(groupMember.getName());
        // isManger(true) counts a user missing from the list as a manager, so the leave button
        // shows only when the user is found with a role other than 400 or 300 and the group is an
        // appointed one. For example, role 200 in an appointed group shows it, and role 300 hides
        // it.
        if (isManger(true) || !isAppoint) {
            out.setVisibility(View.GONE);
        } else {
            out.setVisibility(View.VISIBLE);
        }
    }

    public void onGroupDetailClick(View view) {
        // Each clickable row is dispatched by view id; the integer passed to
        // GroupActionListActivity selects the list kind for that row, with 3 for announcements, 2
        // for homework and 1 for check-ins.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.group_ann:
                GroupActionListActivity.startInstanceActivity(this, gid, 3);
                break;
            case R.id.group_number:
                GroupMemberListActivity.startInstanceActivity(GroupDetailActivity.this, gid, 0);
                break;
            case R.id.homework:
                GroupActionListActivity.startInstanceActivity(this, gid, 2);
                break;
            case R.id.forbid_speak_layout:
                // Passes whole-group mute from IMFragment.groupList, owner status (role 400), and
                // whether the user is muted now. That last flag is false only when the cached
                // member exists and its silenceSeconds is at or before the current epoch second,
                // so a silenceSeconds of 0 gives false and a null member gives true.
                boolean silence = isGroupSilence();
                boolean owner = groupMember != null && groupMember.getMemberInfo().getRole() == 400;
                ForbidSpeakActivity.startInstanceActivity(this, gid, silence, owner, (groupMember != null && (groupMember.getMemberInfo().getSilenceSeconds() <= System.currentTimeMillis() / 1000)) ? false : true);
                break;
            case R.id.daka_layout:
                GroupActionListActivity.startInstanceActivity(this, gid, 1);
                break;
            case R.id.my_card_layout:
                // The JSON holds the group id and the current card name. INFO_MODIFY_GROUP_CARD is
                // used as both the route type and the request code, so onActivityResult can match
                // the reply.
                JSONObject object = new JSONObject();
                object.put("gid", gid);
                if (groupMember != null)
                    object.put("name", groupMember.getName());
                ARouter.getInstance()
                        .build("/USER/MODIFY_ACT_MAP")
                        .withInt("type", UserRouterService.getINFO_MODIFY_GROUP_CARD())
                        .withString("data", object.toJSONString())
                        .navigation(this, UserRouterService.getINFO_MODIFY_GROUP_CARD());

                break;
            case R.id.group_history:
                GroupHistoryCategoryActivity.startInstanceActivity(this, gid, groupName, faceUrl);
                break;
            case R.id.out:

                // Leaving needs explicit confirmation; only the OK button calls deleteGroupMember.
                new NormalDialog.Builder(this)
                        .setContent("退出群聊后，将不能继续加入，确认退出吗？")
                        .setCancelText("取消")
                        .setOkText("确定")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteGroupMember();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.file:
                GroupFileActivity.startInstanceActivity(this, gid, null);
                break;

            case R.id.silent_ic:
                // The parameter targets the current user's membership in this group only; muting
                // maps to ReceiveNotNotify and unmuting to ReceiveAndNotify.
                TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, UserRouterService.getUserIdentifier());
                // The local flag and icon flip before the SDK call. If the call fails, the
                // previous state is restored.
                final boolean wasSilent = SharedPreferencesUtil.isGroupSilent(this, gid);
                if (wasSilent) {
                    SharedPreferencesUtil.saveSilentGroup(this, gid, false);
                    silent.setImageResource(R.drawable.ic_close_x);
                    param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                } else {
                    SharedPreferencesUtil.saveSilentGroup(this, gid, true);
                    silent.setImageResource(R.drawable.ic_open);//关闭
                    param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                }
                // onSuccess has nothing to do because the flag and the icon were already switched
                // before the call.
                TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        MyLog.d(TAG, "modifyMemberInfo failed: " + code + " " + desc);
                        // The captured wasSilent value restores both the stored flag and the icon
                        // to what they were before the click.
                        SharedPreferencesUtil.saveSilentGroup(GroupDetailActivity.this, gid, wasSilent);
                        silent.setImageResource(wasSilent ? R.drawable.ic_open : R.drawable.ic_close_x);
                        MyApplication.getMyApplication().toast("设置失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            case R.id.dayly_question:
                DailyQuestionActivity.startInstanceActivity(this, gid);
                break;
        }
    }

    /**
     * Scans the shared list for the current user, caches that entry in groupMember, and returns
     * true for role 400 or 300; only the first match counts. The argument is returned when the
     * list is null or the user is not in it, so callers choose the default.
     */
    private boolean isManger(boolean not) {
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember gm : ChatActivity.groupMemberList) {
                if (gm.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                    groupMember = gm;
                    if (gm.getMemberInfo().getRole() == 400 || gm.getMemberInfo().getRole() == 300) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return not;
    }

    //当前用户是否是群主
    private boolean isOwner() {
        // Like isManger, this also caches the user's entry, but only role 400 qualifies, and a
        // null list or a missing user gives false.
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember gm : ChatActivity.groupMemberList) {
                if (gm.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                    groupMember = gm;
                    if (gm.getMemberInfo().getRole() == 400) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private void searchGroup() {
        List<String> list = new ArrayList<>();
        list.add(gid);
        // Requests details for this single group id; on failure only a toast is shown and
        // isAppoint stays false.
        TIMGroupManager.getInstance().getGroupInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast("获取群信息失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> list) {
                if (list != null && list.size() > 0) {
                    timGroupDetailInfo = list.get(0);
                    byte[] IsAppointGroup = timGroupDetailInfo.getCustom().get("IsAppointGroup");//0 非指定群  1指定群
                    if (IsAppointGroup != null) {
                        // The bytes are decoded with the platform default charset, and only the
                        // exact text "1" marks the group as appointed. refreshUi runs only when
                        // the field is present.
                        String str = new String(IsAppointGroup);
                        isAppoint = "1".equals(str);
                        refreshUi();
                    }
                }
            }
        });
    }

    /**
     * Scans IMFragment.groupList for this gid and, if several entries match, the last one wins; a
     * null list or no match gives false.
     */
    private boolean isGroupSilence() {
        boolean silo = false;
        if (IMFragment.groupList != null) {
            for (IMGroup groupModel : IMFragment.groupList) {
                if (gid.equals(groupModel.getId())) {
                    silo = groupModel.getTimGroupBaseInfo().isSilenceAll();
                }
            }
        }
        return silo;
    }

    /**
     * Reads the shared member list directly on every call; getItem and getItemId both return only
     * the position.
     */
    class Adapter extends BaseAdapter {

        /**
         * Five columns share the screen width minus 92dp, using integer division. For example, a
         * 1080px screen at density 3 gives (1080 - 276) / 5 = 160px per ring, and the avatar
         * inside is 0.85 of that, or 136px.
         */
        int imgWidth = (DeviceUtil.getScreenWidth(GroupDetailActivity.this) - DeviceUtil.dp2px(GroupDetailActivity.this, 92)) / 5;

        @Override
        public int getCount() {
            if (ChatActivity.groupMemberList == null) {
                return 0;
            }
            // Managers get an extra add cell, but the total is capped at 10. With 9 members that
            // makes 10 cells, 9 members plus the add cell; with 12 members it is still 10 cells,
            // and the add cell takes the place of the tenth member. Non-managers see at most 10
            // members.
            if (isManger(false))//管理员显示添加成员按钮
                return ChatActivity.groupMemberList.size() < 10 ? ChatActivity.groupMemberList.size() + 1 : 10;
            else
                return Math.min(ChatActivity.groupMemberList.size(), 10);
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
            // A new row view is inflated on every call, and convertView is never reused.
            convertView = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.item_group_detail_item, parent, false);
            ImageView img = convertView.findViewById(R.id.img);
            ImageView ring = convertView.findViewById(R.id.ring);
            TextView name = convertView.findViewById(R.id.name);
            ViewGroup.LayoutParams params = ring.getLayoutParams();
            params.height = imgWidth;
            params.width = imgWidth;
            ring.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = img.getLayoutParams();
            params1.height = (int) (imgWidth * 0.85);
            params1.width = (int) (imgWidth * 0.85);
            img.setLayoutParams(params1);


            // This matches the getCount rule, so the add cell appears only in the manager's extra
            // last position.
            if (position == getCount() - 1 && isManger(false)) {
                name.setText(" ");
                img.setImageResource(R.drawable.add_group_member);
                ring.setImageBitmap(null);
            } else {
                TIMUserProfile profile = ChatActivity.groupMemberList.get(position).getUserProfile();
                String imgUrl = null;
                String ringUrl = null;
                if (profile != null) {
                    imgUrl = profile.getFaceUrl();
                    Map<String, byte[]> map = profile.getCustomInfo();
                    // The badgeAva custom profile bytes are decoded as the ring image URL; when
                    // either URL is missing, null is passed to Glide.
                    if (map != null && map.get("badgeAva") != null) {
                        ringUrl = new String(map.get("badgeAva"));
                    }
                }

                name.setText(ChatActivity.groupMemberList.get(position).getName());
                Glide.with(GroupDetailActivity.this).load(imgUrl).apply(GlideOption.getAvatarOpt()).into(img);
                Glide.with(parent.getContext()).load(ringUrl).into(ring);
            }
            return convertView;
        }
    }

    /**
     * Starts the asynchronous profile lookup, then right away writes the member count and
     * refreshes from the current data; refreshUi runs again when the profiles arrive. The shared
     * list must be non-null here, which onCreate checks before calling.
     */
    private void getGroupMember() {

        getUserInfos();
        count.setText(String.format("查看%s名群成员", String.valueOf(ChatActivity.groupMemberList.size())));
        refreshUi();
    }

    private void getUserInfos() {
        List<String> list = new ArrayList<>();
        // Collects the user id of every member, in list order, for a single batched profile
        // request.
        for (int i = 0; i < ChatActivity.groupMemberList.size(); i++) {
            list.add(ChatActivity.groupMemberList.get(i).getMemberInfo().getUser());
        }
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {

            @Override
            public void onError(int code, String desc) {
                MyLog.d(TAG, "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                // Each returned profile is matched to members by identifier. The display name uses
                // the group name card and falls back to the nickname when the card is empty, and
                // its pinyin is stored in upper case.
                for (TIMUserProfile profile : result) {
                    for (GroupMember gm : ChatActivity.groupMemberList) {
                        if (gm.getMemberInfo().getUser().equals(profile.getIdentifier())) {
                            gm.setUserProfile(profile);

                            String name = gm.getMemberInfo().getNameCard();
                            if (TextUtils.isEmpty(name))
                                name = profile.getNickName();
                            gm.setName(name);
                            String pinYin = PinyinUtils.getPingYin(name);
                            gm.setFullPinyin(pinYin.toUpperCase());
                            MyLog.d("zch", "name=" + name + " " + profile.getFaceUrl());
                        }
                    }
                }
                // A refresh is needed here because the names and avatars only change after this
                // asynchronous callback.
                refreshUi();
            }
        });
    }

    /**
     * 删除群成员
     */
    public void deleteGroupMember() {
        // The request body identifies the current user and the group to leave, and the progress
        // dialog is shown only if it is not already visible.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", UserRouterService.getUserIdentifier());
        jsonObject.put("groupNumber", gid);


        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getImApiInterface().deleteGroupMember(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // A successful HTTP response with an empty body ends silently, after the
                    // dialog has already been dismissed.
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 0) {
                        if (ChatActivity.groupMemberList != null) {
                            for (GroupMember gm : ChatActivity.groupMemberList) {
                                if (gm.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                                    // The loop breaks right after removing the entry, because
                                    // continuing the for-each loop after changing the list would
                                    // throw ConcurrentModificationException.
                                    ChatActivity.groupMemberList.remove(gm);
                                    break;
                                }
                            }
                        }
                        // Other screens are told through a local broadcast that membership
                        // changed; then RESULT_OK is returned and the screen closes.
                        LocalBroadcastManager.getInstance(GroupDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                        setResult(Activity.RESULT_OK);
                        MyApplication.getMyApplication().toast("退出成功", Toast.LENGTH_SHORT);
                        GroupDetailActivity.this.finish();
                    } else
                        ResponseDeal.dealResponse(baseResponse);
                } else
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // A cancelled call returns before dismissing the dialog or showing the
                // network-failure toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
