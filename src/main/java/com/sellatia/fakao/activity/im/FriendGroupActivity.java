/*
 * Shows the members of one IM friend group, chosen by the "name" extra, and lets the user open a
 * C2C chat with a member, swipe a member out of the group, or, for managers cleared by a server
 * check, enter a siliao selection mode and send to the checked members. Membership is reloaded
 * from TIMFriendshipManager on each resume and filtered against IMFragment.friendList into
 * userProfileList, which backs the adapter. The fields showSiliao and checkMap are shared by the
 * adapter, the click handlers and refreshAll. Every refresh goes through the adapter's overridden
 * notifyDataSetChanged, which also updates the title button and the swipe menu.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.SendSiliaoDialog;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the title back button, add member, the title's right text, start siliao and
 * choose all, switching on the view id.
 */
public class FriendGroupActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    /**
     * Holds the first group returned by getFriendGroups, and stays null until the first successful
     * load.
     */
    TIMFriendGroup friendGroup;
    TextView addMember;
    SwipeMenuListView listView;
    Adapter adapter;
    SwipeMenuCreator creator;
    /**
     * Backing list of the adapter; swipe and row-click positions index straight into it, so it
     * must match what the adapter last rendered.
     */
    List<TIMUserProfile> userProfileList = new ArrayList<>();
    /**
     * The group name from the intent is used as the title, as the lookup key in getGroup and as
     * the target group in delete.
     */
    String gName;

    /*------------------------ 私聊 ------------------------*/
    View siliaoLayout;
    View startSiliao;
    TextView chooseAll;
    /**
     * True only while selection mode is on: check boxes show, the swipe menu is removed, and row
     * and avatar taps are ignored.
     */
    boolean showSiliao;
    /**
     * Filled by the check boxes and choose all, and handed to SendSiliaoDialog as the recipients.
     */
    Map<String, String> checkMap = new HashMap<>();
    /*------------------------ 私聊 ------------------------*/

    Call<BaseResponse> baseResponseCall;


    /**
     * The name must be an existing IM friend group name, because getGroup queries the SDK by
     * exactly this string.
     */
    public static void startInstanceActivity(Context context, String name) {
        Intent i = new Intent(context, FriendGroupActivity.class);
        i.putExtra("name", name);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_group);
        gName = getIntent().getStringExtra("name");
        titleView = findViewById(R.id.title_view);
        addMember = findViewById(R.id.add_member);
        listView = findViewById(R.id.list_view);

        /*------------------------ 私聊 ------------------------*/
        siliaoLayout = findViewById(R.id.siliao_layout);
        startSiliao = findViewById(R.id.start_siliao);
        chooseAll = findViewById(R.id.choose_all);
        startSiliao.setOnClickListener(this);
        chooseAll.setOnClickListener(this);
        /*------------------------ 私聊 ------------------------*/

        titleView.setBackListener(this);
        titleView.setTitle(gName);
        addMember.setOnClickListener(this);

        //item 左滑删除
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // Kept in a field so notifyDataSetChanged can put the delete menu back after selection
        // mode has set the creator to null.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(FriendGroupActivity.this);
                deleteItem.setIcon(R.drawable.delete_red);
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item the creator adds, the delete icon.
                switch (index) {
                    case 0:
                        delete(userProfileList.get(position));
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps do nothing while selecting, so choosing recipients never navigates away
                // into a chat.
                if(showSiliao){
                    return;
                }
                TIMUserProfile profile = userProfileList.get(position);
                ChatActivity.startInstanceActivity(FriendGroupActivity.this, TIMConversationType.C2C,
                        profile.getIdentifier(), profile.getNickName(), profile.getFaceUrl());
            }
        });

        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    private void refreshSiliaoBtn() {
        // The title's right text appears only for managers with at least one member listed;
        // otherwise both it and the selection bar are hidden.
        if (UserRouterService.userIsManager() && userProfileList.size() > 0) {
            titleView.rightText1.setText("私聊");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(this);
        } else {
            titleView.rightText1.setVisibility(View.GONE);
            siliaoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes members added in AddMemberActivity appear when the user
        // comes back.
        getGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending checkCanSiliao request so its callback does not run against a
        // destroyed screen.
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
    }

    private void getGroup() {
        List<String> list = new ArrayList<>();
        list.add(gName);
        TIMFriendshipManager.getInstance().getFriendGroups(list, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast(desc + code, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> groups) {
                // The list is cleared before rebuilding; if no group comes back it stays empty,
                // and notifyDataSetChanged then hides the title button too.
                userProfileList.clear();
                if (groups.size() > 0) {
                    friendGroup = groups.get(0);
                    // Members are shown only if they are also in IMFragment.friendList, in that
                    // list's order. For example, a group holding A, B, C with friendList C, A
                    // shows C then A and leaves B out.
                    List<String> idList = new ArrayList<>(friendGroup.getFriends());
                    for (IMUser imUser : IMFragment.friendList) {
                        if (idList.contains(imUser.getAccount())) {
                            userProfileList.add(imUser.getUserProfile());
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void delete(final TIMUserProfile profile) {
        List<String> list = new ArrayList<>();
        list.add(profile.getIdentifier());
        // Removes the member from this group only; the friend relation itself is not part of the
        // request.
        TIMFriendshipManager.getInstance().deleteFriendsFromFriendGroup(gName, list, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast("删除失败", Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                // Only the first result is matched, since the request carries a single identifier.
                if (result.size() > 0) {
                    for (TIMUserProfile timUserProfile : userProfileList) {
                        if (timUserProfile.getIdentifier().equals(result.get(0).getIdentifier())) {
                            // Removing during the for-each is safe here only because break follows
                            // at once, before the iterator advances again.
                            userProfileList.remove(timUserProfile);
                            adapter.notifyDataSetChanged();
                            // Clears the shared user's in-group flag so other screens reading
                            // IMFragment.userMap see the removal.
                            IMUser iMUser = IMFragment.userMap.get(timUserProfile.getIdentifier());
                            if (iMUser != null) {
                                iMUser.setInGroup(false);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the selection bar is visible, back only leaves selection mode and re-renders; a
        // second back finishes the activity.
        if(siliaoLayout.getVisibility()==View.VISIBLE){
            showSiliao =false;
            siliaoLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else {
            super.onBackPressed();
        }
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userProfileList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the profile; callers read userProfileList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Standard view-holder reuse: new rows get a Holder stored in the tag, recycled rows
            // read it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final TIMUserProfile profile = userProfileList.get(position);
            holder.name.setText(profile.getNickName());
            Glide.with(parent.getContext()).load(profile.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);


            Map<String, byte[]> map = profile.getCustomInfo();
            String badge = null;
            // The "badgeAva" custom-info bytes are turned into a string with the platform default
            // charset and loaded as the ring image source.
            if (map != null && map.get("badgeAva") != null) {
                badge = new String(map.get("badgeAva"));
            }
            // The load runs even when badge is null, so a recycled row is re-bound for this member
            // instead of keeping the previous member's ring request.
            Glide.with(parent.getContext()).load(badge).into(holder.ring);

            /*------------------------ 私聊开始 ------------------------*/
            holder.check.setVisibility(showSiliao ? View.VISIBLE : View.GONE);
            // checkMap maps identifier to nickname, and a member counts as checked when its
            // identifier is a key in the map, whatever the stored nickname is.
            if (checkMap.containsKey(profile.getIdentifier())) {
                holder.check.setImageResource(R.drawable.check_ic_p);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_n);
            }

            // Toggles this member's key, then re-renders the rows and lets refreshAll update the
            // choose-all icon.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkMap.containsKey(profile.getIdentifier())) {
                        checkMap.put(profile.getIdentifier(), profile.getNickName());
                    } else {
                        checkMap.remove(profile.getIdentifier());
                    }
                    notifyDataSetChanged();
                    refreshAll();
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the name card is suppressed in selection mode, as row taps are.
                    if(showSiliao){
                        return;
                    }
                    NameCardActivity.startInstanceActivity(FriendGroupActivity.this, profile.getIdentifier(), null, true);
                }
            });

            /*------------------------ 私聊结束 ------------------------*/
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            refreshSiliaoBtn();
            listView.setMenuCreator(showSiliao ? null : creator);
            super.notifyDataSetChanged();
        }
    }

    class Holder {
        TextView name;
        ImageView avatar;
        /*------------------------ 私聊开始 ------------------------*/
        ImageView check;
        /*------------------------ 私聊结束 ------------------------*/
        ImageView ring;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            avatar = view.findViewById(R.id.img);
            /*------------------------ 私聊开始 ------------------------*/
            check = view.findViewById(R.id.check);
            /*------------------------ 私聊结束 ------------------------*/
            ring = view.findViewById(R.id.ring);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The id of the back control that TitleView wires to this listener through
            // setBackListener.
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.add_member:
                // The list does not need a result here; onResume reloads the group when this
                // screen returns.
                AddMemberActivity.startInstanceActivity(this, 1010, gName);
                break;

            /*------------------------ 私聊开始 ------------------------*/
            case R.id.right_text1_:
                // The right text toggles the mode. Leaving clears the selection and refreshes;
                // entering first asks the server through checkShow.
                if (showSiliao) {
                    siliaoLayout.setVisibility(View.GONE);
                    checkMap.clear();
                    showSiliao = false;
                    adapter.notifyDataSetChanged();
                    refreshAll();
                } else {
                    checkShow();
                }
                break;

            case R.id.start_siliao:
                // An empty selection only shows a toast, and no dialog opens.
                if (checkMap == null || checkMap.size() == 0) {
                    MyApplication.getMyApplication().toast("请选择私聊对象", Toast.LENGTH_SHORT);
                    return;
                }
                SendSiliaoDialog dialog = new SendSiliaoDialog(this, checkMap);
                dialog.show();
                // Closing the dialog, whether after sending or not, leaves selection mode and
                // clears checkMap, the same map that was passed to the dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showSiliao = false;
                        checkMap.clear();
                        siliaoLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.choose_all:
                // Acts as a toggle. With 3 members and 3 checked it clears the selection; with 2
                // of 3 checked it puts all 3 in. The size > 0 test keeps an empty list from
                // counting as all selected.
                if (checkMap.size() == userProfileList.size() && checkMap.size() > 0) {
                    checkMap.clear();
                } else {
                    for (TIMUserProfile profile : userProfileList) {
                        checkMap.put(profile.getIdentifier(), profile.getNickName());
                    }
                }
                adapter.notifyDataSetChanged();
                refreshAll();
                break;
            /*------------------------ 私聊结束 ------------------------*/
        }
    }

    /**
     * Sets the choose-all icon: checked only when the list is non-empty and every member's
     * identifier is in checkMap. An empty list always shows the unchecked icon.
     */
    public void refreshAll() {
        boolean allSelect = true;
        if (userProfileList.size() == 0) {
            allSelect = false;
        }
        for (TIMUserProfile profile : userProfileList) {
            if (!checkMap.containsKey(profile.getIdentifier())) {
                allSelect = false;
                break;
            }
        }
        Drawable img;

        if (allSelect) {
            img = getResources().getDrawable(R.drawable.check_ic_p);
        } else {
            img = getResources().getDrawable(R.drawable.check_ic_n);
        }
        // 这一步必须要做,否则不会显示.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        chooseAll.setCompoundDrawables(img, null, null, null);
    }

    /*------------------------ 私聊开始 ------------------------*/
    private void checkShow() {
        // The request body is JSON whose only field, ruserId, is the current user id from
        // UserRouterService.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The progress dialog from BaseActivity is shown unless it is already up, so repeated taps
        // do not stack it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // A newer tap cancels the older request. The cancelled call's onFailure returns early, and
        // the new call is the one that dismisses the dialog.
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toJSONString());
        baseResponseCall = RestClient.getImApiInterface().checkCanSiliao(body);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 means the user may start siliao, so the mode opens with an empty
                        // selection; other codes go to ResponseDeal.
                        if (baseResponse.getCode() == 0) {
                            // Skips the view changes if the activity is closing, because the
                            // response can arrive after the user has left.
                            if (isFinishing() || isDestroyed()) return;
                            siliaoLayout.setVisibility(View.VISIBLE);
                            checkMap.clear();
                            showSiliao = true;
                            adapter.notifyDataSetChanged();
                            refreshAll();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("checkShow", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call means a newer request or onDestroy took over, so no dismiss or
                // network-failure toast is shown.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
    /*------------------------ 私聊结束 ------------------------*/
}
