/*
 * Lists incoming friend requests from the Tencent IM SDK in pages of 20, loading the first page
 * when the view is created and the next page when the list is scrolled to its end. Paging state
 * (seq, timestamp, isLoading, isOver) carries over between getFutureFriend calls. Each row is
 * filled in lazily: when getView finds no cached avatar or friend status for a user, it starts an
 * asynchronous SDK request. The result goes into a map keyed by identifier, and
 * notifyDataSetChanged then binds the row again with that data. Accepting a request updates the
 * same friend-status cache.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.image.GlideOption;
import com.sellatia.widget.EmptyView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FutureFriendFragment extends Fragment {

    ListView listView;
    EmptyView emptyView;
    Adapter adapter;

    List<TIMFriendPendencyItem> futureItemList = new ArrayList<>();
    /**
     * Caches keyed by user identifier; a missing key means the lookup has not completed, so
     * getView issues a request for it.
     */
    Map<String, Boolean> isFriendMap;
    Map<String, String> userAvatarMap;
    Map<String, String> userRingMap;

    /**
     * Paging cursor returned by the previous response; both start at 0 for the first page.
     */
    private long timeStamp;
    private long pendSeq;
    private final int PAGE_SIZE = 20;
    /**
     * isLoading blocks overlapping page requests, and isOver is set once a response brings no
     * items, which stops further paging.
     */
    boolean isLoading;
    boolean isOver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_future_friend, container, false);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setEmpty();
        isFriendMap = new HashMap<>();
        userAvatarMap = new HashMap<>();
        userRingMap = new HashMap<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {//滚动到最低端
                    // Loads more only when no request is running, the end has not been reached, at
                    // least one full page is loaded and an earlier response returned a timestamp.
                    // A first page shorter than 20 items therefore never triggers another request.
                    if (!isLoading && !isOver && futureItemList.size() >= PAGE_SIZE && timeStamp > 0) {
                        getFutureFriend();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // First page, sent with seq and timestamp still 0.
        getFutureFriend();

        return view;
    }

    private void getFutureFriend() {
        isLoading = true;
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setSeq(pendSeq);
        request.setNumPerPage(PAGE_SIZE);
        request.setTimestamp(timeStamp);
        // incoming friend requests
        request.setTimPendencyGetType(1);
        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                // The empty view is attached only after the first response, so it does not show
                // while the first page is still loading.
                listView.setEmptyView(emptyView);
                isLoading = false;
                if (timFriendPendencyResponse == null || timFriendPendencyResponse.getItems() == null || timFriendPendencyResponse.getItems().size() == 0) {
                    // A missing or empty page marks the end, so the scroll listener stops asking
                    // for more.
                    isOver = true;
                }
                if (timFriendPendencyResponse.getItems() != null) {
                    futureItemList.addAll(timFriendPendencyResponse.getItems());
                }
                adapter.notifyDataSetChanged();

                // Saves the cursor that the next getFutureFriend call sends.
                pendSeq = timFriendPendencyResponse.getSeq();
                timeStamp = timFriendPendencyResponse.getTimestamp();
            }

            @Override
            public void onError(int i, String s) {
                // Only the loading flag is cleared, so the next scroll to the bottom retries with
                // the same cursor.
                isLoading = false;
            }
        });
    }

    /**
     * Row view references are looked up once per inflated row and kept in the view's tag for
     * reuse.
     */
    class Holder {
        ImageView avatar;
        ImageView ring;
        TextView name;
        TextView hint;
        TextView btn;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            hint = view.findViewById(R.id.hint);
            btn = view.findViewById(R.id.btn);
            avatar = view.findViewById(R.id.avatar);
            ring = view.findViewById(R.id.ring);
        }
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return futureItemList.size();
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
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_future, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TIMFriendPendencyItem item = futureItemList.get(position);
            // Falls back to the identifier when the nickname is empty.
            holder.name.setText(item.getNickname().equals("") ? item.getIdentifier() : item.getNickname());
            // These are reset on every bind because rows are recycled; without the reset, a reused
            // row could keep another user's visible button, click handler or badge image.
            holder.btn.setVisibility(View.GONE);
            holder.btn.setOnClickListener(null);
            holder.ring.setImageBitmap(null);
            // With no cached avatar URL yet, the profile is fetched and the refresh binds this row
            // again; the avatar is not loaded in this pass.
            if (userAvatarMap.get(item.getIdentifier()) == null) {
                List<String> userIdList = new ArrayList<>();
                userIdList.add(item.getIdentifier());
                TIMFriendshipManager.getInstance().getUsersProfile(userIdList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        if (timUserProfiles != null && timUserProfiles.size() > 0) {
                            userAvatarMap.put(timUserProfiles.get(0).getIdentifier(), timUserProfiles.get(0).getFaceUrl());
                            // The badgeAva custom field arrives as bytes and is turned into a
                            // string, which is later passed to Glide for the ring image; users
                            // without it are stored with null.
                            Map<String, byte[]> profile = timUserProfiles.get(0).getCustomInfo();
                            String gid = null;
                            if (profile != null && profile.get("badgeAva") != null) {
                                gid = new String(profile.get("badgeAva"));
                            }
                            userRingMap.put(timUserProfiles.get(0).getIdentifier(), gid);
                            Adapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            } else {
                Glide.with(getActivity()).load(userAvatarMap.get(item.getIdentifier())).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                Glide.with(getActivity()).load(userRingMap.get(item.getIdentifier())).into(holder.ring);
            }
            // Once the friend status is known, an existing friend gets only the hint change,
            // because the reset above keeps the button hidden; for a non-friend, the accept button
            // appears only on items of type 1.
            if (isFriendMap.get(item.getIdentifier()) != null) {
                if (isFriendMap.get(item.getIdentifier()).booleanValue()) {
                    holder.hint.setText("与你已经成为好友");
                    holder.btn.setBackground(null);
                    holder.btn.setTextColor(getResources().getColor(R.color.gray999999));
                    holder.btn.setText("已添加");
                } else {
                    if (item.getType() == 1) {
                        holder.btn.setVisibility(View.VISIBLE);
                        holder.hint.setText("请求和你成为好友");
                        holder.btn.setBackgroundResource(R.drawable.shape_round_text_blue);
                        holder.btn.setTextColor(getResources().getColor(R.color.white));
                        holder.btn.setText("同意");
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TIMFriendResponse response = new TIMFriendResponse();
                                response.setIdentifier(item.getIdentifier());
                                // agree and add back as friend
                                response.setResponseType(1);
                                // On success the responder's identifier is marked as a friend and
                                // the list binds again, which switches the row to the friend state
                                // and hides the button.
                                TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
                                    @Override
                                    public void onSuccess(TIMFriendResult timFriendResult) {
                                        isFriendMap.put(timFriendResult.getIdentifier(), true);
                                        Adapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(int i, String s) {

                                    }
                                });
                            }
                        });

                    }
                }
            } else {
                // With the status unknown, the server is asked about this one user. Result type 0
                // is stored as not a friend and any other type as a friend, and the list then
                // binds again to draw the row with that status.
                TIMFriendCheckInfo timFriendCheckInfo = new TIMFriendCheckInfo();
                List<String> userIdList = new ArrayList<>();
                userIdList.add(item.getIdentifier());
                timFriendCheckInfo.setUsers(userIdList);
                TIMFriendshipManager.getInstance().checkFriends(timFriendCheckInfo, new TIMValueCallBack<List<TIMCheckFriendResult>>() {
                    @Override
                    public void onSuccess(List<TIMCheckFriendResult> timCheckFriendResults) {
                        if (timCheckFriendResults != null && timCheckFriendResults.size() > 0) {
                            if (timCheckFriendResults.get(0).getResultType() == 0) {
                                isFriendMap.put(item.getIdentifier(), false);
                            } else {
                                isFriendMap.put(item.getIdentifier(), true);
                            }
                        }
                        Adapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
            return convertView;
        }
    }
}
