/*
 * Lets the user pick contacts from a sorted list fragment and, depending on the code it was
 * launched with, either invites them into a group chat through the server, adds them to a friend
 * group through the IM SDK, or returns one chosen contact to the caller. startInstanceActivity
 * passes that code both as the "type" extra and as the request code. onCreate reads it to set the
 * title, wire or skip the done button, and collect the identifiers already present, which the
 * fragment receives. The done button reads the fragment's check map and dispatches to
 * inviteIntoGroup or move2Group, while onFriendClick serves the single-pick mode. Presence data
 * comes from static lists held by IMFragment and ChatActivity, so those must be filled before this
 * screen opens.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请成员到群聊，拉群
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launch mode from the intent: 1009, 1010 or 1011; for any other value none of the switch
     * branches in onCreate run.
     */
    int type;
    String TAG = "AddMemberActivity";
    SortFragmentFragment fragment;
    TitleView titleView;
    /**
     * Value of the "data" extra, sent as GroupId in the 1009 invite request and passed as the
     * friend group argument to the IM SDK in 1010.
     */
    String gid;
    /**
     * Kept so a repeated tap on done can cancel the earlier invite request before sending another.
     */
    Call<BaseResponse> invitCall;

    /**
     * The type doubles as the request code, so the caller's onActivityResult receives 1009, 1010
     * or 1011 as requestCode.
     */
    public static void startInstanceActivity(Activity activity, int type, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, AddMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        type = getIntent().getIntExtra("type", 0);
        gid = getIntent().getStringExtra("data");
        titleView = findViewById(R.id.title_view);
        titleView.setBackListener(this);
        // Identifiers already in the target group, handed to the fragment; for example, two
        // friends flagged as in group give a list of their two identifiers.
        ArrayList<String> inGroupList = new ArrayList<>();
        switch (type) {
            case 1010:
                titleView.setTitle("添加成员");
                titleView.rightText1.setText("完成");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
                titleView.rightText1.setOnClickListener(this);
                titleView.rightText1.setVisibility(View.VISIBLE);
                // Only friends whose inGroup flag is set count; move2Group sets that flag after a
                // successful add, so reopening this screen reflects it.
                if (IMFragment.friendList != null) {
                    for (IMUser user : IMFragment.friendList) {
                        if (user.isInGroup()) {
                            inGroupList.add(user.getUserProfile().getIdentifier());
                        }
                    }
                }
                break;
            case 1009:
                titleView.setTitle("添加群成员");
                titleView.rightText1.setText("完成");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
                titleView.rightText1.setOnClickListener(this);
                titleView.rightText1.setVisibility(View.VISIBLE);
                // Every current member of the chat group counts, taken from the static list
                // ChatActivity holds.
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember member : ChatActivity.groupMemberList) {
                        inGroupList.add(member.getMemberInfo().getUser());
                    }
                }
                break;
            // Single-pick mode: the done button gets no listener, so a result leaves this screen
            // only through onFriendClick.
            case 1011:
                titleView.setTitle("选择联系人");
                break;
        }
        fragment = SortFragmentFragment.getInstance(inGroupList, type != 1011);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                // Nothing happens if the fragment or its check map is missing; an empty map shows
                // a toast and sends nothing.
                if (fragment == null || fragment.getCheckMap() == null) {
                    return;
                }
                if (fragment.getCheckMap().size() == 0) {
                    MyApplication.getMyApplication().toast("请选择好友", Toast.LENGTH_SHORT);
                    return;
                }
                // Keys of the check map are the chosen identifiers.
                List<String> idList = new ArrayList<>(fragment.getCheckMap().keySet());
                if (type == 1009) {
                    inviteIntoGroup(idList);
                } else if (type == 1010) {
                    move2Group(idList);
                }
                break;
        }
    }

    /**
     * Acts only in mode 1011: after the user confirms, it writes a C2C conversation type and the
     * contact identifier into the launching intent and returns it with RESULT_OK.
     */
    public void onFriendClick(TIMUserProfile userProfile){
        if (type == 1011) {
            DialogUtil.showHint(this, "确认发送到该聊天吗", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = getIntent();
                            intent.putExtra("type", TIMConversationType.C2C);
                            intent.putExtra("id", userProfile.getIdentifier());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    },
                    null);
        }
    }

    private void move2Group(List<String> idList) {
        TIMFriendshipManager.getInstance().addFriendsToFriendGroup(gid, idList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast(desc+code, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendshipOperationResults) {
                // Holds only the last failing result, so with several failures the toast reports a
                // single code.
                TIMFriendResult failed = null;
                for (TIMFriendResult result : timFriendshipOperationResults) {
                    if (result.getResultCode() != 0) {
                        failed = result;
                        continue;
                    }
                    // Successful adds mark the cached IMUser, so its in-group flag matches what
                    // the SDK just accepted.
                    IMUser user = IMFragment.userMap.get(result.getIdentifier());
                    if (user != null) {
                        user.setInGroup(true);
                    }
                }
                if (failed == null) {
                    MyApplication.getMyApplication().toast("添加成功", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("添加失败：" + failed.getResultCode(), Toast.LENGTH_SHORT);
                }
                // Closes after any onSuccess, even with failures; onError only shows a toast and
                // leaves the screen open for another try.
                finish();
            }
        });
    }

    private void inviteIntoGroup(final List<String> idList) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // A previous invite still in flight is cancelled; its onFailure then returns early without
        // dismissing the dialog, which the new request now uses.
        if (invitCall != null) {
            invitCall.cancel();
        }
        // Body has the form {"GroupId": gid, "MemberList": [{"Member_Account": id}, ...]}, one
        // entry per selected id, so two ids give two entries.
        JSONObject param = new JSONObject();
        JSONArray list = new JSONArray();
        for (String id : idList) {
            JSONObject o = new JSONObject();
            o.put("Member_Account", id);
            list.add(o);
        }
        param.put("GroupId", gid);
        param.put("MemberList", list);

        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        invitCall = RestClient.getImApiInterface().invitIntoGroup(requestBody);
        invitCall.enqueue(
                new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        remindDialog.dismiss();
                        MyLog.d(TAG, "Status Code = " + response.code());
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                // A non-zero business code is handed to ResponseDeal and the
                                // screen stays open.
                                if (baseResponse.getCode() != 0) {
                                    ResponseDeal.dealResponse(baseResponse);
                                    return;
                                }
                                MyApplication.getMyApplication().toast("邀请成功", Toast.LENGTH_SHORT);
                                // The broadcast lets listeners for ACTION_REFRESH_GROUP_MEMBER
                                // reload the member list before this screen finishes.
                                LocalBroadcastManager.getInstance(AddMemberActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_GROUP_MEMBER));
                                MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                                finish();
                            } else {
                                // Null body is only logged; the dialog is already dismissed and
                                // the screen stays open.
                                MyLog.d(TAG, "getGetAddressList result == null");
                            }
                        } else {
                            ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        remindDialog.dismiss();
                        MyLog.e(TAG, "onFailure");
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
    }
}
