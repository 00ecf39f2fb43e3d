/*
 * Shows a group's members in one list: an optional @-all row, then the creator, then the other
 * elevated members (manager), then ordinary members (normal). The screen runs in one of three
 * modes chosen by the integer type. Members come from the static lists held by ChatActivity or, in
 * mode 1018, VoiceCallActivity. initData splits them into creator, manager and normal and sorts
 * the two lists, and the Adapter maps list positions onto them using getStepDiff as the creator
 * offset. Mode 1016 asks the server whether @-all is still allowed and returns a picked name and
 * id, mode 1018 lets the user tick members into allowSpeak and returns that list, and any other
 * mode opens a member's name card.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMemberListActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    Adapter adapter;
    String gid;
    int type;
    /**
     * manager holds members whose role is neither 200 nor 400, and normal holds role 200. Both are
     * rebuilt by initData and indexed by the Adapter after the creator offset.
     */
    List<GroupMember> manager = new ArrayList<>();
    List<GroupMember> normal = new ArrayList<>();
    /**
     * Member with role 400, shown before the managers. When it is non-null, every manager and
     * normal index shifts by one through getStepDiff.
     */
    GroupMember creator;
    /**
     * Pending request for the remaining @-all count, kept so onDestroy can cancel it.
     */
    Call<BaseResponse> atAllCall;
    /**
     * Set from the server's remaining count. It is only one of the two conditions checked by
     * canAtAll().
     */
    boolean canAtAll;

    /**
     * Member ids used in mode 1018 to pick entries from VoiceCallActivity.groupMemberList.
     * allowSpeak is the ticked id list the user edits, and it is returned as the result.
     */
    ArrayList<String> inChatMember;
    ArrayList<String> allowSpeak;

    /**
     * Uses type as the request code, so the caller's onActivityResult can tell which mode
     * returned.
     */
    public static void startInstanceActivity(Activity activity, String gid, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupMemberListActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }

    /**
     * Passes the in-chat and allowed-speaker id lists instead of a group id, so gid is null in the
     * opened screen. initData and the check rows read these lists only when type is 1018.
     */
    public static void startInstanceActivity(Activity activity, ArrayList<String> inChatMember, ArrayList<String> allowSpeak, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupMemberListActivity.class);
        intent.putExtra("inChat", inChatMember);
        intent.putExtra("allowSpeak", allowSpeak);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        // An extra missing from the launching intent reads as null, or as 0 for type, so each mode
        // depends on being started through the matching startInstanceActivity variant.
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getIntExtra("type", 0);
        inChatMember = getIntent().getStringArrayListExtra("inChat");
        allowSpeak = getIntent().getStringArrayListExtra("allowSpeak");
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setTitle("群成员");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mode 1018 gets a done button that returns the edited allowSpeak list with RESULT_OK.
        if (type == 1018) {
            titleView.rightText1.setText("完成");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("allowSpeak", allowSpeak);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row does nothing in mode 1018, because selection there happens through
                // each row's check icon.
                if (type == 1018) {
                    return;
                }
                if (type == 1016) {
                    String userName;
                    String userId;
                    Intent intent = new Intent();
                    // When the @-all row is shown it takes position 0, so member positions are
                    // shifted down by one before getItem. For example, with a creator present,
                    // tapping position 1 calls getItem(0) and returns the creator.
                    if (canAtAll()) {
                        if (position == 0) {
                            userName = "全体成员";
                            userId = "all";
                        } else {
                            userName = adapter.getItem(position - 1).getName();
                            userId = adapter.getItem(position - 1).getMemberInfo().getUser();
                        }
                    } else {
                        userName = adapter.getItem(position).getName();
                        userId = adapter.getItem(position).getMemberInfo().getUser();
                    }
                    intent.putExtra("name", userName);
                    intent.putExtra("id", userId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Other modes have no @-all row to skip, because the canAtAll flag is only set
                    // by the request made in mode 1016.
                    GroupMember member = adapter.getItem(position);
                    NameCardActivity.startInstanceActivity(GroupMemberListActivity.this, member.getMemberInfo().getUser(), gid, true);
                }
            }
        });

        // Only mode 1016 asks the server for the remaining @-all count.
        if (type == 1016) {
            getAtLeftCount();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_IM_GET_MEMBER_DONE);
        // The receiver refreshes the list when the member fetch finishes, and it is unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the static member source for this mode exists. Otherwise the list
        // waits for the broadcast, which mode 1018 does not act on.
        if (type == 1018) {
            if (VoiceCallActivity.groupMemberList != null) {
                initData();
            }
        } else {
            if (ChatActivity.groupMemberList != null) {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (atAllCall != null) {
            // A canceled call still reaches onFailure, which returns early on isCanceled, so no
            // toast shows after the screen is gone.
            atAllCall.cancel();
        }
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_IM_GET_MEMBER_DONE.equals(intent.getAction())) {
                // In mode 1018 data comes from VoiceCallActivity instead, so this broadcast is not
                // used.
                if (type == 1018) {
                    return;
                }
                initData();
            }
        }
    };

    /**
     * Empties manager and normal and refills them, then refreshes the adapter. Mode 1018 looks up
     * each inChatMember id in VoiceCallActivity.groupMemberList and skips ids with no entry. Role
     * 400 goes to creator, role 200 to normal and every other role to manager.
     */
    private void initData() {
        normal.clear();
        manager.clear();
        List<GroupMember> list = new ArrayList<>();
        if (type == 1018) {
            for (String id : inChatMember) {
                GroupMember member = VoiceCallActivity.groupMemberList.get(id);
                if (member != null) {
                    list.add(member);
                }
            }
        } else {
            // The shared static list is iterated through this reference, not through a copy.
            list = ChatActivity.groupMemberList;
        }
        for (GroupMember item : list) {
            if (item.getMemberInfo().getRole() == 400) {
                creator = item;
            } else if (item.getMemberInfo().getRole() == 200) {
                normal.add(item);
            } else {
                manager.add(item);
            }
        }
        // creator is a single member, so only the two lists need ordering.
        sortMember(normal);
        sortMember(manager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders members by the first character of their pinyin, putting A to Z before any other first
     * character. Equal first characters compare as 0, so the stable sort keeps their existing
     * order, and remaining pairs compare by the full pinyin string. For example, "Zhang" sorts
     * before "#x" because 'Z' is a capital and '#' is not. Any exception, such as one from
     * charAt(0) on an empty pinyin, is printed and does not reach the caller.
     */
    private void sortMember(List<GroupMember> list) {
        try {
            Collections.sort(list, new Comparator<GroupMember>() {
                @Override
                public int compare(GroupMember o1, GroupMember o2) {
                    char c1 = o1.getFullPinyin().charAt(0);
                    char c2 = o2.getFullPinyin().charAt(0);
                    if (c1 == c2) {
                        return 0;
                    }
                    if (((c1 >= 'A' && c1 <= 'Z')) && !(c2 >= 'A' && c2 <= 'Z')) {
                        return -1;
                    }
                    if (!(c1 >= 'A' && c1 <= 'Z') && (c2 >= 'A' && c2 <= 'Z')) {
                        return 1;
                    }
                    return o1.getFullPinyin().compareTo(o2.getFullPinyin());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current user id and, on code 0, parses data as an integer. A count above 0 enables
     * the @-all row through canAtAll() and redraws the list, while non-zero codes and HTTP errors
     * go to ResponseDeal.
     */
    private void getAtLeftCount() {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        atAllCall = RestClient.getImApiInterface().getAtAllCountLeft(body);
        atAllCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before the reply is checked, so it closes on success and
                // on error alike.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        int count = Integer.parseInt(body.getData());
                        canAtAll = count > 0;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from onDestroy ends here without touching the dialog or showing a
                // toast.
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
     * True only when the server count allows @-all and the current user's entry in
     * ChatActivity.groupMemberList has role 300 or 400. It returns false if that list is null or
     * the user isn't in it. The list is scanned on every call, and getCount and each getView call
     * this.
     */
    private boolean canAtAll() {
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember member : ChatActivity.groupMemberList) {
                if (member.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                    return canAtAll && (member.getMemberInfo().getRole() == 300 || member.getMemberInfo().getRole() == 400);
                }
            }
        }
        return false;
    }

    /**
     * Positions run top to bottom: the @-all row when canAtAll() holds, the creator when present,
     * managers, then normals. For example, with @-all, a creator, 2 managers and 3 normals,
     * getCount is 7, and getView maps position 0 to @-all, 1 to the creator, 2 and 3 to managers,
     * and 4 to 6 to normals.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (type == 1018) {
                // Mode 1018 never adds the @-all row.
                return manager.size() + normal.size() + getStepDiff();
            } else {
                return canAtAll() ? (manager.size() + normal.size() + getStepDiff() + 1) : (manager.size() + normal.size() + getStepDiff());
            }
        }

        @Override
        public GroupMember getItem(int position) {
            // getItem expects positions that exclude the @-all row, so callers subtract it first,
            // as onItemClick does.
            if (position == 0 && creator != null) {
                return creator;
            }
            if (position < manager.size() + getStepDiff()) {
                return manager.get(position - getStepDiff());
            }
            return normal.get(position - manager.size() - getStepDiff());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Object imgUrl = null;
            String name = "";
            String ringUrl = null;
            TIMUserProfile userProfile = null;
            // Shifting by one makes the @-all row -1 and lets the remaining branches use the same
            // indexes as getItem.
            if (canAtAll()) {
                position--;
            }
            if (position == -1) {
                imgUrl = R.drawable.default_group_ic;
                name = "@全体成员";
                holder.role.setVisibility(View.GONE);
                holder.top.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            } else if (position == 0 && creator != null) {
                name = creator.getName();
                if (creator.getUserProfile() != null) {
                    imgUrl = creator.getUserProfile().getFaceUrl();
                    userProfile = creator.getUserProfile();
                }
                holder.role.setVisibility(View.VISIBLE);
                holder.role.setText("班主任");
                holder.role.setBackgroundResource(R.drawable.banzhuren_name_bg);
                holder.top.setVisibility(View.VISIBLE);
                // The separator under the creator is hidden when no managers follow.
                holder.line.setVisibility(manager.size() > 0 ? View.VISIBLE : View.GONE);
            } else if (position < manager.size() + getStepDiff()) {
                name = manager.get(position - getStepDiff()).getName();
                if (manager.get(position - getStepDiff()).getUserProfile() != null) {
                    imgUrl = manager.get(position - getStepDiff()).getUserProfile().getFaceUrl();
                    userProfile = manager.get(position - getStepDiff()).getUserProfile();
                }
                holder.role.setVisibility(View.VISIBLE);
                holder.role.setText("管理员");
                holder.role.setBackgroundResource(R.drawable.guanliyuan_name_bg);
                // The last manager row hides its separator. For example, with a creator and 2
                // managers, position 2 is last because 2 equals 2 + 1 - 1.
                holder.line.setVisibility(position == manager.size() + getStepDiff() - 1 ? View.GONE : View.VISIBLE);
                holder.top.setVisibility(View.GONE);
            } else if (normal != null && normal.size() > position - manager.size() - getStepDiff()) {
                name = normal.get(position - manager.size() - getStepDiff()).getName();
                if (normal.get(position - manager.size() - getStepDiff()).getUserProfile() != null) {
                    imgUrl = normal.get(position - manager.size() - getStepDiff()).getUserProfile().getFaceUrl();
                    userProfile = normal.get(position - manager.size() - getStepDiff()).getUserProfile();
                }
                holder.role.setVisibility(View.GONE);
                // top is shown only on the first normal row, where that section starts.
                holder.top.setVisibility(position == manager.size() + getStepDiff() ? View.VISIBLE : View.GONE);
                holder.line.setVisibility(position == manager.size() + normal.size() + getStepDiff() - 1 ? View.GONE : View.VISIBLE);
            }
            if (userProfile != null) {
                Map<String, byte[]> userInfo = userProfile.getCustomInfo();
                // badgeAva is a custom profile field stored as bytes, which are decoded with the
                // platform default charset into ringUrl.
                if (userInfo != null && userInfo.get("badgeAva") != null) {
                    ringUrl = new String(userInfo.get("badgeAva"));
                }
            }
            holder.name.setText(name);
            // Both loads run even when the model is null, so a recycled row's previous images are
            // replaced.
            Glide.with(parent.getContext()).load(ringUrl).into(holder.ring);
            Glide.with(GroupMemberListActivity.this).load(imgUrl).apply(GlideOption.getAvatarOpt()).into(holder.img);

            // Reset on every bind because rows are recycled, and only mode 1018 shows it again.
            holder.check.setVisibility(View.GONE);
            if (type == 1018) {
                // position has not been shifted here, because canAtAll() stays false outside mode
                // 1016.
                GroupMember member = getItem(position);
                // The current user gets no check icon and cannot tick themselves.
                if (!UserRouterService.getUserIdentifier().equals(member.getMemberInfo().getUser())) {
                    holder.check.setVisibility(View.VISIBLE);
                    holder.check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allowSpeak.contains(member.getMemberInfo().getUser())) {
                                allowSpeak.remove(member.getMemberInfo().getUser());
                            } else {
                                // A new id is added only while the list holds fewer than 6 ids.
                                // Otherwise a toast is shown and nothing is added.
                                if (allowSpeak.size() < 6) {
                                    allowSpeak.add(member.getMemberInfo().getUser());
                                } else {
                                    MyApplication.getMyApplication().toast("最多只能选择5人", Toast.LENGTH_SHORT);
                                }
                            }
                            // Redraws all rows so each check icon matches the updated list.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                if (allowSpeak.contains(member.getMemberInfo().getUser())) {
                    holder.check.setImageResource(R.drawable.check_ic_p);
                } else {
                    holder.check.setImageResource(R.drawable.check_ic_n);
                }
            }
            return convertView;
        }
    }

    /**
     * Offset of 1 when a creator row exists, used by getCount, getItem and getView to index
     * manager and normal.
     */
    private int getStepDiff() {
        return creator != null ? 1 : 0;
    }

    /**
     * Caches a row's views. line is the R.id.blank view and top is the R.id.top view, and getView
     * toggles both per row.
     */
    class Holder {
        ImageView img;
        ImageView ring;
        TextView name;
        TextView role;
        View top;
        View line;
        ImageView check;

        public Holder(View view) {
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            role = view.findViewById(R.id.group_role);
            top = view.findViewById(R.id.top);
            line = view.findViewById(R.id.blank);
            check = view.findViewById(R.id.check);
            ring = view.findViewById(R.id.ring);
        }
    }
}
