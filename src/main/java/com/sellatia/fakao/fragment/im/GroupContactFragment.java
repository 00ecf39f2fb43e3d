/*
 * Lists the user's friend groups in a swipeable RecyclerView. A header row opens group creation,
 * each row has a swipe-out delete action, and tapping a row opens that group. getGroup reloads the
 * groups on every onResume and after each successful delete. It replaces groupList and updates the
 * inGroup flag on the IMUser objects held in IMFragment's friendList and userMap.
 */
package com.sellatia.fakao.fragment.im;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.CreateFriendGroupActivity;
import com.sellatia.fakao.activity.im.FriendGroupActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.SimpleItemVerticalDecoration;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupContactFragment extends BaseFragment {
    SwipeRecyclerView listView;
    Adapter adapter;
    /**
     * Empty until the first fetch succeeds, then replaced as a whole by each successful fetch.
     */
    List<TIMFriendGroup> groupList;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_contact, container, false);
        listView = view.findViewById(R.id.recycler_view);

        groupList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        adapter = new Adapter();

        // The header reuses the group row layout. Tapping it starts the create-group activity.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_friend_group, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateFriendGroupActivity.startInstanceActivity(getActivity());
            }
        });
        listView.addItemDecoration(new SimpleItemVerticalDecoration(getActivity(),
                1,
                15, 0, R.color.gray_line));
        listView.addHeaderView(headView);
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setImage(R.drawable.delete_red);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The delete button is one fifth of the screen width, for example 216 px on a 1080
                // px wide screen.
                deleteItem.setWidth(DeviceUtil.getScreenWidth(getActivity()) / 5);
                deleteItem.setBackgroundColorResource(R.color.background_gray2);
                //添加菜单到右侧。
                rightMenu.addMenuItem(deleteItem);
            }
        };
        listView.setSwipeMenuCreator(mSwipeMenuCreator);//添加拉拽菜单
        listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge,int adapterPosition) {
                // Finds the swiped group by adapter position and deletes it by its name.
                TIMFriendGroup group = groupList.get(adapterPosition);
                deleteGroup(group);
                menuBridge.closeMenu();
            }
        });
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getGroup();
    }

    private void getGroup() {
        TIMFriendshipManager.getInstance().getFriendGroups(null,new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int errorCode, String s) {
                MyApplication.getMyApplication().toast("获取分组失败",0);
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                // The adapter reads groupList on every call, so swapping the reference and
                // notifying is enough to redraw.
                groupList = timFriendGroups;
                adapter.notifyDataSetChanged();

                // All flags are cleared first and then set only for members of some group. A
                // friend who is no longer in any group therefore ends up false. IDs missing from
                // userMap are skipped.
                for(IMUser imUser: IMFragment.friendList){
                    imUser.setInGroup(false);
                }

                for (TIMFriendGroup group : timFriendGroups) {
                    List<String> groups = group.getFriends();
                    for (String str : groups) {
                        IMUser imUser = IMFragment.userMap.get(str);
                        if (imUser != null)
                            imUser.setInGroup(true);
                    }
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        View top;
        View bottom;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            top = itemView.findViewById(R.id.top);
            bottom = itemView.findViewById(R.id.bottom);
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_group, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            // Every group row hides its top and bottom views.
            holder.top.setVisibility(View.GONE);
            holder.bottom.setVisibility(View.GONE);

            // Shows the group name with its member count, for example "Family(3人)".
            holder.name.setText(String.format("%s(%s人)", groupList.get(position).getName(),groupList.get(position).getFriends().size()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to open the group by name.
                    FriendGroupActivity.startInstanceActivity(getActivity(),groupList.get(position).getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives each position its own view type, so
            // RecyclerView never reuses a holder across positions.
            return position;
        }

    }

    /**
     * Deletes one group by wrapping its name in a single-item list. On success the whole list is
     * fetched again instead of removing the row locally. On failure only a toast is shown.
     */
    private void deleteGroup(TIMFriendGroup group) {
        List<String> groupName = new ArrayList<>();
        groupName.add(group.getName());
        TIMFriendshipManager.getInstance().deleteFriendGroup(groupName, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("删除失败",0);
            }

            @Override
            public void onSuccess() {
                getGroup();
            }
        });
    }
}
