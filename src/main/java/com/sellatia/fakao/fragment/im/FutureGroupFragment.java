/*
 * Shows a paged list of group join requests and invitations from the Tencent IM pendency API, and
 * lets the user accept the ones not yet handled. onCreateView sets up the list and asks for the
 * first page. getGroupManageMessage appends each page to futureItemList and moves the timeStamp
 * cursor forward. It then calls getUserAndGroupData, which fills the nickname, avatar and
 * group-name caches that the adapter reads when it binds rows. The isLoading and isOver flags
 * decide whether the scroll listener may ask for another page. Until the caches are filled, rows
 * show raw user or group IDs, and each cache callback redraws the list.
 */
package com.sellatia.fakao.fragment.im;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.FutureGroup;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyHandledStatus;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FutureGroupFragment extends Fragment {
    ListView listView;
    EmptyView emptyView;
    Adapter adapter;

    List<FutureGroup> futureItemList = new ArrayList<>();

    /**
     * isLoading is true while a page request is in flight, so the scroll listener does not start a
     * second one. isOver becomes true once a response has no next cursor or no items, and then no
     * more pages are requested.
     */
    boolean isLoading;
    boolean isOver;
    private final int PAGE_SIZE = 20;

    /**
     * Paging cursor for the pendency query. It starts at 0 for the first page and is replaced by
     * the server's next-start timestamp after each successful page.
     */
    private long timeStamp = 0;

    /**
     * Caches filled by getUserAndGroupData and read by the adapter: faceUrlMap and nameMap are
     * keyed by user identifier, gNameMap by group ID. A missing or empty entry makes the row fall
     * back to the raw ID.
     */
    Map<String, String> faceUrlMap = new HashMap<>();
    Map<String, String> nameMap = new HashMap<>();
    Map<String, String> gNameMap = new HashMap<>();

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_future_group, container, false);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setEmpty();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible. For
                // example, with 20 rows the last visible position must reach 19.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // A first page shorter than PAGE_SIZE means there is nothing more to fetch, so
                    // no request is made. isLoading stops duplicate requests while one is still
                    // pending.
                    if (!isLoading && !isOver && futureItemList.size() >= PAGE_SIZE) {
                        getGroupManageMessage();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First page, sent with timeStamp still 0.
        getGroupManageMessage();
        return view;
    }

    /**
     * Requests up to PAGE_SIZE pending items starting at timeStamp. The method does not check
     * isLoading or isOver itself, so callers must do that first, as the scroll listener does.
     */
    public void getGroupManageMessage() {
        isLoading = true;
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setNumPerPage(PAGE_SIZE);
        param.setTimestamp(timeStamp);
        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int i, String s) {
                // The empty view is attached only after a response, so the list is not shown as
                // empty before the first result. On error, timeStamp stays the same, so a later
                // scroll retries the same page.
                listView.setEmptyView(emptyView);
                isLoading = false;
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                listView.setEmptyView(emptyView);
                MyLog.d("devlog", "群消息size=" + (timGroupPendencyListGetSucc.getPendencies() == null ? 0 : timGroupPendencyListGetSucc.getPendencies().size()));
                isLoading = false;
                // A next-start timestamp of 0 means the server has no further pages, and the check
                // below then sets isOver.
                timeStamp = timGroupPendencyListGetSucc.getPendencyMeta().getNextStartTimestamp();
                if (timeStamp == 0 || timGroupPendencyListGetSucc.getPendencies() == null || timGroupPendencyListGetSucc.getPendencies().size() == 0) {
                    isOver = true;
                }

                // Collects only IDs that are not cached yet. Empty IDs and the current user's own
                // ID are skipped, because the user is shown as "我" with the local avatar. The
                // check looks at the maps, not these lists, so an ID appearing in several items of
                // one page can be added more than once.
                List<String> userIds = new ArrayList<>();
                List<String> groupIds = new ArrayList<>();
                if (timGroupPendencyListGetSucc.getPendencies() != null) {
                    for (TIMGroupPendencyItem item : timGroupPendencyListGetSucc.getPendencies()) {
                        futureItemList.add(new FutureGroup(item));
                        if (TextUtils.isEmpty(nameMap.get(item.getFromUser())) &&
                                !TextUtils.isEmpty(item.getFromUser()) &&
                                !UserRouterService.getUserIdentifier().equals(item.getFromUser())) {
                            userIds.add(item.getFromUser());//邀请人
                        }
                        if (TextUtils.isEmpty(nameMap.get(item.getToUser())) &&
                                !TextUtils.isEmpty(item.getToUser()) &&
                                !UserRouterService.getUserIdentifier().equals(item.getToUser())) {
                            userIds.add(item.getToUser());//被邀请人
                        }
                        if (TextUtils.isEmpty(gNameMap.get(item.getGroupId()))) {
                            groupIds.add(item.getGroupId());
                        }
                    }
                }
                // The profile and group lookups are asynchronous. The refresh below shows the new
                // rows right away with raw IDs, and each lookup callback redraws them again once
                // names arrive.
                getUserAndGroupData(userIds, groupIds);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends two independent requests. Each success merges its results into its own map and redraws
     * the list. Errors are ignored, so the affected rows keep showing IDs.
     */
    public void getUserAndGroupData(List<String> userIds, List<String> groupIds) {
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile userProfile : timUserProfiles) {
                    nameMap.put(userProfile.getIdentifier(), userProfile.getNickName());
                    faceUrlMap.put(userProfile.getIdentifier(), userProfile.getFaceUrl());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        TIMGroupManager.getInstance().getGroupInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                for (TIMGroupDetailInfoResult result : timGroupDetailInfoResults) {
                    gNameMap.put(result.getGroupId(), result.getGroupName());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Row view cache, stored as the tag of each inflated row so recycled rows skip findViewById.
     */
    class Holder {
        TextView name;
        ImageView avatar;
        TextView hint;
        TextView btn;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            hint = view.findViewById(R.id.hint);
            btn = view.findViewById(R.id.btn);
            avatar = view.findViewById(R.id.avatar);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return futureItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item. getView reads futureItemList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_future, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final FutureGroup futureGroup = futureItemList.get(position);
            final TIMGroupPendencyItem item = futureItemList.get(position).getItem();
            // Recycled rows may still carry an earlier row's click handler and button state, so
            // the listener is cleared before the status switch sets them again.
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(null);

            // APPLY_BY_SELF rows show the applicant (fromUser) and the group being joined.
            // INVITED_BY_OTHER rows show the invitee (toUser) along with the inviter.
            switch (item.getPendencyType()) {
                case APPLY_BY_SELF:
                    if (UserRouterService.getUserIdentifier().equals(item.getFromUser())) {
                        holder.name.setText("我");
                        Glide.with(getActivity()).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    } else {
                        holder.name.setText(TextUtils.isEmpty(nameMap.get(item.getFromUser())) ? item.getFromUser() : nameMap.get(item.getFromUser()));
                        Glide.with(getActivity()).load(faceUrlMap.get(item.getFromUser())).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    }
                    holder.hint.setText(String.format("申请加入%s", TextUtils.isEmpty(gNameMap.get(item.getGroupId())) ? item.getGroupId() : gNameMap.get(item.getGroupId())));
                    break;
                case INVITED_BY_OTHER:
                    if (UserRouterService.getUserIdentifier().equals(item.getToUser())) {
                        holder.name.setText("我");
                        Glide.with(getActivity()).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    } else {
                        holder.name.setText(TextUtils.isEmpty(nameMap.get(item.getToUser())) ? item.getToUser() : nameMap.get(item.getToUser()));
                        Glide.with(getActivity()).load(faceUrlMap.get(item.getToUser())).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    }
                    // The inviter stays "我" when the current user sent the invitation. Otherwise
                    // it is the cached nickname, or the raw ID if there is none.
                    String inviterName = "我";
                    if (!UserRouterService.getUserIdentifier().equals(item.getFromUser())) {
                        inviterName = TextUtils.isEmpty(nameMap.get(item.getFromUser())) ? item.getFromUser() : nameMap.get(item.getFromUser());
                    }
                    holder.hint.setText(String.format("受%s邀请进%s", inviterName, TextUtils.isEmpty(gNameMap.get(item.getGroupId())) ? item.getGroupId() : gNameMap.get(item.getGroupId())));
                    break;
                default:
                    break;
            }

            // The status is read from the FutureGroup wrapper, so a local acceptance can be shown
            // without fetching the page again.
            switch (futureGroup.getStatus()) {
                case HANDLED_BY_OTHER:
                case HANDLED_BY_SELF:
                    holder.btn.setText("已加入");
                    holder.btn.setBackground(null);
                    holder.btn.setTextColor(getResources().getColor(R.color.gray999999));
                    break;
                // The button accepts the request with a null message. On success the wrapper is
                // marked HANDLED_BY_SELF and the list redraws, so the row shows "已加入". A failure
                // only shows a toast and leaves the button active for another try.
                case NOT_HANDLED:
                    holder.btn.setBackgroundResource(R.drawable.shape_round_text_blue);
                    holder.btn.setTextColor(getResources().getColor(R.color.white));
                    holder.btn.setText("同意");
                    holder.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.accept(null, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    MyApplication.getMyApplication().toast("操作失败", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onSuccess() {
                                    futureGroup.setStatus(TIMGroupPendencyHandledStatus.HANDLED_BY_SELF);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                    });
                    break;
                default:
                    break;
            }

            return convertView;
        }
    }

}
