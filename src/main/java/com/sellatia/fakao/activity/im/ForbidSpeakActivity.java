/*
 * Shows the members of one chat group who are still muted and lets the user switch a mute-all
 * setting for that group. The member list is not fetched here: refreshMember filters the static
 * ChatActivity.groupMemberList and is rerun on create, on resume and when a local broadcast says
 * the member fetch is done. Mute-all changes and single unmutes go through TIMGroupManager, and
 * the local state only changes in the success callbacks. A local broadcast then tells other
 * screens about the change.
 */
package com.sellatia.fakao.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class ForbidSpeakActivity extends BaseActivity {
    TitleView titleView;

    Adapter adapter;

    ListView listView;

    ImageView silentAll;

    boolean isOwner;

    /**
     * The current user's own entry, found by refreshMember. The adapter reads its role to decide
     * who may unmute whom. It stays null until the user shows up in the shared list.
     */
    GroupMember member;

    boolean isSilentAll;

    /**
     * Starts from the launch extra but refreshMember overwrites it with the user's live silence
     * state once the user is found.
     */
    boolean isMeSilent;

    String gid;

    /**
     * Only the members whose silence end is still in the future. It is cleared and refilled on
     * every refresh and is the adapter's backing list.
     */
    List<GroupMember> groupMemberList;

    /**
     * The extra keys here must match the ones read in onCreate. A missing extra reads back as
     * false.
     */
    public static void startInstanceActivity(Context context, String gid, boolean isSilentAll, boolean isOwner, boolean isMeSilent) {
        Intent intent = new Intent(context, ForbidSpeakActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("isSilentAll", isSilentAll);
        intent.putExtra("isMeSilent", isMeSilent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbid_speak);
        gid = getIntent().getStringExtra("gid");
        isSilentAll = getIntent().getBooleanExtra("isSilentAll", false);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        isMeSilent = getIntent().getBooleanExtra("isMeSilent", false);

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        silentAll = findViewById(R.id.silent_ic);

        titleView.setTitle("群内禁言");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        silentAll.setImageResource(isSilentAll ? R.drawable.silent_on : R.drawable.silent_off);
        silentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is muted cannot toggle mute-all. The check uses the latest value that
                // refreshMember computed.
                if (isMeSilent) {
                    MyApplication.getMyApplication().toast("当前不能进行此操作", Toast.LENGTH_SHORT);
                    return;
                }

                remindDialog.show();
                TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
                // Sends the inverse of the current flag. isSilentAll itself is only flipped in
                // onSuccess, so a failed call leaves the icon and flag unchanged.
                param.setSilenceAll(!isSilentAll);
                TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        remindDialog.dismiss();
                        MyApplication.getMyApplication().toast("操作失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess() {
                        remindDialog.dismiss();
                        isSilentAll = !isSilentAll;
                        refreshMember();

                        // Sent after the flip, so the "content" extra reflects the new state: "设置"
                        // when mute-all is now on, "解除" when it is now off.
                        Intent intent = new Intent(Constant.ACTION_IM_ADD_NEW_MSG);
                        intent.putExtra("type", 99);
                        intent.putExtra("content", isSilentAll ? "设置" : "解除");
                        LocalBroadcastManager.getInstance(ForbidSpeakActivity.this).sendBroadcast(intent);
                    }
                });
            }
        });

        // The list and adapter must exist before refreshMember runs, because refreshMember clears
        // the list and notifies the adapter.
        groupMemberList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        refreshMember();

        // Registered here and unregistered in onDestroy. Registering again without unregistering
        // would deliver each broadcast twice.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_IM_GET_MEMBER_DONE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMember();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Initialized when the activity is constructed, so the receiver is non-null by the time
     * onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_IM_GET_MEMBER_DONE.equals(intent.getAction())) {
                refreshMember();
            }
        }
    };

    /**
     * Rebuilds the muted list and the user's own state from the shared member list. A null shared
     * list leaves the screen empty.
     */
    private void refreshMember() {
        groupMemberList.clear();
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember member: ChatActivity.groupMemberList) {
                // Silence is stored as an epoch time in seconds, so the current time is divided
                // down from milliseconds. For example, a silence end of 1000 at a current time of
                // 900 keeps the member, and an end of 900 or earlier drops them.
                if (member.getMemberInfo().getSilenceSeconds() > System.currentTimeMillis() / 1000) {
                    groupMemberList.add(member);
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        silentAll.setImageResource(isSilentAll ? R.drawable.silent_on : R.drawable.silent_off);

        // Runs over the whole list without stopping early. If the user matched twice, the last
        // match would win.
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember member: ChatActivity.groupMemberList) {
                if (member.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                    this.member = member;
                    this.isMeSilent = member.getMemberInfo().getSilenceSeconds() > System.currentTimeMillis() / 1000;
                }
            }
        }
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupMemberList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index, not the member, so nothing should cast the result of this
            // method to GroupMember.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ForbidSpeakActivity.this).inflate(R.layout.item_silent_member, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(groupMemberList.get(position).getName());
            holder.hint.setText(String.format("约%s后解禁", groupMemberList.get(position).getSilentMinLeft()));
            // Owners can unmute anyone. Otherwise the button shows only when the current user has
            // role 300 and the row's member has role 200.
            if (isOwner ||
                    (member != null &&
                            member.getMemberInfo().getRole() == 300 &&
                            groupMemberList.get(position).getMemberInfo().getRole() == 200)) {
                holder.unleash.setVisibility(View.VISIBLE);
            } else {
                holder.unleash.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind. Because the row view is recycled, it must
            // replace the one from the row's earlier position.
            holder.unleash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remindDialog.show();
                    // Captured before the async call, so onSuccess removes this exact object even
                    // if the list shifts meanwhile.
                    final GroupMember target = groupMemberList.get(position);
                    TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, target.getMemberInfo().getUser());
                    // A silence of 0 lifts the mute for this one member.
                    param.setSilence(0);
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("解除失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess() {
                            remindDialog.dismiss();
                            // Only the local filtered list drops the member. The next
                            // refreshMember rebuilds the list from ChatActivity.groupMemberList,
                            // so the row stays gone only once that data shows the lifted silence.
                            groupMemberList.remove(target);
                            LocalBroadcastManager.getInstance(ForbidSpeakActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_GROUP_MEMBER));
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // Hides the divider under the last row. With 3 rows, position 2 hides its line and
            // positions 0 and 1 show theirs.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip the findViewById
     * lookups.
     */
    class Holder {
        TextView name;
        TextView hint;
        TextView unleash;
        View line;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            hint = view.findViewById(R.id.hint);
            unleash = view.findViewById(R.id.unleash);
            line = view.findViewById(R.id.line);
        }
    }
}
