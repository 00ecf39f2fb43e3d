/*
 * Lists the user's IM groups and, when one is tapped, loads its members and opens a dialog for
 * choosing among them. The rows come from the shared IMFragment.groupList, read once when the view
 * is created and shown through an inner BaseAdapter with a cached Holder per row. A tap first
 * fetches the group's member IDs from the IM SDK and then their profiles. From those it builds
 * IMUser entries and hands them, with checkMap, to ChooseInGroupMemberDialog; each step runs
 * inside the previous call's success callback. setCheckMap can swap in a caller's map before a
 * tap, and that map object is what the dialog receives.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.ChooseInGroupMemberDialog;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupFragment extends BaseFragment {
    ListView listView;
    Adapter adapter;
    /**
     * Holds the same list object as IMFragment.groupList, not a copy, so rows reflect whatever
     * that list contains when the adapter next redraws.
     */
    List<IMGroup> imGroupList;
    /**
     * Selection handed unchanged to the member dialog; starts empty unless setCheckMap replaces
     * it.
     */
    Map<String, String> checkMap = new HashMap<>();

    public static MyGroupFragment getInstance() {
        return new MyGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_group, container, false);
        listView = root.findViewById(R.id.list_view);
        imGroupList = IMFragment.groupList;
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match imGroupList one to one because the adapter reads the same list
                // by index.
                getGroupMember(imGroupList.get(position));
            }
        });
        return root;
    }

    public void setCheckMap(Map<String, String> checkMap) {
        this.checkMap = checkMap;
    }

    /**
     * Chains two asynchronous SDK calls: members by group ID, then the profiles of those member
     * IDs. The remind dialog stays up until either call fails or the profiles arrive.
     */
    private void getGroupMember(IMGroup group) {
        // Guard keeps show from being called on a dialog that is already on screen.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        TIMGroupManagerExt.getInstance().getGroupMembers(group.getId(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                // The callback can arrive after the fragment has left its activity; in that case
                // dismissing and toasting are skipped.
                if (getActivity() != null) {
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("获取成员失败，请稍后重试",0);
                }

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> userList) {
                List<String> avs = new ArrayList<>();
                for (TIMGroupMemberInfo timGroupMemberInfo : userList) {
                    avs.add(timGroupMemberInfo.getUser());
                }
                // Looks up profiles for every collected member ID, including the current user's,
                // which is filtered out when the profiles come back.
                TIMFriendshipManager.getInstance().getUsersProfile(avs, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        if (getActivity() != null) {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("获取成员失败，请稍后重试",0);
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfile) {
                        if (getActivity() != null) {
                            remindDialog.dismiss();
                            List<IMUser> imUserList = new ArrayList<>();
                            // Every member except the current user, tagged with the pinyin of the nickname
                            for (TIMUserProfile timUserProfile1 : timUserProfile) {
                                if (!timUserProfile1.getIdentifier().equals(UserRouterService.getUserIdentifier())) {
                                    IMUser imUser = new IMUser(timUserProfile1);
                                    String pinYin = PinyinUtils.getPingYin(timUserProfile1.getNickName());
                                    // An empty or null pinyin result files the user under "#";
                                    // otherwise the whole pinyin string is upper-cased, so a
                                    // result of "li" gives "LI".
                                    if (TextUtils.isEmpty(pinYin)) {
                                        imUser.setCharacter("#");
                                    } else {
                                        imUser.setCharacter(pinYin.toUpperCase());
                                    }
                                    imUserList.add(imUser);
                                }
                            }
                            // The child fragment manager ties the dialog to this fragment;
                            // checkMap is passed as the same reference, not copied here.
                            ChooseInGroupMemberDialog.getInstance(group.getName(), imUserList, checkMap).show(getChildFragmentManager(), "");
                        }
                    }
                });

            }
        });
    }

    /**
     * Reads rows straight from imGroupList by position; getItemId is just the index.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imGroupList.size();
        }

        @Override
        public IMGroup getItem(int position) {
            return imGroupList.get(position);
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
            // Reset first because a recycled row may still show the tag from the group it
            // displayed before.
            holder.groupType.setVisibility(View.GONE);
            IMGroup imGroup = getItem(position);
            holder.name.setText(imGroup.getName());
            // Group IDs are parsed as integers to look them up in IMFragment.myClass, and a match
            // shows the "班" tag. An ID that is not a decimal integer makes parseInt throw
            // NumberFormatException here.
            if (IMFragment.myClass.contains(Integer.parseInt(getItem(position).getId()))) {
                holder.groupType.setVisibility(View.VISIBLE);
                holder.groupType.setText("班");
            }
            // Each bind starts a Glide load into the row image, replacing the request left on a
            // recycled view.
            Glide.with(getActivity()).load(imGroup.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.img);
            return convertView;
        }
    }

    /**
     * Caches the row's views once per inflated layout so getView skips repeated findViewById
     * lookups.
     */
    class Holder {
        TextView name, groupType;
        ImageView img, rightIc;

        public Holder(View itemView) {
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            rightIc = itemView.findViewById(R.id.right_ic);
            groupType = itemView.findViewById(R.id.group_type);
        }

    }
}
