/*
 * Shows the user's friends, taken from the shared IMFragment.friendList, in a RecyclerView with
 * letter headers drawn by TitleItemDecoration, and offers a selection mode switched by showSiliao
 * and hideSiliao. Outside that mode, tapping a row opens a one-to-one chat and tapping the avatar
 * opens a name card. Inside it, both taps are ignored and each row's check icon toggles an
 * identifier-to-nickname entry in checkMap. Every selection change redraws the list and calls
 * refreshAll on the host, which must be a ContactActivity. The list also redraws on resume and on
 * a local broadcast that the friend list is loaded; the receiver registered in onCreateView is
 * unregistered in onDestroy.
 */
package com.sellatia.fakao.fragment.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.ContactActivity;
import com.sellatia.fakao.activity.im.NameCardActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.TitleItemDecoration;
import com.sellatia.image.GlideOption;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortContactFragment extends BaseFragment {
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    Adapter adapter;
    /**
     * Same object as IMFragment.friendList, so updates to that list show here after the next
     * notifyDataSetChanged.
     */
    List<IMUser> imUserList;
    TitleItemDecoration titleItemDecoration;
    /**
     * Selection-mode flag: shows the check icons and turns off row and avatar navigation.
     */
    boolean showSiliao;

    /**
     * Selected friends, keyed by ID with the nickname as value; getCheckMap hands out this live
     * map, not a snapshot.
     */
    Map<String, String> checkMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sort_contact, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        imUserList = IMFragment.friendList;
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The decoration gets the same list, so headers and rows line up by position.
        titleItemDecoration = new TitleItemDecoration(getActivity(), imUserList);
        recyclerView.addItemDecoration(titleItemDecoration);
        
        registerReceiver();
        return root;
    }

    @Override
    public void onResume() {
        // Redraws on return so rows pick up any change to the shared friend list or the selection
        // made while paused.
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreateView so the broadcast stops reaching this
        // fragment once it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void showSiliao() {
        showSiliao = true;
        // Entering the mode starts from an empty selection.
        checkMap.clear();
        adapter.notifyDataSetChanged();
    }

    public void hideSiliao() {
        showSiliao = false;
        // Leaving the mode discards whatever was selected.
        checkMap.clear();
        adapter.notifyDataSetChanged();
    }

    public Map<String, String> getCheckMap() {
        return checkMap;
    }

    public void chooseAll() {
        // Toggle: if every friend is already selected the selection is cleared, otherwise all
        // friends are added. With 3 friends and 3 entries the map empties; with 2 of 3 checked,
        // all 3 are put and existing keys are overwritten. Only sizes are compared, and an empty
        // list never counts as fully selected.
        if (checkMap.size() == imUserList.size() && checkMap.size() > 0) {
            checkMap.clear();
        } else {
            for (IMUser imUser : imUserList) {
                // Keys come from getAccount here, while row binding and the check toggle key by
                // the profile identifier.
                checkMap.put(imUser.getAccount(), imUser.getNickName());
            }
        }
        adapter.notifyDataSetChanged();
        // The host is cast to ContactActivity, so attaching this fragment to any other activity
        // throws ClassCastException here.
        if (getActivity() != null) {
            ((ContactActivity) getActivity()).refreshAll();
        }
    }

    public boolean isShowSiliao() {
        return showSiliao;
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            // Captured as final so the click listeners created below act on this row's profile.
            final TIMUserProfile cacheUserInfo = imUserList.get(position).getUserProfile();
            holder.name.setText(cacheUserInfo.getNickName());
            Glide.with(getActivity()).load(imUserList.get(position).getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.img);
            String mRingPath = null;
            // The optional "badgeAva" custom field is raw bytes, turned into a String with the
            // platform default charset and used as the ring image path.
            Map<String, byte[]> customInfo = cacheUserInfo.getCustomInfo();
            if (null != customInfo && customInfo.get("badgeAva") != null){
                String badgeAva = new String(customInfo.get("badgeAva"));
                mRingPath = badgeAva;
            }
            // Loading even a null path still issues a request into the ring view, replacing any
            // badge left from a recycled row.
            Glide.with(getActivity()).load(mRingPath).into(holder.ring);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode row taps do nothing, leaving the check icon as the only
                    // active control.
                    if (showSiliao) {
                        return;
                    }
                    ChatActivity.startInstanceActivity(getActivity(), TIMConversationType.C2C, cacheUserInfo.getIdentifier(), cacheUserInfo.getNickName(), cacheUserInfo.getFaceUrl());
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showSiliao) {
                        return;
                    }
                    NameCardActivity.startInstanceActivity(getActivity(), cacheUserInfo.getIdentifier(), null, true);

                }
            });
            // Visibility and icon are set on every bind because holders are reused across rows.
            holder.check.setVisibility(showSiliao ? View.VISIBLE : View.GONE);
            // A row counts as checked when its identifier is a key in the map, whatever the stored
            // nickname is.
            if (checkMap.containsKey(cacheUserInfo.getIdentifier())) {
                holder.check.setImageResource(R.drawable.check_ic_p);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_n);
            }
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this friend's entry, then redraws every row and asks the host to
                    // refresh.
                    if (!checkMap.containsKey(cacheUserInfo.getIdentifier())) {
                        checkMap.put(cacheUserInfo.getIdentifier(), cacheUserInfo.getNickName());
                    } else {
                        checkMap.remove(cacheUserInfo.getIdentifier());
                    }
                    notifyDataSetChanged();
                    if (getActivity() != null) {
                        ((ContactActivity) getActivity()).refreshAll();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imUserList.size();
        }

        // First position whose letter equals the given one or sorts after it; -1 if none
        public int getPositionForSection(String character) {
            // An empty string throws here, so callers must pass at least one character. With first
            // letters A, B, D and input "C": A and B sort below 'C', D does not, so 2 is returned.
            // Input "#" only matches a row whose letter is "#". The match is case-insensitive but
            // the ordering test compares raw chars.
            char firstChar = character.charAt(0);

            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = imUserList.get(i).getFirstLetter();

                if (character.equalsIgnoreCase(sortStr)) {
                    return i;
                } else if (sortStr.charAt(0) >= firstChar && !character.equalsIgnoreCase("#")) {
                    return i;
                }
            }

            return -1;
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView img, check, ring;
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            check = itemView.findViewById(R.id.check);
            ring = itemView.findViewById(R.id.ring);
        }
    }

    public void showCurrentLetter(String character) {
        // Puts the first row found for the letter at the top of the visible list.
        manager.scrollToPositionWithOffset(adapter.getPositionForSection(character), 0);
    }

    public void showDrawColor(boolean b){
        if (titleItemDecoration != null){
            // Forwards the flag to the header decoration; the adapter refresh that follows makes
            // the list redraw with it.
            titleItemDecoration.setShouldDarwColor(b);
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_IM_GET_FRIEND_DONE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Only reacts to ACTION_IM_GET_FRIEND_DONE, and just redraws, because imUserList already
     * refers to the shared friend list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_IM_GET_FRIEND_DONE.equals(intent.getAction())) {
                adapter.notifyDataSetChanged();
            }
        }
    };

}
